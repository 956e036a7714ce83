/*
 * Checks the ad-banner use case, wired over the schedule test database. Banners for the
 * "favorites" page come back as sponsor and alt-text pairs in sort order, the same list on a
 * second call, and a page with no banners gives an empty list.
 */
package com.pritelor.library.feature.favorites

import com.pritelor.library.feature.favorites.data.DefaultBannerLocalDataSource
import com.pritelor.library.feature.favorites.data.mapper.BannerMapperFromCursor
import com.pritelor.library.feature.favorites.domain.DefaultBannersRepository
import com.pritelor.library.feature.favorites.domain.GetAdBannersUseCase
import com.pritelor.library.feature.favorites.presentation.BannerTransformer
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.data.local.ScheduleDatabaseSource
import com.xomodigital.azimov.model.PrefsCache
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdBannersTest {

    @Test
    fun pageBannersComeInSortOrderWithTheirAltTextEveryTime() = runBlocking {
        // Installs the schedule test data before the data source is built over
        // ScheduleDatabaseSource.
        ScheduleTestData.install()
        val banners = GetAdBannersUseCase(
            DefaultBannersRepository(
                DefaultBannerLocalDataSource(ScheduleDatabaseSource(), BannerMapperFromCursor(), PrefsCache.getInstance())
            ),
            BannerTransformer()
        )
        // The second round must match the first exactly, so a first read must not consume or
        // reorder the banners.
        repeat(2) {
            assertEquals(
                listOf("Beam Co" to "Beam banner", "Acme Games" to "Acme banner"),
                banners("favorites").first().map { it.sponsor to it.altText }
            )
        }
        // first() needs the flow to emit at least once; for an unknown page that emission is an
        // empty list.
        assertEquals(emptyList<Any>(), banners("no such page").first())
    }
}
