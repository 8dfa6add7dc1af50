/*
 * Callbacks through which a download task reports its start, its progress and its outcome.
 */
package com.drareren.startechup.cocacola2020.download

interface DownloadListener {
    fun onStart()

    fun onProgress(progress: Int)

    /**
     * A null result is a success or a cancellation; any other result is an error text.
     */
    fun onFinish(result: String?)
}
