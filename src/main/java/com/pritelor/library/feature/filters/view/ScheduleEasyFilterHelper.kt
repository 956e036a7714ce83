/*
 * Runs one easy-filter toggle of the schedule screen (Featured, Recommended, the public/private
 * "Show" option...): its label, its on/off look and its taps. The filter set's easy-filters value
 * (the chosen easy-filter types) comes in through updateValue; a tap turns this helper's type on or
 * off in it and publishes the filter update for the easy filters at [index] on [intents], to go to
 * the screen's filter view model. A tap is tracked as a FilterTrackEvent, or for the public/private
 * types as a PublicPrivateTrackEvent.
 */
package com.pritelor.library.feature.filters.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.library.feature.filters.FiltersRegistry
import com.pritelor.library.feature.filters.domain.FilterTrackEvent
import com.pritelor.library.feature.filters.domain.PublicPrivateTrackEvent
import com.pritelor.library.feature.filters.domain.ScheduleEasyFilters
import com.pritelor.library.feature.filters.view.intent.MviFilterIntent
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.library.feature.schedule.util.setContentDescState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

open class ScheduleEasyFilterHelper(
    protected val view: View,
    protected val label: TextView,
    protected val registry: FiltersRegistry,
    protected val theme: FilterTheme,
    protected val easyFilterType: String,
    protected val easyFilterLabel: String,
    protected val context: Context,
    protected val index: Int
) {
    private val intentSubject = PublishSubject.create<MviFilterIntent>()
    private var chosen: List<String> = emptyList()

    /** The filter updates the helper's taps make. */
    val intents: Observable<MviFilterIntent> get() = intentSubject

    val isOn: Boolean get() = easyFilterType in chosen

    init {
        label.text = easyFilterLabel
        show()
        view.setOnClickListener { toggle() }
    }

    /** The easy filters' current value: the chosen easy-filter types. */
    open fun updateValue(value: Any?) {
        chosen = (value as? List<*>).orEmpty().filterIsInstance<String>()
        show()
    }

    protected open fun toggle() {
        chosen = if (isOn) chosen - easyFilterType else chosen + easyFilterType
        show()
        val tracker = Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase
        if (easyFilterType == ScheduleEasyFilters.PUBLIC_SESSION || easyFilterType == ScheduleEasyFilters.PRIVATE_MEETING) {
            tracker.track(PublicPrivateTrackEvent(if (isOn) easyFilterLabel else STATE_ALL))
        } else {
            tracker.track(
                FilterTrackEvent(
                    FilterFragment.TYPE_EASY, easyFilterLabel, LOCATION,
                    if (isOn) FilterFragment.STATE_ON else FilterFragment.STATE_OFF, easyFilterType
                )
            )
        }
        intentSubject.onNext(MviFilterIntent.Update(index, chosen))
    }

    private fun show() {
        val activity = context as? Activity
        if (activity != null) {
            if (isOn) theme.setEasyFilterOnTheme(view, activity) else theme.setEasyFilterOffTheme(view, activity)
        }
        label.setTextColor(if (isOn) theme.filterButtonActiveTextColor else theme.filterButtonTextColor)
        view.setContentDescState(isOn, easyFilterLabel)
    }

    companion object {
        const val LOCATION = "Schedule"
        /** The public/private option's state when neither is chosen. */
        const val STATE_ALL = "All"
    }
}
