/*
 * Base for the app's screens. onCreate wires shared services, applies the theme colour to the
 * status bar, starts the connectivity service, sets the subclass layout and then calls onInitView.
 * onInitView runs again on every new intent, and on every broadcast from one of the subclass's
 * sync jobs while the screen is resumed. The sync receiver lives from onResume to onPause, while
 * the connectivity receiver lives from onCreate to onDestroy.
 */
package com.drareren.startechup.cocacola2020.activities.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.drareren.startechup.cocacola2020.K4App
import com.drareren.startechup.cocacola2020.R
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import com.drareren.startechup.cocacola2020.data.store.ThemeManager
import com.drareren.startechup.cocacola2020.repository.Repository
import com.drareren.startechup.cocacola2020.services.ConnectivityService
import com.drareren.startechup.cocacola2020.services.sync.SyncJob

abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var pref: PrefsManager

    lateinit var repo: Repository

    lateinit var themeManager: ThemeManager

    /**
     * Layout resource set in onCreate before the first onInitView call, so subclasses can look up
     * their views there.
     */
    abstract val layoutId: Int

    /**
     * Each job's action becomes one filter for the sync receiver in onResume; null means the
     * screen never refreshes from sync broadcasts.
     */
    abstract val syncJobs: Array<SyncJob>?

    private lateinit var syncReceiver: BroadcastReceiver

    private lateinit var connectivityReceiver: BroadcastReceiver

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        repo = (application as K4App).repository

        pref = PrefsManager.getOrCreate(applicationContext)

        themeManager = ThemeManager.create(repo).apply {
            observeSettings {
                // A null colour falls back to the colorPrimary resource read as a string, which is
                // why the lint check is suppressed; Color.parseColor throws on a string it cannot
                // parse.
                window.statusBarColor = Color.parseColor(it.color ?: getString(R.color.colorPrimary))
            }
        }

        // Rebuilds the view whenever one of the sync jobs broadcasts its action
        syncReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Reuses the bundle captured in onCreate and the activity's current intent.
                onInitView(savedInstanceState, this@BaseActivity.intent)
            }
        }

        // This receiver only shows a toast for each local "connectivity" broadcast and does not
        // follow the pause and resume cycle; onDestroy removes it.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Toast.makeText(this@BaseActivity, "Connected", Toast.LENGTH_SHORT).show()
            }
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(connectivityReceiver, IntentFilter("connectivity"))

        val intent = Intent(this, ConnectivityService::class.java)
        startService(intent)

        setContentView(layoutId)

        onInitView(savedInstanceState, this.intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Subclasses get a null bundle here, and the new intent is passed directly rather than the
        // activity's stored one.
        onInitView(intent = intent)
    }

    override fun onPause() {
        super.onPause()
        // One call removes every filter the receiver was registered with in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver)
    }

    override fun onResume() {
        super.onResume()
        syncJobs?.forEach {
            val intentFilter = IntentFilter(it.action)
            LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver)
    }

    abstract fun onInitView(savedInstanceState: Bundle? = null, intent: Intent)
}
