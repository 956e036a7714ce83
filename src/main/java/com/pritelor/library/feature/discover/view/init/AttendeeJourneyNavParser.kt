/*
 * Reads an activity details link ("/attendee_journey_activity?activity_id=..&list_id=..") into
 * the activity's id and its checklist's id (either null when the link lacks it).
 */
package com.pritelor.library.feature.discover.view.init

import android.net.Uri
import com.pritelor.library.feature.discover.view.state.AttendeeJourneySectionState

open class AttendeeJourneyNavParser {
    open fun parseNavUri(uri: Uri): Pair<String?, String?> =
        uri.getQueryParameter(AttendeeJourneySectionState.ACTIVITY_ID) to
            uri.getQueryParameter(AttendeeJourneySectionState.LIST_ID)
}
