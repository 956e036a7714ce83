/*
 * The web-view feature's settings: where the link-exchange service is.
 */
package com.pritelor.webview

import okhttp3.HttpUrl

interface WebViewConfig {
    fun linkExchangeServiceBaseUrl(): HttpUrl
}
