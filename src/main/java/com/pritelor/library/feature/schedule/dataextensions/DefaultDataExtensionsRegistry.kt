/*
 * DataExtensionsRegistry in memory; a key registered again replaces the earlier use case.
 */
package com.pritelor.library.feature.schedule.dataextensions

import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase

open class DefaultDataExtensionsRegistry : DataExtensionsRegistry {
    private val useCases = linkedMapOf<String, DataExtensionUseCase>()

    override val all: Map<String, DataExtensionUseCase> get() = useCases.toMap()

    override fun register(key: String, useCase: DataExtensionUseCase) {
        useCases[key] = useCase
    }
}
