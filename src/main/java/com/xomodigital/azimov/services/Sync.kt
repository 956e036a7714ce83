/*
 * Values the app keeps in step with the attendee's account (tokens, external ids, the profile
 * email), stored in the "sync" shared preferences. Values keep their type: get returns the stored
 * value, or the default when the key is absent.
 */
package com.xomodigital.azimov.services

import android.content.Context
import android.content.SharedPreferences
import com.xomodigital.azimov.Controller

object Sync {
    private const val PREFS_NAME = "sync"

    private val prefs: SharedPreferences
        get() = Controller.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun get(key: String, default: Any?): Any? = prefs.all[key] ?: default

    @JvmStatic
    fun contains(key: String): Boolean = prefs.contains(key)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
