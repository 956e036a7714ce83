/*
 * The search results screen: the sessions matching the Nav's "q" text (of its "types", all when
 * none) as the app's generic list rows, with an empty page when nothing matches.
 */
package com.pritelor.screen.search.results

import androidx.lifecycle.ViewModel
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.mvi.view.GenericRowsListFragment
import com.xomodigital.azimov.pojo.Nav

open class SearchResultsFragment : GenericRowsListFragment<SearchListIntent>() {

    override fun createViewModel(): ViewModel = Product.getInstance().get(SearchScreenComponent::class).searchViewModel()

    override fun firstIntent(nav: Nav?): SearchListIntent = SearchListIntent.Search(nav?.getQueryString(QUERY).orEmpty(), types(nav))

    override fun positionIntent(position: Int?): SearchListIntent = SearchListIntent.UpdateListPosition(position)

    override val emptyTitle: String get() = getString(R.string.search_no_results)

    companion object {
        const val QUERY = "q"
    }
}
