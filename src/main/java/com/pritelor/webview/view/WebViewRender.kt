/*
 * Draws the web view screen's states into the WebView_Fragment: the loading text, the themed error
 * state, and the page (in the browser instead when the Nav says to open it externally).
 */
package com.pritelor.webview.view

import com.pritelor.webview.WebViewSemantics
import com.pritelor.webview.domain.model.LinkData
import com.pritelor.webview.view.theme.WebViewTheme
import com.xomodigital.azimov.fragments.WebView_Fragment

internal fun WebView_Fragment.renderLoading(semantics: WebViewSemantics) =
    showLoading(semantics.getLoadingMessage())

internal fun WebView_Fragment.renderError(semantics: WebViewSemantics, theme: WebViewTheme) =
    showError(
        semantics.getErrorTitle(),
        semantics.getErrorSubtitle(),
        semantics.getErrorRetryButtonTitle(),
        theme.errorImage,
        theme.retryButtonColor
    )

internal fun WebView_Fragment.renderSuccess(data: LinkData) =
    if (nav.openExternally) {
        openInBrowser(data.url)
    } else {
        // A header whose value the URL auth replacer dropped is not sent.
        showPage(data.url, data.headers.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }
