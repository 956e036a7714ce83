/*
 * Turns a meetings server reply into Meeting data objects; the reply is a JSON array or object, as
 * the adapter's response type says.
 */
package com.xomodigital.azimov.interfaces

import com.xomodigital.azimov.model.Meeting
import org.json.JSONArray
import org.json.JSONObject

interface MeetingParser {
    fun parseArray(jsonArray: JSONArray?): List<Meeting>?

    fun parseObject(jsonObject: JSONObject?): List<Meeting>?
}
