/*
 * A part of a screen (e.g. a details section) that follows its host's lifecycle: the host calls
 * these as it is created, saved, restored, restarted and destroyed, and offers it the back press
 * first (true when the part handled it).
 */
package com.xomodigital.azimov.interfaces

import android.os.Bundle

interface LifeCycleObserver {
    fun onCreate(savedState: Bundle?)
    fun onSave(outState: Bundle?)
    fun onRestore(savedState: Bundle?)
    fun onRestart()
    fun onDestroy()
    fun onBackPress(): Boolean
}
