/*
 * Told when a flow the caller started (e.g. a permission request the user declined) is over.
 */
package com.xomodigital.azimov.interfaces

fun interface OnFinishListener {
    fun onFinish()
}
