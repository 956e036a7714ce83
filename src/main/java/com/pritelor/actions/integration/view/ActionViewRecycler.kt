/*
 * Draws actions as Android views: picks the element tree for the action's state (placeholder
 * while not loaded, progress while invoked, else the standard look its type's adapter describes)
 * and turns the tree into views, keeping views handed back for reuse.
 */
package com.pritelor.actions.integration.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionRegistry
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.PlaceholderActionModel
import com.pritelor.actions.api.ProgressActionModel
import com.pritelor.actions.api.view.ActionElementViewDefinition
import com.pritelor.actions.api.view.ViewDefinitionFactory
import com.pritelor.actions.api.view.element.ActionElement
import com.pritelor.actions.api.view.element.ActionElementRowLayout
import com.pritelor.actions.api.view.element.ButtonActionElement
import com.pritelor.actions.api.view.element.ClickableActionElement
import com.pritelor.actions.api.view.element.ImageActionElement
import com.pritelor.actions.api.view.element.PlaceHolderActionElement
import com.pritelor.actions.api.view.element.ProgressActionElement
import com.pritelor.actions.api.view.element.TextActionElement
import com.pritelor.core.util.Product
import com.pritelor.core.util.get

/**
 * getView asks getViewDefinition for the element tree, takes a frame from the pool or makes a new
 * one, and renders each top-level element into it through render. render recurses into containers
 * and maps every element kind to one platform widget with dp padding and LinearLayout params.
 * recycle empties a frame and puts it back, so frames are reused oldest first. Only the outer
 * frames are reused; render always builds new inner views. The pool holds no lock.
 */
