/*
 * Reads from the schedule screen's Nav which page and which day to open.
 */
package com.pritelor.library.feature.schedule.view.init

import com.xomodigital.azimov.pojo.Nav
import java.time.ZoneId
import java.time.ZonedDateTime

interface ScheduleNavParser : SessionsNavParser {
    /**
     * The start of the day the Nav asks for, in [zoneId]; null when it names none (or an
     * unreadable one), so the schedule opens at the next item due.
     */
    fun parseDay(nav: Nav?, zoneId: ZoneId): ZonedDateTime?
}
