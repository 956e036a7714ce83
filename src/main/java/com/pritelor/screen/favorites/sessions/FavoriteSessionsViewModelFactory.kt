/*
 * Makes the favorite sessions screen's view model with the supplier its screen component holds.
 */
package com.pritelor.screen.favorites.sessions

import androidx.lifecycle.ViewModel
import com.pritelor.mvi.model.MviViewModelFactory

class FavoriteSessionsViewModelFactory(
    private val favoriteViewModel: () -> ViewModel
) : MviViewModelFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = favoriteViewModel() as T
}
