/*
 * Base of the screens that list the app's generic rows (search results, notes) from a view model
 * the screen component supplies: it shows them with the generic list adapter of the modules, an
 * empty page titled emptyTitle, and renders each GenericListState as loading, error, empty or
 * rows. Subclasses give the view model supplier, the first intent and the list-position intent.
 */
package com.pritelor.mvi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.R
import com.pritelor.mvi.model.GenericListState
import com.pritelor.mvi.model.MviViewModel
import com.pritelor.mvi.model.PartialGenericListState
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.view.emptyview.EmptyView

abstract class GenericRowsListFragment<I : Any> :
    MVIGenericListFragment<GenericViewModel, I, GenericListState, PartialGenericListState>() {

    /** Makes the screen's view model (the screen component's supplier). */
    protected abstract fun createViewModel(): ViewModel

    /** The intent the screen starts with, from its Nav. */
    protected abstract fun firstIntent(nav: Nav?): I

    protected abstract fun positionIntent(position: Int?): I

    protected abstract val emptyTitle: String

    @Suppress("UNCHECKED_CAST")
    override val viewModel: MviViewModel<I, GenericListState, PartialGenericListState> by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel() as T
        }
        ViewModelProvider(this, factory)[MviViewModel::class.java] as MviViewModel<I, GenericListState, PartialGenericListState>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setListViewAdapter(Product.getInstance().getGenericListAdapter(activity))
        return inflater.inflate(R.layout.fragment_generic_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) viewModel.onIntent(firstIntent(Nav.fromBundle(arguments)))
    }

    override fun getRecyclerView(view: View): RecyclerView = view.findViewById(R.id.generic_list)

    override fun getEmptyView(view: View): EmptyView = view.findViewById<EmptyView>(R.id.generic_list_empty_view).also {
        EmptyView.Builder.with(it).title(emptyTitle).build()
    }

    override fun updateListPosition(position: Int) {
        viewModel.onIntent(positionIntent(position))
    }

    override fun clearListPosition() {
        viewModel.onIntent(positionIntent(null))
    }

    override fun render(viewState: GenericListState) {
        when {
            viewState.loading -> renderLoading()
            viewState.error != null -> renderError()
            viewState.data.isEmpty() -> renderEmpty()
            else -> renderSuccess(viewState)
        }
    }

    companion object {
        /** The Nav argument naming the session types to list ("a,b"), all when none. */
        const val TYPES = "types"

        fun types(nav: Nav?): List<String> =
            nav?.getQueryString(TYPES).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }
}
