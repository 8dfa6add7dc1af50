/*
 * Downloads the repository's document list into a documents folder under app storage, as a started
 * service that refuses binding. onCreate loads the file list; on success it starts a DownloadTask
 * for each document, and on error it stops. Each task's listener saves the document id and version
 * when its result is null and counts finished downloads. Once that count equals the number of
 * tasks created, the service stops itself, and onDestroy cancels every task it still holds.
 */
package com.drareren.startechup.cocacola2020.services.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.drareren.startechup.cocacola2020.K4App
import com.drareren.startechup.cocacola2020.download.DownloadListener
import com.drareren.startechup.cocacola2020.download.DownloadTask
import com.drareren.startechup.cocacola2020.data.files.FileStorage
import com.drareren.startechup.cocacola2020.repository.Repository
import com.drareren.startechup.cocacola2020.data.status.LoadStatus
import java.io.File
import java.lang.ref.WeakReference

class DocumentSyncService : Service() {

    private lateinit var repo: Repository

    /**
     * Every task that startFileDownload started, so that onDestroy cancels each one.
     */
    private val downloadTasks = mutableListOf<DownloadTask>()

    /**
     * Incremented in onFinish and compared with downloadTasks.size. With three tasks, the third
     * onFinish stops the service.
     */
    private var finishedDownloads = 0

    private fun createDownloadListener(
        docId: String,
        id: String,
        version: String,
        fileName: String?,
        checksum: String
    ): DownloadListener = object : DownloadListener {
        override fun onStart() {
            Log.i("Marlowe", "DocumentSyncService onStart $fileName")
        }

        override fun onProgress(progress: Int) {
            Log.i("Marlowe", "DocumentSyncService onProgress $fileName progress: $progress")

        }

        override fun onFinish(result: String?) {
            Log.i("Marlowe", "DocumentSyncService onFinish $fileName result: ${result.isNullOrEmpty()}")

            // A null result is taken as success. Only then is the info saved. The service stops
            // once every started download has finished.
            if (result == null) {
                updateDocumentInfo(id, version)
            }
            if (++finishedDownloads == downloadTasks.size) {
                stopSelf()
            }

        }
    }

    /**
     * FileStorage.resolve may return null, and downloadIfMissing then skips that document without
     * creating a task.
     */
    private fun getDocumentFile(fileName: String) =
        FileStorage.resolve(WeakReference(this), "documents" + File.separator + fileName)

    /**
     * With an empty list no task starts, so no listener could ever call stopSelf; the service
     * stops here instead.
     */
    private fun startDownloading() {
        Log.i("Marlowe", "startDownloading")
        val documentList = repo.documents
        Log.i("Marlowe", "startDownloading documentList : $documentList")
        if (repo.documents.isNotEmpty()) {
            if (repo.documents.size > 0) {
                for (file in documentList) {
                    downloadIfMissing(file.id, file.fileName, file.url, file.version, file.checksum)
                }
            } else {
                stopSelf()
            }
        } else {
            stopSelf()
        }

    }

    private fun startFileDownload(
        docId: String,
        fileName: String?,
        url: String?,
        id: String,
        version: String,
        checksum: String

    ) {

        // A null fileName or url is passed on as an empty string.
        val downloadTask = DownloadTask(
            WeakReference(this), fileName ?: "",
            createDownloadListener(docId, id, version, fileName, checksum)
        )
        // The task is registered before execute, so onDestroy can cancel it and onFinish counts it
        // in the total.
        downloadTasks += downloadTask

        Log.i("Marlowe", "fileUrl : $url")

        downloadTask.execute(url ?: "")
    }

    private fun shouldRedownload(version: String, checksum: String): Boolean {

        version.contains(checksum)
        return true
    }

    /**
     * A null id or version is saved as an empty string.
     */
    private fun updateDocumentInfo(id: String?, version: String?) {
        repo.saveDocumentInfo(id ?: "", version ?: "")
    }

    private fun downloadIfMissing(
        id: String,
        fileName: String?,
        url: String?,
        version: String,
        checksum: String

    ) {

        val file = getDocumentFile(fileName ?: "") ?: return

        if (!file.exists() || shouldRedownload(version, checksum)) {
            // docId is passed as an empty string, and the listener only carries it along.
            startFileDownload("", fileName, url, id, version, checksum)
        }

    }

    /**
     * Returning null makes the service start-only: it can't be bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        repo = (application as K4App).repository
        // Statuses other than SUCCESS and ERROR, such as loading, do nothing, and the callback
        // waits for a later status.
        repo.loadFiles { ref ->
            if (ref.status == LoadStatus.SUCCESS) {
                Log.i("Marlowe", "startDownloading A")
                startDownloading()
            } else if (ref.status == LoadStatus.ERROR) {
                Log.i("Marlowe", "stopSelf ")
                stopSelf()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every task that was created is cancelled, including those that already finished.
        downloadTasks.forEach { it.cancel(true) }
    }

    companion object {
        /**
         * Each call goes through startService. If the service is already running, onCreate does
         * not run again, so no new load starts.
         */
        fun start(context: Context) {
            context.startService(Intent(context, DocumentSyncService::class.java))
        }
    }
}
