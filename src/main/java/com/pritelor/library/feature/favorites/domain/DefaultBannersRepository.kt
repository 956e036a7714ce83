/*
 * BannersRepository over the local banners source.
 */
package com.pritelor.library.feature.favorites.domain

import com.pritelor.library.feature.favorites.data.BannersLocalDataSource
import com.pritelor.library.feature.favorites.data.BannersRepository
import com.pritelor.library.feature.favorites.data.model.Banner
import kotlinx.coroutines.flow.Flow

/**
 * Adds nothing over the local source; subclasses can reach it through the protected field and
 * override getAdBanners.
 */
open class DefaultBannersRepository(
    protected val localDataSource: BannersLocalDataSource
) : BannersRepository {
    /**
     * Returns the source's flow as is, with no mapping, caching or extra filtering.
     */
    override fun getAdBanners(page: String): Flow<List<Banner>> = localDataSource.getAdBanners(page)
}
