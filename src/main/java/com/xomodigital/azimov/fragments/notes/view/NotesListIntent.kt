/*
 * What the notes screen asks its view model for: the objects the attendee has notes on (sessions
 * of some types, all when none; venues, indexes and attendees), and keeping the list position.
 */
package com.xomodigital.azimov.fragments.notes.view

sealed class NotesListIntent {
    data class LoadNotes(val sessionTypes: List<String> = emptyList()) : NotesListIntent()

    /** The first visible row, kept for when the list shows again; null once it was restored. */
    data class UpdateListPosition(val position: Int?) : NotesListIntent()
}
