/*
 * Top-level helpers that turn user, account and app data into flat string-keyed trait maps for
 * analytics calls. They also translate deeplink names into readable screen names. A null user
 * gives an empty map, and nullable text fields become empty strings.
 */
package com.pritelor.analytics2.data

import com.pritelor.core.model.AppInfo
import com.pritelor.core.user.EventbaseAccount
import com.pritelor.core.user.User

private val screenMapping = mapOf(
    "discoverv2_sequence" to "Discover",
    "search" to "Search",
    "schedulev2" to "Schedule",
    "event" to "Details Display",
    "today" to "Today",
    "sessions" to "Filtered Sessions",
    "favorites" to "Favorites"
)

/**
 * A null user gives an empty map, and a user without a profile gives a map holding only rawEbId.
 */
fun getIdentifyTraits(user: User?): Map<String, Any?> =
    user?.let {
        val traits = mutableMapOf<String, Any?>("rawEbId" to it.id)
        it.profile?.let { profile ->
            traits["firstName"] = profile.firstName ?: ""
            traits["lastName"] = profile.lastName ?: ""
            traits["email"] = profile.email ?: ""
        }
        traits
    } ?: emptyMap()

fun getExternalIdTraits(user: User?): Map<String, Any?> =
    user?.let {
        // The map is keyed by providerId, so if two non-Eventbase accounts share a provider, the
        // later account's userId wins.
        user.accounts.filter { account -> account !is EventbaseAccount }
            .associate { account ->
                Pair(account.providerId, account.userId)
            }
    } ?: emptyMap()

fun getAppInfoTraits(appInfo: AppInfo, config: AnalyticsConfig): Map<String, Any?> =
    mapOf(
        Pair(
            "clusterGroup",
            appInfo.clusterGroup ?: ""
        ),
        Pair(
            "appCode",
            appInfo.appCode
        ),
        Pair(
            "eventCode",
            appInfo.eventCode ?: ""
        ),
        Pair(
            "scheduleDbVersion",
            appInfo.scheduleDatabaseVersion
        ),
        Pair(
            "attendeeDbVersion",
            appInfo.attendeeDatabaseVersion ?: ""
        ),
        Pair(
            "eventbaseHostProtocol",
            appInfo.eventbaseUri.scheme ?: ""
        ),
        Pair(
            "eventbaseHost",
            appInfo.eventbaseUri.host ?: ""
        ),
        Pair(
            "clientCode",
            appInfo.clientCode ?: ""
        ),
        Pair(
            "privacySetting",
            if (config.isEnabled) {
                // This is reached only when the config is enabled: anonymous gives "anonymous",
                // otherwise "full". A disabled config gives "off" in the outer branch.
                when {
                    config.isAnonymous -> "anonymous"
                    !config.isAnonymous -> "full"
                    else -> "off"
                }
            } else "off"
        )
    )

/**
 * For example, "search" gives "Search", an unmapped "maps" is returned unchanged, and null gives
 * an empty string.
 */
fun getScreenMapping(deeplink: String?): String {
    return deeplink?.let {
        screenMapping[it] ?: deeplink
    } ?: ""
}
