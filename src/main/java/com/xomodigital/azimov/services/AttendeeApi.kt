/*
 * The signed-in attendee: whether someone is logged in, through the implementation that the
 * product picks for its auth source. getInstance keeps one instance until clearInstance.
 * login asks the attendee to sign in (the login screen, opened over the current one, when one is
 * registered) and tells the listener the outcome; signing in or out is posted on the bus
 * (OnAttendeeLogin/OnAttendeeLogout).
 */
package com.xomodigital.azimov.services

import android.app.Activity
import android.content.Intent
import com.pritelor.core.activity.NavActivity
import com.pritelor.core.model.Product
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.pojo.Nav

abstract class AttendeeApi {

    /** Hears how a login that login() started ended. */
    interface OnAttendeeActivatedListener {
        fun onAttendeeActivated(profileJustCreated: Boolean)
        fun onFail()
        fun onCancel()
    }

    /** Posted on the bus when an attendee has signed in. */
    class OnAttendeeLogin

    /** Posted on the bus when the attendee has signed out. */
    class OnAttendeeLogout

    /** Posted on the bus when all of the attendee's data is synced with the server. */
    class OnAttendeeSyncAllData

    private var pendingListener: OnAttendeeActivatedListener? = null

    /** True while the attendee holds a session token. */
    open fun isLoggedIn(): Boolean = Sync.contains(TOKEN_KEY)

    /**
     * Signs the attendee in: a logged-in attendee is activated at once; otherwise the login
     * screen opens and [listener] hears the outcome (onFail when there is no login screen).
     */
    open fun login(activity: Activity?, listener: OnAttendeeActivatedListener?) {
        if (isLoggedIn()) {
            listener?.onAttendeeActivated(false)
            return
        }
        val nav = Nav(LOGIN_PATH)
        if (activity == null || nav.fragmentClassName() == null) {
            listener?.onFail()
            return
        }
        pendingListener = listener
        activity.startActivity(Intent(activity, NavActivity::class.java).setData(nav.toUri()))
    }

    /**
     * Makes sure an attendee is signed in before going on: [callback] hears true at once when one
     * is, else the outcome of the login that [activity] starts (false when it fails or is
     * cancelled).
     */
    open fun authenticate(activity: Activity?, callback: (Boolean?) -> Unit) {
        login(activity, object : OnAttendeeActivatedListener {
            override fun onAttendeeActivated(profileJustCreated: Boolean) = callback(true)
            override fun onFail() = callback(false)
            override fun onCancel() = callback(false)
        })
    }

    /** Records the session [token] of a sign-in that succeeded and tells everyone waiting. */
    open fun onLoggedIn(token: String, profileJustCreated: Boolean = false) {
        Sync.put(TOKEN_KEY, token)
        BusProvider.post(OnAttendeeLogin())
        pendingListener?.onAttendeeActivated(profileJustCreated)
        pendingListener = null
    }

    /** Ends a login the attendee gave up ([cancelled]) or that failed. */
    open fun onLoginEnded(cancelled: Boolean) {
        pendingListener?.let { if (cancelled) it.onCancel() else it.onFail() }
        pendingListener = null
    }

    /**
     * Signs the attendee in with the session [token] and [refresh] token of a magic link (no
     * password); [callback] hears whether it worked (a link without a token does not).
     */
    open fun passwordLessAuthenticate(token: String, refresh: String, callback: (Boolean?) -> Unit) {
        if (token.isEmpty()) {
            callback(false)
            return
        }
        Sync.put(REFRESH_TOKEN_KEY, refresh)
        onLoggedIn(token)
        callback(true)
    }

    /** Signs the attendee out: the session token goes and OnAttendeeLogout is posted. */
    open fun logout() {
        Sync.put(TOKEN_KEY, null)
        BusProvider.post(OnAttendeeLogout())
    }

    companion object {
        const val TOKEN_KEY = "Sync_token"
        const val REFRESH_TOKEN_KEY = "Sync_refresh_token"
        const val LOGIN_PATH = "/login"

        private var instance: AttendeeApi? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AttendeeApi =
            instance ?: Product.getInstance().getAttendeeApi().also { instance = it }

        @JvmStatic
        @Synchronized
        fun clearInstance() {
            instance = null
        }
    }
}
