/*
 * Reads and writes Survey JSON objects with the fields name, status, subtitle and url. Name,
 * status and url share one non-null string adapter and must be present and non-null. Subtitle uses
 * a separate nullable adapter, so it may be null or absent. fromJson walks the keys once through
 * the options table, collects each value in a local variable, skips unknown keys and checks the
 * required fields only after the object ends. toJson writes all four fields in a fixed order.
 */
package com.pritelor.proxy.websurvey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SurveyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Survey>() {

  /**
   * The position of each name sets its selectName index: 0 name, 1 status, 2 subtitle, 3 url.
   */
  private val options = JsonReader.Options.of("name", "status", "subtitle", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "name")

  /**
   * A nullable view of the string adapter lets a JSON null for subtitle come through without
   * throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "subtitle")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Survey").append(')')
    }

  override fun fromJson(reader: JsonReader): Survey {
    var name: String? = null
    var status: String? = null
    var subtitle: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        // No null check here, so an explicit null and a missing key both leave subtitle as null.
        2 -> subtitle = nullableStringAdapter.fromJson(reader)
        3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"A","status":"open","url":"u"} gives a Survey with a null subtitle,
    // while dropping "url" throws a missing-property error.
    return Survey(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        subtitle = subtitle,
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Survey?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("subtitle")
    // Going through the nullable adapter means a null subtitle does not throw on write.
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
