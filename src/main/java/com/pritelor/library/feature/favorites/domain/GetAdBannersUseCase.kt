/*
 * The banners of an app page, ready for the ad gallery.
 */
package com.pritelor.library.feature.favorites.domain

import com.pritelor.library.feature.favorites.data.BannersRepository
import com.pritelor.library.feature.favorites.presentation.BannerTransformer
import com.xomodigital.azimov.model.IBanner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Repository rows go through the transformer on their way out; both are protected, for subclasses
 * to reuse or replace.
 */
open class GetAdBannersUseCase(
    protected val repository: BannersRepository,
    protected val transformer: BannerTransformer
) {
    /**
     * Each emitted list is mapped whole, keeping its order and length: three banner rows become
     * three IBanners, and an empty list stays empty.
     */
    open operator fun invoke(page: String): Flow<List<IBanner>> =
        repository.getAdBanners(page).map { banners -> banners.map(transformer::transform) }
}
