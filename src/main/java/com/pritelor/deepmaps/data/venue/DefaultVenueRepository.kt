/*
 * Reads venues from the event Database and favorite flags from the user database, delivering each
 * lookup as an RxJava Single. Lookup failures are emitted as Error result values through
 * onSuccess, so subscribers check the result type rather than handle an error signal. For a map
 * region, getVenuesWithMapRegionId chains the private helpers in order: the region's venues, their
 * own favorite state, and, when CONFIG.venueFallthroughToEventType() is on, the favorite state of
 * each venue's event type, which overrides the venue's own.
 */
package com.pritelor.deepmaps.data.venue

import android.database.SQLException
import com.pritelor.config.CONFIG
import com.pritelor.deepmaps.domain.MapRegionDTO
import com.pritelor.deepmaps.domain.VenueDTO
import com.pritelor.deepmaps.domain.VenueSerialDTO
import com.pritelor.deepmaps.domain.navigation.VenueListResultDTO
import com.xomodigital.azimov.model.Database
import com.xomodigital.azimov.model.Venue
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.util.SqlQuery
import io.reactivex.rxjava3.core.Single

class DefaultVenueRepository : VenueRepository {

    /**
     * Resolves a venue from its original serial; a serial of -1 from getSerial_from_originalSerial
     * is treated as no such venue.
     */
    override fun getVenueWithOriginalSerial(venueDTO: VenueDTO): Single<VenueResult> {
        return Single.create { emitter ->
            val serial = Venue.getSerial_from_originalSerial(venueDTO.originalSerial)
            if (serial != -1L) {
                emitter.onSuccess(
                    VenueResult.Success(
                        Venue(serial).apply {
                            name()
                        }
                    )
                )
            } else {
                emitter.onSuccess(
                    VenueResult.Error(
                        IllegalArgumentException(
                            "A venue does not exist with the given original_serial"
                        )
                    )
                )
            }
        }
    }

    /**
     * Builds a Venue straight from the serial and accepts it only when original_serial() is
     * non-null; that is how an unknown serial is told apart here.
     */
    override fun getVenueWithSerial(venueSerialDTO: VenueSerialDTO): Single<VenueResult> {
        return Single.create { emitter ->
            val venue = Venue(venueSerialDTO.serial)

            if (venue.original_serial() != null) {
                emitter.onSuccess(
                    VenueResult.Success(venue)
                )
            } else {
                emitter.onSuccess(
                    VenueResult.Error(
                        IllegalArgumentException(
                            "A valid venue does not exist with the given serial"
                        )
                    )
                )
            }
        }
    }

    override fun getVenuesWithMapRegionId(mapRegionDTO: MapRegionDTO): Single<VenueListResultDTO> {
        return Single.create { emitter ->
            try {
                val venuesForMapRegion = getVenuesForMapRegion(mapRegionDTO)
                val favoriteVenues = getFavoriteVenues(
                    venues = venuesForMapRegion
                ).toMutableSet()

                // With fallthrough on, every venue that has an event type takes that type's
                // favorite state. Example: venue 1 is favorited, event type 10 points at venue 1,
                // type 11 at venue 2, and only 11 is favorited. The map is then 1 to false and 2
                // to true, so the set ends as just 2. Venues without an event type keep their own
                // state.
                if (CONFIG.venueFallthroughToEventType()) {
                    val allFavForEventTypes = getFavoriteVenuesForEventTypes(
                        eventTypes = getEventTypeForVenues(
                            venues = venuesForMapRegion
                        )
                    )

                    // Remove venues whose event type is not favorited
                    favoriteVenues.removeAll(
                        allFavForEventTypes
                            .filter { it.value == false }
                            .keys
                    )

                    // Make sure fallthrough favorites are included
                    favoriteVenues.addAll(
                        allFavForEventTypes
                            .filter { it.value == true }
                            .keys
                    )
                }

                // Favorites are held as serial strings, the same form as VenueObject.id, so
                // contains compares like with like.
                val venuesDTOs = venuesForMapRegion.map {
                    it.copy(favorite = favoriteVenues.contains(it.id))
                }

                emitter.onSuccess(
                    VenueListResultDTO.Success(venuesDTOs)
                )
            } catch (e: SQLException) {
                // SQL errors from any helper become an Error result rather than a failed Single.
                emitter.onSuccess(
                    VenueListResultDTO.Error(e)
                )
            }
        }
    }

