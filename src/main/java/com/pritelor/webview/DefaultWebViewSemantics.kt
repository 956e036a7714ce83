/*
 * Supplies the texts shown by the web view; each error text is read through Settings.requireString
 * with a setting key paired with a string resource.
 */
package com.pritelor.webview

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

class DefaultWebViewSemantics : WebViewSemantics {

    /**
     * Unlike the error texts, this value is not read from Settings and never varies.
     */
    override fun getLoadingMessage(): String {
        return ""
    }

    override fun getErrorTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deeplink_url_error_title",
            R.string.deeplink_url_error_title
        )
    }

    override fun getErrorSubtitle(): String {
        return Settings.requireString(
            "SEMANTICS_deeplink_url_error_subtitle",
            R.string.deeplink_url_error_subtitle
        )
    }

    override fun getErrorRetryButtonTitle(): String {
        return Settings.requireString(
            "SEMANTICS_deeplink_url_error_retry_title",
            R.string.deeplink_url_error_retry_title
        )
    }
}
