/*
 * The data object an action belongs to: its object type (the event database table, e.g. "event")
 * and its serial.
 */
package com.pritelor.actions.api

data class ActionTarget(val objectType: String, val serial: String)
