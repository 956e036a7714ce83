/*
 * The reminder action is active while a reminder is set for the session.
 */
package com.pritelor.reminders.action

import com.pritelor.actions.api.ActionActivePredicate

object ReminderActionActivePredicate : ActionActivePredicate(ReminderActionType, {
    this is ReminderActionModel && reminderSet
})
