/*
 * A scope with one route, run after its pipelines.
 */
package com.pritelor.router.scope

import com.pritelor.router.Pipeline
import com.pritelor.router.Scope
import com.pritelor.router.data.Route

open class SingleRouteScope(
    name: String,
    pipelines: List<Pipeline> = emptyList(),
    route: Route
) : Scope(name, pipelines, listOf(route))
