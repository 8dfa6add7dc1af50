/*
 * Checks the push service. A plain message refetches messages, badges the unread count and posts a
 * notification that opens MainActivity. A senderId message, or a message whose refetch fails,
 * posts nothing. A conversation message with a title opens NetworkingActivity on a channel named
 * after the conversation. A new token is saved.
 */
package com.drareren.startechup.cocacola2020.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.activities.MainActivity
import com.drareren.startechup.cocacola2020.activities.NetworkingActivity
import com.google.firebase.messaging.RemoteMessage
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class K4FirebaseMessagingServiceTest : AppTest() {

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Built once per test, on first use, with onCreate already run.
     */
    private val service by lazy { Robolectric.buildService(K4FirebaseMessagingService::class.java).create().get() }

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })

    /**
     * The component class that the notification's content intent would start.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntent.component!!.className

    @Test
    fun newMessageRefetchesBadgesTheUnreadAndNotifies() {
        // The served message list leaves one unread item, so the badge is expected to read 1.
        service.onMessageReceived(message("message" to "Hall B opens at 9:00"))
        // Waits because the notification follows the refetch reply, which is posted to the main
        // looper.
        awaitMain { notifications.getNotification(0) != null }

        val notification = notifications.getNotification(0)
        assertEquals("standard-messages-channel", notification.channelId)
        assertEquals("Hall B opens at 9:00", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MainActivity::class.java.name, notification.opens())
        // single() also requires that exactly one badge broadcast was sent.
        val badge = shadowOf(app).broadcastIntents.single { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(1, badge.getIntExtra("badge_count", -1))
    }

    @Test
    fun senderIdOrFailedRefetchPostsNothing() {
        // Sent before the MockWebServer exists, so its request count covers only the second
        // message.
        service.onMessageReceived(message("senderId" to "42", "message" to "Hello"))
        val server = mockServer(MockResponse().setResponseCode(500))
        service.onMessageReceived(message("message" to "Hello"))
        awaitMain { server.requestCount >= 1 }
        // Gives a notification posted after the failed reply time to appear before the test checks
        // that there is none.
        settle()

        assertEquals(1, server.requestCount)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun conversationMessageWithTitleOpensNetworking() {
        val conversation = arrayOf("senderId" to "42", "gcm.n.e" to "1", "gcm.n.body" to "See you at the stand?")
        // With a title, the message is notified under conv-7's hashCode and on a channel named
        // conv-7.
        service.onMessageReceived(message(*conversation, "conversationId" to "conv-7", "gcm.n.title" to "Ada"))
        // The same message without a title posts nothing, so exactly one notification remains.
        service.onMessageReceived(message(*conversation, "conversationId" to "conv-8"))

        val notification = notifications.allNotifications.single()
        assertEquals(notification, notifications.getNotification("conv-7".hashCode()))
        assertEquals("conv-7", notification.channelId)
        assertEquals(NetworkingActivity::class.java.name, notification.opens())
    }

    @Test
    fun newTokenIsKept() {
        service.onNewToken("token-1")
        // Read from the session file under token, the key Repository.saveToken writes.
        assertEquals("token-1", prefs.session.getString("token", null))
    }
}
