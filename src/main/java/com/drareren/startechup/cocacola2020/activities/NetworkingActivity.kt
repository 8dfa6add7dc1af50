/*
 * Shows the networking layout alone: with no sync jobs it waits on no sync broadcast, and
 * onInitView adds nothing to the view.
 */
package com.drareren.startechup.cocacola2020.activities

import android.content.Intent
import android.os.Bundle
import com.drareren.startechup.cocacola2020.R
import com.drareren.startechup.cocacola2020.activities.base.BaseActivity
import com.drareren.startechup.cocacola2020.services.sync.SyncJob

class NetworkingActivity : BaseActivity() {

    override val layoutId = R.layout.activity_networking

    override val syncJobs: Array<SyncJob>? = null

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
    }
}
