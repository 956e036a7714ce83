/*
 * One end of a route: a venue (title and original serial) or the user's own location, with its
 * position and level once known. Parcelled field by field in constructor order, nullable fields
 * behind a presence int.
 */
package com.pritelor.deepmaps.view.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.pritelor.deepmaps.analytics.DataObjectInfo

/**
 * @param location the position, null until it is known
 * @param isUserLoc true when this end is the user's location rather than a venue
 */
data class NavigationLocationViewModel(
    val title: String? = null,
    val originalSerial: String? = null,
    val location: Location? = null,
    val level: Int? = null,
    val isUserLoc: Boolean = false,
    val dataObjectInfo: DataObjectInfo? = null,
) : Parcelable {

    /** Whether [other] names the same place: same venue or user, level and coordinates. */
    fun isSamePlace(other: NavigationLocationViewModel?): Boolean =
        other != null && title == other.title && originalSerial == other.originalSerial &&
            isUserLoc == other.isUserLoc && level == other.level &&
            location?.latitude == other.location?.latitude && location?.longitude == other.location?.longitude

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(originalSerial)
        parcel.writeParcelable(location, flags)
        parcel.writeInt(if (level == null) 0 else 1)
        level?.let { parcel.writeInt(it) }
        parcel.writeInt(if (isUserLoc) 1 else 0)
        parcel.writeParcelable(dataObjectInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavigationLocationViewModel> {
        override fun createFromParcel(parcel: Parcel): NavigationLocationViewModel {
            val loader = NavigationLocationViewModel::class.java.classLoader
            return NavigationLocationViewModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Location::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readParcelable(loader)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<NavigationLocationViewModel>(size)
    }
}
