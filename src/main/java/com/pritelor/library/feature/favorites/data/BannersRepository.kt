/*
 * The advertising banners of an app page.
 */
package com.pritelor.library.feature.favorites.data

import com.pritelor.library.feature.favorites.data.model.Banner
import kotlinx.coroutines.flow.Flow

interface BannersRepository {
    fun getAdBanners(page: String): Flow<List<Banner>>
}
