/*
 * The base of details sections: reads the section's row of the details display (style, title,
 * tab and its options as JSON), keeps the data object and the page, and makes its view once,
 * through initView. onRefresh shows the object's current data again.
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
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

abstract class DetailsSectionImpl(
    sectionInfo: Cursor,
    protected val parentView: DetailsView,
    protected val mDataObject: DataObject
) : DetailsSection {

    final override val style: String = sectionInfo.string(COLUMN_STYLE) ?: ""

    final override val tab: String? = sectionInfo.string(COLUMN_TAB)

    /** The section's title from the details display, null when it has none. */
    protected val title: String? = sectionInfo.string(COLUMN_TITLE)

    /** The section's options (the row's JSON), null when it has none or they don't parse. */
    protected val mStyleOptions: JSONObject? = sectionInfo.string(COLUMN_OPTIONS)?.let {
        try {
            JSONObject(it)
        } catch (e: JSONException) {
            null
        }
    }

    val dataObject: DataObject get() = mDataObject

    /** The page's activity, held weakly. */
    protected val mActivity: WeakReference<Activity?> = WeakReference(parentView.detailsActivity)

    protected val activity: Activity? get() = mActivity.get()

    /** The page's activity, or the application while there is none. */
    val context: Context get() = mActivity.get() ?: Controller.getContext()

    private var view: View? = null
    private var made = false

    /** Makes the section's view. */
    protected abstract fun initView(parent: ViewGroup?): View?

    final override fun getView(parent: ViewGroup?): View? {
        if (!made) {
            view = initView(parent)
            made = true
        }
        return view
    }

    final override fun refresh() {
        if (made) onRefresh()
    }

    protected open fun onRefresh() {}

    companion object {
        const val COLUMN_STYLE = "style"
        const val COLUMN_TAB = "tab"
        const val COLUMN_TITLE = "title"
        const val COLUMN_OPTIONS = "style_options"

        private fun Cursor.string(column: String): String? {
            val index = getColumnIndex(column)
            return if (index < 0 || isNull(index)) null else getString(index)
        }
    }
}
