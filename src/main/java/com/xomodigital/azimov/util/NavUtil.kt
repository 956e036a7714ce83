/*
 * Nav helpers for screens: the Nav a fragment was opened with.
 */
package com.xomodigital.azimov.util

import android.os.Bundle
import com.xomodigital.azimov.pojo.Nav

object NavUtil {

    /** The Nav in a fragment's [arguments], null when they carry none. */
    @JvmStatic
    fun getNavFromArgs(arguments: Bundle?): Nav? = Nav.fromBundle(arguments)
}
