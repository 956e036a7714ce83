/*
 * Says whether an action is "on" (a session the attendee registered for, is interested in, has a
 * reminder for): active actions are drawn as such and count for the lists that gather them.
 */
package com.pritelor.actions.api

open class ActionActivePredicate(
    val type: ActionType,
    private val predicate: ActionModel.() -> Boolean
) {
    /** True when [model] is of this predicate's type and the predicate holds for it. */
    fun isActive(model: ActionModel): Boolean = model.type == type && model.predicate()
}
