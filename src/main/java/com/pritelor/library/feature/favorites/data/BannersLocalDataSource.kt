/*
 * The event database's advertising banners linked to an app page, re-read when the database
 * changes.
 */
package com.pritelor.library.feature.favorites.data

import com.pritelor.library.feature.favorites.data.model.Banner
import kotlinx.coroutines.flow.Flow

interface BannersLocalDataSource {
    fun getAdBanners(page: String): Flow<List<Banner>>
}
