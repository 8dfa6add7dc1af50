/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and hands refreshed
 * push tokens to the repository. onCreate must run first, because it sets the repository and
 * notification manager that every other method uses. Each message goes through two independent
 * paths. The first acts only on messages without a sender id: it refetches messages and, on
 * success, updates the badge with the unread count and posts a notification under a fixed id. The
 * second needs a conversation id, title and body, and posts one notification per conversation on a
 * channel named after that id.
 */
package com.drareren.startechup.cocacola2020.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drareren.startechup.cocacola2020.K4App
import com.drareren.startechup.cocacola2020.R
import com.drareren.startechup.cocacola2020.activities.MainActivity
import com.drareren.startechup.cocacola2020.activities.NetworkingActivity
import com.drareren.startechup.cocacola2020.data.files.BadgeUpdater
import com.drareren.startechup.cocacola2020.repository.Repository
import com.drareren.startechup.cocacola2020.data.status.LoadStatus

class K4FirebaseMessagingService : FirebaseMessagingService() {

    private lateinit var notificationManager: NotificationManager
    private lateinit var repo: Repository

    private fun notifyNewMessage(message: RemoteMessage) {
        val senderId = message.data["senderId"]

        // A non-empty senderId ends the method here, so only messages with no senderId, or an
        // empty one, lead to a refetch and a notification.
        if (senderId != null && senderId.isNotEmpty()) return

        // The notification is built only inside this callback and only for SUCCESS, so any other
        // status posts nothing.
        repo.fetchMessages(true) { response ->
            if (response.status == LoadStatus.SUCCESS) {
                // The notification body wins over the data entry "message"; if both are missing,
                // body stays null and the notification shows no title or text.
                val body = message.notification?.body ?: message.data["message"]

                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

                val contentIntent = PendingIntent
                    .getActivity(this, 0, intent, 0)

                val notification = NotificationCompat
                    .Builder(this, "standard-messages-channel")
                    .apply {
                        setSmallIcon(R.mipmap.ic_launcher)
                        setContentTitle(body)
                        setContentText(body)
                        setAutoCancel(true)
                        setPriority(NotificationCompat.PRIORITY_HIGH)
                        setOnlyAlertOnce(true)
                        setContentIntent(contentIntent)
                    }.build()

                // Counts the messages whose isRead is false; a null list gives 0. For example,
                // three messages with one read give a badge of 2.
                val unReads = response.data?.filter { !it.isRead }?.count() ?: 0

                BadgeUpdater.update(this, unReads)

                // From Android 8.0 a notification needs an existing channel, so the channel is
                // created before notify; creating it again with the same id is allowed.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val name = getString(R.string.app_name)
                    val channel = NotificationChannel(
                        "standard-messages-channel",
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }

                // The fixed id 0 makes each notification from this path replace the previous one.
                notificationManager.notify(0, notification)

            }
        }
    }

    private fun showConversationNotification(message: RemoteMessage) {
        // A missing conversationId ends the method. The id also serves as the channel id and,
        // hashed, as the notification id.
        val channelId = message.data["conversationId"] ?: return
        val title = message.notification?.title
        val body = message.notification?.body

        if (title == null || body == null) return

        val intent = Intent(this, NetworkingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

        val contentIntent = PendingIntent
            .getActivity(this, 0, intent, 0)

        val notification = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(title)
            setAutoCancel(true)
            setContentText(body)
            setContentIntent(contentIntent)
        }.build()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val channel = NotificationChannel(
                channelId,
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The hash keeps one notification per conversation, and a later message for the same
        // conversation replaces it. Two conversation ids with equal hashes would share a slot.
        notificationManager.notify(channelId.hashCode(), notification)
    }

    private fun storeToken(token: String?) {
        Log.i("Marlowe", "K4FirebaseMessagingService token received")
        repo.saveToken(token)
    }

    override fun onCreate() {
        super.onCreate()
        // The cast holds only while the manifest's application class is K4App.
        repo = (application as K4App).repository
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    }

    /**
     * Both paths run for every message. notifyNewMessage only schedules a fetch, so its
     * notification can appear after the conversation one.
     */
    override fun onMessageReceived(rm: RemoteMessage) {
        notifyNewMessage(rm)
        showConversationNotification(rm)
    }

    override fun onNewToken(token: String?) {
        storeToken(token)
    }
}
