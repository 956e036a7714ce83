/*
 * Builds a short popup message: its text, how long it shows, then show.
 */
package com.xomodigital.azimov.util.alert

interface IAlertBuilder {
    enum class Duration { SHORT, LONG }

    fun text(text: String): IAlertBuilder
    fun text(textRes: Int): IAlertBuilder
    fun duration(duration: Duration): IAlertBuilder
    fun show()
}
