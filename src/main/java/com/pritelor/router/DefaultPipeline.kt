/*
 * Runs its stages one after another, each on the context the one before emitted; a context that
 * is no longer running (failed or cancelled) skips the remaining stages. A stage that emits
 * nothing fails the context.
 */
package com.pritelor.router

import com.pritelor.router.data.PipelineStage
import com.pritelor.router.data.RoutingContext
import com.pritelor.router.data.failed
import com.pritelor.router.error.InvalidRoutingContextStateException
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable

class DefaultPipeline(
    override val name: String,
    private val stages: List<PipelineStage>
) : Pipeline {

    override fun run(context: RoutingContext): Observable<RoutingContext> =
        stages.fold(Observable.just(context)) { upstream, stage ->
            upstream.concatMap { current ->
                if (!current.isRunning) {
                    Observable.just(current)
                } else {
                    Log.d(TAG, "$name: ${stage.name}")
                    stage.action(current)
                        .take(1)
                        .defaultIfEmpty(current.failed(InvalidRoutingContextStateException("${stage.name} gave no result.")))
                }
            }
        }

    companion object {
        private const val TAG = "DefaultPipeline"
    }
}
