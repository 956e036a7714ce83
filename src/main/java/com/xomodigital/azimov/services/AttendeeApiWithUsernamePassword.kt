/*
 * The attendee API for events whose attendees sign in with a username and password: the event
 * platform's sign-in endpoint (EbApiEndpoint's base URL) takes them
 * (POST <base>v1/events/<event code>/login, {"username": ..., "password": ...}) and answers a
 * session token ({"token": ...}), which signs the attendee in; or it emails a login link
 * (POST <base>v1/events/<event code>/magic_link, {"email": ...}), which signs in through
 * passwordLessAuthenticate when opened. A refusal's message is the answer's "message".
 */
package com.xomodigital.azimov.services

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.xomodigital.azimov.message.EbApiEndpoint
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

open class AttendeeApiWithUsernamePassword(
    private val client: OkHttpClient = OkHttpClient(),
) : AttendeeApi() {

    /**
     * Signs in with [username] and [password]; [callback] hears, on the main thread, null once the
     * attendee is signed in (onLoggedIn), else the refusal's message.
     */
    open fun signIn(username: String, password: String, callback: (String?) -> Unit) =
        post("login", JSONObject().put("username", username).put("password", password)) { answer, refusal ->
            val token = answer.optString("token").takeIf { refusal == null && it.isNotEmpty() }
            token?.let { onLoggedIn(it) }
            callback(if (token != null) null else refusal.orEmpty())
        }

    /** Asks the platform to email a login link to [email]; [callback] hears null, or the refusal's message. */
    open fun sendLoginLink(email: String, callback: (String?) -> Unit) =
        post("magic_link", JSONObject().put("email", email)) { _, refusal -> callback(refusal) }

    /**
     * Posts [body] to the current event's sign-in endpoint [path]; [onAnswer] hears, on the main
     * thread, the answer's JSON and, when it is no success, the refusal's message (the server's
     * "message", else the HTTP status or the failure's).
     */
    private fun post(path: String, body: JSONObject, onAnswer: (JSONObject, String?) -> Unit) {
        val eventCode = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode.orEmpty()
        CoroutineScope(Dispatchers.IO).launch {
            val (answer, refusal) = try {
                val request = Request.Builder()
                    .url(EbApiEndpoint.getBaseUrl().toHttpUrl().newBuilder()
                        .addPathSegments("v1/events").addPathSegment(eventCode).addPathSegment(path).build())
                    .post(body.toString().toRequestBody("application/json".toMediaType()))
                    .build()
                client.newCall(request).execute().use { response ->
                    val json = runCatching { JSONObject(response.body!!.string()) }.getOrDefault(JSONObject())
                    json to json.optString("message").ifEmpty { "${response.code} ${response.message}" }
                        .takeUnless { response.isSuccessful }
                }
            } catch (e: Exception) {
                Log.w(TAG, "Sign-in request failed", e)
                JSONObject() to e.message.orEmpty()
            }
            withContext(Dispatchers.Main) { onAnswer(answer, refusal) }
        }
    }

    private companion object {
        const val TAG = "AttendeeApiWithUsernamePassword"
    }
}
