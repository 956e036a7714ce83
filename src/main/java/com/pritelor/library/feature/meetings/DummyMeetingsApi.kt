/*
 * The legacy meetings API when meetings come through the meetings feature's own service: it has no
 * adapter, so it fetches nothing.
 */
package com.pritelor.library.feature.meetings

import com.xomodigital.azimov.interfaces.MeetingAdapter
import com.xomodigital.azimov.services.MeetingsApi

class DummyMeetingsApi : MeetingsApi() {
    override val adapter: MeetingAdapter? = null
}
