/*
 * Posts contact requests to the contact-request service (POST {base}/contact_request, JSON body
 * with original_serial, category and message, the attendee's bearer token). An accepted request is
 * remembered in the sync preferences' "contactRequests" set as category + original serial, which
 * is how the details page's contact-me section knows it was sent.
 */
package com.pritelor.contactme.data

import com.pritelor.contactme.config.ContactMeConfig
import com.pritelor.core.model.PreferenceHelper
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class RemoteContactMeProvider(
    private val config: ContactMeConfig,
    private val client: OkHttpClient = OkHttpClient(),
) : ContactMeProvider {

    override fun submitContactRequest(
        originalSerial: String?,
        category: String?,
        message: String
    ): Single<Boolean> = Single.fromCallable {
        val body = JSONObject()
            .put("original_serial", originalSerial)
            .put("category", category)
            .put("message", message)
            .toString()
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url(config.contactRequestServiceBaseUrl().newBuilder().addPathSegment("contact_request").build())
            .post(body)
            .apply { (Sync.get(AttendeeApi.TOKEN_KEY, null) as? String)?.let { header("Authorization", "Bearer $it") } }
            .build()
        client.newCall(request).execute().use { it.isSuccessful }
    }.doOnSuccess { accepted ->
        if (accepted) remember(category + originalSerial)
    }.onErrorReturnItem(false)
        .subscribeOn(Schedulers.io())

    private fun remember(key: String) {
        val prefs = PreferenceHelper().syncPreference
        prefs.putSet(REQUESTS_KEY, (prefs.getSet(REQUESTS_KEY, null) ?: emptySet()) + key)
    }

    private companion object {
        const val REQUESTS_KEY = "contactRequests"
    }
}
