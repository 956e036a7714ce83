/*
 * Builds a MapProject from a MapRegion by reading its tiles URL: the scheme, authority and path
 * form the base URL, while query parameters supply the customer, the project, an optional creation
 * date and the live flag.
 */
package com.pritelor.deepmaps.domain

import android.net.Uri
import com.pritelor.deepmaps.data.MapRegion
import com.pritelor.deepmaps.data.MapTimeParser

class MapProjectTransformer(private val timeParser: MapTimeParser = MapTimeParser()) {

    companion object {
        const val TAG = "MapProjectTransformer"
    }

    /**
     * Transform MapRegion into MapProject using the query parameters of its tiles url
     */
    fun transform(mapRegion: MapRegion): MapProject {
        val url = Uri.parse(mapRegion.tilesUrl)
        val baseUrl = Uri.Builder()
            .scheme(url.scheme)
            .authority(url.authority)
            .path(url.path)
            .build()
            .toString()

        val customer = url.getQueryParameter("customer_name")
        val project = url.getQueryParameter("project_name")
        val dateParameter = url.getQueryParameter("creation_date")

        // A missing or empty creation_date gives null without calling the parser.
        val creationDate = if (!dateParameter.isNullOrEmpty()) {
            timeParser.parse(dateParameter)
        } else null

        // An absent live parameter counts as live; Android reads "false" or "0" as false and any
        // other value as true.
        val isLive = url.getBooleanQueryParameter("live", true)

        // Customer and project are required, while a missing date or live flag is tolerated.
        if (customer != null && project != null) {
            return MapProject(baseUrl, customer, project, creationDate, isLive)
        }

        throw IllegalArgumentException("Invalid MapRegion")
    }
}
