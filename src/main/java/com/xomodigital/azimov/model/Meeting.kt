/*
 * A meeting as a legacy data object: a row of the user database's meeting table (by its _id), or
 * a meeting just read from a server (by its original id), with name, times, location, picture,
 * description and extension entries.
 */
package com.xomodigital.azimov.model

import com.xomodigital.azimov.model.userData.UserData
import java.util.Date

class Meeting private constructor(serial: Long, val originalId: String?) : DataObject(TYPE, serial) {

    /** The stored meeting whose _id is [serial]. */
    constructor(serial: Long) : this(serial, null)

    /** A meeting from a server, known by the server's [originalId]; it has no serial yet (0). */
    constructor(originalId: String) : this(0L, originalId)

    var name: String? = null
    var startTime: Date? = null
    var endTime: Date? = null
    var topRightImage: String? = null
    var location: String? = null
    var description: String? = null

    /** Whether the meeting's row is in the user database's meeting table. */
    override fun exists(): Boolean = UserData.getInstance().getdb()
        .rawQuery("SELECT 1 FROM meeting WHERE _id = ?", arrayOf(serial.toString())).use { it.moveToFirst() }

    val dataExtensions: MutableList<DataExtension> = mutableListOf()

    fun addDataExtension(key: String, value: String?, title: String?, subtitle: String?, pictureUrl: String?) {
        dataExtensions.add(DataExtension(key, value, title, subtitle, pictureUrl))
    }

    companion object {
        const val TYPE = "meeting"
    }

    data class DataExtension(
        val key: String,
        val value: String?,
        val title: String?,
        val subtitle: String?,
        val pictureUrl: String?,
    )
}
