/*
 * Base of the schedule's MVI screens: subscribes to its view model's states while its view exists
 * and renders each one as loading, an error, empty (the empty view in the state's emptyState) or
 * the data (renderSuccess, left to the subclass). The empty view shows the loading, empty and error
 * pages; subscriptions made for the view go into disposables and end with it.
 */
package com.pritelor.library.feature.schedule.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.pritelor.mvi.model.MviViewModel
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class MviDataFragment<D, I : Any, S : MviDataViewState<D>, P : Any> : Fragment() {

    protected val disposables = CompositeDisposable()

    abstract val viewModel: MviViewModel<I, S, P>

    private var emptyView: EmptyView? = null

    /** Finds (and fills) the empty view in [view]. */
    abstract fun getEmptyView(view: View): EmptyView

    fun getEmptyView(): EmptyView = emptyView ?: getEmptyView(requireView()).also { emptyView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = getEmptyView(view)
        disposables.add(
            viewModel.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::render) { error ->
                    Log.e(TAG, error.message, error)
                    renderError(error)
                }
        )
    }

    open fun render(viewState: S) {
        val data = viewState.data
        val error = viewState.error
        when {
            viewState.loading -> renderLoading()
            error != null -> renderError(error)
            isEmpty(data) -> {
                renderEmpty()
                getEmptyView().state = viewState.emptyState
            }
            else -> renderSuccess(viewState)
        }
    }

    protected open fun isEmpty(data: D?): Boolean = data == null || (data as? Collection<*>)?.isEmpty() == true

    abstract fun renderSuccess(viewState: S)

    open fun renderLoading() {
        getEmptyView().visibility = View.VISIBLE
        getEmptyView().state = EmptyView.STATE_LOADING
    }

    open fun renderEmpty() {
        getEmptyView().visibility = View.VISIBLE
    }

    open fun renderError(e: Throwable) {
        Log.w(TAG, "Showing an error", e)
        getEmptyView().visibility = View.VISIBLE
        getEmptyView().state = ERROR_STATE
    }

    override fun onDestroyView() {
        disposables.clear()
        emptyView = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MviDataFragment"

        /** The empty view's error page. */
        const val ERROR_STATE = -1
    }
}
