/*
 * The layout of the actions on schedule rows.
 */
package com.pritelor.library.feature.schedule.actions.config

interface ActionConfigProvider {
    val actionLayoutConfig: ActionLayoutConfig
}
