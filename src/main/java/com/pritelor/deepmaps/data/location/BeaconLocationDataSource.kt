/*
 * Turns recent footfall tracking records from the local database into a polling stream of
 * locations. A timer fires once at subscription and then every configured refresh period. On each
 * tick LocationStreamFunction calls findBest and maps the strongest recent reading to a Success
 * carrying its level, or to an Error when nothing recent exists. A missing reading is emitted as
 * an Error item, so the stream does not terminate.
 */
package com.pritelor.deepmaps.data.location

import android.location.Location
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.domain.location.LocationResultDTO
import com.pritelor.deepmaps.domain.location.LocationDTO
import com.pritelor.deepmaps.domain.location.error.LocationError
import com.pritelor.deepmaps.domain.location.error.LocationErrorType
import com.xomodigital.azimov.model.userData.FootFallTracking
import com.xomodigital.azimov.util.DateUtil
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A [LocationDataSource] that gets its location from a beacon system.
 */
class BeaconLocationDataSource(private val config: DeepMapConfig) : LocationDataSource {


    /**
     * Runs once per timer tick, and the tick value itself is never read.
     */
    private class LocationStreamFunction(private val owner: BeaconLocationDataSource) : Function<Long, SingleSource<out LocationResultDTO>> {

        override fun apply(it: Long): SingleSource<out LocationResultDTO> {

            val lastLocationExpiration = owner.config.lastLocationExpiration()

            return Single.create<LocationResultDTO> {

                // Looks back lastLocationExpiration seconds from now and uses the same number of
                // seconds as the frame width. For example, 30 gives a since-time 30000 ms ago and
                // a 30 s frame.
                val bestTracking = owner.findBest(Date().time - lastLocationExpiration * 1000, lastLocationExpiration.toInt())
                if (bestTracking != null) {
                    val location = Location("")
                    location.longitude = bestTracking.long
                    location.latitude = bestTracking.lat
                    location.time = bestTracking.timestamp

                    it.onSuccess(
                        LocationResultDTO.Success(
                            LocationDTO(
                                location,
                                bestTracking.level,
                                LocationDataSourceType.BEACON
                            )
                        )
                    )
                } else {

                    it.onSuccess(
                        LocationResultDTO.Error(
                            LocationError(
                                LocationErrorType.BEACON_LOCATION_NOT_FOUND
                            )
                        )
                    )
                }
            }
        }

    }

    override val locationStream: Flowable<LocationResultDTO> by lazy {
        // startWithItem(0L) runs the first lookup on subscription instead of after one full
        // interval.
        Flowable.interval(config.locationRefreshFrequency(), TimeUnit.SECONDS).startWithItem(0L)
            .flatMapSingle(LocationStreamFunction(this))
    }


    private fun findBest(sinceTime: Long, lastFrameSec: Int): FootFallTracking? {
        FootFallTracking.getDb().query(
            "FootFallTracking",
            FootFallTracking.getProjection(),
            "pid = ? AND timestamp >= ?",
            arrayOf(
                Product.getInstance().getAppComponent(AppInfoProvider::class.java).appInfo.eventCode.toString(),
                DateUtil.DateBuilder.withDate(Date(sinceTime)).utcIsoString
            ),
            null, null, "timestamp DESC"
        ).use { cursor ->
            var ts = -1L
            var best: FootFallTracking? = null
            while (cursor.moveToNext()) {
                val tracking = FootFallTracking(cursor)
                Log.d("FIND BEST",tracking.toString())
                // Records arrive newest first, so the first one fixes the reference timestamp, and
                // scanning stops at a record more than lastFrameSec seconds older than that. For
                // example, if the newest record is at 100000 ms and the frame is 30 s, the scan
                // stops at a record at 69999 ms, because the gap of 30001 exceeds 30000.
                if (ts == -1L) {
                    ts = tracking.timestamp
                } else if (ts - tracking.timestamp > lastFrameSec * 1000) {
                    // older than the time frame of the newest record
                    break
                }
                // Within that frame the record with the highest rssi wins, and ties keep the newer
                // record. The result stays null when no rows matched.
                if (best == null || tracking.rssi > best.rssi) {
                    best = tracking
                }
            }
            return best

        }
    }

}
