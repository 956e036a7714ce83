/*
 * Matches host-less URIs and extracts their parameters the same way as the event matcher. The
 * whole ASCII URI serves as rawPath, and query values come from an Android Uri parse. A key
 * repeated in the query yields a list of its values, and any other key yields a single string.
 */
package com.pritelor.router.urlmatching

import android.net.Uri
import java.net.URI

internal open class LegacyURLMatcher : URLMatcher {

    // Matches URLs without a host and collects the raw path and the query parameters.
    override fun matchScheme(url: URI): URLMatcherResult {

        val match = url.host == null

        var params = mutableMapOf<String, Any>(
            "baseURL" to url,
            "appCode" to url.scheme,
            "rawPath" to url.toASCIIString()
        )

        if (url.query != null) {
            val durl = Uri.parse(url.toASCIIString())
            val args = mutableMapOf<String, Any>()
            durl.queryParameterNames.forEach { queryKey ->
                if (queryKey.contains("?"))
                    // Query names that contain "?" are left out of the parameters.
                    return@forEach

                val values = durl.getQueryParameters(queryKey)
                if (values.size > 1) {
                    // url is containing the query key (more than one in the range)!
                    args[queryKey] = values
                } else {
                    args[queryKey] = durl.getQueryParameter(queryKey) ?: ""
                }
            }

            params.putAll(args)
        }

        return URLMatcherResult(match, params.toMap())
    }

}
