/*
 * Holds whether the venue select page is loading, its loaded VenueSelectViewModel and any error,
 * and writes these to a Parcel and reads them back so the state can be passed as a Parcelable.
 */
package com.pritelor.deepmaps.view.venue

import android.os.Parcel
import android.os.Parcelable
import com.pritelor.deepmaps.view.model.VenueSelectViewModel

/**
 * Handle the state of the venue select page
 */
data class VenueSelectViewState(val loading: Boolean = false,
                           val data: VenueSelectViewModel? = null,
                           val error: Throwable? = null): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (loading) 1 else 0)
        // A 0 or 1 marker goes before the model so the reader knows whether a VenueSelectViewModel
        // follows; reading must follow exactly this write order.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VenueSelectViewState> {
        override fun createFromParcel(parcel: Parcel): VenueSelectViewState {
            // Arguments are read in write order: the loading flag, then the presence marker and
            // optional model, then the serialized error.
            return VenueSelectViewState(
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else VenueSelectViewModel.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable?)
        }

        override fun newArray(size: Int): Array<VenueSelectViewState?> {
            return arrayOfNulls(size)
        }
    }
}
