/*
 * The event's settings: CONFIG_ keys (behaviour, base URLs) and SEMANTICS_ keys (texts). A value
 * comes from the current event's extra JSON (AppSettings of the AppData component); a key it does
 * not hold gives the default the caller passes (a value or a string resource).
 */
package com.xomodigital.azimov

import androidx.annotation.StringRes
import com.pritelor.appdatabase.AppData
import com.pritelor.appdatabase.AppSettings
import com.pritelor.core.model.Product

object Settings {

    /** One AppSettings per AppData component: each one follows the current event from its start. */
    private var appSettings: Pair<AppData, AppSettings>? = null

    /** The setting's text, or null when the current event does not set [key]. */
    @JvmStatic
    fun getString(key: String): String? {
        val appData = try {
            Product.getInstance().getAppComponent(AppData::class.java)
        } catch (e: RuntimeException) {
            return null
        }
        val settings = synchronized(this) {
            appSettings?.takeIf { it.first === appData }?.second
                ?: appData.getAppSettings().also { appSettings = appData to it }
        }
        return settings.getKeyFromExtraValue(key).takeIf { it.hasFoundResult() }?.value
    }

    @JvmStatic
    fun requireString(key: String, default: String): String = getString(key) ?: default

    @JvmStatic
    fun requireString(key: String, @StringRes default: Int): String =
        getString(key) ?: Controller.getContext().getString(default)

    /** "true"/"1" and "false"/"0" are read as booleans; any other text gives the default. */
    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean =
        when (getString(key)?.trim()?.lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> default
        }

    @JvmStatic
    fun getInt(key: String, default: Int): Int = getString(key)?.trim()?.toIntOrNull() ?: default

    @JvmStatic
    fun getLong(key: String, default: Long): Long = getString(key)?.trim()?.toLongOrNull() ?: default

    @JvmStatic
    fun getDouble(key: String, default: Double): Double =
        getString(key)?.trim()?.toDoubleOrNull() ?: default
}
