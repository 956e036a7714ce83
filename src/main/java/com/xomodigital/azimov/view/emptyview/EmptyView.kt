/*
 * The page a screen shows in place of its content (nothing to show, an error, loading): each
 * numbered state has its own title and subtitle, set up with EmptyView.Builder, and setting
 * `state` shows that state's page.
 */
package com.xomodigital.azimov.view.emptyview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

open class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private class Page(val title: String?, val subtitle: String?)

    private val pages = HashMap<Int, Page>()
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER; textSize = 18f }
    private val subtitleView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(titleView)
        addView(subtitleView)
    }

    /** The state whose page shows; a state with no page shows empty texts. */
    var state: Int = 0
        set(value) {
            field = value
            val page = pages[value]
            titleView.text = page?.title.orEmpty()
            subtitleView.text = page?.subtitle.orEmpty()
        }

    /** Sets up the page of one state of an EmptyView. */
    class Builder private constructor(private val view: EmptyView) {
        private var state = 0
        private var title: String? = null
        private var subtitle: String? = null

        fun state(state: Int) = apply { this.state = state }
        fun title(title: String?) = apply { this.title = title }
        fun subtitle(subtitle: String?) = apply { this.subtitle = subtitle }

        /** Stores the page; it shows at once when its state is the current one. */
        fun build() {
            view.pages[state] = Page(title, subtitle)
            if (view.state == state) view.state = state
        }

        companion object {
            @JvmStatic
            fun with(view: EmptyView) = Builder(view)
        }
    }
}
