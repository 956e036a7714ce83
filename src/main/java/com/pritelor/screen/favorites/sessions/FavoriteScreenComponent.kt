/*
 * The favorite sessions screen as the product hands it out: besides its path, fragment and menu
 * row, the supplier of its view model (set by the schedule screen's lazy initializer, which builds
 * it from the schedule and favorites use cases) and the factory the fragment gets it through.
 */
package com.pritelor.screen.favorites.sessions

import androidx.lifecycle.ViewModel
import com.pritelor.mvi.model.MviViewModelFactory
import com.pritelor.screen.ScreenComponent

interface FavoriteScreenComponent : ScreenComponent {

    /** Makes a new favorite sessions view model each time it is called. */
    var favoriteViewModel: () -> ViewModel

    /** Hands the fragment's ViewModelProvider the view model favoriteViewModel makes. */
    val favoriteViewModelFactory: MviViewModelFactory
}
