/*
 * The SQL that reads attendee-journey activities from the event database: a checklist's
 * activities in their order, or one activity. Values go in as arguments.
 */
package com.pritelor.library.feature.discover.data.local.sql.attendeejourney

class AttendeeJourneyChecklistSQLBuilder {

    fun activitiesOfChecklist(listId: String): Pair<String, Array<String>> =
        "$SELECT WHERE checklist_id = ? ORDER BY sort_order, id" to arrayOf(listId)

    fun activity(activityId: String): Pair<String, Array<String>> =
        "$SELECT WHERE id = ?" to arrayOf(activityId)

    private companion object {
        const val SELECT = "SELECT id, checklist_id, title, subtitle, description, picture_url, location_id, " +
            "location_name, time, end_time, context_title, action_title, action_link FROM attendee_journey_activity"
    }
}
