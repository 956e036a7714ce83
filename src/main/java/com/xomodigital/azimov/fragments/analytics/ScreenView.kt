/*
 * A screen the user opened, as analytics reports it: its deep-link name (e.g.
 * "discoverv2_sequence") and the properties sent with it.
 */
package com.xomodigital.azimov.fragments.analytics

interface ScreenView {
    val deeplink: String?
    val properties: Map<String, Any?>
}
