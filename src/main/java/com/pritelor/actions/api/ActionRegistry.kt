/*
 * The action types the app knows: each feature registers its provider here (at start-up, from its
 * lazy initializer), and lists, details pages and the use cases look providers up by type.
 */
package com.pritelor.actions.api

import java.util.concurrent.CopyOnWriteArrayList

class ActionRegistry {

    private val providers = CopyOnWriteArrayList<ActionProvider<out ActionModel>>()

    /** The registered providers, in registration order. */
    val all: List<ActionProvider<out ActionModel>> get() = providers

    /** Registers [provider], replacing any earlier provider of its type. */
    fun register(provider: ActionProvider<out ActionModel>) {
        providers.removeAll { it.type == provider.type }
        providers.add(provider)
    }

    /** The provider of [type], or null when none is registered. */
    @Suppress("UNCHECKED_CAST")
    operator fun get(type: ActionType): ActionProvider<ActionModel>? =
        providers.firstOrNull { it.type == type } as ActionProvider<ActionModel>?
}
