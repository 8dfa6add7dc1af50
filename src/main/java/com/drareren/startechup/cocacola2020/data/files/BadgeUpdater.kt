/*
 * Sets the unread count on the launcher icon by broadcasting it with this package and MainActivity
 * as the badged component. A launcher that has no receiver for this action ignores it.
 */
package com.drareren.startechup.cocacola2020.data.files

import android.content.Context
import android.content.Intent
import com.drareren.startechup.cocacola2020.activities.MainActivity

object BadgeUpdater {

    /**
     * Shows the count as the app icon's badge, through the launchers' badge broadcast.
     */
    fun update(context: Context, count: Int) {
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra("badge_count", count)
            putExtra("badge_count_package_name", context.packageName)
            putExtra("badge_count_class_name", MainActivity::class.java.name)
        })
    }
}
