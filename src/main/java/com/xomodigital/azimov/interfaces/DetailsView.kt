/*
 * The details page that hosts detail sections: the activity it shows in.
 */
package com.xomodigital.azimov.interfaces

import android.app.Activity

interface DetailsView {
    /** The activity showing the page, or null while it is not attached to one. */
    val detailsActivity: Activity?
}
