/*
 * The built-in "text" and "description" sections: a titled block of the object's text, from the
 * options' "text", else the column the options name ("column"), else the object's description
 * (or text). Nothing shows when there is no text.
 */
package com.xomodigital.azimov.pojo.sections

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.DetailsDisplay

class TextDetailsSection(sectionInfo: Cursor, parentView: DetailsView, dataObject: DataObject) :
    DetailsSectionImpl(sectionInfo, parentView, dataObject) {

    private lateinit var layout: LinearLayout
    private lateinit var textView: TextView

    override fun initView(parent: ViewGroup?): View {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        title?.let { layout.addView(TextView(context).apply { text = it; textSize = 16f }) }
        textView = TextView(context).apply { textSize = 14f }
        layout.addView(textView)
        onRefresh()
        return layout
    }

    override fun onRefresh() {
        val text = mStyleOptions?.optString("text")?.takeIf { it.isNotEmpty() }
            ?: mStyleOptions?.optString("column")?.takeIf { it.isNotEmpty() }?.let { mDataObject.value(it) }
            ?: mDataObject.value(if (style == DetailsDisplay.EStyle.TEXT.style) "text" else "description")
            ?: mDataObject.value("description")
        textView.text = text.orEmpty()
        layout.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
