/*
 * Links a side-menu entry to a role (by id and title) that a user must hold to see it.
 */
package com.pritelor.core.navigation.data

data class NavigationRole(
    val id: Int,
    val navigationItemId: Int,
    val roleId: Int,
    val role: String = ""
) {
    val navigationId: Int
        get() = navigationItemId
}
