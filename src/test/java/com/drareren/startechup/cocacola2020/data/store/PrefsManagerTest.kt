/*
 * Checks PrefsManager's preference files. saveUser merges rather than replaces, and clearUser
 * empties only the user file. saveSessions writes only the arguments it is given, and putValue
 * stores each value by its runtime type in the file its field belongs to.
 */
package com.drareren.startechup.cocacola2020.data.store

import com.drareren.startechup.cocacola2020.AppTest
import com.drareren.startechup.cocacola2020.data.store.PrefsManager.SessionField
import com.drareren.startechup.cocacola2020.data.store.PrefsManager.SplashField
import com.drareren.startechup.cocacola2020.data.store.PrefsManager.UserField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PrefsManagerTest : AppTest() {

    @Test
    fun saveUserKeepsStoredFieldsForNullsAndClearUserClearsTheUserAlone() {
        // Number 7 is stored as the string "7" and read back as a String.
        prefs.saveUser(7, "Ada", "Marsh", null, null, null, null)
        // The second save carries only a first name, so the earlier number and last name survive.
        prefs.saveUser(null, "Ida", null, null, null, null, null)
        // Written to the splash file, which clearUser must leave untouched.
        prefs.saveSplash("2020-03-01", null)

        assertEquals("7", prefs.get<String>(UserField.NUMBER))
        assertEquals("Ida", prefs.get<String>(UserField.FIRSTNAME))
        assertEquals("Marsh", prefs.get<String>(UserField.LASTNAME))

        prefs.clearUser()
        assertTrue(prefs.user.all.isEmpty())
        assertEquals("2020-03-01", prefs.get<String>(SplashField.DATE))
    }

    @Test
    fun saveSessionsWritesOnlyWhatIsGivenWithFacultyAltWinning() {
        // The parameters left out are not written, not even as empty values.
        prefs.saveSessions(sessions = "4", faculty = "1")
        // With both faculty and facultyAlt given, the stored Faculty is facultyAlt's "3".
        prefs.saveSessions(faculty = "2", facultyAlt = "3", migrated = true)

        // Exactly these three keys are present, so nothing else was written to the session file.
        assertEquals(mapOf("Sessions" to "4", "Faculty" to "3", "Migrated" to true), prefs.session.all)
    }

    @Test
    fun putValueStoresByTypeInTheFieldsFileAndRefusesOtherFields() {
        prefs.putValue(SplashField.BACKGROUND_COLOR, "#FFFFFF")
        prefs.putValue(SessionField.HOME, 5)
        prefs.putValue(SessionField.MIGRATED, false)
        prefs.putValue(SessionField.SPEAKERS, 2L)

        // The BACKGROUND_COLOR field is stored under the key Background_color.
        assertEquals("#FFFFFF", prefs.splash.getString("Background_color", null))
        assertEquals(5, prefs.get<Int>(SessionField.HOME))
        assertEquals(false, prefs.get<Boolean>(SessionField.MIGRATED))
        assertEquals(2L, prefs.get<Long>(SessionField.SPEAKERS))
        // A field that was never written reads back as null.
        assertNull(prefs.get<String>(UserField.EMAIL))

        val other = object : PrefsManager.PrefField {
            override fun get() = "Other"
        }
        // A field belonging to none of PrefsManager's enums has no file, so putValue throws.
        assertThrows(IllegalArgumentException::class.java) { prefs.putValue(other, "x") }
    }
}
