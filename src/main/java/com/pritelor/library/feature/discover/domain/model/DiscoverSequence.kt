/*
 * A Discover sequence: its containers in the order the screen shows them. A container keeps its
 * type as the data names it and its type-specific fields as JSON (see DiscoverTransformer).
 */
package com.pritelor.library.feature.discover.domain.model

import org.json.JSONObject

data class DiscoverSequence(
    val id: String,
    val name: String,
    val containers: List<Container>,
) {
    data class Container(
        val id: String,
        val title: String,
        val type: String,
        val sortOrder: Int,
        val data: JSONObject,
    )
}
