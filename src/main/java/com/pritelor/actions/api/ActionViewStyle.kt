/*
 * The sizes an action is drawn in: a lone icon, a small button (list rows) or a large row with
 * icon and label (details pages).
 */
package com.pritelor.actions.api

enum class ActionViewStyle {
    Icon,
    Small,
    Large
}
