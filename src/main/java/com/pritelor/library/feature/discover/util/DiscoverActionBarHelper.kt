/*
 * Lets the Discover screens draw under a see-through action bar: full-screen mode makes the action
 * bar and the stand-in status bar view transparent, and scrolling the welcome banner away fades
 * their colour back in (fully after one action-bar height). While search is open, and after
 * onDestroy, they keep their colour.
 */
package com.pritelor.library.feature.discover.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import com.google.android.material.R as MaterialR

class DiscoverActionBarHelper(context: Context) {

    /** The action bar's own colour (the theme's primary colour). */
    private val barColor: Int = context.obtainStyledAttributes(intArrayOf(MaterialR.attr.colorPrimary))
        .let { attrs -> attrs.getColor(0, Color.DKGRAY).also { attrs.recycle() } }

    /** One action-bar height: the scroll after which the bar is fully coloured again. */
    private val fadeDistance: Int = context.resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)

    private var activity: FragmentActivity? = null
    private var fakeStatusBar: View? = null
    private var fullScreen = false
    private var searching = false
    private var alpha = 1f

    /** The view drawn behind the status bar, if the activity has one. */
    fun setFakeStatusBarView(view: View?) {
        fakeStatusBar = view
        apply()
    }

    /** Full screen: see-through bars until the content scrolls; off: coloured bars. */
    fun enableFullScreen(activity: FragmentActivity, enable: Boolean) {
        this.activity = activity
        fullScreen = enable
        alpha = if (enable) 0f else 1f
        apply()
    }

    /** The content scrolled to [offset] pixels from its top. */
    fun onScroll(offset: Int) {
        if (!fullScreen) return
        alpha = (offset.toFloat() / fadeDistance).coerceIn(0f, 1f)
        apply()
    }

    fun setSearching(searching: Boolean) {
        this.searching = searching
        apply()
    }

    /** Gives the bars their colour back and lets go of the activity. */
    fun onDestroy() {
        fullScreen = false
        alpha = 1f
        apply()
        activity = null
        fakeStatusBar = null
    }

    private fun apply() {
        val shown = if (searching || !fullScreen) 1f else alpha
        val color = ColorUtils.setAlphaComponent(barColor, (shown * 255).toInt())
        (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
        fakeStatusBar?.setBackgroundColor(color)
    }
}
