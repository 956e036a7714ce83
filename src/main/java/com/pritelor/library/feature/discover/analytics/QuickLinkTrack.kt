/*
 * What a tapped quick link reports: its link (type) and label, stamped with the Discover sequence's
 * id and name before it is sent.
 */
package com.pritelor.library.feature.discover.analytics

data class QuickLinkTrack(
    val type: String,
    val label: String,
    val eventId: String? = null,
    val eventName: String? = null,
)
