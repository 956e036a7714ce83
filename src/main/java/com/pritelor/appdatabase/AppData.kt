/*
 * Provides the app-wide encrypted database and settings: a lazily built helper opens the database
 * with a password held in secure global preferences, getEventStore wraps its writable database,
 * and getAppSettings builds settings from the product's app info. Nothing happens at init, and the
 * password is first read or created only when the helper is first used.
 */
package com.pritelor.appdatabase

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.encryption.SecureStorage
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.multievent.data.EventStore
import java.util.UUID

class AppData(
    internal val context: Context,
    private val product: Product
) : AppComponent {

    companion object {
        private const val APP_DB_PASS = "APP_DB_PASS"
        private val dbLock = Object()
    }

    override fun init() {
    }

    private val databaseHelper by lazy {
        AppDatabaseHelper(context, dbEncKey())
    }

    fun getEventStore() = EventStore(databaseHelper.getEncryptedWritableDatabase())
    fun getAppSettings() = AppSettings(product[AppInfoProvider::class])

    // Returns the stored database password, generating and persisting a new one if none exists
    private fun dbEncKey(): String {
        // The lock makes concurrent first callers agree on one password, instead of each finding a
        // blank value and storing a different one.
        synchronized(dbLock) {
            val prefs =
                Product.getInstance().getAppComponent(SecureStorage::class.java).getGlobalPreference()

            return prefs.get(APP_DB_PASS, "").let {
                if (it.isNullOrBlank()) {
                    val value = UUID.randomUUID().toString()
                    prefs.put(APP_DB_PASS, value)
                    value
                } else {
                    it
                }
            }
        }
    }
}
