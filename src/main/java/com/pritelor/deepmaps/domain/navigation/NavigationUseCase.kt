/*
 * Contract for turning a navigation view model into the one to display, delivered once as a
 * Single.
 */
package com.pritelor.deepmaps.domain.navigation

import com.pritelor.deepmaps.view.model.NavigationViewModel

import io.reactivex.rxjava3.core.Single

interface NavigationUseCase {
    fun processNavigationViewModel(navigationViewModel: NavigationViewModel): Single<NavigationViewModel>
}
