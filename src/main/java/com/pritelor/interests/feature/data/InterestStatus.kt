/*
 * Whether the attendee is interested in a session; Locked interests were set for them and can't
 * be changed.
 */
package com.pritelor.interests.feature.data

enum class InterestStatus(val value: String) {
    NotInterested("not_interested"),
    Interested("interested"),
    Locked("locked");

    companion object {
        fun from(value: String?): InterestStatus =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NotInterested
    }
}
