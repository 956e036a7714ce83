/*
 * The Today service (Retrofit), at TodayConfig's base URL: GET v1/today/{event code} answers the
 * event's Today settings, {"greeting_images": {"morning": url, "afternoon": url, "evening": url}};
 * a relative url is relative to the service's base URL.
 */
package com.pritelor.library.feature.today.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

interface TodayService {
    @GET("v1/today/{event}")
    suspend fun today(@Path("event") eventCode: String): ResponseBody
}
