/*
 * Checks MainActivity against the shared server and a MockWebServer. It covers the services the
 * activity starts and their order, and the status bar colour taken from the settings reply. It
 * also checks the fallback colour when the reply has no color, and that an abstracts broadcast
 * rebuilds the count only while the screen is resumed.
 */
package com.drareren.startechup.cocacola2020.activities

import android.graphics.Color
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.widget.TextView
import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.R
import com.drareren.startechup.cocacola2020.services.ConnectivityService
import com.drareren.startechup.cocacola2020.services.sync.AbstractSyncService
import com.drareren.startechup.cocacola2020.services.sync.DocumentSyncService
import com.drareren.startechup.cocacola2020.services.sync.SyncJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {

    @Test
    fun opensStartingItsServicesWithTheServedColour() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // generateSequence stops at the first null, so this takes Robolectric's started services
        // in order. The expected list puts ConnectivityService ahead of the two that
        // MainActivity.onCreate starts.
        val started = generateSequence { shadowOf(app).nextStartedService?.component?.className }.toList()
        val services = listOf(ConnectivityService::class.java, AbstractSyncService::class.java, DocumentSyncService::class.java)
        assertEquals(services.map { it.name }, started)
        // The colour is set only after the settings reply is posted to the main looper, so the
        // test waits for it instead of asserting at once.
        awaitMain { activity.window.statusBarColor == Color.parseColor("#C8102E") }
    }

    @Test
    fun settingsWithoutColourGiveColorPrimary() {
        // One {} reply leaves AppSettings.color null, and the bar keeps the colorPrimary value
        // instead.
        mockServer(json("{}"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        awaitMain { activity.window.statusBarColor == Color.parseColor("#3F51B5") }
    }

    @Test
    fun abstractsBroadcastRebuildsOnlyAResumedScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val text = controller.get().findViewById<TextView>(R.id.abstracts)
        var loaded = false
        // Fills repository.abstractList with the three sample abstracts before any broadcast; the
        // text still shows 0 until a broadcast rebuilds it.
        app.repository.fetchAbstractList { loaded = it.data != null }
        awaitMain { loaded }
        val broadcast = { LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent(SyncJob.ABSTRACTS.action)) }

        // sendBroadcastSync delivers at once, yet the text keeps 0, so a paused screen does not
        // rebuild.
        controller.pause()
        broadcast()
        assertEquals("0 abstracts", text.text.toString())

        controller.resume()
        broadcast()
        assertEquals("3 abstracts", text.text.toString())
    }
}
