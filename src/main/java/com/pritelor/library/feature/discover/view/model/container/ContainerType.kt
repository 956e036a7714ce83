/*
 * The kinds of container a Discover sequence holds, each drawn by its own section.
 */
package com.pritelor.library.feature.discover.view.model.container

enum class ContainerType {
    WELCOME,
    WELCOME_LOGGEDIN,
    QUICK_LINKS,
    FEATURED_SESSIONS,
    RECOMMENDATIONS,
    UP_NEXT,
    RECOMMENDATIONS_ENTITY,
    ATTENDEE_JOURNEY,
    UNKNOWN,
}
