/*
 * The proxy backend's web surveys response: {"data": {"surveys": [...]}, "msg": "..."}. Moshi
 * reads it with the generated ProxyWebSurveyResponseJsonAdapter.
 */
package com.pritelor.proxy.websurvey

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProxyWebSurveyResponse(
    val data: Data,
    val msg: String,
)
