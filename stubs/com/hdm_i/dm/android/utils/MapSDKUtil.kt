/*
 * Stand-in for the indoor map SDK's helpers: the maps installed on the device.
 */
package com.hdm_i.dm.android.utils

import android.content.Context
import com.hdm_i.dm.android.deepmap.DeepMap
import java.io.File

object MapSDKUtil {
    internal fun mapsDir(context: Context) = File(context.filesDir, "deepmaps")

    @JvmStatic
    fun getInstalledMaps(context: Context): List<DeepMap> =
        mapsDir(context).listFiles { f -> f.name.endsWith(".json") }.orEmpty()
            .sortedBy { it.name }.map { DeepMap(it.readText()) }
}
