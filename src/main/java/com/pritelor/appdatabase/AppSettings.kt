/*
 * Looks up settings stored in the current event's extra JSON. The subscription turns each app info
 * emission into that JSON, skipping emissions whose event is unchanged. Each new event also resets
 * cached attendee and preference state. The BehaviorSubject keeps the latest object, which
 * getKeyFromExtraValue reads synchronously.
 */
package com.pritelor.appdatabase

import com.pritelor.core.model.AppInfo
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.settings.Setting
import com.pritelor.core.util.toJSONObject
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.json.JSONObject

open class AppSettings(appInfoProvider: AppInfoProvider) {

    private val subject: BehaviorSubject<JSONObject> =
        appInfoProvider
            .appInfo()
            .distinctUntilChanged { previous: AppInfo, current: AppInfo -> previous.event == current.event }
            .map { it.event?.extra?.toJSONObject() ?: JSONObject() }
            .doOnNext {
                resetAppState()
            }.subscribeWith(BehaviorSubject.create())

    companion object {
        const val TAG = "AppSettings"
    }

    open fun getKeyFromExtraValue(keyToFind: String): Setting.Result<String> {
        // Before any app info has arrived, or when the extra JSON is empty, the lookup reports not
        // found with source app_database.
        subject.value?.let {
            return it.takeIf { obj -> obj.length() != 0 }?.let { obj -> findKey(obj, keyToFind) }
                ?: Setting.Result<String>(
                    keyToFind,
                    "app_database",
                    null,
                    false
                )
        }

        return Setting.Result<String>(keyToFind, "app_database", null, false)
    }

    // Searches the JSON object and any nested objects for the given key
    private fun findKey(json: JSONObject, keyToFind: String): Setting.Result<String> {
        // Returns the first match in key iteration order, searching a nested object before the
        // keys that follow it. Values are converted with toString, so a match on an object returns
        // its JSON text, and arrays are not searched.
        for (key in json.keys()) {
            val value = json.get(key)
            if (key == keyToFind) {
                return Setting.Result<String>(
                    key,
                    "app_database",
                    value.toString(),
                    true
                )
            }

            if (value is JSONObject) {
                val result = findKey(value, keyToFind)
                if (result.hasFoundResult()) {
                    return result
                }
            }
        }
        return Setting.Result<String>(keyToFind, "app_database", null, false)
    }

    /**
     * Clears cached attendee and preference state; called whenever the event info changes.
     */
    open fun resetAppState() {
        Log.i(TAG, "AppSettings - resetAppState()")
        AttendeeApi.clearInstance()
        PrefsCache.getInstance().clearPrefsCache()
    }

}
