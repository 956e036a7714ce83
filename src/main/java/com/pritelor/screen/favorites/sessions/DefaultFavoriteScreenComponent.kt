/*
 * Supplies the favorite sessions screen to the app: its fragment, route path, menu item style and
 * view model factory. The host must assign favoriteViewModel, and the factory built from it is
 * created on first use.
 */
package com.pritelor.screen.favorites.sessions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.mvi.model.MviViewModelFactory

internal class DefaultFavoriteScreenComponent : FavoriteScreenComponent {

    companion object {
        const val PATH = "/sessions_favorite"
    }

    // Overridable properties
    override val fragment: Fragment
        get() = FavoriteSessionListFragment()

    /**
     * This must be assigned before favoriteViewModelFactory is first read, or lateinit access
     * throws.
     */
    override lateinit var favoriteViewModel: () -> ViewModel

    /**
     * Built once by lazy and wraps the supplier, so later reassignment of favoriteViewModel does
     * not reach an existing factory.
     */
    override val favoriteViewModelFactory: MviViewModelFactory by lazy {
        FavoriteSessionsViewModelFactory(favoriteViewModel)
    }

    override val path: String
        get() = PATH

    override val menuItem: MenuItemInflater
        get() = StandardMenuItemVH

}
