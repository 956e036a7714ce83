/*
 * Converts the JSON body of the attendee update check to and from AttendeeUpdateResponse with
 * Moshi's streaming reader and writer. fromJson collects each known field and records in a bitmask
 * which defaulted fields appeared. It then calls either the primary constructor or, through
 * reflection, the synthetic defaults constructor, so that missing fields take their Kotlin
 * defaults. toJson always writes all six names. The three value adapters are fetched once from
 * Moshi and used in both directions.
 */
package com.pritelor.database.attendee

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for [AttendeeDatabaseService.AttendeeUpdateResponse].
 */
public class AttendeeDatabaseService_AttendeeUpdateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttendeeDatabaseService.AttendeeUpdateResponse>() {
    /**
     * Each name's index here is the selectName result matched in fromJson; reordering these names
     * breaks that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msg", "version", "content",
            "size", "schema_version", "error_code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "msg")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "size")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "errorCode")

    /**
     * Caches the defaults constructor. Volatile makes a lookup done on one thread visible to
     * others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AttendeeDatabaseService.AttendeeUpdateResponse>? = null

    override fun toString(): String = buildString(72) {
            append("GeneratedJsonAdapter(").append("AttendeeDatabaseService.AttendeeUpdateResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): AttendeeDatabaseService.AttendeeUpdateResponse {
        // Starts with all bits set, and each defaulted parameter clears its own bit when its name
        // is read: version clears 2, content 4, size 8, schema_version 16 and error_code 32.
        var mask0 = -1
        var msg: String? = null
        var version: String? = null
        var content: String? = null
        var size: Long? = null
        var schemaVersion: String? = null
        var errorCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // msg has no default, so it clears no bit and stays null when absent.
                0 -> msg = nullableStringAdapter.fromJson(reader)
                1 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    schemaVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    errorCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their values are discarded, so extra server fields do not
                    // make parsing fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc1 is -1 with 0x3E (bits 1 to 5) cleared, which means all five defaulted fields
        // were present and no default is needed.
        if (mask0 == 0xffffffc1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AttendeeDatabaseService.AttendeeUpdateResponse(
                msg = msg,
                version = version,
                content = content,
                size = size,
                schemaVersion = schemaVersion,
                errorCode = errorCode
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AttendeeDatabaseService.AttendeeUpdateResponse> =
                this.constructorRef ?:
                    AttendeeDatabaseService.AttendeeUpdateResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Long::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace. For a body with
            // only msg and content, the mask is -1 with bit value 4 cleared, so version, size,
            // schema_version and error_code get their defaults and size becomes 0. The trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                msg,
                version,
                content,
                size,
                schemaVersion,
                errorCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: AttendeeDatabaseService.AttendeeUpdateResponse?) {
        if (`value` == null) {
            // Null is refused here rather than written; a caller that needs to write null wraps
            // the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        nullableStringAdapter.toJson(writer, `value`.msg)
        writer.name("version")
        nullableStringAdapter.toJson(writer, `value`.version)
        writer.name("content")
        nullableStringAdapter.toJson(writer, `value`.content)
        writer.name("size")
        nullableLongAdapter.toJson(writer, `value`.size)
        writer.name("schema_version")
        nullableStringAdapter.toJson(writer, `value`.schemaVersion)
        writer.name("error_code")
        // Null fields are still passed to the writer by name; whether they appear as JSON null
        // depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, `value`.errorCode)
        writer.endObject()
    }
}
