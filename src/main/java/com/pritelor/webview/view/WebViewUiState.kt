/*
 * What the web view screen shows: nothing yet, loading, the error state, or a page.
 */
package com.pritelor.webview.view

import com.pritelor.webview.domain.model.LinkData

sealed class WebViewUiState {
    object Uninitialized : WebViewUiState()
    object Loading : WebViewUiState()
    object Error : WebViewUiState()
    data class Success(val data: LinkData) : WebViewUiState()
}
