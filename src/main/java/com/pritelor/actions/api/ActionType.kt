/*
 * The kind of an action (registration, interest, reminder...). Each type is one object; its name
 * keys the type's provider in the registry, its detail section style and its configuration.
 */
package com.pritelor.actions.api

abstract class ActionType(val name: String) {
    override fun toString(): String = name
}
