/*
 * The details controller of an attendee's page: as the default one, and it also sends
 * AttendeeDetailsViewTrackEvent when the page shows.
 */
package com.xomodigital.azimov.controllers

import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.analytics2.domain.TrackEvent
import com.pritelor.detail.DetailScreenComponent
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

class AttendeeDetailsController(
    view: DetailsView,
    component: DetailScreenComponent,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase
) : DetailsControllerImpl(view, component) {

    override fun onShown(dataObject: DataObject, sections: List<DetailsSection>) {
        super.onShown(dataObject, sections)
        analyticsTrackUseCase.track(AttendeeDetailsViewTrackEvent(dataObject.serial.toString()))
    }

    /** An attendee's details page was shown. */
    class AttendeeDetailsViewTrackEvent(private val attendeeId: String) : TrackEvent {
        override val name = "attendee_details_view.v1"
        override val properties: Map<String, Any?> get() = mapOf("attendeeId" to attendeeId)
    }
}
