/*
 * Reaches the app's named preference stores: the synced store (values kept with the attendee's
 * account, the same "sync" store as Sync) and the global store (values for the whole install).
 */
package com.pritelor.core.model

import android.content.Context
import com.xomodigital.azimov.Controller

class PreferenceHelper(private val context: Context = Controller.getContext()) {

    val syncPreference: Preference
        get() = Preference(context.getSharedPreferences(SYNC, Context.MODE_PRIVATE))

    fun getPrefsGlobal(): Preference = Preference(context.getSharedPreferences(GLOBAL, Context.MODE_PRIVATE))

    companion object {
        private const val SYNC = "sync"
        private const val GLOBAL = "global"
    }
}
