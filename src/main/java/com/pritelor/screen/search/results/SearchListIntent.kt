/*
 * What the search results screen asks its view model for: the sessions matching a text (of some
 * session types, all when none), and keeping the list position the user scrolled to.
 */
package com.pritelor.screen.search.results

sealed class SearchListIntent {
    data class Search(val text: String, val types: List<String> = emptyList()) : SearchListIntent()

    /** The first visible row, kept for when the list shows again; null once it was restored. */
    data class UpdateListPosition(val position: Int?) : SearchListIntent()
}
