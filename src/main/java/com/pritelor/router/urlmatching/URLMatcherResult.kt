/*
 * Pairs a match decision with the parameters extracted from the URL.
 */
package com.pritelor.router.urlmatching

data class URLMatcherResult(
    val matched: Boolean,
    val params: Map<String, Any>
)
