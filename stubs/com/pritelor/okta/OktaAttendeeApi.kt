/*
 * Stand-in for the attendee API over the Okta OAuth sign-in (an OAuth provider's SDK, a sign-in
 * service no registry serves here): it keeps the settings and context the real one takes and
 * behaves as the base AttendeeApi (signed in while a session token is stored; login opens the
 * app's login screen, or fails without one), so events whose auth source is "oauth" run.
 */
package com.pritelor.okta

import android.content.Context
import com.xomodigital.azimov.services.AttendeeApi

class OktaAttendeeApi(val settings: DefaultOktaSettings, val context: Context) : AttendeeApi()
