/*
 * The notes screen: what the attendee has notes on (sessions of the Nav's "types", all when none,
 * then venues, indexes and attendees) as the app's generic list rows, with an empty page when
 * there is nothing.
 */
package com.xomodigital.azimov.fragments.notes.view

import androidx.lifecycle.ViewModel
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.mvi.view.GenericRowsListFragment
import com.xomodigital.azimov.pojo.Nav

open class NotesListFragment : GenericRowsListFragment<NotesListIntent>() {

    override fun createViewModel(): ViewModel = Product.getInstance().get(NotesScreenComponent::class).notesViewModel()

    override fun firstIntent(nav: Nav?): NotesListIntent = NotesListIntent.LoadNotes(types(nav))

    override fun positionIntent(position: Int?): NotesListIntent = NotesListIntent.UpdateListPosition(position)

    override val emptyTitle: String get() = getString(R.string.notes_empty_title)
}
