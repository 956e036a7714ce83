/*
 * The base of the app's screen fragments: gives each the Nav it was opened with (from its
 * arguments) and lets it take the back press before the activity does.
 */
package com.xomodigital.azimov.fragments

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.xomodigital.azimov.pojo.Nav

open class AzimovFragmentImpl : Fragment() {

    /** The Nav this screen was opened with, or null when its arguments carry none. */
    open val nav: Nav? by lazy { Nav.fromBundle(arguments) }

    /** The host activity's action bar, if it has one. */
    val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPress()) {
                    // Not taken: let the activity handle this press as usual.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    /** Called on a back press while this screen shows; true when the screen has handled it. */
    open fun onBackPress(): Boolean = false
}
