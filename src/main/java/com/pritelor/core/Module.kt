/*
 * A feature module: its identity and the app components, screen components and detail-section
 * providers it registers with the product, and the list adapters it offers for the app's session
 * and notes lists (null: the module offers none).
 */
package com.pritelor.core

import android.database.Cursor
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pritelor.mvi.view.GenericListAdapter
import com.pritelor.mvi.view.MviListAdapter
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.adapter.EventAdapter
import com.xomodigital.azimov.adapter.UnifiedMviNotesListAdapter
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

    /** The adapter of the schedule's session lists shown in [activity]. */
    fun getScheduleAdapterCore(activity: FragmentActivity?): MviListAdapter<out GenericViewModel>? = null

    /** The notes list's adapter in [activity]. */
    fun getCustomUnifiedNotesAdapter(activity: FragmentActivity?): UnifiedMviNotesListAdapter? = null

    /** The older session lists' adapters over [cursor], keyed by cell style. */
    fun getEventAdapterCustom(
        activity: FragmentActivity?,
        cursor: Cursor,
        itemClickListener: View.OnClickListener
    ): Map<String, EventAdapter>? = null
}
