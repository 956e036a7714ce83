/*
 * Fills one EmptyView with a title, a subtitle and an optional tinted picture for each numbered
 * state, and picks the content for states 0 and 2 by page type. On My Agenda pages, state 0 shows
 * an empty agenda. State 2 there asks the user to log in, and its button runs onLogin and records
 * an analytics event. Other pages get a generic state 0. Every page also gets the filtered-out and
 * -1 states, and the background comes from the theme. Each EmptyView.Builder.with chain targets
 * one state number on the same view.
 */
package com.pritelor.library.feature.schedule.view.widget.empty

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.analytics.MyAgendaLoginTrackEvent
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.MviDataFragment
import com.pritelor.library.feature.schedule.view.state.ScheduleListViewState
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.view.emptyview.EmptyView

open class DefaultScheduleEmptyViewBuilder(
    protected open val theme: ScheduleTheme,
    protected open val semantics: ScheduleSemantics,
    protected open val config: ScheduleConfig,
    protected open val analyticsTrackUseCase: AnalyticsTrackUseCase
) : ScheduleEmptyViewBuilder {

    /**
     * A null type takes the generic branch, the same as any page type other than MY_AGENDA.
     */
    override fun buildEmptyView(type: PageType?, emptyView: EmptyView, onLogin: (() -> Unit)?) {
        if (type == PageType.Defaults.MY_AGENDA) { // My Agenda Empty View
            EmptyView.Builder.with(emptyView)
                .state(0)
                .title(semantics.emptyAgendaStateTitle)
                .subtitle(semantics.emptyAgendaStateSubtitle)
                .picture(
                    Theme.DrawableBuilder.with(R.drawable.ic_empty_agenda).build()?.apply {
                        // If build() returns null, no tint is applied and null is passed as the
                        // picture.
                        setTint(theme.emptyAgendaIconColor)
                    }
                )
                .build()

            EmptyView.Builder.with(emptyView)
                .state(ScheduleListViewState.LOGIN_REQUIRED)
                .title(semantics.emptyAgendaStateLoginRequiredTitle)
                .subtitle(semantics.emptyAgendaStateLoginRequiredSubtitle)
                .picture(
                    Theme.DrawableBuilder.with(R.drawable.ic_agenda_login).build()?.apply {
                        setTint(theme.emptyAgendaIconColor)
                    }
                )
                .withButton(
                    {
                        // onLogin is optional; when it is null, the button still records the
                        // analytics event.
                        onLogin?.invoke()
                        if (type == PageType.Defaults.MY_AGENDA) {
                            analyticsTrackUseCase.track(
                                MyAgendaLoginTrackEvent()
                            )
                        }
                    },
                    semantics.emptyAgendaStateLoginButtonText,
                )
                .build()
        } else { // Other types Empty View
            EmptyView.Builder.with(emptyView)
                .state(0)
                .title(semantics.emptyStateTitle)
                .subtitle(semantics.emptyStateSubtitle)
                .picture(
                    Theme.DrawableBuilder.with(R.drawable.ic_clock).build()?.apply {
                        setTint(theme.emptyAgendaIconColor)
                    }
                )
                .build()
        }

        // The background uses the agenda colour for every page type, not only My Agenda.
        emptyView.setBackgroundColor(theme.emptyAgendaBackgroundColor)

        // The filtered and error states set only text, with no picture.
        EmptyView.Builder.with(emptyView)
            .state(FILTERED_OUT_ALL_ITEMS)
            .title(semantics.emptyStateFilteredTitle)
            .subtitle(semantics.emptyStateFilteredSubtitle)
            .build()

        EmptyView.Builder.with(emptyView)
            .state(MviDataFragment.ERROR_STATE)
            .title(semantics.errorStateTitle)
            .subtitle(semantics.errorStateSubtitle)
            .build()
    }

    companion object {
        const val FILTERED_OUT_ALL_ITEMS = 9
    }
}
