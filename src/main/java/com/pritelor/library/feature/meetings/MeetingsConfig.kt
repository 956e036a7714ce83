/*
 * Settings of the meetings feature: the time zone meetings are shown in.
 */
package com.pritelor.library.feature.meetings

import java.time.ZoneId

interface MeetingsConfig {
    /** The configured zone's name. */
    fun defaultTimeZone(): String

    fun zoneId(): ZoneId
}
