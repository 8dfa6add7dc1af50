/*
 * Maps a relative path onto the app's private files folder, holding the context only weakly.
 */
package com.drareren.startechup.cocacola2020.data.files

import android.content.Context
import java.io.File
import java.lang.ref.WeakReference

object FileStorage {

    /**
     * The path under the app's files folder, or null once the context is gone.
     */
    fun resolve(context: WeakReference<Context>, path: String): File? =
        context.get()?.let { File(it.filesDir, path) }
}
