/*
 * The notes screen as the product hands it out: besides its path, fragment and menu row, the
 * supplier of its view model (set by the schedule screen's lazy initializer).
 */
package com.xomodigital.azimov.fragments.notes.view

import androidx.lifecycle.ViewModel
import com.pritelor.screen.ScreenComponent

interface NotesScreenComponent : ScreenComponent {
    /** Makes a new notes view model each time it is called. */
    var notesViewModel: () -> ViewModel
}
