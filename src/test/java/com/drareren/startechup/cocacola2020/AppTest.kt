/*
 * Base for Robolectric tests. Each test runs in a K4App pointed, through the events.server system
 * property, at one EventsServer that is started lazily and shared, with a user holding SIGN_HASH.
 * A test may switch to a MockWebServer with queued replies. After each test that server is shut
 * down and the PrefsManager and ConnectivityHelper singletons are cleared by reflection. awaitMain
 * and settle pump the main looper, so that repository results posted there run.
 */
package com.drareren.startechup.cocacola2020

import android.os.Looper
import com.drareren.startechup.cocacola2020.data.store.ConnectivityHelper
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import eventsserver.EventsServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs each test in K4App, as the app starts, against the stand-in events server serving the
 * sample event, with its attendee signed in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app get() = RuntimeEnvironment.getApplication() as K4App

    val prefs get() = PrefsManager.getOrCreate(app)

    @Before
    fun pointAtStandIn() {
        System.setProperty("events.server", server.url())
        // Only the sign hash is given. The other arguments are null, and saveUser keeps stored
        // fields for nulls, as PrefsManagerTest shows.
        prefs.saveUser(null, null, null, null, null, SIGN_HASH, null)
    }

    private var mockServer: MockWebServer? = null

    /** Points the app at a server that gives these replies, in turn, instead of the stand-in. */
    fun mockServer(vararg replies: MockResponse) = MockWebServer().also { server ->
        replies.forEach { server.enqueue(it) }
        server.start()
        // Overrides the address that pointAtStandIn set, for the rest of this test only, because
        // the next @Before sets it again.
        System.setProperty("events.server", server.url("/").toString())
        mockServer = server
    }

    fun json(body: String) = MockResponse().setBody(body)

    // The app's singletons keep the first context they get; each test has an app of its own.
    @After
    fun forgetSingletons() {
        mockServer?.shutdown()
        for (type in listOf(PrefsManager::class.java, ConnectivityHelper::class.java)) {
            // Clears each class's static instance field, so the next test's app creates fresh
            // singletons instead of reaching an earlier test's context.
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    fun awaitMain(condition: () -> Boolean) {
        // Fails with "timed out" after ten seconds. Between checks it sleeps 10 ms, giving other
        // threads time to answer.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for half a second more, so that a reply on its way reaches it. */
    fun settle() {
        val end = System.currentTimeMillis() + 500
        awaitMain { System.currentTimeMillis() > end }
    }

    companion object {
        const val SIGN_HASH = "5f2b9c"

        /**
         * Started on first use and shared by every test in the JVM; nothing here stops it.
         */
        val server: EventsServer by lazy { EventsServer.start(File("stubs/events-server/sample"), 0) }
    }
}
