/*
 * The detail section providers a details screen knows, by details display style, and every style
 * it can show.
 */
package com.pritelor.detail

import android.database.Cursor
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

interface DetailSectionProviderFactory {
    /** The built-in styles and those registered. */
    val allDisplayStyles: List<String>

    fun set(style: String, detailsSectionProvider: (Cursor, DetailsView, DataObject) -> DetailsSection)

    fun get(style: String): ((Cursor, DetailsView, DataObject) -> DetailsSection)?
}
