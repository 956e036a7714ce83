/*
 * Parcelable record of one venue's identifiers, display text, optional image URL and favourite
 * flag.
 */
package com.pritelor.deepmaps.data.venue

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VenueObject(
    val id: String,
    val original_serial: String,
    val name: String,
    val subtitle: String,
    val imageUrl: String?,
    val favorite: Boolean,
) : Parcelable
