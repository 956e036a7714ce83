/*
 * The checklist service over Retrofit: GET .../checklists/{listId}/statuses answers
 * {"statuses": [{"activity_id": "...", "status": "COMPLETED"}]}; PUT
 * .../checklists/{listId}/activities/{activityId} stores {"status": "..."}. Paths are under
 * v1/attendee-journey/{event code}/.
 */
package com.pritelor.library.feature.discover.data.remote.attendeejourney

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.domain.model.attendeejourney.ActivityStatus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The Retrofit comes from outside, so its base URL and any headers are whatever that instance was
 * built with.
 */
class DefaultAttendeeJourneyRemoteSource(
    private val config: DiscoverConfig,
    private val appInfoProvider: AppInfoProvider,
    retrofit: Retrofit,
) : AttendeeJourneyRemoteSource {

    interface Api {
        @GET("v1/attendee-journey/{event}/checklists/{listId}/statuses")
        suspend fun statuses(@Path("event") event: String, @Path("listId") listId: String): ResponseBody

        @PUT("v1/attendee-journey/{event}/checklists/{listId}/activities/{activityId}")
        suspend fun putStatus(
            @Path("event") event: String,
            @Path("listId") listId: String,
            @Path("activityId") activityId: String,
            @Body body: RequestBody
        ): ResponseBody
    }

    /**
     * Created once with this object. Its methods take and return RequestBody and ResponseBody,
     * which Retrofit handles without a converter.
     */
    private val api = retrofit.create(Api::class.java)

    /**
     * Read on every call, so a change of event code applies to the next request. A null code
     * becomes an empty string in the path.
     */
    private val event get() = appInfoProvider.eventCode.orEmpty()

    override suspend fun statuses(listId: String): Map<String, ActivityStatus> {
        // A body without a "statuses" array gives an empty map, and a body that is not JSON
        // throws.
        val statuses = JSONObject(api.statuses(event, listId).string()).optJSONArray("statuses")
            ?: return emptyMap()
        return (0 until statuses.length()).mapNotNull { i ->
            val item = statuses.getJSONObject(i)
            // The status must match an enum name exactly, case included. An unknown or missing
            // status, such as "done" or "completed", drops that entry instead of failing the whole
            // call.
            val status = ActivityStatus.entries.firstOrNull { it.name == item.optString("status") }
            // "activity_id" is read only for entries with a known status, and a missing one throws
            // JSONException. If an activity appears twice, toMap keeps the later entry.
            status?.let { item.getString("activity_id") to it }
        }.toMap()
    }

    override suspend fun putStatus(listId: String, activityId: String, status: ActivityStatus) {
        // Sends the enum name, e.g. {"status":"SKIPPED"}.
        val body = JSONObject().put("status", status.name).toString()
            .toRequestBody("application/json".toMediaType())
        // The reply's body is closed without being read, which releases the connection. An error
        // status surfaces from the call itself.
        api.putStatus(event, listId, activityId, body).close()
    }
}
