/*
 * The side menu as the use case builds it: sections, and the entries a user may see with their
 * link (title added) and their position across the whole menu.
 */
package com.pritelor.core.navigation.domain

import android.net.Uri

/** Index of an entry built outside a numbered menu. */
const val NAV_MENU_ITEM_NO_INDEX = -1

data class NavMenuItem(
    val id: Int,
    val icon: String,
    val title: String,
    val uri: Uri,
    val options: String,
    val index: Int = NAV_MENU_ITEM_NO_INDEX
)

data class NavMenuSection(
    val id: Int,
    val title: String,
    val pinned: Boolean = false
)
