/*
 * Checks the ApiService that the factory builds. It covers the query and body of login, the sign
 * hash on settings, and that replies map by their Gson serialized names.
 */
package com.drareren.startechup.cocacola2020.api

import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.api.response.MyVisit
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiServiceTest : AppTest() {

    private val api get() = ApiService.factory.create()

    @Test
    fun callsCarryTheirQueryAndLoginParses() {
        // Two replies are queued in turn: the first answers login, the second answers settings.
        val server = mockServer(json("""{"Number":12,"Firstname":"Ada","SignHash":"5f2b9c"}"""), json("{}"))

        val login = api.login("ada", "secret", "token-1").execute().body()!!
        api.getSettings("5f2b9c").execute()

        val loginRequest = server.takeRequest()
        val loginUrl = loginRequest.requestUrl
        assertEquals("/register/ext/mobile/attendee.ashx", loginUrl.encodedPath())
        // pwd is absent from the query; the password travels only in the form body checked next.
        assertEquals(listOf("ada", null, "token-1"), listOf("login", "pwd", "token").map { loginUrl.queryParameter(it) })
        assertEquals("pwd=secret", loginRequest.body.readUtf8())
        assertEquals(listOf(12, "Ada", "5f2b9c"), listOf(login.number, login.firstName, login.signHash))
        // The sign hash travels as the mobilehash query parameter.
        assertEquals("5f2b9c", server.takeRequest().requestUrl.queryParameter("mobilehash"))
    }

    @Test
    fun repliesParseByTheirSerializedNames() {
        // Answered by the shared server's sample, because api builds a new service on each use and
        // mockServer has not yet redirected it.
        val files = api.getAttendee(SIGN_HASH).execute().body()!!.files
        assertEquals(listOf("17" to "programme.txt"), files.map { it.id to it.fileName })

        mockServer(json("""{"Sessions":[{"Locked":true,"Id":3,"Notes":"front row"}],"Faculties":[]}"""))
        val visits = api.getMyVisits(SIGN_HASH).execute().body()!!
        assertEquals(listOf(MyVisit(true, 3, "front row")), visits.sessions)
        assertEquals(emptyList<MyVisit>(), visits.faculties)
    }

    @Test
    fun defaultDeviceIdIsTheInstanceId() {
        val server = mockServer(json(""))
        // Calls the interface's own body of favorite with a null device id, which must fall back
        // to the Firebase instance id.
        ApiService.DefaultImpls.favorite(api, mapOf("session" to "5"), SIGN_HASH, null, 4, null).execute()

        val url = server.takeRequest().requestUrl
        assertEquals(FirebaseInstanceId.getInstance().id, url.queryParameter("deviceID"))
        assertEquals("5", url.queryParameter("session"))
    }
}
