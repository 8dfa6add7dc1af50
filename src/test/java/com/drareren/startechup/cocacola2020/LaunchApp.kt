/*
 * Makes one end-to-end run that reports what it sees instead of asserting. It signs in the first
 * attendee of the chosen event data and builds MainActivity. It then creates and starts every
 * service the app queued and pumps the main looper until the sync services stop themselves.
 * Finally it prints the screen text, the status bar colour, the notifications and the downloaded
 * documents, and draws the window to a PNG.
 */
package com.drareren.startechup.cocacola2020

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import com.drareren.startechup.cocacola2020.activities.MainActivity
import com.drareren.startechup.cocacola2020.data.store.PrefsManager
import com.drareren.startechup.cocacola2020.services.ConnectivityService
import com.google.gson.JsonParser
import eventsserver.EventsServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start: runs the app in Robolectric against the stand-in events server and the event in
 * -Devents.data (the sample by default), does Android's part for what the app starts, then prints
 * what the main screen shows and writes it to target/main-screen.png. Run as
 * `mvn -q test -Dtest=LaunchApp`; surefire's own patterns leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        // A different folder given through -Devents.data must hold event.json and a files folder,
        // which the downloads are compared against.
        val data = File(System.getProperty("events.data", "stubs/events-server/sample"))
        val server = EventsServer.start(data, 0)
        System.setProperty("events.server", server.url())
        val app = RuntimeEnvironment.getApplication() as K4App

        // The event's first attendee, stored as a past sign-in would store it.
        val attendee = JsonParser().parse(File(data, "event.json").readText()).asJsonObject
            .getAsJsonArray("attendees")[0].asJsonObject
        // Only the names and the sign hash are filled in, and a missing name passes null. signHash
        // must be present, or the run fails here.
        PrefsManager.getOrCreate(app).saveUser(null, attendee["firstName"]?.asString,
            attendee["lastName"]?.asString, null, null, attendee["signHash"].asString, null)

        // setup() runs create, start, postCreate, resume and visible, so onCreate has already
        // queued its startService intents when it returns.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Android's part: each service that the app started is created and started.
        val services = mutableListOf<Service>()
        while (true) {
            // Robolectric only records startService intents. Each one is taken in order and its
            // service is built, created and started, until none is left.
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            // The service is started with flags 0 and startId 1.
            services += Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        }

        // The work settles once the sync services have stopped themselves, and a second more.
        var end = System.currentTimeMillis() + 30_000
        var stopped = false
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // ConnectivityService never stops itself, so it is left out of the check. With no
            // other services, all() holds on the first pass.
            if (!stopped && services.filterNot { it is ConnectivityService }.all { shadowOf(it).isStoppedBySelf }) {
                stopped = true
                end = System.currentTimeMillis() + 1_000
            }
            Thread.sleep(20)
        }

        val screen = activity.findViewById<TextView>(R.id.abstracts).text
        println("Main screen: $screen")
        // The alpha byte is masked off, so the colour prints as six hex digits.
        println("Status bar colour: #%06X".format(activity.window.statusBarColor and 0xFFFFFF))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.map { it.extras.getCharSequence("android.title") }
        println("Notifications: ${if (notifications.isEmpty()) "none" else notifications.joinToString()}")
        // listFiles gives null when the folder is absent, and then nothing is printed. Each file
        // is compared byte for byte with the file of the same name under the data folder's files.
        File(app.filesDir, "documents").listFiles().orEmpty().forEach {
            println("Document downloaded: ${it.name}, ${it.length()} bytes, same as served: " +
                    it.readBytes().contentEquals(File(data, "files/${it.name}").readBytes()))
        }

        val decor = activity.window.decorView
        // Sized from the decor view that setup laid out. NATIVE graphics mode makes draw render
        // real pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main screen written to target/main-screen.png")
        server.stop()
    }
}
