/*
 * Sends a feature's track event to analytics; the optional block sets options for this call only.
 */
package com.pritelor.analytics2.domain

interface AnalyticsTrackUseCase {
    fun track(event: TrackEvent, options: (TrackOptions) -> Unit = {})
}
