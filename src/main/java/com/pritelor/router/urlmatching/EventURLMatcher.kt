/*
 * Decides whether a URI points at an event, shaped "<scheme>://event/<eventCode>/...", and
 * extracts parameters from it. It parses the java.net.URI again as an Android Uri for host, path
 * segments, query values and repeated keys, and uses the raw URI string for the path text.
 * Every result carries baseURL and appCode, and only a match adds the event code,
 * the path and the query values.
 */
package com.pritelor.router.urlmatching

import android.net.Uri
import java.net.URI

internal open class EventURLMatcher : URLMatcher {

    // Matches "<scheme>://event/<eventCode>/..." and collects the event code,
    // the remaining raw path and the query parameters.
    override fun matchScheme(url: URI): URLMatcherResult {

        val durl = Uri.parse(url.toString())

        val match = if (durl.host == "event" && durl.pathSegments.size > 0) {
            true
        } else {
            false
        }

        val eventParams = mutableMapOf<String, Any>(
            "baseURL" to url,
            "appCode" to url.scheme
        )

        if (match) {
            val eventCode = durl.pathSegments[0]

            eventParams["eventCode"] = eventCode
            val rawPath = url.toASCIIString().substringAfter("//event/$eventCode")
            eventParams["rawPath"] = rawPath

            if (url.query != null) {
                val args = mutableMapOf<String, Any>()
                durl.queryParameterNames.forEach { queryKey ->
                    if (queryKey.contains("?"))
                        return@forEach

                    // A key that appears at least twice in the query stores all of its values,
                    // so "a=1&a=2" stores the list [1, 2] and "a=1"
                    // stores the string "1".
                    val values = durl.getQueryParameters(queryKey)
                    if (values.size > 1) {
                        // url is containing the query key (more than one in the range)!
                        args[queryKey] = values
                    } else {
                        args[queryKey] = durl.getQueryParameter(queryKey) ?: ""
                    }
                }

                // putAll runs after the fixed entries, so a query key with the same name replaces
                // them.
                eventParams.putAll(args)
            }
        }

        return URLMatcherResult(match, eventParams.toMap())
    }

}
