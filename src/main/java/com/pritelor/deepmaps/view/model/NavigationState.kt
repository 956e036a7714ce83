/*
 * Stages of navigation: planning the endpoints, stepping through the route, or leaving it.
 */
package com.pritelor.deepmaps.view.model

enum class NavigationState {
    PLANNING,
    NAVIGATE,
    CANCEL
}
