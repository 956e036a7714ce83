/*
 * Base of a details page section: it keeps the section's row of the details layout, the page and
 * the data object shown, and builds its view in initView.
 */
package com.xomodigital.azimov.pojo.sections

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import java.lang.ref.WeakReference

abstract class DetailsSectionImpl(
    protected val sectionInfo: Cursor,
    protected val detailsView: DetailsView,
    val dataObject: DataObject
) : DetailsSection {

    protected val mDataObject: DataObject? = dataObject

    protected val mActivity: WeakReference<Activity?> = WeakReference(detailsView.detailsActivity)

    /** The page's activity, or the application while there is none. */
    val context: Context get() = mActivity.get() ?: Controller.getContext()

    /** The section's view, laid out for [parent]. */
    abstract fun initView(parent: ViewGroup?): View
}
