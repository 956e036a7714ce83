/*
 * Holds the immutable favorite sessions screen state: list fields from MviListState plus an
 * explicit empty flag and an optional banner list that render handles first.
 */
package com.pritelor.screen.favorites.sessions

import com.pritelor.mvi.model.MviListState
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.model.IBanner

data class FavoriteSessionState(
    override val loading: Boolean = false,
    override val data: List<GenericViewModel> = emptyList(),
    override val error: Throwable? = null,
    override val position: Int? = null,
    val empty: Boolean = false,
    val banners: List<IBanner>? = null
) : MviListState<GenericViewModel>
