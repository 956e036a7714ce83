/*
 * A screen that a module registers: the Nav path it answers to, a new fragment for it, the side
 * menu row that shows it, and init, where it registers its paths with Nav.
 */
package com.pritelor.screen

import androidx.fragment.app.Fragment
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater

interface ScreenComponent {
    val path: String
    val fragment: Fragment
    val menuItem: MenuItemInflater

    fun init() {}
}
