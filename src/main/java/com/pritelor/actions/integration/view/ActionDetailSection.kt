/*
 * A details page section showing one action type's action for the page's data object, drawn large:
 * a placeholder until the action loads, then the action, redrawn whenever its source reports a
 * change. Tapping invokes it (in progress meanwhile) and shows any take-over it asks for. The
 * section stays hidden when the object has no such action.
 */
package com.pritelor.actions.integration.view

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.PlaceholderActionModel
import com.pritelor.actions.api.ProgressActionModel
import com.pritelor.actions.takeOverIfPossible
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.sections.DetailsSectionImpl
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Follows one action of one data object on a details page. initView builds a frame and, when the
 * type's source applies to the object, shows a placeholder, starts following that source's updates
 * for this target and loads. onRefresh loads again, and destroy cancels everything. Every change
 * of state goes through show, which swaps the frame's content for a fresh view from the recycler.
 * Taps go to invoke.
 */
class ActionDetailSection(
    val actionType: ActionType,
    cursor: Cursor,
    detailsView: DetailsView,
    dataObject: DataObject
) : DetailsSectionImpl(cursor, detailsView, dataObject) {

    private val actionComponent = Product().get(ActionComponent::class)
    private val recycler = ActionViewRecycler(actionComponent.registry, actionComponent.viewDefinitionFactory)
    /**
     * Updates are matched to this target by equality, so the object's type and its serial as text
     * must match the sources' targets.
     */
    private val target = ActionTarget(dataObject.type, dataObject.serial.toString())
    /**
     * SupervisorJob keeps one failed child from cancelling the others; Main is needed because show
     * touches views.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set in initView; show, and therefore any load result, update or invocation, needs initView
     * to have run first.
     */
    private lateinit var container: FrameLayout

    /** The action shown now. */
    var current: ActionModel? = null
        /**
         * Tracks the latest model passed to show, including placeholders and progress models.
         */
        private set

    override fun initView(parent: ViewGroup?): View {
        container = FrameLayout(context)
        val provider = actionComponent.registry[actionType]
        // In this case nothing is followed or loaded, and the section stays hidden.
        if (provider == null || !provider.actionSource.appliesTo(target.objectType)) {
            container.visibility = View.GONE
            return container
        }
        show(PlaceholderActionModel(actionType, target))
        // Following changes starts before the first load, so none made meanwhile is missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            provider.actionSource.updates.filter { it.target == target }.collect { show(it) }
        }
        // Runs after the collector above has subscribed, because UNDISPATCHED starts it before
        // launch returns.
        load()
        return container
    }

    /**
     * Loads again into the same frame; the update collector started in initView keeps running.
     */
    override fun onRefresh() {
        load()
    }

    override fun destroy() {
        // Stops the update collector and any load or invocation still running, so their results
        // are never shown.
        scope.cancel()
    }

    private fun load() {
        val source = actionComponent.registry[actionType]?.actionSource ?: return
        scope.launch {
            val model = try {
                // Only the first model returned for this target counts.
                withContext(Dispatchers.IO) { source.load(listOf(target)).firstOrNull() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Loading the $actionType action of $target failed", e)
                null
            }
            // A null from an empty load or from a failure hides the container; a later update from
            // the source shows it again through show.
            if (model == null) container.visibility = View.GONE else show(model)
        }
    }

    private fun show(model: ActionModel) {
        current = model
        container.visibility = View.VISIBLE
        (0 until container.childCount).map { container.getChildAt(it) }.forEach { recycler.recycle(it) }
        // A null definition leaves the frame empty but visible; taps on the new view call invoke.
        recycler.getView(container, model, ActionViewStyle.Large, ::invoke)?.let { container.addView(it) }
    }

    private fun invoke(action: ActionModel) {
        scope.launch {
            // Progress is shown at once, before the work moves to IO.
            show(ProgressActionModel(action))
            val result = try {
                withContext(Dispatchers.IO) { actionComponent.actionInvocationUseCase.invoke(action) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Invoking the $actionType action of $target failed", e)
                // On failure the action is shown as it was rather than leaving progress on screen.
                action
            }
            show(result)
            if (result.requiresTakeOver) {
                // Without a host activity the take-over is skipped and the result stays shown.
                val host = parentView.detailsActivity ?: return@launch
                // A different model coming back is invoked in turn; the same instance coming back
                // shows the action as it was before this invocation.
                actionComponent.registry.takeOverIfPossible(host, result) { next ->
                    if (next !== result) invoke(next) else show(action)
                }
            }
        }
    }

    private companion object {
        const val TAG = "ActionDetailSection"
    }
}
