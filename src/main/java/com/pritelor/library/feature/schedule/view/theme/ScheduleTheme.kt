/*
 * The schedule screens' colours, read from the app's resources by loadResources before a screen
 * draws.
 */
package com.pritelor.library.feature.schedule.view.theme

import android.content.Context

interface ScheduleTheme {
    val emptyAgendaIconColor: Int
    val emptyAgendaBackgroundColor: Int

    fun loadResources(context: Context)
}
