/*
 * Turns a session's data-extension value of one key into the extra value the schedule shows.
 */
package com.pritelor.library.feature.schedule.api.domain

import com.pritelor.library.feature.schedule.api.data.model.DataExtensionModel

interface DataExtensionUseCase {
    fun transform(model: DataExtensionModel): Any?
}
