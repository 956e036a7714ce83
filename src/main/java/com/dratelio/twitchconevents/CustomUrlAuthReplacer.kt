/*
 * Extends the base URL auth replacer so it also fills the email placeholder from the synced
 * external profile email. The base replacement runs first. If the placeholder is still present, it
 * is replaced with the stored email, or its query parameter is dropped when no email is stored.
 */
package com.dratelio.twitchconevents

import android.content.Context
import android.net.Uri
import com.xomodigital.azimov.services.Sync
import com.xomodigital.azimov.util.UrlAuthReplacer
import com.xomodigital.azimov.util.Util

class CustomUrlAuthReplacer : UrlAuthReplacer() {

    override fun doReplaceInUrl(context: Context, url: String?): String? {
        val res = super.doReplaceInUrl(context, url)!!
        val email = Sync.get("external_user_profile_email", "") as String
        return if (res.contains("{:auth.eventbase.email:}"))
            if (Util.hasValue(email))
                res.replace("{:auth.eventbase.email:}", Uri.encode(email, "@"))
            else
                removeParamInUrl(res, "{:auth.eventbase.email:}")
        else
            res
    }

    /**
     * Rebuilds the query and keeps only the parameters whose value is not exactly the keyword, so
     * "?a=1&e={:auth.eventbase.email:}" becomes "?a=1".
     */
    private fun removeParamInUrl(link: String, keywordToReplace: String): String {
        val originalUri = Uri.parse(link)
        val builder = originalUri.buildUpon().clearQuery()

        for (key in originalUri.queryParameterNames) {
            val value = originalUri.getQueryParameter(key)
            if (value != null && value != keywordToReplace) {
                builder.appendQueryParameter(key, value)
            }
        }

        return builder.build().toString()
    }
}
