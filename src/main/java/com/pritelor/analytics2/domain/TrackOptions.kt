/*
 * Per-call options a caller sets in the block it passes with a track call.
 */
package com.pritelor.analytics2.domain

class TrackOptions {
    var isAnonymous: Boolean = false
        private set

    /** Sends this one event without the user's identity, e.g. a route through the venue. */
    fun anonymize() {
        isAnonymous = true
    }
}
