/*
 * Turns system connectivity changes into an app-local signal while the service is alive. The
 * receiver is registered in onCreate and removed in onDestroy. Open screens react to the local
 * broadcast; the tests show a Connected toast.
 */
package com.drareren.startechup.cocacola2020.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import com.drareren.startechup.cocacola2020.data.store.ConnectivityHelper

/**
 * While it runs, each change of the network that leaves the device online is sent on as the local
 * "connectivity" broadcast.
 */
class ConnectivityService : Service() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityHelper.getOrCreate(context).isOnline) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("connectivity"))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registered on the service's own context, so it must be unregistered in onDestroy, before
        // super, to match.
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
