/*
 * Wires together the interests feature's objects, each created lazily on first access and then
 * reused. The API and the local source feed the repository, and the repository, config and
 * analytics tracking feed the use case. init does nothing, so nothing is built until a property is
 * read.
 */
package com.pritelor.interests

import android.content.Context

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.AppComponent
import com.pritelor.core.bus.BusAppComponent
import com.pritelor.core.favorite.FavoriteManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.interests.action.InterestActionProvider
import com.pritelor.interests.action.domain.InterestActionConfig
import com.pritelor.interests.feature.InterestConfig
import com.pritelor.interests.feature.data.InterestsApi
import com.pritelor.interests.feature.data.InterestsRepository
import com.pritelor.interests.feature.data.InterestsSource
import com.pritelor.interests.feature.data.LegacyInterestsApi
import com.pritelor.interests.feature.data.LegacyInterestsSource
import com.pritelor.interests.feature.data.ScheduleDatabaseSource
import com.pritelor.interests.feature.data.UserDatabaseSource
import com.pritelor.interests.feature.domain.InterestUseCase

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class InterestsComponent(private val context: Context, private val product: Product): AppComponent {

    override fun init() {}

    val interestsConfig by lazy {
        InterestConfig()
    }

    val interestActionConfig: InterestActionConfig by lazy {
        object : InterestActionConfig {}
    }

    val interestsApi: InterestsApi by lazy {
        LegacyInterestsApi()
    }

    val interestsSource: InterestsSource by lazy {
        // replay(1).refCount() shares one upstream subscription among subscribers and hands the
        // latest database to late subscribers; results are observed on the IO scheduler.
        val userDb =
            UserDatabaseSource()
                .observeOn(
                    Schedulers.io()
                )
                .map { it.getdb() }
                .replay(1).refCount()

        // Shared the same way as the user database, but the emitted value is passed through
        // unmapped.
        val scheduleDb = ScheduleDatabaseSource()
            .observeOn(
                Schedulers.io()
            )
            .replay(1).refCount()

        LegacyInterestsSource(
            context,
            DatabaseProvider,
            { FavoriteManager() },
            product[AppInfoProvider::class],
            userDb,
            scheduleDb
        )
    }

    val interestsRepository by lazy {
        InterestsRepository(
            interestsApi,
            interestsSource,
            CoroutineScope(Dispatchers.IO + Job()),
            product[BusAppComponent::class].eventBus
        )
    }

    val interestUseCase by lazy {
        // The lookup requires an AnalyticsComponent to be available from the product.
        val usecase = product[AnalyticsComponent::class].analyticsTrackUseCase
        InterestUseCase(interestsConfig, interestsRepository, usecase)
    }

    val interestActionProvider by lazy {
        InterestActionProvider(context, this)
    }

}
