/*
 * Discover sequences as the event database holds them.
 */
package com.pritelor.library.feature.discover.data.local

import com.pritelor.library.feature.discover.domain.model.DiscoverSequence

interface DiscoverLocalDataSource {
    suspend fun sequence(sequenceId: String?): DiscoverSequence?
}
