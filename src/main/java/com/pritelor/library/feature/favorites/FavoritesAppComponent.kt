/*
 * The favorites feature: the attendee's favorite sessions and the ad banners shown above them, with the banners' repository and local source.
 */
package com.pritelor.library.feature.favorites

import com.pritelor.core.AppComponent
import com.pritelor.library.feature.favorites.data.BannersLocalDataSource
import com.pritelor.library.feature.favorites.data.BannersRepository
import com.pritelor.library.feature.favorites.domain.GetAdBannersUseCase
import com.pritelor.library.feature.favorites.domain.GetFavoriteSessionsUseCase

interface FavoritesAppComponent : AppComponent {
    val getFavoriteSessionsUseCase: GetFavoriteSessionsUseCase
    val getAdBannersUseCase: GetAdBannersUseCase
    val getBannersRepository: BannersRepository
    val getBannersLocalSource: BannersLocalDataSource
}
