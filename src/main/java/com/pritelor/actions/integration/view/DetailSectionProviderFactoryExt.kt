/*
 * Adds a + operator that registers, under the action type's name, a builder creating an
 * ActionDetailSection for that type.
 */
package com.pritelor.actions.integration.view

import com.pritelor.actions.api.ActionType
import com.pritelor.detail.DetailSectionProviderFactory

operator fun DetailSectionProviderFactory.plus(actionType: ActionType) = this.set(actionType.name) { cursor, detailsView, dataObject ->
    ActionDetailSection(actionType, cursor, detailsView, dataObject)
}
