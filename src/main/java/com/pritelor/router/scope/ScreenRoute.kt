/*
 * The action shared by the legacy graph's own scopes: the fragment Nav registers for a path,
 * finished, or a failed context when none is registered.
 */
package com.pritelor.router.scope

import android.net.Uri
import com.pritelor.router.RouterBuilder
import com.pritelor.router.data.RoutingContext
import com.pritelor.router.data.failed
import com.pritelor.router.data.finished
import com.pritelor.router.error.RouteMatchNotFoundException
import com.xomodigital.azimov.pojo.Nav

internal fun RoutingContext.toScreen(link: String?): RoutingContext {
    val fragment = link?.let { Nav(Uri.parse(it)).fragment() }
        ?: return failed(RouteMatchNotFoundException("No screen for $link"))
    return update(mapOf(RouterBuilder.DATA_FRAGMENT to fragment)).finished()
}
