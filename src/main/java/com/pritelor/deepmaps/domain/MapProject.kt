package com.pritelor.deepmaps.domain

/**
 * Represents a map project.
 *
 * @param baseUrl base url for the map resources
 *
 * @param customer that customer name
 * @param project  project name
 * @param creationDate  creation date, may be null
 * @param isLive  whether the map is live
 */
data class MapProject(
    val baseUrl: String,
    val customer: String,
    val project: String,
    val creationDate: Long?,
    val isLive: Boolean
)
