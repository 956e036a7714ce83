/*
 * Values remembered for the current event while the app runs (e.g. whether an optional table or
 * column exists): get returns the remembered value, or remembers and returns the default the
 * caller passes. clearPrefsCache forgets everything, e.g. when the event changes.
 */
package com.xomodigital.azimov.model

import java.util.concurrent.ConcurrentHashMap

class PrefsCache private constructor() {

    private val values = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, default: T): T = values.getOrPut(key) { default } as T

    fun contains(key: String): Boolean = values.containsKey(key)

    fun clearPrefsCache() = values.clear()

    companion object {
        private val instance = PrefsCache()

        @JvmStatic
        fun getInstance(): PrefsCache = instance
    }
}
