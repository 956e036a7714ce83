/*
 * The web-view feature's app component: its config and texts, the link-exchange repository and the
 * use case that turns a web link into the page data to show.
 */
package com.pritelor.webview

import com.pritelor.core.AppComponent
import com.pritelor.webview.data.LinkExchangeRepository
import com.pritelor.webview.domain.usecase.GetLinkExchangeUseCase

interface WebViewAppComponent : AppComponent {
    val config: WebViewConfig
    val semantics: WebViewSemantics
    val linkExchangeRepository: LinkExchangeRepository
    val getLinkExchangeUseCase: GetLinkExchangeUseCase
}
