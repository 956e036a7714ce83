/*
 * Decides what a details page shows: the data object its Nav names and the sections made for it.
 */
package com.xomodigital.azimov.interfaces

import com.xomodigital.azimov.model.DataObject

interface DetailsController {
    /** The data object the page shows, null when the Nav names none that exists. */
    fun loadDataObject(): DataObject?

    /** The page's sections, in order. */
    fun createSections(dataObject: DataObject): List<DetailsSection>

    /** The page has shown [dataObject] (with [sections]). */
    fun onShown(dataObject: DataObject, sections: List<DetailsSection>) {}
}
