/*
 * Discover More links carry the sequence ("id", "name") and the container ("container", "type" as
 * the Discover data names container types, "title", and "list_id" for a checklist), e.g.
 * "/discoverv2_more?id=day1&name=Day%20one&container=j&type=attendee_journey&list_id=journey".
 * A type Discover does not know is UNKNOWN (the screen then shows nothing but its close button).
 */
package com.pritelor.library.feature.discover.view.init

import android.net.Uri
import com.pritelor.library.feature.discover.view.model.container.ContainerType

open class DefaultDiscoverNavParser : DiscoverNavParser {
    override fun parseNavUri(uri: Uri): DiscoverMore {
        val type = uri.getQueryParameter(TYPE).orEmpty()
        return DiscoverMore(
            id = uri.getQueryParameter(ID).orEmpty(),
            discoverName = uri.getQueryParameter(NAME).orEmpty(),
            containerId = uri.getQueryParameter(CONTAINER).orEmpty(),
            containerType = ContainerType.entries.firstOrNull { it.name == type.uppercase() } ?: ContainerType.UNKNOWN,
            title = uri.getQueryParameter(TITLE).orEmpty(),
            listId = uri.getQueryParameter(LIST_ID).orEmpty(),
        )
    }

    companion object {
        const val ID = "id"
        const val NAME = "name"
        const val CONTAINER = "container"
        const val TYPE = "type"
        const val TITLE = "title"
        const val LIST_ID = "list_id"
    }
}
