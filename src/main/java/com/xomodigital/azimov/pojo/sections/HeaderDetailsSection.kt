/*
 * The built-in "header" section: the object's name in large type, with its subtitle and, for a
 * session, its start and end times under it, in the event's zone as the session's other sections
 * show them. The section's options may give the texts ("text", "subtitle").
 */
package com.xomodigital.azimov.pojo.sections

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

/**
 * Builds three text views once in initView, stacked in a vertical layout, and fills them through
 * onRefresh, which the base class calls again on each refresh after the view exists. Each fill
 * reads the options and the object's current values anew, so edits to the object show up. Rows
 * with no text are hidden.
 */
class HeaderDetailsSection(sectionInfo: Cursor, parentView: DetailsView, dataObject: DataObject) :
    DetailsSectionImpl(sectionInfo, parentView, dataObject) {

    /**
     * Set only in initView; the base class runs onRefresh only after initView, so these are always
     * set when it is read.
     */
    private lateinit var nameView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var timeView: TextView

    override fun initView(parent: ViewGroup?): View {
        // 16 dp in pixels: at density 2.0 this is 32 px, and the bottom gets half, 16 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        nameView = TextView(context).apply { textSize = 22f }
        subtitleView = TextView(context).apply { textSize = 16f }
        timeView = TextView(context).apply { textSize = 14f }
        // Fills the views before the layout is returned, so the first display already shows the
        // data.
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
        // optString gives "" for an absent key, so an empty or missing "text" option falls back to
        // the object's name.
        nameView.text = mStyleOptions?.optString("text")?.takeIf { it.isNotEmpty() } ?: mDataObject.name()
        val subtitle = mStyleOptions?.optString("subtitle")?.takeIf { it.isNotEmpty() } ?: mDataObject.value("subtitle")
        subtitleView.text = subtitle.orEmpty()
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The formatter returns the visible time text and a spoken description for accessibility.
        val (time, description) = ScheduleDateFormatter(context, Product.getInstance().get(ScheduleAppComponent::class).config.defaultTimeZone())
            .formatStoredTime(mDataObject.value("time_start"), mDataObject.value("time_stop"))
        timeView.text = time
        timeView.contentDescription = description
        // An empty formatted time hides the row.
        timeView.visibility = if (time.isEmpty()) View.GONE else View.VISIBLE
    }
}
