/*
 * DiscoverSemantics from the event's SEMANTICS_ settings, with the app's strings as defaults.
 */
package com.pritelor.library.feature.discover.semantics

import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.Settings

/**
 * Being open, a subclass can override single texts. Each getter reads Settings on every call, so
 * nothing is cached. Each settings key is the same as its resource name, so rename both together.
 */
open class DefaultDiscoverSemantics : DiscoverSemantics {
    override fun closeAccessibilityButton(): String =
        Settings.requireString("SEMANTICS_discoverv2_close_button", R.string.SEMANTICS_discoverv2_close_button)

    override fun showMoreButtonTitle(): String =
        Settings.requireString(
            "SEMANTICS_discoverv2_container_show_more_button_title",
            R.string.SEMANTICS_discoverv2_container_show_more_button_title
        )

    override fun emptyTitle(): String =
        Settings.requireString("SEMANTICS_discoverv2_empty_title", R.string.SEMANTICS_discoverv2_empty_title)

    override fun emptySubtitle(): String =
        Settings.requireString("SEMANTICS_discoverv2_empty_subtitle", R.string.SEMANTICS_discoverv2_empty_subtitle)

    override fun emptyButtonTitle(): String =
        Settings.requireString("SEMANTICS_discoverv2_empty_button_title", R.string.SEMANTICS_discoverv2_empty_button_title)

    /**
     * Returned as a plain string like the other texts; turning it into a destination is left to
     * the caller.
     */
    override fun emptyButtonLink(): String =
        Settings.requireString("SEMANTICS_discoverv2_empty_button_link", R.string.SEMANTICS_discoverv2_empty_button_link)
}
