/*
 * Drives the MVI filter view model through its intents against the schedule test database and
 * checks the view states it emits. A local await helper idles the main looper and polls the
 * recorded states until one passes a condition, resending an intent while it waits if one is
 * given. Initialize loads the "SessionFilters" set and Update changes a choice. A database update
 * makes the data emit again, Apply pushes the choice into the schedule's default page, and Reset
 * brings back the full count.
 */
package com.pritelor.library.feature.filters

import android.os.Looper
import com.pritelor.core.model.Product
import com.pritelor.library.feature.filters.view.FilterViewModelTransformer
import com.pritelor.library.feature.filters.view.MviFilterViewModel
import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import com.pritelor.library.feature.filters.view.state.FilterViewState
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleListItem
import com.xomodigital.azimov.model.Model
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterViewModelTest {

    @Test
    fun categoryChoicesCountTheSessionsApplyToTheScheduleAndResetClearsThem() {
        ScheduleTestData.install()
        val product = Product.getInstance()
        val viewModel = MviFilterViewModel(product.getAppComponent(FiltersAppComponent::class.java), FilterViewModelTransformer())
        val states = viewModel.filterViewState.test()
        // Polls up to 500 times about 10 ms apart. With resend, the intent goes out on rounds 0,
        // 20, 40 and so on. It returns the newest state that passes until, or fails with the last
        // state seen.
        fun await(resend: MviFilterIntent? = null, until: (FilterViewState) -> Boolean): FilterViewState {
            repeat(500) { i ->
                if (resend != null && i % 20 == 0) viewModel.onIntent(resend)
                shadowOf(Looper.getMainLooper()).idle()
                states.values().lastOrNull()?.takeIf(until)?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("state not reached: ${states.values().lastOrNull()}")
        }

        // The states are subscribed on an IO thread: an intent sent before that is lost, so it is
        // sent again until the filters load (loading the same filter set again does nothing).
        val loaded = await(MviFilterIntent.Initialize("SessionFilters")) { it.data != null }.data!!
        assertEquals(listOf("SessionTemporalFilter", "EasyFilters", "VenueCategoryFilter", "SessionCategoryFilter"), loaded.getFilters().map { it.name })
        // With nothing chosen, all six sessions count toward both the maximum and the current
        // count.
        assertEquals(6 to 6, loaded.maxCount to loaded.currentCount)

        // Streaming (OR logic by default): two sessions; a category nobody has: none.
        viewModel.onIntent(MviFilterIntent.Update(3, listOf("999")))
        assertEquals(0, await { it.data?.currentCount == 0 }.data!!.currentCount)
        viewModel.onIntent(MviFilterIntent.Update(3, listOf("102")))
        assertEquals(2, await { it.data?.currentCount == 2 }.data!!.currentCount)
        // The data coming again (here the event database updated) keeps the choice not applied yet.
        val seen = states.values().size
        Model.databaseUpdateComplete()
        // The wait is for any new state, not for a count change, so the check shows the pending
        // choice survived the new data.
        assertEquals(2, await { states.values().size > seen }.data!!.currentCount)

        viewModel.onIntent(MviFilterIntent.Apply)
        await { it.applied }
        val schedulePage = product.getAppComponent(ScheduleAppComponent::class.java).defaultPagesUseCase.pages[0]
        // Empty pages are skipped, and the first non-empty page must arrive within 10 seconds.
        val ids = schedulePage.getPage().filter { rows -> rows.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
            .filterIsInstance<ScheduleListItem.Item>().map { it.item.objectIdentifier.id }
        // Sessions 3 and 5 are the two sessions the category "102" choice counted.
        assertEquals(listOf("3", "5"), ids)

        viewModel.onIntent(MviFilterIntent.Reset)
        assertEquals(6, await { it.data?.currentCount == 6 }.data!!.currentCount)
    }
}
