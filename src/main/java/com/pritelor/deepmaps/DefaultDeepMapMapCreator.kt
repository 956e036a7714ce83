/*
 * Builds the deep-map screen for map regions flagged as deep maps, taking the fragment and the
 * argument key from the injected DeepMapScreenComponent, and supplies a map section for details
 * screens.
 */
package com.pritelor.deepmaps

import android.database.Cursor
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.pritelor.deepmaps.view.detail.DetailMapViewSection
import com.pritelor.map.MapRegion
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

class DefaultDeepMapMapCreator(override val component: DeepMapScreenComponent) : DeepMapMapCreator {

    override fun canHandle(mapRegion: MapRegion): Boolean {
        return mapRegion.isDeepMap
    }

    /**
     * This replaces the fragment's arguments with a fresh Bundle that holds only the region
     * serial. argsBundle is not copied in.
     */
    override fun create(mapRegion: MapRegion, argsBundle: Bundle): Fragment {
        val fragment = component.fragment
        val args = Bundle()
        args.putLong(component.mapRegionSerialKey, mapRegion.serial)
        fragment.arguments = args
        return fragment
    }

    override fun createDetailsSection(
        sectionInfo: Cursor,
        view: DetailsView,
        dataObject: DataObject
    ): DetailsSection {
        return DetailMapViewSection(sectionInfo, view, dataObject)
    }
}
