/*
 * What happens when the attendee picks an event that asks for a login: the login runs, and
 * onDone follows once it has ended, however it ended.
 */
package com.xomodigital.azimov.multievent

import androidx.fragment.app.FragmentActivity
import com.pritelor.multievent.data.EventDTO
import com.xomodigital.azimov.services.AttendeeApi

object MultiEventSelectedListener {

    @JvmStatic
    fun login(event: EventDTO, activity: FragmentActivity, required: Boolean, onDone: () -> Unit) {
        AttendeeApi.getInstance().login(activity, object : AttendeeApi.OnAttendeeActivatedListener {
            override fun onAttendeeActivated(profileJustCreated: Boolean) = onDone()
            override fun onFail() = onDone()
            override fun onCancel() = onDone()
        })
    }
}
