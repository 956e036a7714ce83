/*
 * The sections of a meeting's details page. A meeting lives in the user database, not the event
 * database, so unless the details display has rows for meetings, the page shows its name, time
 * (in the meetings' zone, as meeting rows show it) and location as a header and its description,
 * read from its row of the user database's meeting table.
 */
package com.xomodigital.azimov.factories

import android.database.MatrixCursor
import com.pritelor.detail.DetailScreenComponent
import com.pritelor.library.feature.meetings.DefaultMeetingsConfig
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.DetailsDisplay
import com.xomodigital.azimov.model.userData.UserData
import org.json.JSONObject

class MeetingSectionFactory(
    dataObject: DataObject,
    view: DetailsView,
    component: DetailScreenComponent
) : DetailsSectionFactory(dataObject, view, component) {

    override fun createSections(): List<DetailsSection> {
        val configured = super.createSections()
        if (configured.isNotEmpty()) return configured
        val meeting = UserData.getInstance().getdb().rawQuery(
            "SELECT name, description, location, start_time, end_time FROM meeting WHERE _id = ?",
            arrayOf(dataObject.serial.toString())
        ).use { cursor ->
            if (!cursor.moveToFirst()) return emptyList()
            (0 until cursor.columnCount).associate { cursor.getColumnName(it) to cursor.getString(it) }
        }
        val time = ScheduleDateFormatter(Controller.getContext(), DefaultMeetingsConfig().zoneId().id)
            .formatStoredTime(meeting["start_time"], meeting["end_time"]).first
        val rows = MatrixCursor(arrayOf("style", "title", "tab", "style_options")).apply {
            addRow(arrayOf(DetailsDisplay.EStyle.HEADER.style, null, null, JSONObject().apply {
                put("text", meeting["name"].orEmpty())
                put("subtitle", listOfNotNull(time.takeIf { it.isNotEmpty() }, meeting["location"]).joinToString("\n"))
            }.toString()))
            addRow(arrayOf(DetailsDisplay.EStyle.DESCRIPTION.style, null, null,
                JSONObject().put("text", meeting["description"].orEmpty()).toString()))
        }
        return rows.use { createSections(it) }
    }
}
