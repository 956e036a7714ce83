/*
 * Picks the schedule screen's pages from the default ones: all of them in order, less My Agenda when the config hides it.
 */
package com.pritelor.library.feature.schedule.config

import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.model.PageType

open class DefaultPageUseCaseProvider(
    protected val config: ScheduleConfig,
    protected val defaultPageUseCases: () -> Set<PageUseCase>
) {
    open val configuredPageUseCases: List<PageUseCase>
        get() = defaultPageUseCases().filter { config.showMyAgenda() || it.pageType != PageType.Defaults.MY_AGENDA }
}
