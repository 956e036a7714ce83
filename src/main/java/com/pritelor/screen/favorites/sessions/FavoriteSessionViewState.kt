/*
 * The partial states of the favorite sessions screen: each is one change its view model's loads
 * make, and reduce folds it into the screen's FavoriteSessionState. A banner result is shown once
 * (the fragment builds the gallery from it and then asks for the favorites), so every other change
 * clears the banners from the state.
 */
package com.pritelor.screen.favorites.sessions

import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.model.IBanner

sealed class FavoriteSessionViewState {

    abstract fun reduce(state: FavoriteSessionState): FavoriteSessionState

    /** The favorites are being read. */
    object Loading : FavoriteSessionViewState() {
        override fun reduce(state: FavoriteSessionState) =
            state.copy(loading = true, error = null, banners = null)
    }

    /** The page's banners, possibly none. */
    data class Banners(val banners: List<IBanner>) : FavoriteSessionViewState() {
        override fun reduce(state: FavoriteSessionState) =
            state.copy(loading = false, error = null, banners = banners)
    }

    /** The favorite sessions' rows; none makes the screen show its empty page. */
    data class Favorites(val rows: List<GenericViewModel>) : FavoriteSessionViewState() {
        override fun reduce(state: FavoriteSessionState) =
            state.copy(loading = false, data = rows, empty = rows.isEmpty(), error = null, banners = null)
    }

    data class Error(val error: Throwable) : FavoriteSessionViewState() {
        override fun reduce(state: FavoriteSessionState) =
            state.copy(loading = false, error = error, banners = null)
    }

    data class ListPosition(val position: Int?) : FavoriteSessionViewState() {
        override fun reduce(state: FavoriteSessionState) = state.copy(position = position, banners = null)
    }
}
