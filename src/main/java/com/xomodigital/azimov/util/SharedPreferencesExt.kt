/*
 * Writes a value of any stored type to shared preferences: text, boolean, int, long and float
 * keep their type, null removes the key, anything else is stored as its text.
 */
package com.xomodigital.azimov.util

import android.content.SharedPreferences

fun SharedPreferences.Editor.putValue(key: String, value: Any?): SharedPreferences.Editor = when (value) {
    null -> remove(key)
    is String -> putString(key, value)
    is Boolean -> putBoolean(key, value)
    is Int -> putInt(key, value)
    is Long -> putLong(key, value)
    is Float -> putFloat(key, value)
    else -> putString(key, value.toString())
}
