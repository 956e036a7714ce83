/*
 * Turns a Discover sequence's containers into the screen's container states, in sort order:
 * welcome banners and quick links complete from their data; sessions, entity and attendee-journey
 * containers carry what their content is read with (checklist, visible count, "view all" link) and
 * start loading. A type the screen does not know is left out.
 */
package com.pritelor.library.feature.discover.domain.transform

import android.net.Uri
import com.pritelor.library.feature.discover.domain.model.DiscoverSequence
import com.pritelor.library.feature.discover.domain.model.quicklinks.QuickLink
import com.pritelor.library.feature.discover.view.model.attendeejourney.AttendeeJourneyUiState
import com.pritelor.library.feature.discover.view.model.container.ContainerType
import com.pritelor.library.feature.discover.view.model.container.ContainerUiState
import com.pritelor.library.feature.discover.view.model.entities.EntitiesUiState
import com.pritelor.library.feature.discover.view.common.LayoutType
import com.pritelor.library.feature.discover.view.sections.entity.ImageLayout
import com.pritelor.library.feature.discover.view.model.quicklinks.QuickLinksUiState
import com.pritelor.library.feature.discover.view.model.sessions.SessionsUiState
import com.pritelor.library.feature.discover.view.model.welcome.WelcomeUiState
import org.json.JSONObject

class DiscoverTransformer {

    /**
     * sortedBy is stable, so containers with equal sortOrder keep the order the service sent them
     * in. defaultMaxVisibleActivities is used only by attendee-journey containers that give no
     * max_visible.
     */
    fun transform(sequence: DiscoverSequence, defaultMaxVisibleActivities: Int): List<ContainerUiState> =
        sequence.containers.sortedBy { it.sortOrder }.mapNotNull { container ->
            val data = container.data
            // Only the container's type is upper-cased, so "quick_links" and "Quick_Links" both
            // give QUICK_LINKS. A name that matches no entry becomes UNKNOWN and, like any type
            // without a branch below, is dropped by mapNotNull.
            val type = ContainerType.entries.firstOrNull { it.name == container.type.uppercase() } ?: ContainerType.UNKNOWN
            when (type) {
                // An image needs image_url and keeps image_height only when it is positive, so 0
                // or a missing height gives null. An action needs action_link, and its text
                // defaults to empty.
                ContainerType.WELCOME, ContainerType.WELCOME_LOGGEDIN -> WelcomeUiState(
                    id = container.id, title = container.title, type = type, sortOrder = container.sortOrder,
                    subtitle = data.text("subtitle"),
                    bgColor = data.text("bg_color"),
                    image = data.text("image_url")?.let { WelcomeUiState.Image(it, data.optInt("image_height").takeIf { h -> h > 0 }) },
                    action = data.text("action_link")?.let { WelcomeUiState.Action(data.text("action_text").orEmpty(), it) },
                )
                // A missing links array gives no quick links. dark_overlay stays on unless the
                // data sets it to false.
                ContainerType.QUICK_LINKS -> QuickLinksUiState(
                    id = container.id, title = container.title, sortOrder = container.sortOrder,
                    quickLinks = data.optJSONArray("links")?.let { links ->
                        (0 until links.length()).map { links.getJSONObject(it) }.map {
                            // Each entry of links must be a JSON object or getJSONObject throws.
                            // Missing fields become empty strings.
                            QuickLink(it.optString("link"), it.optString("label"), it.optString("image_url"))
                        }
                    }.orEmpty(),
                    darkOverlay = data.optBoolean("dark_overlay", true),
                )
                // These three types share one state and keep their type to tell them apart.
                // show_more defaults to false, and a missing or empty deeplink becomes Uri.EMPTY.
                ContainerType.FEATURED_SESSIONS, ContainerType.RECOMMENDATIONS, ContainerType.UP_NEXT -> SessionsUiState(
                    id = container.id, title = container.title, type = type, sortOrder = container.sortOrder,
                    showMoreInfo = data.optBoolean("show_more"),
                    deeplink = data.text("deeplink")?.let(Uri::parse) ?: Uri.EMPTY,
                )
                // Both values compare case-insensitively. "Compact" gives COMPACT and anything
                // else, or nothing, gives LARGE; "round" gives ROUND and anything else gives
                // SQUARE. Images are on unless with_image is false.
                ContainerType.RECOMMENDATIONS_ENTITY -> EntitiesUiState(
                    id = container.id, title = container.title, sortOrder = container.sortOrder,
                    layoutType = if (data.optString("layout").equals("compact", true)) LayoutType.COMPACT else LayoutType.LARGE,
                    imageLayout = if (data.optString("image_layout").equals("round", true)) ImageLayout.ROUND else ImageLayout.SQUARE,
                    withImage = data.optBoolean("with_image", true),
                    showMoreInfo = data.optBoolean("show_more"),
                    deeplink = data.text("deeplink")?.let(Uri::parse) ?: Uri.EMPTY,
                )
                // listId is empty when checklist_id is missing. max_visible overrides the default:
                // with a default of 3, max_visible 5 gives 5, and no max_visible gives 3.
                ContainerType.ATTENDEE_JOURNEY -> AttendeeJourneyUiState(
                    id = container.id, title = container.title, sortOrder = container.sortOrder,
                    listId = data.optString("checklist_id"),
                    maxVisibleCount = data.optInt("max_visible", defaultMaxVisibleActivities),
                    showMoreInfo = data.optBoolean("show_more"),
                    deeplink = data.text("deeplink")?.let(Uri::parse) ?: Uri.EMPTY,
                )
                else -> null
            }
        }

    /**
     * Null when the key is missing or its value is empty text, so absent and blank fields are
     * treated alike.
     */
    private fun JSONObject.text(key: String): String? = optString(key).takeIf { has(key) && it.isNotEmpty() }
}
