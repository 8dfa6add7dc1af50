/*
 * Wraps the repository so that only successful settings replies with a body reach the observer.
 * LOADING reports, ERROR reports and null bodies are dropped. The observer runs on the main
 * thread, where the repository posts its results, and it runs once for each settings reply that
 * succeeds.
 */
package com.drareren.startechup.cocacola2020.data.store

import com.drareren.startechup.cocacola2020.data.model.entity.AppSettings
import com.drareren.startechup.cocacola2020.data.status.LoadStatus
import com.drareren.startechup.cocacola2020.repository.Repository

class ThemeManager private constructor(private val repo: Repository) {

    companion object {
        fun create(repo: Repository) = ThemeManager(repo)
    }

    /**
     * Fetches the event's settings and hands each one fetched to the observer.
     */
    fun observeSettings(observer: (AppSettings) -> Unit) {
        repo.fetchSettings { result ->
            if (result.status == LoadStatus.SUCCESS) result.data?.let(observer)
        }
    }
}
