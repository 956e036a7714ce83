/*
 * Fills a schedule page's empty view with its states (no items, filtered out, logged out, error)
 * for the page type; onLogin runs when the logged-out state's button is tapped.
 */
package com.pritelor.library.feature.schedule.view.widget.empty

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.xomodigital.azimov.view.emptyview.EmptyView

interface ScheduleEmptyViewBuilder {
    fun buildEmptyView(type: PageType?, emptyView: EmptyView, onLogin: (() -> Unit)? = null)
}
