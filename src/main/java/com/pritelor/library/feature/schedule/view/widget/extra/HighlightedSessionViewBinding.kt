/*
 * Marks a highlighted session: featured (extra value "featured", labelled with its phrase or the
 * featured filter's name) or recommended to the attendee ("recommendation"); featured wins. With
 * highlightBackground the row's details also take the theme's highlight background.
 */
package com.pritelor.library.feature.schedule.view.widget.extra

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.visible

open class HighlightedSessionViewBinding(
    protected val theme: ScheduleTheme,
    protected val semantics: ScheduleSemantics,
    protected val highlightBackground: Boolean
) : ExtraDataBinding {
    /**
     * Both views stay null until bindView runs; until then bindExtraData returns without doing
     * anything.
     */
    protected var rowView: View? = null
    protected var labelView: TextView? = null

    override fun bindView(view: View) {
        rowView = view
        labelView = view.findViewById(R.id.tv_session_highlighted)
    }

    override fun bindExtraData(extraData: Map<String, Any>) {
        val label = labelView ?: return
        // Only the presence of a key decides the case: a "featured" value that is not a
        // FeaturedSession, or whose phrase is blank, still shows the featured filter's name.
        val text = when {
            extraData.containsKey(FEATURED) ->
                (extraData[FEATURED] as? FeaturedSession)?.phrase?.takeIf { it.isNotBlank() }
                    ?: semantics.scheduleEasyFilterFeatured
            extraData.containsKey(RECOMMENDATION) -> semantics.scheduleEasyFilterRecommended
            else -> null
        }
        // With no highlight the label is hidden, so a row view bound again for a plain session
        // does not keep an earlier label.
        if (text == null) {
            label.gone()
        } else {
            label.text = text
            label.setTextColor(theme.highlightedSessionTextColor)
            label.visible()
        }
        if (highlightBackground) {
            // The background is reset to transparent when there is no highlight, so an earlier
            // highlight does not stay on the row.
            rowView?.setBackgroundColor(if (text == null) Color.TRANSPARENT else theme.highlightedSessionBackgroundColor)
        }
    }

    companion object {
        const val FEATURED = "featured"
        const val RECOMMENDATION = "recommendation"
    }
}
