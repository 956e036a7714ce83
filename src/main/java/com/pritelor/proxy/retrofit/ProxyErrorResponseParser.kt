/*
 * Reads the error body of an unsuccessful proxy response ({"error_code": ..., "msg": ...}) into
 * the endpoint's response type; null when the body is missing or not such JSON.
 */
package com.pritelor.proxy.retrofit

import com.pritelor.proxy.meeting.ProxyMeetingResponse
import com.squareup.moshi.Moshi
import retrofit2.Response
import java.io.IOException

class ProxyErrorResponseParser(private val moshi: Moshi) {

    fun parseMeetingsErrorResponse(response: Response<ProxyMeetingResponse>): ProxyMeetingResponse? {
        val body = response.errorBody()?.string() ?: return null
        return try {
            moshi.adapter(ProxyMeetingResponse::class.java).fromJson(body)
        } catch (e: IOException) {
            null
        } catch (e: RuntimeException) {
            null
        }
    }
}
