/*
 * The schedule screens' colours and text styles, read from the app's resources by loadResources
 * before a screen draws. Text styles are Typeface styles (NORMAL, BOLD, ITALIC, BOLD_ITALIC).
 */
package com.pritelor.library.feature.schedule.view.theme

import android.content.Context

interface ScheduleTheme {
    val emptyAgendaIconColor: Int
    val emptyAgendaBackgroundColor: Int
    val sessionTitleTextStyle: Int
    val sessionSubtitleTextStyle: Int
    val sessionThumbnailBgColor: Int
    val highlightedSessionTextColor: Int
    val highlightedSessionBackgroundColor: Int
    val sectionBackgroundColor: Int
    val gapBackgroundColor: Int

    fun loadResources(context: Context)
}
