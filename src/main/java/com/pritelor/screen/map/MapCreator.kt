/*
 * Makes the screen that shows a kind of map region, and the map section of a details page.
 */
package com.pritelor.screen.map

import android.database.Cursor
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pritelor.map.MapRegion
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

interface MapCreator {
    fun canHandle(mapRegion: MapRegion): Boolean
    fun create(mapRegion: MapRegion, argsBundle: Bundle): Fragment
    fun createDetailsSection(sectionInfo: Cursor, view: DetailsView, dataObject: DataObject): DetailsSection
}
