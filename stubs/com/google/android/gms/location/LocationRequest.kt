/*
 * Stand-in for Play services' LocationRequest (and its Priority values, the same numbers as the
 * platform's request qualities): how often and how precisely updates are wanted.
 */
package com.google.android.gms.location

class LocationRequest private constructor(
    val priority: Int,
    val intervalMillis: Long,
    val minUpdateIntervalMillis: Long
) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var minUpdateIntervalMillis = intervalMillis

        fun setMinUpdateIntervalMillis(millis: Long) = apply { minUpdateIntervalMillis = millis }

        fun build() = LocationRequest(priority, intervalMillis, minUpdateIntervalMillis)
    }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}
