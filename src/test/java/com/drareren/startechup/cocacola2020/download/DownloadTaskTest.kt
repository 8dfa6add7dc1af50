/*
 * Checks that DownloadTask reports failures through onFinish as text. Both a non-200 status and a
 * refused connection end with an error message instead of null.
 */
package com.drareren.startechup.cocacola2020.download

import com.drareren.startechup.cocacola2020.AppTest
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.ref.WeakReference

class DownloadTaskTest : AppTest() {

    private fun download(url: String): String {
        var finished: String? = null
        DownloadTask(WeakReference(app), "missing.pdf", object : DownloadListener {
            override fun onStart() {}

            override fun onProgress(progress: Int) {}

            override fun onFinish(result: String?) {
                finished = result
            }
        }).execute(url)
        // A null result would leave this waiting until awaitMain times out, so only error outcomes
        // can be tested this way.
        awaitMain { finished != null }
        return finished!!
    }

    @Test
    fun statusOtherThan200OrAnExceptionEndsWithAnErrorText() {
        val server = mockServer(MockResponse().setResponseCode(404))
        assertTrue(download(server.url("/files/missing.pdf").toString()).startsWith("Server returned HTTP 404"))

        // After the shutdown, the same URL refuses connections.
        server.shutdown()
        assertTrue(download(server.url("/files/missing.pdf").toString()).contains("ConnectException"))
    }
}
