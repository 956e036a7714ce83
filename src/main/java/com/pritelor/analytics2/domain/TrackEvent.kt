/*
 * An analytics event a feature sends: its versioned name (e.g. "side_menu_navigation_click.v1")
 * and its properties.
 */
package com.pritelor.analytics2.domain

interface TrackEvent {
    val name: String
    val properties: Map<String, Any?>
}
