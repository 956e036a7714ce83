/*
 * What a Discover More link opens: one container of sequence [id] (named [discoverName]), of
 * [containerType], titled [title]; an attendee-journey container names its checklist ([listId]).
 */
package com.pritelor.library.feature.discover.view.init

import com.pritelor.library.feature.discover.view.model.container.ContainerType

data class DiscoverMore(
    val id: String,
    val discoverName: String,
    val containerId: String,
    val containerType: ContainerType,
    val title: String,
    val listId: String = "",
)
