/*
 * The status an attendee gives an attendee-journey activity: still to do, done, or skipped.
 */
package com.pritelor.library.feature.discover.domain.model.attendeejourney

enum class ActivityStatus {
    INCOMPLETE,
    COMPLETED,
    SKIPPED,
}
