/*
 * Discover's settings: the Discover service's base URL, the welcome banner's transparency layer
 * and the quick links' dark overlay.
 */
package com.pritelor.library.feature.discover.config

interface DiscoverConfig {
    /** Base URL of the Discover service (sequences and attendee-journey checklists). */
    fun baseUrl(): String

    /** Whether the welcome banner draws its gradient transparency layer over the image. */
    fun welcomeTransparencyLayerEnabled(): Boolean

    /** Whether quick-link tiles darken their image under the label. */
    fun quickLinksDarkOverlayEnabled(): Boolean
}
