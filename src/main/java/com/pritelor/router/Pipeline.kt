/*
 * An ordered list of stages that a scope runs on the routing context before its route.
 */
package com.pritelor.router

import com.pritelor.router.data.RoutingContext
import io.reactivex.rxjava3.core.Observable

interface Pipeline {
    val name: String
    fun run(context: RoutingContext): Observable<RoutingContext>
}
