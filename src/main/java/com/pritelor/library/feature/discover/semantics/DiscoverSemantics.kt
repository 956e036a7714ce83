/*
 * Discover's texts: the close button's accessibility label, the containers' "view all" title and
 * the empty Discover section's title, subtitle and button.
 */
package com.pritelor.library.feature.discover.semantics

interface DiscoverSemantics {
    fun closeAccessibilityButton(): String
    fun showMoreButtonTitle(): String
    fun emptyTitle(): String
    fun emptySubtitle(): String
    fun emptyButtonTitle(): String
    fun emptyButtonLink(): String
}
