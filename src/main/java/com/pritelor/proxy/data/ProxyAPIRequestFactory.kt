/*
 * Builds legacy ApiRequests for proxy endpoints: the URL is the configured base URL, version and
 * event code followed by the endpoint's path.
 */
package com.pritelor.proxy.data

import com.pritelor.proxy.config.ProxyConfig
import com.xomodigital.azimov.services.ApiRequest

class ProxyAPIRequestFactory(private val config: ProxyConfig) {

    fun createApiRequestForEndpoint(endpoint: ProxyEndpoint): ApiRequest {
        val base = config.proxyBaseUrl().trimEnd('/')
        return ApiRequest("$base/${config.proxyVersion()}/events/${config.proxyEventCode()}/${endpoint.path}")
    }
}
