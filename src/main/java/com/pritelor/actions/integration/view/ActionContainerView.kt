/*
 * The row of actions under a list item: draws the actions it is given with its recycler, laid
 * out by its layout manager, and reports taps to its click callback.
 */
package com.pritelor.actions.integration.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType

class ActionContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var recycler: ActionViewRecycler? = null
    private var layoutManager: PrimaryActionLayoutManager? = null
    private var onClick: (ActionModel) -> Unit = {}
    private var actions: Map<ActionType, ActionModel> = emptyMap()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setRecycler(recycler: ActionViewRecycler) {
        this.recycler = recycler
        update()
    }

    fun setActionOnClick(onClick: (ActionModel) -> Unit) {
        this.onClick = onClick
        update()
    }

    fun setLayoutManager(layoutManager: PrimaryActionLayoutManager) {
        this.layoutManager = layoutManager
        update()
    }

    fun setActions(actions: Map<ActionType, ActionModel>) {
        this.actions = actions
        update()
    }

    private fun update() {
        val recycler = recycler ?: return
        val layoutManager = layoutManager ?: return
        layoutManager.layout(this, actions, recycler) { onClick(it) }
    }
}
