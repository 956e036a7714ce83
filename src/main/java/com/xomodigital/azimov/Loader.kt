/*
 * The app's start-up state: sAppStarted is set once the selected event's start-up has run, and
 * cleared when the event changes so it runs again.
 */
package com.xomodigital.azimov

object Loader {
    @JvmField
    var sAppStarted: Boolean = false
}
