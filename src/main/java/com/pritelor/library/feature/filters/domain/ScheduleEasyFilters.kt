/*
 * Easy filter for schedule session items that keeps sessions marked featured or carrying a
 * recommendation, depending on which of those values are selected, and of the public/private
 * choice's kind. Its options come from the use
 * case for the page type and are fetched once, when the filter is built. As a data class,
 * instances with equal semantics, config, use case and page type are equal.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.filters.api.domain.Filterable
import com.pritelor.library.feature.filters.types.FilterType
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.api.domain.model.ScheduleRecommendation
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics

import io.reactivex.rxjava3.core.Observable

internal data class ScheduleEasyFilters(
    val semantics: ScheduleSemantics,
    val config: ScheduleConfig,
    val scheduleEasyFiltersUseCase: ScheduleEasyFiltersUseCase,
    val pageType: PageType
) : Filter<List<FilterTreeItem>, List<ObjectIdentifier>> {

    override val title: String = semantics.scheduleEasyFiltersTitle

    override val filterType: FilterType.ScheduleEasyFilterType = FilterType.ScheduleEasyFilterType

    override val name: String = FILTER_NAME

    /**
     * Observable.just takes a list that is already computed, so the use case runs during
     * construction, with the video filter flag set, and not on subscription.
     */
    override val sourceData: Observable<List<FilterTreeItem>> =
        Observable.just(
            scheduleEasyFiltersUseCase.getScheduleEasyFiltersListByPageType(
                pageType = pageType,
                isApplyVideoFilter = true
            )
        )

    /**
     * An empty selection leaves every item visible.
     */
    override val defaultValue: List<ObjectIdentifier>
        get() = ArrayList()

    /**
     * Filters items based on the featured and recommended filters
     */
    override fun filterPredicate(filterValue: Any?): (Filterable) -> Boolean {
        return { sibling ->
            when {
                // Filter only ScheduleSessionItem items, other items are ignored.
                sibling !is ScheduleSessionItem -> true
                // Non-list values, lists with non-String elements and empty lists apply no
                // filtering.
                filterValue !is List<*> -> true
                filterValue.any { it !is String } -> true
                filterValue.isEmpty() -> true
                else -> {
                    // The public/private choice keeps its kind of item: private sessions are the
                    // private meetings, every other session is public.
                    val kinds = filterValue.filter { it == PUBLIC_SESSION || it == PRIVATE_MEETING }
                    val highlights = filterValue - kinds.toSet()
                    val private = sibling.objectIdentifier.objectType == CanonicalTypes.PRIVATE_SESSION_OBJECT_TYPE
                    val extraData = sibling.extraData
                    // A session passes only if it has extraData and either Featured is selected
                    // with a non-null "featured" entry, or Recommended is selected with a
                    // ScheduleRecommendation under "recommendation"; for example, selecting only
                    // Favorited excludes every session item.
                    (kinds.isEmpty() || (if (private) PRIVATE_MEETING else PUBLIC_SESSION) in kinds) &&
                        (highlights.isEmpty() || extraData != null && (highlights.contains(FEATURED) && extraData["featured"] != null
                            || highlights.contains(RECOMMENDED) && extraData.containsKey("recommendation")
                            && extraData["recommendation"] is ScheduleRecommendation))
                }
            }
        }
    }

    companion object {
        /**
         * Easy filter value constants
         */
        const val FEATURED = "Featured"
        const val RECOMMENDED = "Recommended"
        /**
         * The predicate reads FEATURED and RECOMMENDED, and the public/private choice
         * (PUBLIC_SESSION, PRIVATE_MEETING).
         */
        const val FAVORITED = "Favorited"
        const val REGISTERED = "Registered"
        const val PRIVATE_MEETING = "PrivateMeeting"
        const val PUBLIC_SESSION = "PublicSession"

        const val REMINDER_ON = "ReminderOn"

        /**
         * filter name
         */
        const val FILTER_NAME = "EasyFilters"
    }
}
