/*
 * Names a venue for the map to move to, identified by its map feature id, with the venue itself
 * parcelled only as its serial. Parcelling is delegated to the companion, a kotlinx.parcelize
 * Parceler: writeToParcel forwards to its write extension and Creator forwards to create. The
 * layout (feature id long, serial long, pan byte) is therefore defined in one place.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable
import com.xomodigital.azimov.model.Venue
import kotlinx.parcelize.Parceler

/**
 * @param featureId map feature id of the venue
 * @param venue the venue, parcelled by its serial
 * @param pan pans the map if we should pan
 */
data class MapVenueViewModel(
    val featureId: Long,
    val venue: Venue? = null,
    val pan: Boolean = true

): Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // with(MapVenueViewModel) brings the companion's member extension write into scope so it
        // can be called on this instance.
        with(MapVenueViewModel) { this@MapVenueViewModel.write(parcel, flags) }
    }

    class Creator: Parcelable.Creator<MapVenueViewModel> {


        override fun createFromParcel(source: Parcel): MapVenueViewModel {
            return MapVenueViewModel.create(source)
        }

        override fun newArray(size: Int): Array<MapVenueViewModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object: Parceler<MapVenueViewModel> {
        @JvmField
        val CREATOR = Creator()

        override fun create(parcel: Parcel): MapVenueViewModel {
            val feature = parcel.readLong()
            val serial = parcel.readLong()
            val tmpPan = parcel.readByte()
            // Any byte other than 1 reads as false, and write only emits 1 or 0.
            val pan = tmpPan.toInt() == 1

            // A serial of -1 marks a missing venue, matching the -1L written by write. Any other
            // serial builds a new Venue from it, so only the serial crosses the parcel.
            val venue = if(serial == -1L) null else Venue(serial)
            venue?.name()
            return MapVenueViewModel(
                featureId = feature,
                venue = venue,
                pan = pan
            )
        }

        override fun MapVenueViewModel.write(parcel: Parcel, flags: Int) {
            parcel.writeLong(featureId)
            parcel.writeLong(venue?.serial?: -1L)
            parcel.writeByte(if(pan) 1 else 0)

        }
    }
}
