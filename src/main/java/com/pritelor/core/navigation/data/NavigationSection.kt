/*
 * A side-menu section as the event database stores it: its id, title and pinned flag.
 */
package com.pritelor.core.navigation.data

data class NavigationSection(
    val id: Int,
    val title: String,
    val pinned: Boolean = false
)
