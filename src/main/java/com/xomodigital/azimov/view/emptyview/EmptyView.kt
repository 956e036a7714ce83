/*
 * A full-panel message shown instead of content: one page per state id (a picture, title,
 * subtitle and optional button, laid out by a layout with ids empty_picture, empty_title,
 * empty_subtitle and empty_button), of which the one for the current state shows. State 1 is the
 * built-in loading page (a spinner). Pages are added with EmptyView.Builder.
 */
package com.xomodigital.azimov.view.emptyview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.xomodigital.azimov.R

open class EmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val stateViews = LinkedHashMap<Int, View>()

    init {
        addStateView(STATE_LOADING, FrameLayout(context).apply {
            addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
    }

    /** The state whose page shows (0 at first); a state with no page shows nothing. */
    var state: Int = 0
        set(value) {
            field = value
            stateViews.forEach { (id, view) -> view.visibility = if (id == value) VISIBLE else GONE }
        }

    /** The page of [state]; throws when no page was built for it. */
    fun getStateView(state: Int): View = stateViews[state] ?: throw IllegalArgumentException("No empty view state $state")

    private fun addStateView(state: Int, view: View) {
        stateViews.remove(state)?.let { removeView(it) }
        view.visibility = if (state == this.state) VISIBLE else GONE
        stateViews[state] = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    class Builder private constructor(private val emptyView: EmptyView) {
        @LayoutRes private var layout: Int = R.layout.empty_message
        private var state: Int = 0
        @DrawableRes private var pictureRes: Int = 0
        private var picture: Drawable? = null
        private var title: String? = null
        private var subtitle: String? = null
        private var buttonListener: OnClickListener? = null
        private var buttonText: String? = null

        fun layout(@LayoutRes layout: Int) = apply { this.layout = layout }
        fun state(state: Int) = apply { this.state = state }
        fun picture(@DrawableRes picture: Int) = apply { pictureRes = picture }
        fun picture(picture: Drawable?) = apply { this.picture = picture }
        fun title(title: String?) = apply { this.title = title }
        fun subtitle(subtitle: String?) = apply { this.subtitle = subtitle }
        fun withButton(listener: OnClickListener, text: String?) = apply {
            buttonListener = listener
            buttonText = text
        }

        /** Adds the page for the state, replacing an earlier one. */
        fun build() {
            val page = LayoutInflater.from(emptyView.context).inflate(layout, emptyView, false)
            page.findViewById<ImageView>(R.id.empty_picture)?.let { iv ->
                if (picture != null) iv.setImageDrawable(picture) else if (pictureRes != 0) iv.setImageResource(pictureRes) else iv.visibility = GONE
            }
            page.findViewById<TextView>(R.id.empty_title)?.text = title
            page.findViewById<TextView>(R.id.empty_subtitle)?.text = subtitle
            page.findViewById<Button>(R.id.empty_button)?.let { button ->
                val listener = buttonListener
                if (listener == null) button.visibility = GONE
                else {
                    button.text = buttonText
                    button.setOnClickListener(listener)
                }
            }
            emptyView.addStateView(state, page)
        }

        companion object {
            @JvmStatic
            fun with(emptyView: EmptyView) = Builder(emptyView)
        }
    }

    companion object {
        const val STATE_LOADING = 1
    }
}
