/*
 * A part of the routing graph: the URL shapes it accepts (its matchers), the pipelines it runs and
 * the routes it offers. Two scopes are the same scope when they have the same name, so an
 * override replaces a default scope of that name.
 */
package com.pritelor.router

import com.pritelor.router.data.Route
import com.pritelor.router.urlmatching.EventURLMatcher
import com.pritelor.router.urlmatching.LegacyURLMatcher
import com.pritelor.router.urlmatching.URLMatcher
import com.pritelor.router.urlmatching.URLMatcherResult
import java.net.URI

abstract class Scope(
    val name: String,
    val pipelines: List<Pipeline> = emptyList(),
    val routes: List<Route> = emptyList(),
    private val matchers: List<URLMatcher> = listOf(EventURLMatcher(), LegacyURLMatcher())
) {
    /** The first matcher's result that accepts [url], or a non-match. */
    fun match(url: URI): URLMatcherResult =
        matchers.map { it.matchScheme(url) }.firstOrNull { it.matched }
            ?: URLMatcherResult(false, emptyMap())

    /** The first route for the link's rawPath, if this scope has one. */
    fun routeFor(rawPath: String?): Route? = routes.firstOrNull { it.matches(rawPath) }

    override fun equals(other: Any?): Boolean =
        other is Scope && other.javaClass == javaClass && other.name == name

    override fun hashCode(): Int = 31 * javaClass.hashCode() + name.hashCode()
}
