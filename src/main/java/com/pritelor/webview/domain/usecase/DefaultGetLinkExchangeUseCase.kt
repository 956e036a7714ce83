/*
 * Turns a URL into a LinkExchangeResponse: it reads the uuid query parameter, fetches the exchange
 * for it from the repository, and runs a Data result through the transformer, while any exception
 * along the way becomes Error.
 */
package com.pritelor.webview.domain.usecase

import android.net.Uri
import com.pritelor.webview.data.LinkExchangeRepository
import com.pritelor.webview.domain.model.LinkExchangeResponse
import com.pritelor.webview.domain.model.LinkExchangeResponse.Data
import com.pritelor.webview.domain.model.LinkExchangeResponse.Empty
import com.pritelor.webview.domain.model.LinkExchangeResponse.Error
import com.pritelor.webview.domain.transform.LinkExchangeTransformer

class DefaultGetLinkExchangeUseCase(
    private val transformer: LinkExchangeTransformer,
    private val repository: LinkExchangeRepository,
) : GetLinkExchangeUseCase {
    override suspend fun get(url: String): LinkExchangeResponse {
        try {
            val uuid = getLinkExchangeUUID(Uri.parse(url))

            // A missing or empty uuid returns Empty without touching the repository.
            if (uuid.isNullOrEmpty()) {
                return Empty
            }

            val response = repository.get(uuid)

            return transformResponse(response)
        } catch (ex: Exception) {
            return Error(cause = ex)
        }
    }

    private fun getLinkExchangeUUID(uri: Uri): String? =
        uri.getQueryParameter(UUID_PARAM)

    /**
     * Empty and Error responses from the repository are returned unchanged; only Data is
     * rewritten.
     */
    private fun transformResponse(response: LinkExchangeResponse): LinkExchangeResponse =
        when (response) {
            is Data -> Data(transformer.transform(response.data))
            else -> response
        }

    companion object {
        private const val UUID_PARAM = "uuid"
    }
}
