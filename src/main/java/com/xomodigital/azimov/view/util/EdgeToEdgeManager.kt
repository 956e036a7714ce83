/*
 * Edge-to-edge drawing: a screen that draws under the system bars itself (e.g. Discover's welcome
 * banner) takes the window insets away from the activity's containers, so they add no padding.
 */
package com.xomodigital.azimov.view.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeManager {
    /** [view] no longer pads itself for the system bars. */
    fun removeInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, _ -> WindowInsetsCompat.CONSUMED }
        view.setPadding(0, 0, 0, 0)
        ViewCompat.requestApplyInsets(view)
    }
}
