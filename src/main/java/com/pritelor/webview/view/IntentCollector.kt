/*
 * Hands each intent the web view screen sends to the view model's matching action.
 */
package com.pritelor.webview.view

import kotlinx.coroutines.flow.FlowCollector

class IntentCollector(private val viewModel: WebViewViewModel) : FlowCollector<WebViewViewIntent> {
    override suspend fun emit(value: WebViewViewIntent) = when (value) {
        is WebViewViewIntent.Load -> viewModel.load(value.url)
    }
}
