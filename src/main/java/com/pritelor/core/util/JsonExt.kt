/*
 * Turns a JSON text into a JSONObject; blank or malformed text gives an empty object.
 */
package com.pritelor.core.util

import org.json.JSONException
import org.json.JSONObject

fun String.toJSONObject(): JSONObject =
    try {
        if (isBlank()) JSONObject() else JSONObject(this)
    } catch (e: JSONException) {
        JSONObject()
    }
