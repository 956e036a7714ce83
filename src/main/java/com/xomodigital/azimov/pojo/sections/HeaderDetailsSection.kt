/*
 * The built-in "header" section: the object's name in large type, with its subtitle and, for a
 * session, its start and end times under it. The section's options may give the texts ("text",
 * "subtitle").
 */
package com.xomodigital.azimov.pojo.sections

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

class HeaderDetailsSection(sectionInfo: Cursor, parentView: DetailsView, dataObject: DataObject) :
    DetailsSectionImpl(sectionInfo, parentView, dataObject) {

    private lateinit var nameView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var timeView: TextView

    override fun initView(parent: ViewGroup?): View {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        nameView = TextView(context).apply { textSize = 22f }
        subtitleView = TextView(context).apply { textSize = 16f }
        timeView = TextView(context).apply { textSize = 14f }
        onRefresh()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding / 2)
            addView(nameView)
            addView(subtitleView)
            addView(timeView)
        }
    }

    override fun onRefresh() {
        nameView.text = mStyleOptions?.optString("text")?.takeIf { it.isNotEmpty() } ?: mDataObject.name()
        val subtitle = mStyleOptions?.optString("subtitle")?.takeIf { it.isNotEmpty() } ?: mDataObject.value("subtitle")
        subtitleView.text = subtitle.orEmpty()
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        val start = mDataObject.value("time_start")
        val time = start?.let { listOfNotNull(it.replace('T', ' '), mDataObject.value("time_stop")?.substringAfter('T')).joinToString(" - ") }
        timeView.text = time.orEmpty()
        timeView.visibility = if (time == null) View.GONE else View.VISIBLE
    }
}
