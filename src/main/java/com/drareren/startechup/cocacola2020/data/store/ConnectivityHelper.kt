/*
 * Process-wide holder of a ConnectivityManager that reports whether an active network is connected
 * or connecting, and isOnline is false when there is no active network. It is created once with
 * double-checked locking from the first caller's context.
 */
package com.drareren.startechup.cocacola2020.data.store

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityHelper private constructor(
        context: Context,
        private val connectivityManager: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
) {

    companion object {

        @Volatile
        private var instance: ConnectivityHelper? = null

        fun getOrCreate(context: Context): ConnectivityHelper {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: ConnectivityHelper(context).also { instance = it }
            }
        }
    }

    val isOnline: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
}
