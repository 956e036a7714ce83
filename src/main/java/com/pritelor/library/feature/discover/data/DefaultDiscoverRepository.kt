/*
 * Asks the Discover service for the sequence and falls back to the one the event data holds when
 * the service fails or does not know it.
 */
package com.pritelor.library.feature.discover.data

import com.pritelor.library.feature.discover.data.local.DiscoverLocalDataSource
import com.pritelor.library.feature.discover.data.remote.DiscoverRemoteDataSource
import com.pritelor.library.feature.discover.domain.model.DiscoverSequence
import com.xomodigital.azimov.util.Log

class DefaultDiscoverRepository(
    private val local: DiscoverLocalDataSource,
    private val remote: DiscoverRemoteDataSource,
) : DiscoverRepository {

    override suspend fun sequence(sequenceId: String?): DiscoverSequence? {
        val fromService = try {
            remote.sequence(sequenceId)
        } catch (e: Exception) {
            Log.w(TAG, "Discover sequence $sequenceId not fetched: ${e.message}")
            null
        }
        return fromService ?: local.sequence(sequenceId)
    }

    private companion object {
        const val TAG = "DiscoverRepository"
    }
}
