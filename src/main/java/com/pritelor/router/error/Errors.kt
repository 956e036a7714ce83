/*
 * Why routing a deep link failed: a stage found the context without a value an earlier stage
 * should have put there, a stage's check failed (with its cause), or no route gave a screen.
 */
package com.pritelor.router.error

class InvalidRoutingContextStateException(message: String) : IllegalStateException(message)

class PipelineStageFailedException(
    message: String,
    val failureCause: PipelineStageFailureCause = PipelineStageFailureCause.Unknown
) : Exception(message)

enum class PipelineStageFailureCause {
    EventDoesNotExist,
    EventIsNotActive,
    Unknown
}

class RouteMatchNotFoundException(message: String) : Exception(message)
