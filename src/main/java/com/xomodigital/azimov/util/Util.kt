/*
 * Small checks shared across the app.
 */
package com.xomodigital.azimov.util

object Util {
    /** True for a string that is neither null nor blank. */
    @JvmStatic
    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()
}
