/*
 * The schedule's easy filters: the options offered on a page type. The Schedule page offers
 * Featured and Recommended; other pages offer none. Also the public/private selector's options
 * ("Show: All / Public sessions / Private meetings"), configured as a JSON list of names and ids.
 */
package com.pritelor.library.feature.filters.domain

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import org.json.JSONArray
import org.json.JSONException

open class ScheduleEasyFiltersUseCase(
    val config: ScheduleConfig,
    val semantics: ScheduleSemantics
) {
    open fun getScheduleEasyFiltersListByPageType(pageType: PageType, isApplyVideoFilter: Boolean): List<FilterTreeItem> =
        if (pageType == PageType.Defaults.SCHEDULE) listOf(
            FilterTreeItem(ScheduleEasyFilters.FEATURED, semantics.scheduleEasyFilterFeatured),
            FilterTreeItem(ScheduleEasyFilters.RECOMMENDED, semantics.scheduleEasyFilterRecommended)
        ) else emptyList()

    /** The public/private selector's option names, in the configured order. */
    open val scheduleShowList: List<String>
        get() = jsonToFilterNameAndIds(config.scheduleMyAgendaShowAllOrder()).map { it.name }

    /**
     * The options of a JSON list such as `[{"id": "All", "name": "All"}, ...]`; entries without
     * an id or a name are left out, and text that is no such list gives none.
     */
    open fun jsonToFilterNameAndIds(json: String): List<FilterNameAndId> {
        if (json.isBlank()) return emptyList()
        return try {
            val array = JSONArray(json)
            (0 until array.length()).mapNotNull { index ->
                val option = array.optJSONObject(index) ?: return@mapNotNull null
                val id = option.optString("id")
                val name = option.optString("name")
                if (id.isEmpty() || name.isEmpty()) null else FilterNameAndId(name, id)
            }
        } catch (e: JSONException) {
            emptyList()
        }
    }
}
