/*
 * Makes the schedule screen's view model over the schedule's pages.
 */
package com.pritelor.library.feature.schedule.view

import androidx.lifecycle.ViewModel
import com.pritelor.actions.ActionComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.mvi.model.MviViewModelFactory

open class MviScheduleViewModelFactory(
    protected val actionComponent: ActionComponent,
    protected val appComponent: ScheduleAppComponent,
    protected val transformer: ScheduleViewModelTransformer
) : MviViewModelFactory {

    /**
     * modelClass is not read. Every call builds a new MviScheduleViewModel from the three held
     * dependencies, leaving pagesUseCase at its default, appComponent.defaultPagesUseCase, and
     * casts it to whatever T was asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MviScheduleViewModel(actionComponent, appComponent, transformer) as T
}
