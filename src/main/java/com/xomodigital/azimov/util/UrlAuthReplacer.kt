/*
 * Fills the auth placeholders of a URL ({:auth.KEY:}) with the attendee's synced values: the
 * session token and the external id and token. A placeholder with no stored value is left as it
 * is. Products extend doReplaceInUrl to fill placeholders of their own.
 */
package com.xomodigital.azimov.util

import android.content.Context
import com.xomodigital.azimov.services.Sync

open class UrlAuthReplacer {

    fun replaceInUrl(context: Context, url: String?): String? = doReplaceInUrl(context, url)

    protected open fun doReplaceInUrl(context: Context, url: String?): String? {
        var result = url ?: return null
        for ((placeholder, syncKey) in PLACEHOLDERS) {
            if (!result.contains(placeholder)) continue
            val value = Sync.get(syncKey, "") as? String
            if (Util.hasValue(value)) result = result.replace(placeholder, value!!)
        }
        return result
    }

    companion object {
        private val PLACEHOLDERS = mapOf(
            "{:auth.eventbase.token:}" to "Sync_token",
            "{:auth.external.id:}" to "external_user_id",
            "{:auth.external.token:}" to "external_token",
        )
    }
}
