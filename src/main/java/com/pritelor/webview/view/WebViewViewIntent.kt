/*
 * What the web view screen asks its view model to do: load the page of a link.
 */
package com.pritelor.webview.view

sealed class WebViewViewIntent {
    data class Load(val url: String?) : WebViewViewIntent()
}
