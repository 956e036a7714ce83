/*
 * Where products register the data-extension keys their schedule rows show, each with the use case that turns its value.
 */
package com.pritelor.library.feature.schedule.dataextensions

import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase

interface DataExtensionsRegistry {
    val all: Map<String, DataExtensionUseCase>

    fun register(key: String, useCase: DataExtensionUseCase)
}
