/*
 * The details page that hosts detail sections: the Nav it was opened with, the activity it shows
 * in, and a way for a section to have the page rebuilt (after its data changed).
 */
package com.xomodigital.azimov.interfaces

import androidx.fragment.app.FragmentActivity
import com.xomodigital.azimov.pojo.Nav

interface DetailsView {
    val nav: Nav?

    /** The activity the page shows in, null once it is gone. */
    val detailsActivity: FragmentActivity?

    /** Rebuilds the page's sections from the data object's current data. */
    fun reload()
}
