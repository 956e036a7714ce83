/*
 * The details page of a data object. sReloadFlag tells it that its object's data changed on
 * another screen (for example a contact request was sent from it), so it is shown afresh.
 */
package com.xomodigital.azimov.fragments

@Suppress("ClassName")
open class DetailsView_Fragment : AzimovFragmentImpl() {
    companion object {
        /** Set when a details page should reload its data the next time it shows. */
        @JvmField
        var sReloadFlag = false
    }
}
