/*
 * Turns the Today carousel into its view state: each item becomes a card through the card
 * transformer registered for its object type (an item no transformer takes is left out), its
 * times formatted by the schedule's formatter. The schedule link opens the schedule screen's path.
 */
package com.pritelor.library.feature.today.view

import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.pritelor.library.feature.today.domain.TodayCarouselUseCase
import com.xomodigital.azimov.pojo.Nav

open class CarouselViewModelTransformer(
    protected val formatter: ScheduleDateFormatter,
    protected val screenPath: String,
    protected val cardTransformers: Map<ObjectType, (ScheduleDateFormatter, TemporalScheduleItem) -> CarouselCardVM>
) {
    open fun transform(carousel: TodayCarouselUseCase.Carousel): CarouselViewState = CarouselViewState(
        title = carousel.title,
        cards = carousel.items.mapNotNull { cardTransformers[it.objectIdentifier.objectType]?.invoke(formatter, it) },
        hint = carousel.hint,
        scheduleLinkText = carousel.scheduleLinkText,
        scheduleLink = Nav(screenPath)
    )
}
