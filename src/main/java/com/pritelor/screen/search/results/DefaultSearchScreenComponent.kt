/*
 * The search results screen ("/search?q=text"); its view model supplier must be set (the schedule
 * screen's lazy initializer does) before the screen opens.
 */
package com.pritelor.screen.search.results

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH

open class DefaultSearchScreenComponent : SearchScreenComponent {

    override lateinit var searchViewModel: () -> ViewModel

    override val path: String
        get() = PATH

    override val fragment: Fragment
        get() = SearchResultsFragment()

    override val menuItem: MenuItemInflater
        get() = StandardMenuItemVH

    companion object {
        const val PATH = "/search"
    }
}
