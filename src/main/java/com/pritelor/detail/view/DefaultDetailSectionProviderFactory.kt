/*
 * Registry that maps display-style strings to factories building detail sections from a cursor,
 * view and data object. Registered styles are appended to the built-in style list.
 */
package com.pritelor.detail.view

import android.database.Cursor

import com.pritelor.detail.DetailSectionProviderFactory
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.DetailsDisplay

open class DefaultDetailSectionProviderFactory: DetailSectionProviderFactory {

    private val sectionProviders = mutableMapOf<String, (Cursor, DetailsView, DataObject) -> DetailsSection>()

    override val allDisplayStyles: List<String>
        get() = DetailsDisplay.EStyle.getAllStyles().apply {
            addAll(sectionProviders.keys)
        }

    /**
     * A second set for the same style replaces the earlier provider.
     */
    override fun set(style: String, detailsSectionProvider: (Cursor, DetailsView, DataObject) -> DetailsSection) {
        sectionProviders[style] = detailsSectionProvider
    }

    /**
     * Returns null for any style never passed to set, including the built-in styles.
     */
    override fun get(style: String): ((Cursor, DetailsView, DataObject) -> DetailsSection)? {
        return sectionProviders[style]
    }

}
