/*
 * Checks that Repository reports LOADING and then ERROR, both for an HTTP 500 and for a server
 * that no longer answers.
 */
package com.drareren.startechup.cocacola2020.repository

import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.data.status.LoadStatus
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class RepositoryTest : AppTest() {

    @Test
    fun failingServerOrNoReplyReportsError() {
        val server = mockServer(MockResponse().setResponseCode(500))
        val statuses = mutableListOf<LoadStatus>()
        var message: String? = null
        app.repository.fetchSettings { statuses += it.status; message = it.message }
        awaitMain { statuses.size == 2 }
        assertEquals(listOf(LoadStatus.LOADING, LoadStatus.ERROR), statuses)
        // The message is built from the status code and OkHttp's reason phrase for 500.
        assertEquals("HTTP 500 Server Error", message)

        server.shutdown()
        app.repository.fetchAbstract(true) { statuses += it.status }
        awaitMain { statuses.size == 4 }
        assertEquals(LoadStatus.ERROR, statuses[3])
    }
}
