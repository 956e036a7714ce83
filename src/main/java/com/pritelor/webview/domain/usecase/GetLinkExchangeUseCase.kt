/*
 * Turns a web link (a Nav link with a uuid argument) into the page data it opens.
 */
package com.pritelor.webview.domain.usecase

import com.pritelor.webview.domain.model.LinkExchangeResponse

interface GetLinkExchangeUseCase {
    suspend fun get(url: String): LinkExchangeResponse
}
