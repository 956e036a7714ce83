/*
 * Tries its scopes in order: the first whose matcher accepts the link and that has a route for
 * the link's rawPath takes it. Its pipelines run in order on the context, then the route's action
 * makes the result. A link no scope takes fails with RouteMatchNotFoundException.
 */
package com.pritelor.router

import com.pritelor.router.data.RoutingContext
import com.pritelor.router.data.failed
import com.pritelor.router.error.RouteMatchNotFoundException
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.net.URI

class DefaultRouter(private val scopes: List<Scope>) : Router {

    override fun route(url: URI, extras: Map<String, Any?>): Single<RoutingContext> {
        for (scope in scopes) {
            val match = scope.match(url)
            if (!match.matched) continue
            val route = scope.routeFor(match.params["rawPath"] as? String) ?: continue
            Log.d(TAG, "$url: ${route.description}")
            val start = RoutingContext(extras + match.params)
            return scope.pipelines
                .fold(Observable.just(start)) { upstream, pipeline ->
                    upstream.concatMap { if (it.isRunning) pipeline.run(it).takeLast(1) else Observable.just(it) }
                }
                .map { if (it.isRunning) route.action(it) else it }
                .lastOrError()
        }
        return Single.just(
            RoutingContext(extras).failed(RouteMatchNotFoundException("No route for $url"))
        )
    }

    companion object {
        private const val TAG = "DefaultRouter"
    }
}
