/*
 * The "type_phrase" data extension: a phrase naming the session's kind, shown as it is; blank gives none.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.data.model.DataExtensionModel
import com.pritelor.library.feature.schedule.api.domain.DataExtensionUseCase

open class TypePhraseDataExtensionUseCase : DataExtensionUseCase {
    override fun transform(model: DataExtensionModel): Any? = model.value?.trim()?.takeIf { it.isNotEmpty() }
}
