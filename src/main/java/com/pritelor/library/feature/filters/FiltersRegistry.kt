/*
 * The filter sets of the app by filter id: a provider of each set's use case and its texts.
 */
package com.pritelor.library.feature.filters

import com.pritelor.library.feature.filters.domain.FiltersUseCase
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics

class FiltersRegistry {
    private val useCases = mutableMapOf<String, () -> FiltersUseCase>()
    private val semantics = mutableMapOf<String, FilterSemantics>()

    fun registerUseCase(filterId: String, provider: () -> FiltersUseCase) {
        useCases[filterId] = provider
    }

    fun registerSemantics(filterId: String, filterSemantics: FilterSemantics) {
        semantics[filterId] = filterSemantics
    }

    /** The registered filter sets' ids, in the order they were first registered. */
    val filterIds: Set<String> get() = useCases.keys

    /** The use case registered for [filterId], null when none is. */
    fun getUseCase(filterId: String): FiltersUseCase? = useCases[filterId]?.invoke()

    /** The texts registered for [filterId]; throws when none are. */
    fun getSemantics(filterId: String): FilterSemantics =
        semantics[filterId] ?: throw IllegalArgumentException("No filter semantics for $filterId")
}
