/*
 * Searches repository events for text queries given as a stream: empty strings are dropped, and
 * each remaining query is flatMapped into its own search. A search flattens every list the
 * repository emits into single events, checks them in parallel on the IO scheduler and merges the
 * matches back into one stream. Each new repository list therefore yields matches again.
 */
package com.pritelor.multievent.domain

import com.pritelor.multievent.MEGComponent
import com.pritelor.multievent.data.EventDTO
import com.xomodigital.azimov.util.Util
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.rx3.asFlowable
import org.reactivestreams.Publisher

internal class DefaultSearchUseCase(
        private val component: MEGComponent
) : SearchUseCase {

    /**
     * With flatMap, searches for earlier queries keep emitting next to those for later ones.
     */
    override fun apply(upstream: Flowable<String>): Publisher<EventDTO> = upstream.filter { it.isNotEmpty() }.flatMap(::search)

    /**
     * Because of parallel and sequential, matches can arrive in a different order than the
     * repository lists them.
     */
    override fun search(query: String) = getEvents()
            .parallel()
            .runOn(Schedulers.io())
            .filter { event -> filterByQuery(query, event) }
            .sequential()

    private fun getEvents(): Flowable<EventDTO> = component.eventRepository
            .events
            .asFlowable()
            // Re-emit the upstream lists, keeping only the latest one under backpressure
            .compose(FlowableTransformer<List<EventDTO>, List<EventDTO>> { upstream ->
                Flowable.create({ emitter ->
                    emitter.setDisposable(upstream.subscribe(emitter::onNext, emitter::onError) { emitter.onComplete() })
                }, BackpressureStrategy.LATEST)
            })
            .flatMapIterable { it }

    private fun filterByQuery(query: String, event: EventDTO): Boolean {
        // The query and the fields are all lowercased with the default locale, so matching ignores
        // case.
        val queryLowerCase = query.lowercase(Locale.getDefault())
        val titleLC = (event.title ?: "").lowercase(Locale.getDefault())
        val cityLC = (event.city ?: "").lowercase(Locale.getDefault())

        // Events with a private code match only on an exact code, so "ABC" matches "abc" but not
        // "abcd", and their title and city are never checked.
        return if (event.hasPrivateCode) {
            val ePrivateCode = (event.privateCode ?: "").lowercase(Locale.getDefault())
            val ePrivateCodes = event.privateCodes.map { it.lowercase(Locale.getDefault()) }

            ePrivateCode == queryLowerCase || ePrivateCodes.contains(queryLowerCase)
        } else {
            (Util.hasValue(titleLC) && titleLC.contains(queryLowerCase))
                    || (Util.hasValue(cityLC) && cityLC.contains(queryLowerCase))
        }
    }
}
