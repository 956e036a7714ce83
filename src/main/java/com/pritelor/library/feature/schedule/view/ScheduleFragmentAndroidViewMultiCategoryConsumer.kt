/*
 * An Rx consumer that turns each value it receives into a MviFilterIntent.Update for the fixed
 * category index and sends it to the fragment's schedule filter view model.
 */
package com.pritelor.library.feature.schedule.view

import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import io.reactivex.rxjava3.functions.Consumer

/**
 * Forwards each emitted value as a filter update for the category at [index].
 */
internal class ScheduleFragmentAndroidViewMultiCategoryConsumer<T : Any>(
    private val fragment: ScheduleFragment,
    private val index: Int
) : Consumer<T> {

    override fun accept(it: T) {
        fragment.filterViewModelSchedule.onIntent(MviFilterIntent.Update(index, it))
    }
}
