/*
 * One data-extension value (key and value) attached to a session, typed as a regular, private or
 * locked session.
 */
package com.pritelor.library.feature.schedule.api.data.model

import com.pritelor.core.model.ObjectType

data class DataExtensionModel(
    val id: String,
    val key: String,
    val value: String?,
    val type: ObjectType
)
