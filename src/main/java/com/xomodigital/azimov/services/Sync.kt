/*
 * Values the app keeps in step with the attendee's account (tokens, external ids, the profile
 * email), stored in the "sync" shared preferences. Values keep their type: get returns the stored
 * value, or the default when the key is absent.
 */
package com.xomodigital.azimov.services

import android.content.Context
import android.content.SharedPreferences
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.util.putValue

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
        prefs.edit().putValue(key, value).apply()
    }
}
