/*
 * One side-menu entry as the event database stores it: its section, icon tag, title, link and
 * options JSON.
 */
package com.pritelor.core.navigation.data

import android.net.Uri

data class NavigationItem(
    val id: Int,
    val sectionId: Int,
    val iconTag: String,
    val title: String,
    val linkUri: Uri,
    val options: String = ""
) {
    /** The icon's tag, which names the drawable the menu row shows. */
    val icon: String
        get() = iconTag
}
