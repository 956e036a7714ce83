/*
 * ScheduleTheme from the schedule's colour and integer resources.
 */
package com.pritelor.library.feature.schedule.view.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Controller

/**
 * Reads its values from resources once at construction and again on each loadResources call;
 * subclasses can replace single values through the protected setters.
 */
open class DefaultScheduleTheme : ScheduleTheme {
    /**
     * Every value is 0 until loadResources has run; the init block below fills them straight away.
     */
    override var emptyAgendaIconColor: Int = 0
        protected set
    override var emptyAgendaBackgroundColor: Int = 0
        protected set
    override var sessionTitleTextStyle: Int = 0
        protected set
    override var sessionSubtitleTextStyle: Int = 0
        protected set
    override var sessionThumbnailBgColor: Int = 0
        protected set
    override var highlightedSessionTextColor: Int = 0
        protected set
    override var highlightedSessionBackgroundColor: Int = 0
        protected set
    override var sectionBackgroundColor: Int = 0
        protected set
    override var gapBackgroundColor: Int = 0
        protected set

    /**
     * Filled from the app-wide context at construction, so a theme is usable as soon as it is
     * made, before any screen hands it a context.
     */
    init {
        loadResources(Controller.getContext())
    }

    /**
     * Each call overwrites all nine values from the given context's resources, so any value a
     * subclass set earlier is replaced.
     */
    override fun loadResources(context: Context) {
        emptyAgendaIconColor = ContextCompat.getColor(context, R.color.schedule_empty_agenda_icon)
        emptyAgendaBackgroundColor = ContextCompat.getColor(context, R.color.schedule_empty_agenda_background)
        // The text styles come from integer resources rather than colour resources; they hold
        // Typeface style constants, not colours.
        sessionTitleTextStyle = context.resources.getInteger(R.integer.schedule_session_title_text_style)
        sessionSubtitleTextStyle = context.resources.getInteger(R.integer.schedule_session_subtitle_text_style)
        sessionThumbnailBgColor = ContextCompat.getColor(context, R.color.schedule_session_thumbnail_background)
        highlightedSessionTextColor = ContextCompat.getColor(context, R.color.schedule_highlighted_session_text)
        highlightedSessionBackgroundColor = ContextCompat.getColor(context, R.color.schedule_highlighted_session_background)
        sectionBackgroundColor = ContextCompat.getColor(context, R.color.schedule_section_background)
        gapBackgroundColor = ContextCompat.getColor(context, R.color.schedule_gap_background)
    }
}
