/*
 * The app's stored preferences (the "prefs" shared preferences): values keep their type, get
 * gives the default for a key that is absent. There is one instance per running application.
 */
package com.xomodigital.azimov.model

import android.content.Context
import android.content.SharedPreferences
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.util.putValue

class Prefs private constructor(private val context: Context) {

    val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = (sharedPrefs.all[key] as? T) ?: default

    fun contains(key: String): Boolean = sharedPrefs.contains(key)

    fun put(key: String, value: Any?) {
        sharedPrefs.edit().putValue(key, value).apply()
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
