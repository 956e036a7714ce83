/*
 * The built-in "link" section: a row titled as the section that opens the link its options give
 * ("url", an app path or a web address).
 */
package com.xomodigital.azimov.pojo.sections

import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.ReplaceInfoUtil

class LinkDetailsSection(sectionInfo: Cursor, parentView: DetailsView, dataObject: DataObject) :
    DetailsSectionImpl(sectionInfo, parentView, dataObject) {

    override fun initView(parent: ViewGroup?): View? {
        val url = mStyleOptions?.optString("url")?.takeIf { it.isNotEmpty() } ?: return null
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            text = title ?: url
            textSize = 16f
            setPadding(padding, padding / 2, padding, padding / 2)
            setOnClickListener {
                // A web address opens in the web view screen.
                ReplaceInfoUtil.post(
                    if (url.startsWith("/")) Nav(url)
                    else Nav(Uri.Builder().path("/html").appendQueryParameter("url", url).build())
                )
            }
        }
    }
}
