/*
 * Decides whether a deep link has a scope's shape and extracts its parameters (rawPath, eventCode,
 * query values...).
 */
package com.pritelor.router.urlmatching

interface URLMatcher {
    fun matchScheme(url: java.net.URI): URLMatcherResult
}
