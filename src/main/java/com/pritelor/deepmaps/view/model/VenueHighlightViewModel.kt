/*
 * The venues whose highlight the map should show or clear (favorites are highlighted), and
 * whether to draw them now. Parcelled as the draw flag followed by the venue list.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable
import com.pritelor.deepmaps.data.venue.VenueObject

data class VenueHighlightViewModel(val venues: List<VenueObject>, val draw: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (draw) 1 else 0)
        parcel.writeParcelableList(venues, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VenueHighlightViewModel> {
        override fun createFromParcel(parcel: Parcel): VenueHighlightViewModel {
            val draw = parcel.readInt() != 0
            return VenueHighlightViewModel(parcel.readParcelableList(mutableListOf<VenueObject>(), VenueObject::class.java.classLoader), draw)
        }

        override fun newArray(size: Int) = arrayOfNulls<VenueHighlightViewModel>(size)
    }
}