class ActionViewRecycler(
    private val registry: ActionRegistry,
    private val viewDefinitionFactory: ViewDefinitionFactory =
        Product().get(ActionComponent::class).viewDefinitionFactory
) {

    /** Views handed back, ready to draw another action. */
    private val pool = ArrayDeque<FrameLayout>()

    /**
     * The element tree of [action] in [style]; null when its type has no provider (nothing to
     * draw).
     */
    fun getViewDefinition(context: Context, action: ActionModel, style: ActionViewStyle): ActionElementViewDefinition? {
        // Placeholders go straight to the factory without the registry, so they are drawn even for
        // a type that has no provider.
        if (action is PlaceholderActionModel) return viewDefinitionFactory.placeholder(action, style)
        // A progress model is unwrapped so the adapter styles the inner action; the progress tree
        // is then built from that style.
        val model = (action as? ProgressActionModel)?.action ?: action
        val provider = registry[model.type] ?: return null
        val definitionStyle = provider.actionViewAdapter.getViewDefinitionStyle(context, model, style)
        return if (action is ProgressActionModel) {
            viewDefinitionFactory.progress(model, style, definitionStyle)
        } else {
            viewDefinitionFactory.standard(context, model, style, definitionStyle)
        }
    }

    /**
     * A view of [action] in [style] (a reused one when any was handed back); tapping it calls
     * [onClick] with the action. Null when there is nothing to draw.
     */
    fun getView(parent: ViewGroup, action: ActionModel, style: ActionViewStyle, onClick: (ActionModel) -> Unit): View? {
        val definition = getViewDefinition(parent.context, action, style) ?: return null
        // Clearing the frame's children, tag and description leaves none of the previous action's
        // content.
        val holder = pool.removeFirstOrNull() ?: FrameLayout(parent.context)
        holder.removeAllViews()
        holder.tag = action
        holder.contentDescription = null
        // Each top-level element becomes one child of the frame, keeping its layout gravity.
        definition.elements.forEach { holder.addKeepingGravity(render(holder.context, it, onClick)) }
        return holder
    }

    /** Hands [view] (from getView) back for reuse. */
    fun recycle(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        // Only frames go back to the pool; any other view is just detached. getView clears a
        // pooled frame again before use.
        if (view is FrameLayout) {
            view.removeAllViews()
            view.setOnClickListener(null)
            pool.addLast(view)
        }
    }

    private fun render(context: Context, element: ActionElement, onClick: (ActionModel) -> Unit): View {
        val view = when (element) {
            is ClickableActionElement -> FrameLayout(context).apply {
                // Children of a clickable element keep their gravity in its frame, as in the
                // holder.
                element.children.forEach { addKeepingGravity(render(context, it, onClick)) }
                val action = element.clickableAction
                // Clickable only when tapping is on and an action exists; isEnabled follows
                // tappingEnabled alone.
                isClickable = element.tappingEnabled && action != null
                isEnabled = element.tappingEnabled
                // The listener captures this element's action, so a tap reports that model even if
                // the frame later draws another.
                if (action != null && element.tappingEnabled) setOnClickListener { onClick(action) }
            }
            is ActionElementRowLayout -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // The row's layout gravity also becomes the gravity of its contents, so Start or
                // End places the children and centres them vertically.
                element.layout.gravity?.let { gravity = it.toAndroid() }
                // Row children are added with their own LinearLayout params unchanged.
                element.children.forEach { addView(render(context, it, onClick)) }
            }
            is ImageActionElement -> ImageView(context).apply {
                setImageIcon(element.image)
                element.tint?.let { imageTintList = ColorStateList.valueOf(it) }
                contentDescription = element.altText
                // Minimum of 24 dp: at density 2.0 that is 48 px on each side.
                val size = context.dp(24)
                minimumWidth = size
                minimumHeight = size
            }
            is TextActionElement -> TextView(context).apply {
                text = element.text
                element.tint?.let { setTextColor(it) }
                element.textGravity?.let { gravity = it.toAndroid() }
                // Title text is 18 sp, and every other kind is 14 sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (element.type == TextActionElement.Type.Title) 18f else 14f)
            }
            is ButtonActionElement -> Button(context).apply {
                text = element.text
                isAllCaps = false
                // Dark grey is used when no colour is given. Contained fills with the colour and
                // uses onColor, or white, for the text. Outlined draws a 1 dp stroke and uses the
                // colour for the text too.
                val color = element.color ?: Color.DKGRAY
                background = GradientDrawable().apply {
                    cornerRadius = context.dp(4).toFloat()
                    if (element.type == ButtonActionElement.Type.Contained) {
                        setColor(color)
                    } else {
                        setColor(Color.TRANSPARENT)
                        setStroke(context.dp(1), color)
                    }
                }
                setTextColor(if (element.type == ButtonActionElement.Type.Contained) element.onColor ?: Color.WHITE else color)
                // A button without an action gets no click listener.
                element.action?.let { action -> setOnClickListener { onClick(action) } }
            }
            is PlaceHolderActionElement -> View(context).apply {
                background = GradientDrawable().apply {
                    setColor(PLACEHOLDER_COLOR)
                    cornerRadius = context.dp(4).toFloat()
                }
                // Sizes in dp by kind (icon 24×24, button 88×36, text 120×16), set as minimums so
                // that MatchParent can still stretch them.
                val (width, height) = when (element.type) {
                    PlaceHolderActionElement.Type.Icon -> 24 to 24
                    PlaceHolderActionElement.Type.Button -> 88 to 36
                    PlaceHolderActionElement.Type.Text -> 120 to 16
                }
                minimumWidth = context.dp(width)
                minimumHeight = context.dp(height)
            }
            is ProgressActionElement -> ProgressBar(context).apply {
                isIndeterminate = true
                contentDescription = element.altText
                element.tint?.let { indeterminateTintList = ColorStateList.valueOf(it) }
                val size = context.dp(24)
                // These fixed pixel sizes survive layoutParams below, because WrapContent keeps a
                // size the view has already set.
                layoutParams = ViewGroup.LayoutParams(size, size)
            }
            else -> View(context)
        }
        element.padding.let {
            // Padding is given in dp and applied as start and end, so it follows the layout
            // direction.
            view.setPaddingRelative(context.dp(it.start), context.dp(it.top), context.dp(it.end), context.dp(it.bottom))
        }
        // Only the progress bar has params by now; every other view arrives with null and gets
        // plain WrapContent or MatchParent.
        view.layoutParams = layoutParams(context, element, view.layoutParams)
        return view
    }

    private fun layoutParams(context: Context, element: ActionElement, current: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        // WrapContent falls back to the view's existing size when there is one; MatchParent always
        // wins.
        fun ActionElement.Dimension.toAndroid(fixed: Int?) = when (this) {
            ActionElement.Dimension.MatchParent -> ViewGroup.LayoutParams.MATCH_PARENT
            ActionElement.Dimension.WrapContent -> fixed ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Always LinearLayout params, which rows take directly and frames take through
        // addKeepingGravity.
        val params = LinearLayout.LayoutParams(
            element.layout.width.toAndroid(current?.width),
            element.layout.height.toAndroid(current?.height)
        )
        element.layout.gravity?.let { params.gravity = it.toAndroid() }
        element.margin.let {
            params.marginStart = context.dp(it.start)
            params.topMargin = context.dp(it.top)
            params.marginEnd = context.dp(it.end)
            params.bottomMargin = context.dp(it.bottom)
        }
        return params
    }

    /** Adds [child] with its gravity, which a frame drops when it converts the child's row params. */
    private fun FrameLayout.addKeepingGravity(child: View) {
        // Relies on render having given every view LinearLayout params.
        val params = child.layoutParams as LinearLayout.LayoutParams
        // Copying through FrameLayout.LayoutParams keeps the sizes and margins but not the
        // gravity, so the gravity is set again.
        addView(child, FrameLayout.LayoutParams(params).apply { gravity = params.gravity })
    }

    /**
     * Start and End also centre vertically; CenterVertical leaves the horizontal side to the
     * default.
     */
    private fun ActionElement.Gravity.toAndroid() = when (this) {
        ActionElement.Gravity.Center -> Gravity.CENTER
        ActionElement.Gravity.CenterVertical -> Gravity.CENTER_VERTICAL
        ActionElement.Gravity.Start -> Gravity.START or Gravity.CENTER_VERTICAL
        ActionElement.Gravity.End -> Gravity.END or Gravity.CENTER_VERTICAL
    }

    /**
     * Truncates toward zero: 1 dp at density 2.625 is 2 px, and 4 dp at 0.75 is 3 px.
     */
    private fun Context.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private companion object {
        // The literal is a Long because it exceeds Int's range; toInt wraps it into the negative
        // int that colour APIs take.
        const val PLACEHOLDER_COLOR = 0xFFE0E0E0.toInt()
    }
}
