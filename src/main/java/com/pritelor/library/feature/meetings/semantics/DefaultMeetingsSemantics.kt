/*
 * Reads the meeting rows' texts from SEMANTICS_ settings, with string resources as defaults.
 */
package com.pritelor.library.feature.meetings.semantics

import com.pritelor.library.feature.meetings.R
import com.xomodigital.azimov.Settings

class DefaultMeetingsSemantics : MeetingsSemantics {
    override val meetingItemLabel: String
        get() = Settings.requireString("SEMANTICS_meetings_item_label", R.string.meetings_item_label)
}
