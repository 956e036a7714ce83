/*
 * The search results screen as the product hands it out: besides its path, fragment and menu row,
 * the supplier of its view model (set by the schedule screen's lazy initializer).
 */
package com.pritelor.screen.search.results

import androidx.lifecycle.ViewModel
import com.pritelor.screen.ScreenComponent

interface SearchScreenComponent : ScreenComponent {
    /** Makes a new search results view model each time it is called. */
    var searchViewModel: () -> ViewModel
}
