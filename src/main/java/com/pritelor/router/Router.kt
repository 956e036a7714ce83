/*
 * Routes a deep link: finds the scope and route that take it, runs the scope's pipelines and the
 * route's action, and emits the final context (finished with a fragment, failed or cancelled).
 */
package com.pritelor.router

import com.pritelor.router.data.RoutingContext
import io.reactivex.rxjava3.core.Single
import java.net.URI

interface Router {
    /** [extras] go into the context before the matcher's parameters, e.g. the current activity. */
    fun route(url: URI, extras: Map<String, Any?> = emptyMap()): Single<RoutingContext>
}
