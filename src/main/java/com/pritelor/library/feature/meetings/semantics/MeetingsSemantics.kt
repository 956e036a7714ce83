/*
 * Texts of meeting rows.
 */
package com.pritelor.library.feature.meetings.semantics

interface MeetingsSemantics {
    /** The label a meeting row carries to tell it from sessions. */
    val meetingItemLabel: String
}
