/*
 * Tests DocumentSyncService. Each test only creates the service, without a start command, and
 * waits until it stops itself, then checks the saved files and the versions kept under
 * document.<id> in the session prefs.
 */
package com.drareren.startechup.cocacola2020.services.sync

import com.drareren.startechup.cocacola2020.AppTest
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

class DocumentSyncServiceTest : AppTest() {

    private fun syncAndAwaitStop() {
        val service = Robolectric.buildService(DocumentSyncService::class.java).create().get()
        awaitMain { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun downloadsTheAttendeesDocumentsAndStops() {
        syncAndAwaitStop()

        assertEquals(
            File("stubs/events-server/sample/files/programme.txt").readText(),
            File(app.filesDir, "documents/programme.txt").readText()
        )
        assertEquals("3", prefs.session.getString("document.17", null))
    }

    @Test
    fun stopsOnceEveryDocumentIsSaved() {
        val server = mockServer()
        // Builds one file-list entry whose Url points back at the mock server and whose Version is
        // v plus the id, so id 2 gives 2.txt and v2.
        val document = { id: String -> """{"Id":"$id","FileName":"$id.txt","Url":"${server.url(id)}","Version":"v$id"}""" }
        server.enqueue(json("""{"Files":[${document("1")},${document("2")}]}"""))
        server.enqueue(json("first"))
        // The second download is delayed by 300 ms, so a service that stopped after the first
        // saved file would leave document.2 unset.
        server.enqueue(json("second").setBodyDelay(300, TimeUnit.MILLISECONDS))
        syncAndAwaitStop()

        assertEquals(listOf("v1", "v2"), listOf("1", "2").map { prefs.session.getString("document.$it", null) })
    }

    @Test
    fun failedOrEmptyFileListStops() {
        mockServer(MockResponse().setResponseCode(500))
        syncAndAwaitStop()

        // For the second case, events.server is set to server.url() and a user is saved with
        // "unknown" in one field, and the test expects an empty file list; neither run may create
        // the documents folder.
        System.setProperty("events.server", server.url())
        prefs.saveUser(null, null, null, null, null, "unknown", null)
        syncAndAwaitStop()

        assertFalse(File(app.filesDir, "documents").exists())
    }
}
