/*
 * The outcome of a link-exchange lookup: the link's data, nothing to exchange (the link carries no
 * uuid, or the service knows none), or a failure with its cause.
 */
package com.pritelor.webview.domain.model

sealed class LinkExchangeResponse {
    data class Data(val data: LinkData) : LinkExchangeResponse()
    object Empty : LinkExchangeResponse()
    data class Error(val cause: Throwable?) : LinkExchangeResponse()
}
