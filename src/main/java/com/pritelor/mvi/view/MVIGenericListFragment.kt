/*
 * Base of the MVI list screens: renders the view model's states into a list (its adapter is set
 * with setListViewAdapter) and an empty view. The subclass picks what each state shows in render,
 * with renderLoading, renderSuccess, renderEmpty and renderError; the list position the user
 * scrolled to goes back to the view model (updateListPosition) and a state's saved position is
 * restored once, then cleared (clearListPosition).
 */
package com.pritelor.mvi.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.mvi.model.MviListState
import com.pritelor.mvi.model.MviViewModel
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subclasses pick which of renderLoading, renderSuccess, renderEmpty or renderError each state
 * shows. The adapter must be set before onViewCreated, which attaches it to the RecyclerView;
 * GenericRowsListFragment sets it in onCreateView.
 */
abstract class MVIGenericListFragment<T, I : Any, S : MviListState<T>, P : Any> : Fragment() {

    /**
     * Holds the states subscription, which onDestroyView takes out again; anything else a subclass
     * adds here stays until the subclass disposes it.
     */
    open var disposables: CompositeDisposable = CompositeDisposable()

    abstract val viewModel: MviViewModel<I, S, P>

    var listViewAdapter: GenericListAdapter<T>? = null
        private set

    /**
     * Cached so the render calls reuse the view found in onViewCreated rather than looking it up
     * each time.
     */
    private var emptyView: EmptyView? = null

    private var statesDisposable: Disposable? = null

    protected val applicationContext: Context
        get() = requireContext().applicationContext

    fun setListViewAdapter(adapter: GenericListAdapter<T>) {
        listViewAdapter = adapter
    }

    abstract fun getRecyclerView(view: View): RecyclerView

    abstract fun getEmptyView(view: View): EmptyView

    fun getRecyclerView(): RecyclerView = getRecyclerView(requireView())

    /**
     * Falls back to looking the view up from requireView(), so it fails if called while the
     * fragment has no view.
     */
    fun getEmptyView(): EmptyView = emptyView ?: getEmptyView(requireView()).also { emptyView = it }

    abstract fun updateListPosition(position: Int)

    abstract fun clearListPosition()

    abstract fun render(viewState: S)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = getEmptyView(view)
        val layoutManager = LinearLayoutManager(context)
        getRecyclerView(view).apply {
            this.layoutManager = layoutManager
            adapter = listViewAdapter
            // When scrolling stops, the first visible row goes back to the view model. With no
            // rows visible this is RecyclerView.NO_POSITION.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateListPosition(layoutManager.findFirstVisibleItemPosition())
                    }
                }
            })
        }
        // A fresh subscription is made for each new view. If the stream errors, it ends and the
        // error page stays until the view is created again.
        disposables.add(
            viewModel.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ render(it) }, { error ->
                    Log.e(TAG, error.message, error)
                    renderError()
                }).also { statesDisposable = it }
        )
    }

    override fun onDestroyView() {
        // Removing the subscription from a CompositeDisposable also disposes it, so a destroyed
        // view is never rendered into; the next onViewCreated subscribes again.
        statesDisposable?.let { disposables.remove(it) }
        statesDisposable = null
        super.onDestroyView()
    }

    open fun renderLoading() {
        showList(false)
        getEmptyView().state = EmptyView.STATE_LOADING
    }

    open fun renderSuccess(viewState: S) {
        listViewAdapter?.setItems(viewState.data)
        showList(true)
        // The saved position is applied once. For example, a state with position 12 scrolls to row
        // 12, then clearListPosition asks the view model to null it, so later states with the same
        // rows don't jump back.
        viewState.position?.let {
            getRecyclerView().scrollToPosition(it)
            clearListPosition()
        }
    }

    /**
     * renderEmpty and renderError differ only in the state value given to the empty view.
     */
    open fun renderEmpty() {
        showList(false)
        getEmptyView().state = 0
    }

    open fun renderError() {
        showList(false)
        getEmptyView().state = -1
    }

    /**
     * The list and the empty view are shown one at a time, never both.
     */
    private fun showList(show: Boolean) {
        getRecyclerView().visibility = if (show) View.VISIBLE else View.GONE
        getEmptyView().visibility = if (show) View.GONE else View.VISIBLE
    }

    companion object {
        private const val TAG = "MVIGenericListFragment"
    }
}
