/*
 * Wires the favorites feature's dependencies for one product. The favorite-sessions use case
 * reuses the schedule component's repository and config. The ad-banner chain builds a use case on
 * a repository, on a local source, on the schedule database stream. Every dependency except the
 * database stream is lazy, so it is built on first access and reused afterwards, and the open
 * members let a subclass replace any link in the chain.
 */
package com.pritelor.library.feature.favorites

import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.favorites.data.BannersLocalDataSource
import com.pritelor.library.feature.favorites.data.BannersRepository
import com.pritelor.library.feature.favorites.data.DefaultBannerLocalDataSource
import com.pritelor.library.feature.favorites.data.mapper.BannerMapperFromCursor
import com.pritelor.library.feature.favorites.domain.DefaultBannersRepository
import com.pritelor.library.feature.favorites.domain.GetAdBannersUseCase
import com.pritelor.library.feature.favorites.domain.GetFavoriteSessionsUseCase
import com.pritelor.library.feature.favorites.presentation.BannerTransformer
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.data.local.ScheduleDatabaseSource
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.xomodigital.azimov.model.PrefsCache

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import net.zetetic.database.sqlcipher.SQLiteDatabase

open class DefaultFavoriteAppComponent(protected open val product: Product) :
    FavoritesAppComponent {

    /**
     * Created when the component is constructed, unlike the lazy members. observeOn moves each
     * database emission, and the banner query mapped from it downstream, onto the IO scheduler.
     */
    protected open val scheduleDatabase: Observable<SQLiteDatabase> =
        ScheduleDatabaseSource().observeOn(Schedulers.io())
    override val getFavoriteSessionsUseCase: GetFavoriteSessionsUseCase by lazy {
        // The product lookup runs on the first read of this property, not at construction.
        val scheduleAppComp = product[ScheduleAppComponent::class]

        GetFavoriteSessionsUseCase(
            scheduleAppComp.scheduleRepository,
            ScheduleSessionTransformer(config = scheduleAppComp.config)
        )
    }

    override val getAdBannersUseCase: GetAdBannersUseCase by lazy {
        GetAdBannersUseCase(getBannersRepository, BannerTransformer())
    }

    override val getBannersRepository: BannersRepository by lazy {
        DefaultBannersRepository(getBannersLocalSource)
    }

    override val getBannersLocalSource: BannersLocalDataSource by lazy {
        DefaultBannerLocalDataSource(
            scheduleDatabase,
            bannersTransformer = BannerMapperFromCursor(),
            PrefsCache.getInstance())
    }
}
