/*
 * Carries a location update for the map: the fix, an optional level, whether to pan, and an
 * optional error. It parcels them as location, a presence-flagged level, a pan int, then the
 * error. The Creator reads in that exact order, and location and error go through
 * writeParcelable/readParcelable, which also carry null.
 */
package com.pritelor.deepmaps.view.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.pritelor.deepmaps.domain.location.error.LocationError

/**
 * The map location model view data
 * @param location the location to update
 * @param level the level to change to
 * @param pan pan the map if true
 */
data class MapLocationViewModel(
    val location: Location? = null,
    val level: Int? = null,
    val pan: Boolean = false,
    val error: LocationError? = null
): Parcelable {

    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(location, flags)
        if(level == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            // Example: level 2 writes 1 then 2, while a null level writes 0 and nothing more.
            parcel.writeInt(level)
        }
        parcel.writeInt(if(pan) 1 else 0)
        parcel.writeParcelable(error, flags)
    }

    class Creator : Parcelable.Creator<MapLocationViewModel> {
        override fun createFromParcel(source: Parcel): MapLocationViewModel {
            // Arguments are evaluated left to right, so these reads match the order writeToParcel
            // used. Both parcelables are resolved with this class's class loader.
            return MapLocationViewModel(
                source.readParcelable(MapLocationViewModel::class.java.classLoader),
                if(source.readInt() == 0) null else source.readInt(),
                source.readInt() != 0,
                source.readParcelable(MapLocationViewModel::class.java.classLoader)

            )
        }

        override fun newArray(size: Int): Array<MapLocationViewModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
