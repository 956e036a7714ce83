/*
 * Where link-exchange data comes from, by the link's uuid.
 */
package com.pritelor.webview.data

import com.pritelor.webview.domain.model.LinkExchangeResponse

interface LinkExchangeRepository {
    suspend fun get(uuid: String): LinkExchangeResponse
}
