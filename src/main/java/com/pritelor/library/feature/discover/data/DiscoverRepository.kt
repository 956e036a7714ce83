/*
 * Discover sequences by id (null: the event's default sequence).
 */
package com.pritelor.library.feature.discover.data

import com.pritelor.library.feature.discover.domain.model.DiscoverSequence

interface DiscoverRepository {
    suspend fun sequence(sequenceId: String?): DiscoverSequence?
}
