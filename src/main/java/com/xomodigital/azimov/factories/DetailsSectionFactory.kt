/*
 * Makes a details page's sections: one per details display row of the data object's display type
 * (its details_display_type, else its object type), in order. Built-in styles are drawn here;
 * any other style comes from the details screen's provider factory, else from the providers the
 * modules registered with the product. Rows of an unknown style are skipped.
 */
package com.xomodigital.azimov.factories

import android.database.Cursor
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailScreenComponent
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.DetailsDisplay
import com.xomodigital.azimov.pojo.sections.HeaderDetailsSection
import com.xomodigital.azimov.pojo.sections.LinkDetailsSection
import com.xomodigital.azimov.pojo.sections.TextDetailsSection
import com.xomodigital.azimov.util.Log

open class DetailsSectionFactory(
    protected val dataObject: DataObject,
    protected val view: DetailsView,
    protected val component: DetailScreenComponent
) {

    /** The display type whose rows describe the page. */
    protected open val displayType: String get() = dataObject.detailsDisplayType ?: dataObject.type

    open fun createSections(): List<DetailsSection> =
        DetailsDisplay.sections(displayType)?.use { createSections(it) } ?: emptyList()

    /** One section per row of [cursor]. */
    protected fun createSections(cursor: Cursor): List<DetailsSection> {
        val sections = mutableListOf<DetailsSection>()
        val styleIndex = cursor.getColumnIndexOrThrow("style")
        while (cursor.moveToNext()) {
            val style = cursor.getString(styleIndex) ?: continue
            try {
                createSection(style, cursor)?.let { sections += it }
            } catch (e: RuntimeException) {
                Log.w(TAG, "The \"$style\" section of ${dataObject} failed", e)
            }
        }
        return sections
    }

    /** The section of [style] for the row [cursor] is on, null when no one draws that style. */
    open fun createSection(style: String, cursor: Cursor): DetailsSection? {
        when (component.getDetailDisplayStyle(style).builtIn) {
            DetailsDisplay.EStyle.HEADER -> return HeaderDetailsSection(cursor, view, dataObject)
            DetailsDisplay.EStyle.TEXT, DetailsDisplay.EStyle.DESCRIPTION -> return TextDetailsSection(cursor, view, dataObject)
            DetailsDisplay.EStyle.LINK -> return LinkDetailsSection(cursor, view, dataObject)
            null -> {}
        }
        val provider = component.getDetailProviderFactory().get(style)
            ?: Product.getInstance().getDetailSectionProviders()[style]
        if (provider == null) Log.i(TAG, "No section draws the \"$style\" style")
        return provider?.invoke(cursor, view, dataObject)
    }

    private companion object {
        const val TAG = "DetailsSectionFactory"
    }
}
