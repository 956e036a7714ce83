/*
 * A featured (ranked) session with its featured phrase, null when it has none.
 */
package com.pritelor.library.feature.schedule.api.data.model

import com.pritelor.core.model.ObjectIdentifier

data class FeaturedSession(
    val identifier: ObjectIdentifier,
    val phrase: String?
)
