/*
 * The notes screen ("/notes"); its view model supplier must be set (the schedule screen's lazy
 * initializer does) before the screen opens.
 */
package com.xomodigital.azimov.fragments.notes.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH

open class DefaultNotesScreenComponent : NotesScreenComponent {

    override lateinit var notesViewModel: () -> ViewModel

    override val path: String
        get() = PATH

    override val fragment: Fragment
        get() = NotesListFragment()

    override val menuItem: MenuItemInflater
        get() = StandardMenuItemVH

    companion object {
        const val PATH = "/notes"
    }
}
