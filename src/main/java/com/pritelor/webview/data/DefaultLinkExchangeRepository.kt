/*
 * Link-exchange data straight from the remote service.
 */
package com.pritelor.webview.data

import com.pritelor.webview.data.remote.RemoteLinkDataSource
import com.pritelor.webview.domain.model.LinkExchangeResponse

/**
 * Each get goes straight to the remote source with nothing cached. Because RemoteLinkDataSource
 * catches failures, errors come back as LinkExchangeResponse.Error and are not thrown.
 */
class DefaultLinkExchangeRepository(
    private val remoteDataSource: RemoteLinkDataSource,
) : LinkExchangeRepository {
    override suspend fun get(uuid: String): LinkExchangeResponse = remoteDataSource.get(uuid)
}
