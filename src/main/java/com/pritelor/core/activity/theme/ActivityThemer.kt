/*
 * Applies a screen's look to its hosting activity, such as the title in its action bar.
 */
package com.pritelor.core.activity.theme

import androidx.appcompat.app.AppCompatActivity

class ActivityThemer(private val activity: AppCompatActivity) {

    /** Shows [title] in the activity's action bar (and as its title), on the main thread. */
    fun setTitle(title: String?) {
        activity.runOnUiThread {
            activity.title = title
            activity.supportActionBar?.title = title
        }
    }
}
