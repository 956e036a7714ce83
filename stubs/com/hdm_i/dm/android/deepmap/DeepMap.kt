/*
 * Stand-in for the indoor map SDK's deep map: one published version of a customer's map project.
 * Its content is the JSON the map server lists for it: levels, features (id, original_serial,
 * level, lat, lon, name) and the connector between levels (type "stair" or "lift", lat, lon).
 */
package com.hdm_i.dm.android.deepmap

import android.os.Parcel
import android.os.Parcelable
import com.hdm_i.dm.android.mapsdk.types.Feature
import org.json.JSONObject
import java.time.Instant

data class DeepMap(val content: String) : Parcelable {
    private val json: JSONObject get() = JSONObject(content)

    val customerName: String get() = json.getString("customer")
    val projectName: String get() = json.getString("project")
    val isLive: Boolean get() = json.optBoolean("live", true)
    /** The version's publication time as the server writes it (ISO-8601). */
    val updated: String get() = json.getString("updated")
    val creationDate: Long get() = Instant.parse(updated).toEpochMilli()

    val levels: List<Int>
        get() = json.getJSONArray("levels").let { a -> (0 until a.length()).map { a.getInt(it) } }

    val features: List<Feature>
        get() = json.getJSONArray("features").let { a ->
            (0 until a.length()).map { i ->
                val f = a.getJSONObject(i)
                Feature(
                    f.getLong("id"), f.optString("original_serial").ifEmpty { null },
                    f.getDouble("lat"), f.getDouble("lon"),
                    mapOf("level" to f.getInt("level").toString(), "name" to f.optString("name"))
                )
            }
        }

    /** The connector between levels: its type and position, or null when the map has none. */
    val connector: JSONObject? get() = json.optJSONObject("connector")

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(content)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeepMap> {
        override fun createFromParcel(parcel: Parcel) = DeepMap(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<DeepMap>(size)
    }
}
