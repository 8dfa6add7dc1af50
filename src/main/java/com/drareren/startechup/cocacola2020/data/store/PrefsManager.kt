/*
 * Keeps three private SharedPreferences files, named from the package name with the suffixes
 * update, user and splash, and maps enum fields to keys in them. prefsOf routes a field to its
 * file by enum type, so the generic get and putValue work on any field. clearUser and the save
 * methods work on one file each, and each save method writes several fields in a single edit. The
 * instance is a lazy singleton: the first context passed to getOrCreate opens the files, and later
 * contexts are ignored.
 */
package com.drareren.startechup.cocacola2020.data.store

import android.content.Context
import android.content.SharedPreferences

class PrefsManager private constructor(context: Context) {

    val session: SharedPreferences = context.getSharedPreferences("${context.packageName}.update", Context.MODE_PRIVATE)
    val user: SharedPreferences = context.getSharedPreferences("${context.packageName}.user", Context.MODE_PRIVATE)
    val splash: SharedPreferences = context.getSharedPreferences("${context.packageName}.splash", Context.MODE_PRIVATE)

    fun clearUser() {
        // Empties only the user file; session and splash values stay.
        user.edit().clear().apply()
    }

    companion object {

        @Volatile
        private var instance: PrefsManager? = null

        fun getOrCreate(context: Context): PrefsManager {
            instance?.let { return it }
            return synchronized(this) {
                // The second null check inside the lock keeps two racing threads from building two
                // instances.
                instance ?: PrefsManager(context).also { instance = it }
            }
        }
    }

    interface PrefField {
        fun get(): String
    }

    enum class SessionField : PrefField {
        MIGRATED, HOME, SESSIONS, EXHIBITORS, INTERVENTIONS, FACULTY, SPEAKERS, ABSTRACTS, SECOND_SPLASH;

        /**
         * Keys come from the lowercased enum name passed through capitalize(). Renaming a constant
         * changes its key, and values already stored under the old key are no longer read.
         */
        override fun get(): String = name.toLowerCase().capitalize()
    }

    enum class SplashField : PrefField {
        DATE, BACKGROUND_COLOR;

        /**
         * For example BACKGROUND_COLOR becomes "Background_color".
         */
        override fun get(): String = name.toLowerCase().capitalize()
    }

    enum class UserField : PrefField {
        NUMBER, FIRSTNAME, LASTNAME, EMAIL, CULTURE, SIGNHASH, PICTURE_URL;

        override fun get(): String = name.toLowerCase().capitalize()
    }

    /**
     * Any PrefField that is not one of the three enums throws IllegalArgumentException here, from
     * get and putValue alike.
     */
    private fun prefsOf(field: PrefField) = when (field) {
        is SessionField -> session
        is UserField -> user
        is SplashField -> splash
        else -> throw IllegalArgumentException("Must choice BaseField class")
    }

    /**
     * The value stored under the field in its own file, or null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(field: PrefField): T? = prefsOf(field).all[field.get()] as T?

    fun putValue(field: PrefField, value: Any?) {

        val prefs = prefsOf(field)

        with(prefs.edit()) {
            // Types other than String, Int, Boolean, Float and Long, null included, match no
            // branch: nothing is written and the existing value stays, though the empty edit is
            // still applied.
            when (value) {
                is String -> putString(field.get(), value)
                is Int -> putInt(field.get(), value)
                is Boolean -> putBoolean(field.get(), value)
                is Float -> putFloat(field.get(), value)
                is Long -> putLong(field.get(), value)
            }
            apply()
        }
    }

    fun saveUser(
            number: Int?,
            firstName: String?,
            lastName: String?,
            email: String?,
            culture: String?,
            signHash: String?,
            pictureUrl: String?
    ) {

        // Null arguments leave their stored values unchanged, and all present ones are committed
        // together by one apply.
        with(user.edit()) {

            // The number is stored as a string, so reading it back through get yields a String,
            // not an Int.
            number?.let { putString(UserField.NUMBER.get(), number.toString()) }
            firstName?.let { putString(UserField.FIRSTNAME.get(), firstName) }
            lastName?.let { putString(UserField.LASTNAME.get(), lastName) }
            email?.let { putString(UserField.EMAIL.get(), email) }
            culture?.let { putString(UserField.CULTURE.get(), culture) }
            signHash?.let { putString(UserField.SIGNHASH.get(), signHash) }
            pictureUrl?.let { putString(UserField.PICTURE_URL.get(), pictureUrl) }

            apply()
        }
    }

    fun saveSplash(date: String?, backgroundColor: String?) {

        with(splash.edit()) {
            // Null arguments keep their old values.
            date?.let { putString(SplashField.DATE.get(), it) }
            backgroundColor?.let { putString(SplashField.BACKGROUND_COLOR.get(), it) }
            apply()
        }
    }

    fun saveSessions(
            sessions: String? = null,
            exhibitors: String? = null,
            interventions: String? = null,
            faculty: String? = null,
            speakers: String? = null,
            facultyAlt: String? = null,
            secondSplash: String? = null,
            abstracts: String? = null,
            home: String? = null,
            migrated: Boolean? = null
    ) {

        // Every argument defaults to null, so callers name just the fields they update.
        with(session.edit()) {
            sessions?.let { putString(SessionField.SESSIONS.get(), it) }
            exhibitors?.let { putString(SessionField.EXHIBITORS.get(), it) }
            interventions?.let { putString(SessionField.INTERVENTIONS.get(), it) }
            faculty?.let { putString(SessionField.FACULTY.get(), it) }
            facultyAlt?.let { putString(SessionField.FACULTY.get(), it) }
            speakers?.let { putString(SessionField.SPEAKERS.get(), it) }
            abstracts?.let { putString(SessionField.ABSTRACTS.get(), it) }
            secondSplash?.let { putString(SessionField.SECOND_SPLASH.get(), it) }
            home?.let { putString(SessionField.HOME.get(), it) }
            // Only the migrated flag is a boolean; every other session field is stored as a
            // string.
            migrated?.let { putBoolean(SessionField.MIGRATED.get(), it) }
            apply()
        }
    }
}
