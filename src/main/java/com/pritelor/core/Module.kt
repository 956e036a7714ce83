/*
 * A feature module: its identity and the app components, screen components and detail-section
 * providers it registers with the product.
 */
package com.pritelor.core

import android.database.Cursor
import androidx.fragment.app.FragmentActivity
import com.pritelor.mvi.view.GenericListAdapter
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

interface Module {
    val identifier: String
    val version: String

    fun getAppComponents(): Array<ComponentBundle<out AppComponent>> = emptyArray()

    fun getScreenComponents(): Array<ComponentBundle<out ScreenComponent>> = emptyArray()

    /**
     * Detail sections this module adds to details pages, keyed by section type.
     */
    fun getDetailSectionProviders(): Map<String, (Cursor, DetailsView, DataObject) -> DetailsSection>? = null

    /**
     * The adapter this module draws the app's generic lists with (favorite sessions...), null when
     * it draws none.
     */
    fun getScheduleListAdapterCore(activity: FragmentActivity?): GenericListAdapter<GenericViewModel>? = null
}
