/*
 * The interest actions of sessions, and each change the repository publishes.
 */
package com.pritelor.interests.action.data

import com.pritelor.actions.api.ActionSource
import com.pritelor.actions.api.ActionTarget
import com.pritelor.interests.feature.data.InterestsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps sessions to interest actions: load turns event targets into numeric serials, asks the
 * repository and wraps each interest back in an event target, and updates wraps every interest the
 * repository publishes the same way.
 */
class InterestActionSource(private val repository: InterestsRepository) : ActionSource<InterestActionModel> {

    override fun appliesTo(objectType: String) = objectType == SESSION_TYPE

    /**
     * Non-numeric serials are dropped: targets "12" and "abc" load session 12 only, so fewer
     * models than targets can come back.
     */
    override suspend fun load(targets: List<ActionTarget>): List<InterestActionModel> =
        repository.getInterests(targets.mapNotNull { it.serial.toLongOrNull() }).map {
            InterestActionModel(ActionTarget(SESSION_TYPE, it.serial.toString()), it)
        }

    override val updates: Flow<InterestActionModel>
        get() = repository.updates.map { InterestActionModel(ActionTarget(SESSION_TYPE, it.serial.toString()), it) }

    private companion object {
        const val SESSION_TYPE = "event"
    }
}
