/*
 * Base for sync services. IntentService runs onHandleIntent on its worker thread and stops itself
 * once its queue is empty. onCreate takes the shared repository from K4App, so the application
 * must be a K4App. Subclasses name their notification channel through getSyncName and wrap their
 * work in showProgress and finishProgress under one id.
 */
package com.drareren.startechup.cocacola2020.services.sync

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.drareren.startechup.cocacola2020.K4App
import com.drareren.startechup.cocacola2020.R
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import com.drareren.startechup.cocacola2020.repository.Repository

/**
 * A sync job run off the main thread, with an ongoing progress notification on its own channel.
 */
abstract class SyncService : IntentService("SyncService") {

    lateinit var repository: Repository

    lateinit var prefsManager: PrefsManager

    private lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        super.onCreate()
        repository = (application as K4App).repository
        prefsManager = PrefsManager.getOrCreate(applicationContext)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onHandleIntent(intent: Intent) {
    }

    fun showProgress(title: String, id: Int) {
        // Notification channels exist from API 26 on. Creating a channel again with the same id
        // does not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(getSyncName(), getSyncName(), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, getSyncName()).apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(title)
            setOngoing(true)
            // A maximum of 0 with indeterminate set to true shows a running bar with no
            // percentage.
            setProgress(0, 0, true)
        }.build()
        // The same id passed to finishProgress removes this notification. Being ongoing, it can't
        // be swiped away in the meantime.
        notificationManager.notify(id, notification)
    }

    fun finishProgress(id: Int) {
        notificationManager.cancel(id)
    }

    abstract fun getSyncName(): String
}
