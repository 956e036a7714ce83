/*
 * The state of one action on one data object, as its type's source loaded it (for example a
 * session's registration status). Each action type has its own model class.
 */
package com.pritelor.actions.api

interface ActionModel {
    val type: ActionType
    val target: ActionTarget

    /**
     * True when the action can't go on without the user (to sign in, to confirm a conflict...):
     * the type's take-over render then shows it and hands back the action to invoke next.
     */
    val requiresTakeOver: Boolean get() = false
}

/**
 * Stands for an action that applies to its target but isn't loaded yet: drawn as a placeholder.
 */
data class PlaceholderActionModel(
    override val type: ActionType,
    override val target: ActionTarget
) : ActionModel

/**
 * An action being carried out: drawn with the progress view until its new state arrives.
 */
data class ProgressActionModel(val action: ActionModel) : ActionModel by action {
    override val requiresTakeOver: Boolean get() = false
}
