/*
 * The group a role is sent as: its id ("<cluster group>:::<role id>") and traits.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.data.Group

data class DefaultAnalyticsGroupUseCaseGroup(
    override val groupId: String,
    override val traits: Map<String, Any>
) : Group
