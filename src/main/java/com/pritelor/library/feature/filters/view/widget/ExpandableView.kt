/*
 * A collapsible section of the filters screen: a header with the section's title, the number of
 * options chosen in it (tapping the number clears them through the deselect helper), an optional
 * select-all box and an expander arrow; tapping the header opens or closes the content below it and
 * tells the expansion listener.
 */
package com.pritelor.library.feature.filters.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.library.feature.filters.view.semantics.FilterSemantics
import com.pritelor.library.feature.schedule.R

open class ExpandableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    semantics: FilterSemantics? = null
) : LinearLayout(context, attrs, defStyleAttr) {

    private var filterSemantics: FilterSemantics? = semantics
    private val header: View
    val titleText: TextView
    private val countText: TextView
    private val selectAll: CheckBox
    private val expander: ImageView
    private val content: FrameLayout
    private var expanderClosedColor: Int? = null
    private var expanderOpenColor: Int? = null
    private var onExpansion: ((Boolean) -> Unit)? = null
    private var deselectHelper: (() -> Unit)? = null

    /** Whether the content shows; a change is passed to the expansion listener. */
    var isExpanded: Boolean = false
        set(expanded) {
            val changed = field != expanded
            field = expanded
            content.visibility = if (expanded) View.VISIBLE else View.GONE
            expander.rotation = if (expanded) 180f else 0f
            (if (expanded) expanderOpenColor else expanderClosedColor)?.let { expander.setColorFilter(it) }
            expander.contentDescription = titleText.text
            if (changed) onExpansion?.invoke(expanded)
        }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.filters_expandable_view, this, true)
        header = findViewById(R.id.ll_expandable_header)
        titleText = findViewById(R.id.tv_expandable_title)
        countText = findViewById(R.id.tv_expandable_count)
        selectAll = findViewById(R.id.cb_expandable_select_all)
        expander = findViewById(R.id.iv_expandable_expander)
        content = findViewById(R.id.fl_expandable_content)
        header.setOnClickListener { isExpanded = !isExpanded }
        countText.setOnClickListener { deselectHelper?.invoke() }
        setCount(0)
        isExpanded = false
        filterSemantics?.let { setSemantics(it) }
    }

    fun setSemantics(semantics: FilterSemantics) {
        filterSemantics = semantics
        countText.contentDescription = semantics.resetButton
    }

    fun addContent(view: View) {
        content.addView(view)
    }

    fun setOnExpansionListener(listener: (Boolean) -> Unit) {
        onExpansion = listener
    }

    /** Shows the select-all box; [onClick] gets the box when it is tapped. */
    fun enableSelectButton(onClick: (View) -> Unit) {
        selectAll.visibility = View.VISIBLE
        selectAll.setOnClickListener(onClick)
    }

    fun setSelectAllCheckedState(checked: Boolean) {
        selectAll.isChecked = checked
    }

    fun setSelectAllColorStateList(colors: ColorStateList) {
        selectAll.buttonTintList = colors
    }

    fun setSelectAllCheckBoxTitleColor(color: Int) {
        selectAll.setTextColor(color)
    }

    /** What tapping the chosen-options count does: clear the section's choices. */
    fun setDeselectHelper(helper: () -> Unit) {
        deselectHelper = helper
    }

    /** The number of chosen options; none hides the count. */
    fun setCount(count: Int) {
        countText.text = count.toString()
        countText.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun setCountTextColor(color: Int) {
        countText.setTextColor(color)
    }

    fun setExpanderClosedColor(color: Int) {
        expanderClosedColor = color
        if (!isExpanded) expander.setColorFilter(color)
    }

    fun setExpanderOpenColor(color: Int) {
        expanderOpenColor = color
        if (isExpanded) expander.setColorFilter(color)
    }
}
