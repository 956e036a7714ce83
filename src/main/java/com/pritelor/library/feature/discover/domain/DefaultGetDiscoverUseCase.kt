/*
 * Reads the sequence from the repository and turns its containers into container states;
 * attendee-journey containers show the config's number of activities unless they name their own.
 */
package com.pritelor.library.feature.discover.domain

import com.pritelor.library.feature.discover.config.DefaultAttendeeJourneyChecklistConfig
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.data.DiscoverRepository
import com.pritelor.library.feature.discover.domain.transform.DiscoverTransformer

class DefaultGetDiscoverUseCase(
    private val config: DiscoverConfig,
    private val repository: DiscoverRepository,
    private val transformer: DiscoverTransformer,
) : GetDiscoverUseCase {

    override suspend fun invoke(sequenceId: String?): GetDiscoverUseCase.Discover? {
        val sequence = repository.sequence(sequenceId) ?: return null
        val maxVisible = DefaultAttendeeJourneyChecklistConfig(config).maxVisibleActivities()
        return GetDiscoverUseCase.Discover(sequence.id, sequence.name, transformer.transform(sequence, maxVisible))
    }
}
