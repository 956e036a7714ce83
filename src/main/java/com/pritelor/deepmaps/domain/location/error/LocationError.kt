/*
 * Wraps a LocationErrorType in a Parcelable Throwable; only the type's name is written, so reading
 * always rebuilds a plain LocationError, even from a subclass.
 */
package com.pritelor.deepmaps.domain.location.error

import android.os.Parcel
import android.os.Parcelable

open class LocationError(val type: LocationErrorType) : Throwable(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<LocationError> {
        override fun createFromParcel(parcel: Parcel): LocationError {
            // Throws if the string is absent or names no current constant.
            return LocationError(LocationErrorType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<LocationError?> {
            return arrayOfNulls(size)
        }
    }
}
