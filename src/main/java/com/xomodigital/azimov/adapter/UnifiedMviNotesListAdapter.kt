/*
 * The notes list's adapter: one list of the attendee's noted items of every kind (sessions,
 * venues, indexes, attendees) as generic rows. A module may supply its own
 * (Module.getCustomUnifiedNotesAdapter) to draw the rows its way.
 */
package com.xomodigital.azimov.adapter

import com.pritelor.mvi.view.MviListAdapter
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel

abstract class UnifiedMviNotesListAdapter : MviListAdapter<GenericViewModel>()
