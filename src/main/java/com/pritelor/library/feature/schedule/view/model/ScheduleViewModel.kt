/*
 * A row of a schedule page: a day heading, an empty day, a session or another timed item. The id
 * is unique within a page (a day heading's id is its day).
 */
package com.pritelor.library.feature.schedule.view.model

import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel

interface ScheduleViewModel : GenericViewModel {
    val id: Any
}
