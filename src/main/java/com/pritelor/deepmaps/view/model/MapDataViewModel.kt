/*
 * Bundles the state for one map render (the map, centering, level, highlight, target venue, reload
 * flag, location and navigation) and flattens it into a Parcel. Each optional child is written as
 * a 0/1 presence int followed, when 1, by the child's own fields. The Creator reads that same
 * sequence back, so both methods must keep the same field order.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable
import com.hdm_i.dm.android.deepmap.DeepMap

/**
 * @param map the deep map to render
 * @param centerModel center map viewModel
 * @param level current map level
 * @param venueHighlightViewModel the current highlight request
 * @param venueModel the model to navigate to
 * @param reload the map needs to mark reload
 * @param location the model to update location
 * @param navigation the viewModel for navigation
 */
data class MapDataViewModel(
    var map: DeepMap? = null,
    var centerModel: CenterViewModel? = null,
    var level: Int? = null,
    var venueHighlightViewModel: VenueHighlightViewModel? = null,
    var venueModel: MapVenueViewModel? = null,
    var reload: Boolean = false,
    var location: MapLocationViewModel? = null,
    var navigation: NavigationViewModel? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order. Parcel reads are positional, so any reorder here
     * must be mirrored in Creator.createFromParcel, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(map, flags)

        if(centerModel == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // The child's writeToParcel is called directly rather than through writeParcelable, so
            // no class name is written and the reader must call CenterViewModel.CREATOR
            // explicitly.
            centerModel?.writeToParcel(parcel, flags)
        }

        if(level == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // Example: level 3 emits the ints 1 then 3, while a null level emits only 0, so the
            // reader consumes one int instead of two.
            parcel.writeInt(level as Int)
        }

        if(venueHighlightViewModel == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            venueHighlightViewModel?.writeToParcel(parcel, flags)
        }

        if(venueModel == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            venueModel?.writeToParcel(parcel, flags)
        }

        // reload has no null case, so it is a single int with no presence flag.
        parcel.writeInt(if(reload) 1 else 0)

        if(this.location == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            location?.writeToParcel(parcel, flags)
        }

        if(this.navigation == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            navigation?.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<MapDataViewModel> {
        override fun createFromParcel(source: Parcel): MapDataViewModel {
            // Kotlin evaluates constructor arguments left to right, so the reads below consume the
            // parcel in the order writeToParcel produced it. Each readInt() == 0 test consumes a
            // presence flag before the matching child read.
            return MapDataViewModel(
                source.readParcelable(MapDataViewModel::class.java.classLoader),
                if(source.readInt() == 0) null else CenterViewModel.CREATOR.createFromParcel(source),
                if(source.readInt() == 0) null else source.readInt(),
                if(source.readInt() == 0) null else VenueHighlightViewModel.CREATOR.createFromParcel(
                    source
                ),
                if(source.readInt() == 0) null else MapVenueViewModel.CREATOR.createFromParcel(
                    source
                ),
                source.readInt() != 0,
                if(source.readInt() == 0) null else MapLocationViewModel.CREATOR.createFromParcel(
                    source
                ),
                if(source.readInt() != 0) NavigationViewModel.CREATOR.createFromParcel(source) else null
                )
        }

        override fun newArray(size: Int): Array<MapDataViewModel?> {
           return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
