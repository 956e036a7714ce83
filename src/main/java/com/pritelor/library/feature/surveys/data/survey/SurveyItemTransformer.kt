/*
 * Reads a survey question from its JSON form and writes it back: the surveys service sends
 * questions in this form and the user database keeps each one as this JSON.
 * Example: {"id":"q1","type":"rating","title":"How was it?","min_value":1,"max_value":5,
 * "min_text":"Poor","max_text":"Great","default":3,"increment":1}
 */
package com.pritelor.library.feature.surveys.data.survey

import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts survey questions between SurveyItem and JSON. LocalDataSource stores toJson's output
 * for each question and reads it back through fromJson, so the two must keep the same keys.
 */
open class SurveyItemTransformer {

    open fun fromJson(json: JSONObject): SurveyItem {
        // A missing options array gives an empty list. This matches toJson, which leaves the key
        // out when there are no options.
        val options = json.optJSONArray("options")?.let { array ->
            (0 until array.length()).map { i ->
                val option = array.getJSONObject(i)
                SurveyItem.Option(option.getString("id"), option.getString("text"))
            }
        } ?: emptyList()
        // id and type are required and throw when missing; a missing title reads as an empty
        // string.
        return SurveyItem(
            id = json.getString("id"),
            type = json.getString("type"),
            title = json.optString("title"),
            options = options,
            minValue = json.optIntOrNull("min_value"),
            maxValue = json.optIntOrNull("max_value"),
            minText = json.optStringOrNull("min_text"),
            maxText = json.optStringOrNull("max_text"),
            default = json.optIntOrNull("default"),
            increment = json.optIntOrNull("increment"),
        )
    }

    open fun toJson(item: SurveyItem): JSONObject = JSONObject().apply {
        put("id", item.id)
        put("type", item.type)
        put("title", item.title)
        if (item.options.isNotEmpty()) {
            put("options", JSONArray(item.options.map { JSONObject().put("id", it.id).put("text", it.text) }))
        }
        // Null fields are left out, and fromJson reads an absent key back as null.
        item.minValue?.let { put("min_value", it) }
        item.maxValue?.let { put("max_value", it) }
        item.minText?.let { put("min_text", it) }
        item.maxText?.let { put("max_text", it) }
        item.default?.let { put("default", it) }
        item.increment?.let { put("increment", it) }
    }

    /**
     * isNull is true for an absent key and for JSON null, so both give null; any other value goes
     * through optInt.
     */
    private fun JSONObject.optIntOrNull(name: String): Int? = if (isNull(name)) null else optInt(name)

    private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
}
