/*
 * Says how the legacy meetings API reaches a meetings server: the request to send, the parser for
 * the reply and whether the reply is a JSON array or object.
 */
package com.xomodigital.azimov.interfaces

import com.xomodigital.azimov.services.ApiRequest
import com.xomodigital.azimov.services.MeetingsApi

interface MeetingAdapter {
    fun getMeetingsRequest(): ApiRequest

    fun getJSONParser(): MeetingParser

    fun getResponseType(): MeetingsApi.ResponseType
}
