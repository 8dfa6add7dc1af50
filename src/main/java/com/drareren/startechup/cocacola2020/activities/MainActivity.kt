/*
 * Shows how many abstracts the repository holds and, when created, starts the abstract and
 * document sync services. Listing the ABSTRACTS job makes the screen rebuild on that job's
 * broadcast, but only while it is resumed.
 */
package com.drareren.startechup.cocacola2020.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.drareren.startechup.cocacola2020.R
import com.drareren.startechup.cocacola2020.activities.base.BaseActivity
import com.drareren.startechup.cocacola2020.services.sync.AbstractSyncService
import com.drareren.startechup.cocacola2020.services.sync.DocumentSyncService
import com.drareren.startechup.cocacola2020.services.sync.SyncJob

class MainActivity : BaseActivity() {

    override val layoutId = R.layout.activity_main

    override val syncJobs: Array<SyncJob>? = arrayOf(SyncJob.ABSTRACTS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, AbstractSyncService::class.java))
        DocumentSyncService.start(this)
    }

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        // Until the abstract list has been fetched, abstractList is null and the screen shows 0.
        // After a three-item fetch it shows 3.
        val count = repo.abstractList?.list?.size ?: 0
        findViewById<TextView>(R.id.abstracts).text = getString(R.string.abstracts_count, count)
    }
}
