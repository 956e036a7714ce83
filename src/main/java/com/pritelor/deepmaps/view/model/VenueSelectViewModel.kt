/*
 * What the venue picker shows: the region's venues and the search text; either may be absent in
 * an update, which then keeps the one shown before. Parcelled as a presence int and the venue
 * list, then the text.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable
import com.pritelor.deepmaps.data.venue.VenueObject

data class VenueSelectViewModel(val venues: List<VenueObject>? = null, val filterText: String? = null) : Parcelable {
    val venueList: List<VenueObject>? get() = venues
    val filter: String? get() = filterText

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (venues == null) 0 else 1)
        venues?.let { parcel.writeParcelableList(it, flags) }
        parcel.writeString(filterText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VenueSelectViewModel> {
        override fun createFromParcel(parcel: Parcel) =
            VenueSelectViewModel(
                if (parcel.readInt() == 0) null
                else parcel.readParcelableList(mutableListOf<VenueObject>(), VenueObject::class.java.classLoader),
                parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<VenueSelectViewModel>(size)
    }
}
