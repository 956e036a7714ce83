/*
 * Discover sequences from the Discover service; null when it knows no such sequence.
 */
package com.pritelor.library.feature.discover.data.remote

import com.pritelor.library.feature.discover.domain.model.DiscoverSequence

interface DiscoverRemoteDataSource {
    suspend fun sequence(sequenceId: String?): DiscoverSequence?
}
