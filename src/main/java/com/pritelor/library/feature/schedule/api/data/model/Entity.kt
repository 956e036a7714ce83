/*
 * A recommended data object other than a session (for example a venue): id, title, subtitle and
 * picture, with the subtype it was read from.
 */
package com.pritelor.library.feature.schedule.api.data.model

data class Entity(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val pictureUrl: String?,
    val subtype: String
)
