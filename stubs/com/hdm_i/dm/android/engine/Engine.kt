/*
 * Stand-in for the indoor map SDK's rendering engine: it counts as started once a map view has
 * been given a map to show.
 */
package com.hdm_i.dm.android.engine

class Engine private constructor() {
    var isStarted: Boolean = false
        internal set

    companion object {
        private val instance = Engine()

        @JvmStatic
        fun getInstance(): Engine = instance
    }
}
