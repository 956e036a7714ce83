/*
 * The signed-in attendee: whether someone is logged in, through the implementation that the
 * product picks for its auth source. getInstance keeps one instance until clearInstance.
 */
package com.xomodigital.azimov.services

import com.pritelor.core.model.Product

abstract class AttendeeApi {

    /** True while the attendee holds a session token. */
    open fun isLoggedIn(): Boolean = Sync.contains(TOKEN_KEY)

    companion object {
        const val TOKEN_KEY = "Sync_token"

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
