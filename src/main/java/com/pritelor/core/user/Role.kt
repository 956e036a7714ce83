/*
 * A role the signed-in attendee holds in the event (e.g. speaker), from the user database's roles
 * table: its id, its name (shown as its title) and the code analytics report.
 */
package com.pritelor.core.user

data class Role(val id: String, val name: String, val roleCode: String?) {
    val title: String get() = name
}
