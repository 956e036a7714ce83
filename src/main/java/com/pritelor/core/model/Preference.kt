/*
 * A named store of small values (text, sets of text) over shared preferences.
 */
package com.pritelor.core.model

import android.content.SharedPreferences

class Preference(val sharedPreferences: SharedPreferences) {

    fun get(key: String, default: String?): String? = sharedPreferences.getString(key, default)

    /**
     * The default is returned only when the key is absent. A null default lets callers tell a
     * missing set from an empty one.
     */
    fun getSet(key: String, default: Set<String>?): Set<String>? = sharedPreferences.getStringSet(key, default)

    fun contains(key: String): Boolean = sharedPreferences.contains(key)

    /**
     * apply() updates memory at once, so a following get sees the value. The disk write happens in
     * the background, and a null value clears the key.
     */
    fun put(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    fun putSet(key: String, value: Set<String>?) = sharedPreferences.edit().putStringSet(key, value).apply()

    fun remove(key: String) = sharedPreferences.edit().remove(key).apply()
}
