/*
 * The texts the web view shows while loading and in its error state.
 */
package com.pritelor.webview

interface WebViewSemantics {
    fun getLoadingMessage(): String
    fun getErrorTitle(): String
    fun getErrorSubtitle(): String
    fun getErrorRetryButtonTitle(): String
}
