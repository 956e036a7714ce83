/*
 * The app's stored preferences (the "prefs" shared preferences): values keep their type, get
 * gives the default for a key that is absent. There is one instance per running application.
 */
package com.xomodigital.azimov.model

import android.content.Context
import android.content.SharedPreferences
import com.xomodigital.azimov.Controller

class Prefs private constructor(private val context: Context) {

    val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = (sharedPrefs.all[key] as? T) ?: default

    fun contains(key: String): Boolean = sharedPrefs.contains(key)

    fun put(key: String, value: Any?) {
        val editor = sharedPrefs.edit()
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

    companion object {
        private const val PREFS_NAME = "prefs"

        @Volatile
        private var instance: Prefs? = null

        @JvmStatic
        fun getInstance(): Prefs = synchronized(this) {
            val context = Controller.getContext()
            instance?.takeIf { it.context === context } ?: Prefs(context).also { instance = it }
        }
    }
}
