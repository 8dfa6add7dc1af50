/*
 * Sets up process-wide state when the app starts: Firebase first, then the one Repository that
 * sync services and screens reach through the K4App instance.
 */
package com.drareren.startechup.cocacola2020

import android.app.Application
import com.google.firebase.FirebaseApp
import com.drareren.startechup.cocacola2020.api.ApiService
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import com.drareren.startechup.cocacola2020.repository.Repository

class K4App : Application() {

    lateinit var repository: Repository

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        repository = Repository(ApiService.factory.create(), PrefsManager.getOrCreate(this))
    }
}
