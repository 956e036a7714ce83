/*
 * Shows the app's dialogs over the activity in front. attach (called by the Application) follows
 * the activities so the controller knows which one is resumed.
 */
package com.xomodigital.azimov.controllers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.xomodigital.azimov.fragments.Dialogs.LogoutDialog_Fragment
import java.lang.ref.WeakReference

object DialogController {
    private var current: WeakReference<FragmentActivity>? = null

    @JvmStatic
    fun attach(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity) current = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {
                if (current?.get() === activity) current = null
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Asks the attendee to log out, with [message]; the dialog's finish listener hears true when
     * they did. Shown over the resumed activity (not shown when there is none).
     */
    @JvmStatic
    fun showLogoutDialog(cancelable: Boolean, message: String, showCancel: Boolean): DialogFragment {
        val dialog = LogoutDialog_Fragment.newInstance(message, showCancel)
        dialog.isCancelable = cancelable
        current?.get()?.supportFragmentManager?.let { dialog.show(it, LogoutDialog_Fragment.TAG) }
        return dialog
    }
}
