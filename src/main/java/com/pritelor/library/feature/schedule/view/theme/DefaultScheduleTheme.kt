/*
 * ScheduleTheme from the schedule's colour resources.
 */
package com.pritelor.library.feature.schedule.view.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Controller

open class DefaultScheduleTheme : ScheduleTheme {
    override var emptyAgendaIconColor: Int = 0
        protected set
    override var emptyAgendaBackgroundColor: Int = 0
        protected set

    init {
        loadResources(Controller.getContext())
    }

    override fun loadResources(context: Context) {
        emptyAgendaIconColor = ContextCompat.getColor(context, R.color.schedule_empty_agenda_icon)
        emptyAgendaBackgroundColor = ContextCompat.getColor(context, R.color.schedule_empty_agenda_background)
    }
}
