/*
 * What travels through a deep link's routing: the values the URL matcher extracted and the stages
 * added (context.data), and how far routing got: still running, finished, failed with an error or
 * cancelled with a reason. update returns a copy with entries added or replaced; the state
 * functions return a copy in that state.
 */
package com.pritelor.router.data

data class RoutingContext(
    val data: Map<String, Any?>,
    val state: State = State.RUNNING,
    val error: Throwable? = null,
    val reason: String? = null
) {
    enum class State { RUNNING, FINISHED, FAILED, CANCELLED }

    val isRunning: Boolean
        get() = state == State.RUNNING

    fun update(values: Map<String, Any?>): RoutingContext = copy(data = data + values)
}

fun RoutingContext.failed(error: Throwable): RoutingContext =
    copy(state = RoutingContext.State.FAILED, error = error)

fun RoutingContext.cancelled(reason: String): RoutingContext =
    copy(state = RoutingContext.State.CANCELLED, reason = reason)

fun RoutingContext.finished(): RoutingContext = copy(state = RoutingContext.State.FINISHED)
