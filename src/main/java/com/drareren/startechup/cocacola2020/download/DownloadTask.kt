/*
 * Downloads one or more URLs in sequence on a background thread into a file named fileName, in the
 * documents directory that FileStorage resolves. It reports start, percent progress and finish to
 * the listener on the main thread. doInBackground returns null on success or cancellation and an
 * error text otherwise, and onPostExecute hands that value to onFinish. The first URL that fails,
 * by a non-200 status or any exception, ends the task without trying the rest.
 */
package com.drareren.startechup.cocacola2020.download

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.drareren.startechup.cocacola2020.data.files.FileStorage
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

internal class DownloadTask(
    private val weakContext: WeakReference<Context>,
    private val fileName: String,
    private val downloadListener: DownloadListener
) : AsyncTask<String, Int, String?>() {

    override fun doInBackground(vararg sUrl: String): String? {
        var i = 0
        while (i < sUrl.size) {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val url = URL(sUrl[i])
                Log.i("Ottilie", "DocDownloadTask : " + url + " i : " + i)
                connection = url.openConnection() as HttpURLConnection
                connection.connect()

                // Any status other than 200 becomes the result, for example "Server returned HTTP
                // 404 Not Found".
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.responseCode +
                            " " + connection.responseMessage
                }

                // This is -1 when the server sends no length; then no progress is published and
                // only end of stream stops the loop.
                val fileLength = connection.contentLength
                val data = ByteArray(DEFAULT_BUFFER_SIZE)

                val directory = FileStorage.resolve(weakContext, "documents")

                // A null directory passes to File as a null parent, so the file is resolved from
                // fileName alone.
                if (directory != null && !directory.exists()) {
                    directory.mkdirs()
                }

                val file = File(directory, fileName)
                Log.i("Ottilie", "DocDownloadTask fileNameWithoutSpace: " + fileName + " file : " + file + " fileLength : " + fileLength)

                outputStream = FileOutputStream(file)
                inputStream = connection.inputStream
                var total: Long = 0
                var count = 0
                var complete = false
                while (true) {
                    if (isCancelled) {
                        inputStream.close()
                        // Cancellation returns null like success; AsyncTask then calls onCancelled
                        // instead of onPostExecute, so the listener gets no onFinish.
                        return null
                    }
                    count = inputStream.read(data)
                    // Stop at end of stream
                    if (count == -1) {
                        break
                    }
                    total += count.toLong()
                    outputStream.write(data, 0, count)
                    Log.i("Ottilie", "DocDownloadTask filename: " + fileName + " count: " + count + " total: " + total)
                    if (fileLength > 0) {
                        Log.i("Ottilie", "DocDownloadTask filename: " + fileName + "  fileLength : " + fileLength)
                        // For example 1,500 of 2,048 bytes gives 150000 / 2048 = 73 after integer
                        // division; 2,040 bytes still gives 99, and the value first reaches 100
                        // when total reaches fileLength.
                        val downloadProgress = (total * 100 / fileLength).toInt()
                        complete = downloadProgress == 100
                        publishProgress(downloadProgress)
                    }
                    // Stop once the whole file has arrived
                    if (complete) {
                        break
                    }
                }
            } catch (e: Exception) {
                return e.toString()
            } finally {
                // Runs on every path, including the early returns, so streams and connection are
                // released before the next URL or the result.
                closeQuietly(outputStream, inputStream)
                connection?.disconnect()
            }
            i++
        }
        return null
    }

    override fun onPostExecute(result: String?) {
        downloadListener.onFinish(result)
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // A missing or null first value is reported as 0.
        downloadListener.onProgress(values.firstOrNull() ?: 0)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        downloadListener.onStart()
    }

    // Closes in order; a failing close skips the remaining ones
    private fun closeQuietly(vararg closeables: Closeable?) {
        try {
            for (closeable in closeables) {
                closeable?.close()
            }
        } catch (e: IOException) {
        }
    }
}
