/*
 * Stand-in for the indoor map SDK's downloader. The map server at baseUrl (http or file) answers
 * with {"maps": [...]}, one entry per published map version (see DeepMap); the downloader lists a
 * customer's live or preview maps, finds a newer version of an installed map, and installs a map
 * into the app's files, where MapSDKUtil finds it.
 */
package com.hdm_i.dm.android.utils

import android.content.Context
import com.hdm_i.dm.android.deepmap.DeepMap
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URL

class MapDownloader(
    private val baseUrl: String,
    private val customer: String,
    private val isLive: Boolean
) {
    /** The customer's maps the server lists; throws IOException when it can't be reached. */
    @Throws(IOException::class)
    fun fetchAvailableMaps(): List<DeepMap>? {
        val text = URL(baseUrl).openStream().use { it.readBytes().toString(Charsets.UTF_8) }
        val maps = JSONObject(text).optJSONArray("maps") ?: return null
        return (0 until maps.length()).map { DeepMap(maps.getJSONObject(it).toString()) }
            .filter { it.customerName == customer && it.isLive == isLive }
    }

    /** The newest listed version of [installed]'s project, or [installed] itself when none is newer. */
    fun checkForUpdate(installed: DeepMap): DeepMap? {
        val newest = fetchAvailableMaps()
            ?.filter { it.projectName == installed.projectName }
            ?.maxByOrNull { it.creationDate }
        return if (newest != null && newest.creationDate > installed.creationDate) newest else installed
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun downloadAndInstallMap(context: Context, deepMap: DeepMap): Boolean {
            val dir = MapSDKUtil.mapsDir(context)
            dir.mkdirs()
            File(dir, "${deepMap.customerName}_${deepMap.projectName}_${deepMap.creationDate}.json")
                .writeText(deepMap.content)
            return true
        }
    }
}
