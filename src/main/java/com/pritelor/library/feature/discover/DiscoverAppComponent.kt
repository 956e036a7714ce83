/*
 * What Discover's screens take from the product: config, semantics, the sequence and
 * attendee-journey repositories and use cases, the session and entity use cases of the sessions
 * containers (featured, up next, recommendations) and the extra-data sources their rows get.
 */
package com.pritelor.library.feature.discover

import com.pritelor.core.AppComponent
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.data.DiscoverRepository
import com.pritelor.library.feature.discover.data.repository.attendeejourney.AttendeeJourneyRepository
import com.pritelor.library.feature.discover.domain.GetDiscoverAuthUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverFeaturedSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUpNextSessionsUseCase
import com.pritelor.library.feature.discover.domain.GetDiscoverUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.GetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.UpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.semantics.DiscoverSemantics
import com.pritelor.library.feature.discover.semantics.attendeejourney.AttendeeJourneySemantics
import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase

interface DiscoverAppComponent : AppComponent {
    val config: DiscoverConfig
    val semantics: DiscoverSemantics
    val attendeeJourneySemantics: AttendeeJourneySemantics
    val discoverRepository: DiscoverRepository
    val getDiscoverUseCase: GetDiscoverUseCase

    /** The activities a Discover container shows (open ones, up to its count). */
    val getAttendeeJourneyActivitiesUseCase: GetAttendeeJourneyActivitiesUseCase

    /** Every activity of a checklist (Discover More, details). */
    val getAllAttendeeJourneyActivitiesUseCase: GetAttendeeJourneyActivitiesUseCase
    val updateAttendeeJourneyActivityStatusUseCase: UpdateAttendeeJourneyActivityStatusUseCase
    val attendeeJourneyRepository: AttendeeJourneyRepository
    val dataExtensionProvider: Map<String, DataExtensionUseCase>
    val getDiscoverAuthUseCase: GetDiscoverAuthUseCase

    /** Extra data of every row: the registered sources. */
    val commonExtraDataUseCase: ExtraDataUseCase

    /** The common sources with the recommendation source first. */
    val recommendationExtraDataUseCase: ExtraDataUseCase

    /** The common sources with the featured-session source first. */
    val featuredSessionExtraDataUseCase: ExtraDataUseCase

    /** New use cases over the product's schedule on each read. */
    val getDiscoverFeaturedSessionsUseCase: GetDiscoverFeaturedSessionsUseCase
    val getDiscoverUpNextSessionsUseCase: GetDiscoverUpNextSessionsUseCase
    val getDiscoverRecommendationsUseCase: GetDiscoverRecommendationUseCase

    /** Adds a source of extra data for the rows of every sessions container (e.g. meetings). */
    fun registerExtraDataSource(provider: () -> ExtraDataSource)
    fun getCommonExtraDataSources(): List<ExtraDataSource>
    fun getRecommendationExtraDataSources(): List<ExtraDataSource>
    fun getFeaturedSessionExtraDataSources(): List<ExtraDataSource>
}
