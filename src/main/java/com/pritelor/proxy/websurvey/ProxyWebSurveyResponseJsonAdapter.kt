/*
 * Converts a JSON object with "data" and "msg" keys into a ProxyWebSurveyResponse and back,
 * handing each field to an adapter taken from the Moshi instance at construction. fromJson reads
 * the object in one pass, uses the prebuilt name table to pick the field adapter, skips unknown
 * keys, and builds the response only after the object is closed and both fields were seen. toJson
 * always writes both fields in the same order.
 */
package com.pritelor.proxy.websurvey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProxyWebSurveyResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProxyWebSurveyResponse>() {

  /**
   * The index of each name here must match the branches in fromJson: 0 is "data" and 1 is "msg".
   */
  private val options = JsonReader.Options.of("data", "msg")

  private val dataAdapter: JsonAdapter<Data> = moshi.adapter<Data>(Data::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "msg")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ProxyWebSurveyResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ProxyWebSurveyResponse {
    var data_: Data? = null
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails at once instead of being treated as a
        // missing key.
        0 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        1 -> msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here, while a repeated key just keeps its last value.
    return ProxyWebSurveyResponse(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        msg = msg ?: throw Util.missingProperty("msg", "msg", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProxyWebSurveyResponse?) {
    // A null top-level value is rejected because this adapter writes only the non-null form.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.endObject()
  }
}
