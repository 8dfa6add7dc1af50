/*
 * Tests AbstractSyncService against a mock HTTP server. Each test queues replies, runs the service
 * with sync(), then waits with awaitMain until a notification, a request count or a broadcast
 * shows the outcome. The receiver registered before each test collects every abstracts broadcast,
 * so an empty list means the service sent none.
 */
package com.drareren.startechup.cocacola2020.services.sync

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.data.store.PrefsManager.SessionField
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AbstractSyncServiceTest : AppTest() {

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private val broadcasts = mutableListOf<Intent>()

    @Before
    fun listen() {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent
            }
        }, IntentFilter(SyncJob.ABSTRACTS.action))
    }

    /**
     * Each call builds a new service instance from an explicit intent and runs both create and
     * onStartCommand, with flags 0 and start id 1.
     */
    private fun sync() {
        val intent = Intent(app, AbstractSyncService::class.java)
        Robolectric.buildService(AbstractSyncService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun newVersionWithItemsLoadsTheListUnderProgress() {
        val server = mockServer(json("""{"version":"9","count":2}"""))
        sync()

        awaitMain { notifications.getNotification(2) != null }
        assertEquals("Résumés", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE))
        // The list reply is queued only after the progress notification appears, so the list
        // request waits at the server and the notification is checked while loading is still under
        // way.
        server.enqueue(json("""{"list":[{},{}]}"""))
        awaitMain { broadcasts.isNotEmpty() }

        // The trailing & singles out the summary call, since file=abstractslist also contains
        // file=abstracts.
        assertTrue(server.takeRequest().path.contains("file=abstracts&"))
        assertTrue(server.takeRequest().path.contains("file=abstractslist"))
        assertNull(notifications.getNotification(2))
        assertEquals("9", prefs.get<String>(SessionField.ABSTRACTS))
        assertEquals(2, app.repository.abstractList?.list?.size)
    }

    @Test
    fun failedListKeepsTheOldVersion() {
        mockServer(json("""{"version":"9","count":2}"""), MockResponse().setResponseCode(500))
        prefs.saveSessions(abstracts = "8")
        sync()
        // The list fails with 500, yet a broadcast is still sent, and the stored version stays 8
        // instead of becoming 9.
        awaitMain { broadcasts.isNotEmpty() }

        assertEquals("8", prefs.get<String>(SessionField.ABSTRACTS))
    }

    @Test
    fun storedVersionOrNoItemsFetchNothingMore() {
        val server = mockServer(json("""{"version":"9","count":2}"""), json("""{"version":"10","count":0}"""))
        prefs.saveSessions(abstracts = "9")

        // The first run gets version 9, the same as the stored one, and the second gets version 10
        // but count 0, so neither may request the list and the count must still be 2 after
        // settle().
        sync()
        awaitMain { server.requestCount == 1 }
        sync()
        awaitMain { server.requestCount == 2 }
        settle()

        assertEquals(2, server.requestCount)
        assertTrue(broadcasts.isEmpty())
        assertEquals("9", prefs.get<String>(SessionField.ABSTRACTS))
    }
}
