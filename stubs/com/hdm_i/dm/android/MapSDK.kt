/*
 * Stand-in for the indoor map SDK's entry point (com.hdm_i.dm.android, not served by any
 * registry). init keeps the application context for the stand-in's downloader and map store.
 */
package com.hdm_i.dm.android

import android.content.Context

object MapSDK {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
