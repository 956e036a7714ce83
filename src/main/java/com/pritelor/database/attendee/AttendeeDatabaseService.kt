/*
 * Asks the attendee-list endpoint whether the local attendee database is out of date, and turns
 * the answer into an update request for the shared database update flow. checkForUpdate sends the
 * held version, the device language and the current account's bearer token. It then picks no
 * change, a full download or a diff from the path of the returned content URL. The two private
 * builders check that URL again, parse the new version and put the same auth header on the
 * download request. getPassword derives the database password from a header of a download
 * response.
 */
package com.pritelor.database.attendee

import android.content.Context
import com.pritelor.core.model.Product
import com.pritelor.core.user.UserManager
import com.pritelor.core.user.currentEventBaseAccount
import com.pritelor.database.data.Database
import com.pritelor.database.data.DatabaseService
import com.pritelor.database.error.HttpDatabaseUpdateError
import com.pritelor.database.error.InvalidVersionDatabaseUpdateError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.xomodigital.azimov.util.DateUtil
import com.xomodigital.azimov.util.MathUtil
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The EventBase Attendees Database Service
 */
class AttendeeDatabaseService(
    private val context: Context,
    private val userManager: UserManager,
    private val baseUrl: String,
    okHttpClient: OkHttpClient
) : DatabaseService(okHttpClient) {
    /**
     * Retrofit interface for the update check; the token goes in the X-EB-Attendee-Auth header,
     * the same header that both download requests carry.
     */
    interface Service {
        @GET("v1/attendee-list/get-updates")
        suspend fun databaseGetUpdates(@Query("version") version: String?, @Query("lang") language: String, @Header("X-EB-Attendee-Auth") token: String): Response<AttendeeUpdateResponse>
    }

    /**
     * The update-check body. A field missing from the JSON takes the default declared here, while
     * an explicit JSON null stays null.
     */
    @JsonClass(generateAdapter = true)
    data class AttendeeUpdateResponse(
        val msg: String?,
        val version: String? = null,
        val content: String? = null,
        val size: Long? = 0L,
        @Json(name = "schema_version") val schemaVersion: String? = null,
        @Json(name = "error_code") val errorCode: Int? = null
    )

    /**
     * The Retrofit Service
     */
    private val api by lazy {
        /**
         * Built on first use, so the base URL and client are only read when the first check runs;
         * Moshi converts the JSON body.
         */
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(Service::class.java)
    }

    /**
     * The Check for Update Method - as per [DatabaseService] spec
     */
    override suspend fun checkForUpdate(group: String?, version: Database.Version?): UpdateRequest {
        // Only AttendeeDbVersion can be sent; any other Database.Version is rejected before a
        // network call, while null is allowed.
        if (version != null && version !is AttendeeDbVersion) {
            throw InvalidVersionDatabaseUpdateError("Invalid version type")
        }

        // Null when there is no version; Retrofit drops a null @Query value, so that request
        // carries only lang.
        val versionNumber = (version as? AttendeeDbVersion)?.toString()

        // Make the update request
        val response = api.databaseGetUpdates(
            versionNumber,
            Locale.getDefault().language,
            "Bearer ${userManager.currentEventBaseAccount()?.accessToken}"
        )

        // Read once; Retrofit returns a null body for a non-2xx status, so the failure branch then
        // reads the error body instead.
        val responseBody = response.body()

        return if (response.isSuccessful && responseBody != null) {
            // True when the server's version string equals the ISO 8601 form of the held version's
            // value, which means the local copy is already current.
            val isCurrentVersion = responseBody.version ==
                DateUtil.iso8601FromDateTime((version as? AttendeeDbVersion)?.value)

            val contentUrl: HttpUrl? = responseBody.content?.let {
                it.toHttpUrlOrNull()
            }

            when {
                // A missing URL or a matching version means there is nothing to download; a
                // content value that is not an http(s) URL also parses to null here.
                contentUrl == null || isCurrentVersion -> {
                    UpdateRequest.NoChange
                }

                /*
                 * If the contentUrl path contains "sqlite", then a full download is being requested
                 */
                contentUrl.pathSegments.contains("sqlite") -> {
                    // The sqlite segment is checked first, so a URL that has both a sqlite and a
                    // diff segment is treated as a full download.
                    buildFullUpdateRequest(responseBody, response)
                }

                /*
                 * If the contentUrl is a path containing "diff", then a diff download is being requested
                 */
                contentUrl.pathSegments.contains("diff") -> {
                    // Matches only a whole path segment named diff; a segment such as diffs does
                    // not match and falls through to NoChange.
                    buildChangeListRequest(responseBody, response)
                }

                else -> {
                    UpdateRequest.NoChange
                }
            }
        } else {
            // Non-2xx status or empty body: the body's error_code is used over the HTTP status
            // when it is present.
            val errorResponse = responseBody ?: response.errorBody()?.let { errorBody ->
                runCatching {
                    Moshi.Builder().build().adapter(AttendeeUpdateResponse::class.java).fromJson(errorBody.string())
                }.getOrNull()
            }
            throw HttpDatabaseUpdateError(errorResponse?.errorCode ?: response.code(), errorResponse?.msg)
        }
    }

    /**
     * Returns null when the response has no X-Db-Info header.
     */
    override fun getPassword(response: okhttp3.Response): String? {
        return response.headers["X-Db-Info"]?.let {
            val parts = it.split(":::")
            // Splits on ':::' and takes the second part; a header with no separator has no index 1
            // and throws IndexOutOfBoundsException.
            val key = parts[1]

            // Combines the product's attendeeDbKey with the header part through MathUtil.hmac
            // using HmacSHA256; that string is the password.
            MathUtil.hmac(Product.getInstance().getAttendeeDbKey(), key, "HmacSHA256")
        }
    }

    /**
     * Parses the content URL again instead of receiving it, so this builder validates the URL on
     * its own.
     */
    private fun buildFullUpdateRequest(
        body: AttendeeUpdateResponse,
        response: retrofit2.Response<AttendeeUpdateResponse>
    ): UpdateRequest {
        val url = body.content?.let { it.toHttpUrlOrNull() }
        if (url == null) {
            throw HttpDatabaseUpdateError(body.errorCode ?: response.code(), "Invalid content url")
        }

        // The new version must parse through AttendeeDbVersion.fromString, or the update fails
        // with "Invalid version". Size becomes -1 only when the JSON size was an explicit null,
        // because an absent size defaults to 0.
        return AttendeeDbVersion.fromString(body.version)?.let {
            UpdateRequest.Full(
                it,
                body.size ?: -1,
                Request.Builder()
                    .url(url)
                    .header(
                        "X-EB-Attendee-Auth",
                        "Bearer ${userManager.currentEventBaseAccount()?.accessToken}"
                    )
                    .build()
            )
        } ?: throw HttpDatabaseUpdateError(
            body.errorCode ?: response.code(),
            "Invalid version"
        )
    }

    /**
     * Works like the full builder but yields a Diff request, and its errors carry the HTTP status
     * and message instead of the body's error_code.
     */
    private fun buildChangeListRequest(
        body: AttendeeUpdateResponse,
        response: retrofit2.Response<AttendeeUpdateResponse>
    ): UpdateRequest {
        val url = body.content?.let { it.toHttpUrlOrNull() }
        if (url == null) {
            throw HttpDatabaseUpdateError(response.code(), response.message())
        }

        return AttendeeDbVersion.fromString(body.version)?.let {
            UpdateRequest.Diff(
                it,
                body.size ?: -1,
                Request.Builder()
                    .url(url)
                    .header(
                        "X-EB-Attendee-Auth",
                        "Bearer ${userManager.currentEventBaseAccount()?.accessToken}"
                    )
                    .build()
            )
        } ?: throw HttpDatabaseUpdateError(response.code(), response.message())
    }
}