    /**
     * Search for venues that can be found with a particular map region
     */
    private fun getVenuesForMapRegion(
        mapRegionDTO: MapRegionDTO
    ): List<VenueObject> {
        // Cursor columns are read by their position in this array, so every indexOf call below
        // must use exactly these strings in this order.
        val projection = arrayOf(
            "venue.serial as _id",
            "venue.original_serial",
            "venue.name",
            "venue.subtitle",
            "venue.picture_url"
        )

        // The WHERE on venue_map_region_links.map_region keeps only venues linked to the given
        // region, and rows come back sorted by venue name.
        val sqlQuery = SqlQuery.Builder()
            .setTables(
                "venue LEFT JOIN venue_map_region_links ON venue.serial = venue_map_region_links.venue"
            )
            .setProjection(projection)
            .appendWhere(
                "venue_map_region_links.map_region = ${mapRegionDTO.id}"
            )
            .orderBy("venue.name")
            .build()

        // If getDB() or the query yields null, the block is skipped and an empty list is returned;
        // use closes the cursor even if reading throws.
        Database.getDB()?.query(sqlQuery)?.use { cursor ->
            val result = mutableListOf<VenueObject>()
            val indexForID = projection.indexOf("venue.serial as _id")
            val indexForOriginalID =
                projection.indexOf("venue.original_serial")
            val indexForName =
                projection.indexOf("venue.name")
            val indexForSubtitle =
                projection.indexOf("venue.subtitle")
            val indexForImageUrl =
                projection.indexOf("venue.picture_url")

            while (cursor.moveToNext()) {
                val id = cursor.getInt(indexForID).toString()
                // Venues without an original serial are left out of the result entirely.
                if (cursor.isNull(indexForOriginalID)) {
                    continue
                }
                val originalID = cursor.getString(indexForOriginalID)

                // Missing names and subtitles become empty strings, while a missing picture URL
                // stays null.
                val name = if (cursor.isNull(indexForName)) {
                    ""
                } else {
                    cursor.getString(indexForName)
                }

                val subtitle = if (cursor.isNull(indexForSubtitle)) {
                    ""
                } else {
                    cursor.getString(indexForSubtitle)
                }

                val imageUrl = if (cursor.isNull(indexForImageUrl)) {
                    null
                } else {
                    cursor.getString(indexForImageUrl)
                }

                result.add(
                    VenueObject(
                        id = id,
                        original_serial = originalID,
                        name = name,
                        subtitle = subtitle,
                        imageUrl = imageUrl,
                        favorite = false // Initial fill is false, this is set further
                    )
                )
            }
            return result
        }

        return emptyList()
    }

    /**
     * Returns, as strings, the serials of listed venues that VenueFavorites marks active (active
     * >= 1); the ids are inlined into an IN clause.
     */
    private fun getFavoriteVenues(venues: List<VenueObject>): List<String> {
        val projection = arrayOf("serial")

        val sqlQuery = SqlQuery.Builder()
            .setTables("VenueFavorites")
            .setProjection(projection)
            .appendWhere(
                "active>=1 AND serial IN (" +
                        venues.asSequence().map { it.id }.joinToString(separator = ",") + ")"
            )
            .build()

        // Runs on the user data database, not the event Database used for venues.
        UserData.getInstance().getdb().rawQuery(sqlQuery.sql, null)?.use { cursor ->
            val result = mutableListOf<String>()
            val indexForSerial = projection.indexOf("serial")

            while (cursor.moveToNext()) {
                result.add(cursor.getInt(indexForSerial).toString())
            }
            return result
        }

        return emptyList()
    }

    /**
     * Maps each event type serial to its venue_ref for the given venues; because keys are event
     * types, several entries may point at one venue.
     */
    private fun getEventTypeForVenues(venues: List<VenueObject>): Map<String, String> {
        val projection = arrayOf("event_type.serial as _id", "venue_ref")

        val sqlQuery = SqlQuery.Builder()
            .setTables("event_type")
            .setProjection(projection)
            .appendWhere(
                "venue_ref IN (" +
                        venues.asSequence().map { it.id }.joinToString(separator = ",") + ")"
            )
            .build()

        Database.getDB()?.query(sqlQuery)?.use { cursor ->
            val eventTypeAndVenue = mutableMapOf<String, String>()
            val indexForSerial = projection.indexOf("event_type.serial as _id")
            val indexForVenueRef = projection.indexOf("venue_ref")

            while (cursor.moveToNext()) {
                eventTypeAndVenue[cursor.getInt(indexForSerial).toString()] = cursor.getString(indexForVenueRef)
            }

            return eventTypeAndVenue
        }

        return emptyMap()
    }

    /**
     * Turns event type to venue pairs into venue to favorited, where favorited means the event
     * type is active in IndexFavorites.
     */
    private fun getFavoriteVenuesForEventTypes(eventTypes: Map<String, String>): Map<String, Boolean> {
        val projection = arrayOf("serial")

        val sqlQuery = SqlQuery.Builder()
            .setTables("IndexFavorites")
            .setProjection(projection)
            .appendWhere(
                "active>=1 AND serial IN (" +
                        eventTypes.asSequence().map { it.key }.joinToString(separator = ",") + ")"
            )
            .build()

        // A null cursor gives an empty list, which marks every venue false.
        val favoriteEventTypes = UserData.getInstance().getdb().rawQuery(sqlQuery.sql, null)?.use { cursor ->
            val favorited = mutableListOf<String>()
            val indexForSerial = projection.indexOf("serial")

            while (cursor.moveToNext()) {
                favorited.add(cursor.getInt(indexForSerial).toString())
            }

            favorited
        } ?: emptyList()

        // A venue linked to several event types counts as favorited when any of them is
        // favorited. For example, if venue 1 has type 10 (favorited) and type 11 (not), venue 1
        // maps to true.
        return eventTypes
            .asSequence()
            .groupBy({ it.value }, { favoriteEventTypes.contains(it.key) })
            .mapValues { entry -> entry.value.any { it } }
    }
}
