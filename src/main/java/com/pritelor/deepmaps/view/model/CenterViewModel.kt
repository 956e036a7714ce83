/*
 * Carries a list of IDs to center on, plus the pan and center-button flags, across Android Parcel
 * boundaries. writeToParcel and CREATOR.createFromParcel must stay in step: the string list comes
 * first, then the two booleans as ints.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable

data class CenterViewModel(
    val centerIds: List<String>,
    val pan: Boolean,
    val isCenterButton: Boolean = false
) : Parcelable {

    /**
     * Booleans are written as 1 or 0, and createFromParcel treats any nonzero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(centerIds)
        parcel.writeInt(if (pan) 1 else 0)
        parcel.writeInt(if (isCenterButton) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CenterViewModel> {
        override fun createFromParcel(parcel: Parcel): CenterViewModel {
            return CenterViewModel(
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CenterViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
