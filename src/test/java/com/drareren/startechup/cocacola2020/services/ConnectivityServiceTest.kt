/*
 * Follows a system connectivity broadcast through ConnectivityService to a toast on an open
 * MainActivity. No toast appears while offline, a Connected toast appears once Wi-Fi is connected,
 * and nothing more appears after the screen is destroyed.
 */
package com.drareren.startechup.cocacola2020.services

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

class ConnectivityServiceTest : AppTest() {

    @Test
    fun onlineNetworkChangeToastsConnectedOnAnOpenScreen() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Created but not started, because only onCreate is needed to register the receiver.
        Robolectric.buildService(ConnectivityService::class.java).create()
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val change = {
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }

        connectivity.setActiveNetworkInfo(null)
        // With no active network the service sends nothing, so the toast count stays at 0.
        change()
        assertEquals(0, ShadowToast.shownToastCount())

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        change()
        assertEquals("Connected", ShadowToast.getTextOfLatestToast())

        // Once the screen is destroyed it must stop listening, so the count stays at the one
        // earlier toast.
        screen.pause().stop().destroy()
        change()
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
