/*
 * Mutable bundle of what a map detail view shows (map, region, title, highlight, location,
 * navigation and venue info), made Parcelable by hand. Each nullable field is written behind an
 * int presence marker, and createFromParcel must read the fields in exactly the order
 * writeToParcel writes them. Nested models are written inline and rebuilt through their own
 * CREATOR, so no class name is stored for them.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable

import com.pritelor.deepmaps.analytics.DataObjectInfo
import com.hdm_i.dm.android.deepmap.DeepMap

data class DetailDataViewModel(
    var map: DeepMap? = null,
    var mapRegionId: Long? = null,
    var reload: Boolean = false,
    var originalSerial: String? = null,
    var title: String? = null,
    var pan: Boolean = false,
    var venueHighlightViewModel: VenueHighlightViewModel? = null,
    var location: MapLocationViewModel? = null,
    var navigation: NavigationViewModel? = null,
    var venueInfo: DataObjectInfo? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The map is the only field stored with writeParcelable, so it is read back with
        // readParcelable and this class's class loader.
        parcel.writeParcelable(map, flags)
        // A present ID writes 1 and then the long, so 42 gives int 1 followed by long 42. Null
        // writes only 0, and the reader then skips readLong.
        mapRegionId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (reload) 1 else 0)
        parcel.writeString(originalSerial)
        parcel.writeString(title)
        parcel.writeInt(if (pan) 1 else 0)
        // Uses the same 1-or-0 marker as the region ID, and the nested model's fields follow the 1
        // directly.
        venueHighlightViewModel?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        location?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        navigation?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        venueInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailDataViewModel> {
        /**
         * The presence checks mirror the writer. venueInfo tests != 0 while the others test == 0,
         * and both lead to the same decision.
         */
        override fun createFromParcel(parcel: Parcel): DetailDataViewModel {
            return DetailDataViewModel(
                map = parcel.readParcelable(DetailDataViewModel::class.java.classLoader),
                mapRegionId = parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                reload = parcel.readInt() != 0,
                originalSerial = parcel.readString(),
                title = parcel.readString(),
                pan = parcel.readInt() != 0,
                venueHighlightViewModel = if (parcel.readInt() == 0) null else VenueHighlightViewModel.CREATOR.createFromParcel(parcel),
                location = if (parcel.readInt() == 0) null else MapLocationViewModel.CREATOR.createFromParcel(parcel),
                navigation = if (parcel.readInt() == 0) null else NavigationViewModel.CREATOR.createFromParcel(parcel),
                venueInfo = if (parcel.readInt() != 0) DataObjectInfo.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<DetailDataViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
