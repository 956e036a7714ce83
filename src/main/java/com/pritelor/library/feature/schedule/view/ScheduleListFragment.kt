/*
 * Shows a schedule list in a RecyclerView driven by an MVI view model, leaving the layout, the
 * view ids and the screen component to subclasses. onCreateView loads theme resources and inflates
 * the layout. onViewCreated builds the adapter, calls the superclass, then wires the layout
 * manager and the recycler. renderSuccess replaces the items asynchronously, applies a saved
 * scroll position once, and hands any ready take-over action to the action registry; the loading,
 * empty and error states hide the list. The scroll position leaves through onSaveInstanceState as
 * an intent and returns in a later view state.
 */
package com.pritelor.library.feature.schedule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.takeOverIfPossible
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.SessionsScreenComponent
import com.pritelor.library.feature.schedule.view.intent.MviScheduleListIntent
import com.pritelor.library.feature.schedule.view.model.ScheduleViewModel
import com.pritelor.library.feature.schedule.view.state.PartialScheduleListViewState
import com.pritelor.library.feature.schedule.view.state.ScheduleListViewState
import com.pritelor.library.feature.schedule.view.state.TakeOverRenderState
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleAdapter
import com.pritelor.library.feature.schedule.view.widget.visible
import com.pritelor.mvi.view.MviListAdapter
import com.pritelor.mvi.view.MviListAdapterUpdateContext
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class ScheduleListFragment : MviDataFragment<List<ScheduleViewModel>, MviScheduleListIntent, ScheduleListViewState, PartialScheduleListViewState>() {

    /**
     * Default-dispatcher scope handed to the adapter through MviListAdapterUpdateContext.
     */
    protected open val backgroundScope = CoroutineScope(Job() + Dispatchers.Default)
    protected open val appComponent = Product.getInstance().get(ScheduleAppComponent::class)
    protected open val actionRegistry = Product.getInstance().get(ActionComponent::class).registry

    /**
     * Clicks become Action intents sent through onIntent, so a subclass that overrides onIntent
     * also sees action clicks.
     */
    protected open val onActionModelClick: (ActionModel) -> Unit = { actionModel ->
        onIntent(MviScheduleListIntent.Action(actionModel))
    }

    protected open lateinit var listViewAdapter: MviListAdapter<ScheduleViewModel>
    protected open lateinit var layoutManager: LinearLayoutManager
    protected open lateinit var recyclerView: RecyclerView

    /** A position was scrolled to and the list has not been laid out there yet. */
    private var positionPending = false

    @LayoutRes
    abstract fun getLayoutResId(): Int

    @IdRes
    abstract fun getRecyclerViewId(): Int

    @IdRes
    abstract fun getEmptyViewId(): Int

    abstract fun getScreenComponent(): SessionsScreenComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        getScreenComponent().theme.loadResources(requireContext())
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated; the field is lateinit, so any read of it before
        // this line throws.
        listViewAdapter =
            ScheduleAdapter(
                registry = getScreenComponent().viewHolderFactoryRegistry,
                config = appComponent.config,
                actionRecycler = ActionViewRecycler(actionRegistry),
                onActionModelClick = onActionModelClick,
                updateContext = MviListAdapterUpdateContext(backgroundScope)
            )
        super.onViewCreated(view, savedInstanceState)
        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                positionPending = false
            }
        }
        // When the RecyclerView detaches from its window, its children are returned to the
        // recycled view pool.
        layoutManager.recycleChildrenOnDetach = true
        setupRecyclerView(view)
    }

    protected open fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(getRecyclerViewId())

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = listViewAdapter
        recyclerView.isNestedScrollingEnabled = true
        // Keeps focus on the focused item when a layout pass follows an item replacement.
        recyclerView.setPreserveFocusAfterLayout(true)

        val itemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        // If the drawable resolves to null, the decoration keeps its default divider.
        ContextCompat.getDrawable(
            Controller.getContext(),
            R.drawable.schedule_v2_session_divider
        )?.apply {
            itemDecoration.setDrawable(this)
        }

        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun getEmptyView(view: View): EmptyView {
        val emptyView: EmptyView = view.findViewById(getEmptyViewId())
        // The screen's builder fills the empty view, passing null as the first argument.
        getScreenComponent().emptyViewBuilder.buildEmptyView(null, emptyView)

        return emptyView
    }

    protected open fun onIntent(intent: MviScheduleListIntent) {
        viewModel.onIntent(intent)
    }

    override fun renderSuccess(viewState: ScheduleListViewState) {
        // make sure we are in a clean empty view state
        getEmptyView().state = 0
        getEmptyView().gone()
        recyclerView.visible()

        // capture the current visible index before the items are replaced; while a position
        // scrolled to waits for its layout, the list is not at its top
        val currentVisibleItemIndex = if (positionPending) -1 else layoutManager.findFirstCompletelyVisibleItemPosition()
        // setItems emits once; the result is observed on the main thread, null data counts as an
        // empty list, and a failure is shown through renderError, which hides the list.
        disposables.add(
            listViewAdapter.setItems(viewState.data ?: emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { renderError(it) },
                    onSuccess = {
                        viewState.position?.let {
                            // With a saved position of 12, the list jumps to item 12, at its top
                            // even where the rows were already laid out (there scrollToPosition
                            // would leave it at the bottom edge), and the UpdateListPosition(null)
                            // intent clears it, so later renders do not jump back.
                            layoutManager.scrollToPositionWithOffset(it, 0)
                            positionPending = true

                            // consume the restored position so it is not applied again
                            viewModel.onIntent(MviScheduleListIntent.UpdateListPosition(null))
                        }

                        if (viewState.position == null && currentVisibleItemIndex == 0 && !positionPending) {
                            // Runs only when no position was restored and the first fully visible
                            // item was index 0. Items inserted above would otherwise sit
                            // off-screen while the old first row stayed anchored. An index of -1
                            // (no row fully visible) or 5 skips this.
                            layoutManager.scrollToPosition(0)
                        }
                    }
                )
        )

        renderActionTakeOver(viewState)
    }

    protected open fun renderActionTakeOver(state: ScheduleListViewState) {
        // Only RenderReady states carry an action to show; all other states return here.
        if (state.takeOverRenderState !is TakeOverRenderState.RenderReady) {
            return
        }

        val current = state.takeOverRenderState.current

        // If the registry takes over, the callback consumes the action with the value it receives.
        // Otherwise the action is consumed at once with itself as the result, so it is not offered
        // again.
        if (!actionRegistry.takeOverIfPossible(requireActivity(), current) {
                onIntent(MviScheduleListIntent.ConsumeTakeOverAction(current, it))
            }) {
            onIntent(MviScheduleListIntent.ConsumeTakeOverAction(current, current))
        }
    }

    override fun renderLoading() {
        super.renderLoading()
        // The superclass handles its own loading display; the list is hidden so stale rows do not
        // show beside it.
        recyclerView.gone()
    }

    override fun renderEmpty() {
        super.renderEmpty()
        recyclerView.gone()
    }

    override fun renderError(e: Throwable) {
        super.renderError(e)
        recyclerView.gone()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The position goes to the view model, not into outState. It is -1 when no row is fully
        // visible.
        updateListPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
    }

    override fun onDestroy() {
        backgroundScope.cancel()
        super.onDestroy()
    }

    private fun updateListPosition(position: Int) {
        viewModel.onIntent(MviScheduleListIntent.UpdateListPosition(position))
    }
}
