/*
 * Finds a deep map for a MapProject, installs it on the device, and exposes each request as an
 * RxJava Single that emits DeepMapResult.Success or an error. Both public methods first pick one
 * DeepMap: either the remote map with an exact update time, or the newest installed or remote map.
 * They then hand it with the emitter to downloadAndInstallDeepMap, which installs it and completes
 * the Single. Errors are passed on through onErrorIfNotDisposed.
 */
package com.pritelor.deepmaps.data.remote

import android.accounts.NetworkErrorException
import com.pritelor.deepmaps.onErrorIfNotDisposed
import com.pritelor.deepmaps.data.DeepMapResult
import com.pritelor.deepmaps.data.MapTimeParser
import com.pritelor.deepmaps.domain.MapProject
import com.hdm_i.dm.android.deepmap.DeepMap
import com.hdm_i.dm.android.utils.MapDownloader
import com.hdm_i.dm.android.utils.MapSDKUtil
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.NetworkUtil
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.IOException
import java.io.InterruptedIOException

class DefaultRemoteDeepMapDataSource(
    private val timeParser: MapTimeParser = MapTimeParser()
) : RemoteDeepMapDataSource {

    companion object {
        private const val TAG = "DefaultRemoteDeepMapDataSource"
    }

    override fun getDeepMap(mapProject: MapProject): Single<DeepMapResult> {
        // Everything inside create runs directly on the subscribing thread, so the listing and the
        // install block that thread until the Single completes.
        return Single.create { emitter ->
            if (!NetworkUtil.isInternetConnected()) {
                emitter.onErrorIfNotDisposed(NetworkErrorException("No internet"))
                return@create
            }

            try {
                // Takes the first listed map whose project name matches and whose parsed update
                // time equals creationDate exactly. A null list from fetchAvailableMaps counts as
                // no match and ends in the IllegalArgumentException below.
                val deepMap = MapDownloader(
                    mapProject.baseUrl,
                    mapProject.customer,
                    mapProject.isLive
                ).fetchAvailableMaps()?.find {
                    it.projectName == mapProject.project &&
                            timeParser.parse(it.updated) == mapProject.creationDate
                }

                if (deepMap != null) {
                    downloadAndInstallDeepMap(emitter, deepMap)
                } else {
                    emitter.onErrorIfNotDisposed(
                        IllegalArgumentException("No map exists with given values")
                    )
                }
            } catch (e: IOException) {
                // IOExceptions from listing, or from an install that is not an
                // InterruptedIOException, reach the subscriber as the Single's error. The same
                // happens below for IllegalArgumentException thrown anywhere in the try.
                emitter.onErrorIfNotDisposed(e)
            } catch (e: IllegalArgumentException) {
                emitter.onErrorIfNotDisposed(e)
            }
        }
    }

    /**
     * Prefers an installed map. When one exists, no connectivity check is made here and
     * checkForUpdate decides the result; otherwise the newest remote map for the project is
     * downloaded.
     */
    override fun getLatestDeepMap(mapProject: MapProject): Single<DeepMapResult> {
        return Single.create { emitter ->
            val downloader = MapDownloader(
                mapProject.baseUrl,
                mapProject.customer,
                mapProject.isLive
            )

            // Find currently downloaded deep map, if any, and check if newer version is available
            val installedMaps = MapSDKUtil.getInstalledMaps(Controller.getContext())
            // Several installed versions can match customer, project and live flag; the one with
            // the largest creationDate counts as current.
            val localDeepMap = installedMaps
                .filter {
                    it.customerName == mapProject.customer &&
                            it.projectName == mapProject.project &&
                            it.isLive == mapProject.isLive
                }
                .maxByOrNull { it.creationDate }

            if (localDeepMap != null) {
                val latestDeepMap = downloader.checkForUpdate(localDeepMap)
                // An unchanged map from checkForUpdate means no newer version, so the local map is
                // emitted without downloading; any other value is installed instead.
                if (localDeepMap == latestDeepMap) {
                    // Already latest version downloaded, just return it
                    emitter.onSuccess(
                        DeepMapResult.Success(localDeepMap)
                    )
                } else {
                    // Download new deep map
                    downloadAndInstallDeepMap(emitter, latestDeepMap!!)
                }
            } else {
                // No installed map found for given mapProject, try to download from remote
                if (!NetworkUtil.isInternetConnected()) {
                    emitter.onErrorIfNotDisposed(NetworkErrorException("No internet"))
                    return@create
                }

                // Unlike the local search, only projectName is compared here; among matches the
                // largest creationDate wins, e.g. dates 5 and 9 pick 9.
                val deepMap = downloader.fetchAvailableMaps()
                    ?.filter { it.projectName == mapProject.project }
                    ?.maxByOrNull { it.creationDate }

                if (deepMap != null) {
                    downloadAndInstallDeepMap(
                        emitter,
                        deepMap
                    )
                } else {
                    emitter.onErrorIfNotDisposed(
                        IllegalArgumentException("No map exists with given values")
                    )
                }
            }
        }
    }

    /**
     * Completes the emitter after installing. Success carries the same DeepMap that was passed in,
     * while a false result or an interrupted download both end in a NetworkErrorException.
     */
    private fun downloadAndInstallDeepMap(
        emitter: SingleEmitter<DeepMapResult>,
        deepMap: DeepMap
    ) {
        val installed = try {
            MapDownloader.downloadAndInstallMap(
                Controller.getContext(),
                deepMap
            )
        } catch (e: InterruptedIOException) {
            Log.d(TAG, "Downloading interrupted.")
            false // Downloading was interrupted
        }

        if (installed) {
            emitter.onSuccess(DeepMapResult.Success(deepMap))
        } else {
            emitter.onErrorIfNotDisposed(
                NetworkErrorException("Failed to download")
            )
        }
    }
}
