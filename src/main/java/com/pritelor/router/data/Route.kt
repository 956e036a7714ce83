/*
 * A route of a scope: the rawPath pattern it answers ("*" for any path, otherwise a path that the
 * link's path equals or lies under), a description for the log, and the action that turns the
 * routed context into its result (e.g. the fragment to show).
 */
package com.pritelor.router.data

import android.net.Uri

class Route(
    val pattern: String,
    val description: String,
    val action: (RoutingContext) -> RoutingContext
) {
    fun matches(rawPath: String?): Boolean {
        if (pattern == "*") return true
        val path = rawPath?.let { Uri.parse(it).path } ?: return false
        return path == pattern || path.startsWith("$pattern/")
    }
}
