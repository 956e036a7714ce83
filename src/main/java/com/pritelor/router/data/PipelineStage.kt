/*
 * One named step of a routing pipeline: given the context so far it emits the next one (updated,
 * failed or cancelled).
 */
package com.pritelor.router.data

import io.reactivex.rxjava3.core.Observable

class PipelineStage(
    val name: String,
    val action: (RoutingContext) -> Observable<RoutingContext>
)
