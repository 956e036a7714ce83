/*
 * Storage for secrets (database passwords, tokens). The global preference holds values for the
 * whole install; on a device this store is encrypted, here it is a private shared preferences
 * file of its own.
 */
package com.pritelor.core.encryption

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.model.Preference

open class SecureStorage(private val context: Context) : AppComponent {

    override fun init() {}

    open fun getGlobalPreference(): Preference =
        Preference(context.getSharedPreferences(GLOBAL_PREFS, Context.MODE_PRIVATE))

    companion object {
        private const val GLOBAL_PREFS = "secure_global"
    }
}
