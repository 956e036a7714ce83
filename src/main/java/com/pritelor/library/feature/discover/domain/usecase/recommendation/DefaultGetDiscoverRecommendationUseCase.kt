/*
 * Recommendations from the schedule's recommendations use case: the recommended sessions (of the
 * session types) with their extra data and actions, in start order, and the other recommended
 * objects as entities, in the order recommended. Without a recommendations use case both are
 * empty.
 */
package com.pritelor.library.feature.discover.domain.usecase.recommendation

import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.core.model.CanonicalTypes
import com.pritelor.library.feature.discover.domain.GetDiscoverRecommendationUseCase
import com.pritelor.library.feature.discover.domain.decorated
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.ScheduleRecommendationsUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.data.ScheduleRepository
import com.pritelor.library.feature.schedule.domain.DiscoverEntityTransformer
import com.pritelor.library.feature.schedule.domain.ScheduleSessionTransformer
import com.pritelor.library.feature.schedule.view.model.EntityViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class DefaultGetDiscoverRecommendationUseCase(
    private val recommendationsUseCase: ScheduleRecommendationsUseCase?,
    private val repository: ScheduleRepository,
    private val sessionTransformer: ScheduleSessionTransformer,
    private val entityTransformer: DiscoverEntityTransformer,
    private val extraDataUseCase: ExtraDataUseCase,
    private val actionsUseCase: ActionsUseCase<TemporalScheduleItem>,
) : GetDiscoverRecommendationUseCase {

    /**
     * A getter, so each sessions() or entities() call asks the use case for a fresh observable;
     * null when there is no recommendations use case.
     */
    private val recommendations get() = recommendationsUseCase?.getRecommendations()

    override fun sessions(): Observable<List<TemporalScheduleItem>> {
        // The fallback emits one empty list and completes.
        val recommended = recommendations ?: return Observable.just(emptyList())
        // combineLatest emits only once both sources have emitted, then again whenever the
        // recommendations or the stored sessions change.
        return Observable.combineLatest(recommended, repository.getAllSessions()) { recs, sessions ->
            val ids = recs.filter { it.objectIdentifier.objectType in CanonicalTypes.SESSION_OBJECT_TYPES }.map { it.objectIdentifier.id }.toSet()
            // Sessions are kept in repository order here and sorted by start further down.
            // Example: recommended session ids a and c plus one non-session object; stored
            // sessions a, b, c give rows a and c, and the other object goes to entities().
            sessions.filter { it.id in ids }.map<_, TemporalScheduleItem>(sessionTransformer::transform)
        }
            .decorated(extraDataUseCase, actionsUseCase)
            .map { items -> items.sortedBy { it.start } }
    }

    override fun entities(): Observable<List<EntityViewModel>> {
        val recommended = recommendations ?: return Observable.just(emptyList())
        // The transform runs on the io scheduler; mapNotNull drops recommendations the entity
        // transformer gives no entity for and keeps the recommended order.
        return recommended.observeOn(Schedulers.io()).map { recs ->
            recs.filter { it.objectIdentifier.objectType !in CanonicalTypes.SESSION_OBJECT_TYPES }.mapNotNull(entityTransformer::transform)
        }
    }
}
