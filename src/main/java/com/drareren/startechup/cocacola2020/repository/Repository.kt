/*
 * Turns ApiService calls into Resource callbacks, so callers never handle Retrofit calls
 * themselves. Every fetch goes through one private helper that enqueues the call and posts the
 * outcome to the main looper. Two fetches also keep their last reply in memory for later readers.
 * Writes to the session preferences are applied asynchronously.
 */
package com.drareren.startechup.cocacola2020.repository

import android.os.Handler
import android.os.Looper
import com.drareren.startechup.cocacola2020.api.ApiService
import com.drareren.startechup.cocacola2020.api.Resource
import com.drareren.startechup.cocacola2020.api.response.FilesResponse
import com.drareren.startechup.cocacola2020.api.response.ListResponse
import com.drareren.startechup.cocacola2020.data.model.entity.Abstract
import com.drareren.startechup.cocacola2020.data.model.entity.AppSettings
import com.drareren.startechup.cocacola2020.data.model.entity.Document
import com.drareren.startechup.cocacola2020.data.model.entity.MessageItem
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The one source of the event's data: each fetch calls the events API with the stored sign hash
 * and reports LOADING, then SUCCESS with the reply or ERROR, on the main thread.
 */
class Repository(private val api: ApiService, private val prefs: PrefsManager) {

    /**
     * The handler deliver posts through, so every result is handled on the main thread whatever
     * thread answers the call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the last abstract list that came with a body. An error or an empty body leaves the
     * previous list in place.
     */
    var abstractList: ListResponse? = null
        private set

    /**
     * The files from the last attendee reply that carried a files list; empty until then.
     */
    var documents: List<Document> = emptyList()
        private set

    /**
     * Read again on each fetch, so a sign-in stored after the repository was built is used. It is
     * null when no user is stored.
     */
    private val signHash: String?
        get() = prefs.user.getString(PrefsManager.UserField.SIGNHASH.get(), null)

    fun fetchSettings(callback: (Resource<AppSettings>) -> Unit) = fetch(api.getSettings(signHash), callback)

    // Every caller asks for a refresh, so these always go to the server.
    fun fetchMessages(refresh: Boolean, callback: (Resource<List<MessageItem>>) -> Unit) =
        fetch(api.getPushItems(signHash), callback)

    fun fetchAbstract(refresh: Boolean, callback: (Resource<Abstract>) -> Unit) =
        fetch(api.getAbstracts(signHash), callback)

    /**
     * The list is stored before the callback runs, so the callback already sees the new
     * abstractList.
     */
    fun fetchAbstractList(callback: (Resource<ListResponse>) -> Unit) =
        fetch(api.getAbstractsList(signHash)) { result -> result.data?.let { abstractList = it }; callback(result) }

    fun loadFiles(callback: (Resource<FilesResponse>) -> Unit) =
        fetch(api.getAttendee(signHash)) { result -> result.data?.files?.let { documents = it }; callback(result) }

    /**
     * Kept per document under document.<id>, so saving a new version for id 17 overwrites
     * document.17.
     */
    fun saveDocumentInfo(id: String, version: String) {
        prefs.session.edit().putString("document.$id", version).apply()
    }

    /**
     * A null token removes the key, as putString with null does in SharedPreferences.
     */
    fun saveToken(token: String?) {
        prefs.session.edit().putString("token", token).apply()
    }

    /**
     * LOADING is reported synchronously, before the request leaves, and then comes exactly one
     * SUCCESS or ERROR. A non-2xx reply gives text such as HTTP 500 Server Error, while a network
     * failure gives the throwable's toString. A 2xx reply with no body is SUCCESS with null data.
     */
    private fun <T> fetch(call: Call<T>, callback: (Resource<T>) -> Unit) {
        callback(Resource.Companion.loading(null))
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) = deliver(
                if (response.isSuccessful) Resource.Companion.success(response.body())
                else Resource.Companion.error("HTTP ${response.code()} ${response.message()}", null)
            )

            override fun onFailure(call: Call<T>, t: Throwable) = deliver(Resource.Companion.error(t.toString(), null))

            private fun deliver(result: Resource<T>) {
                mainHandler.post { callback(result) }
            }
        })
    }
}
