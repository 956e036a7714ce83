/*
 * A navigation request or its progress: destination (to) and start (from), the stage, the route
 * step shown, whether to move the camera to it, a location problem to tell the user about, and
 * whether the user started it. Parcelled in constructor order, nullable fields behind a presence
 * int.
 */
package com.pritelor.deepmaps.view.model

import android.os.Parcel
import android.os.Parcelable
import com.pritelor.deepmaps.domain.location.error.LocationError

data class NavigationViewModel(
    val to: NavigationLocationViewModel? = null,
    val from: NavigationLocationViewModel? = null,
    val state: NavigationState? = null,
    val selectedStep: Int = 0,
    val pan: Boolean = false,
    val error: LocationError? = null,
    val userInitiated: Boolean = false,
) : Parcelable {

    /**
     * Whether [other] is the same route in the same stage (the step shown and the camera may
     * differ).
     */
    fun isSameRoute(other: NavigationViewModel?): Boolean =
        other != null && state == other.state &&
            (to?.isSamePlace(other.to) ?: (other.to == null)) &&
            (from?.isSamePlace(other.from) ?: (other.from == null))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(to, from).forEach { end ->
            parcel.writeInt(if (end == null) 0 else 1)
            end?.writeToParcel(parcel, flags)
        }
        parcel.writeString(state?.name)
        parcel.writeInt(selectedStep)
        parcel.writeInt(if (pan) 1 else 0)
        parcel.writeParcelable(error, flags)
        parcel.writeInt(if (userInitiated) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavigationViewModel> {
        override fun createFromParcel(parcel: Parcel): NavigationViewModel = NavigationViewModel(
            if (parcel.readInt() == 0) null else NavigationLocationViewModel.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else NavigationLocationViewModel.createFromParcel(parcel),
            parcel.readString()?.let { NavigationState.valueOf(it) },
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readParcelable(LocationError::class.java.classLoader),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<NavigationViewModel>(size)
    }
}
