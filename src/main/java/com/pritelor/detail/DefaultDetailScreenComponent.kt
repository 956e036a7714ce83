/*
 * Wires the detail screen into the app. It routes several item paths to one details fragment and
 * chooses which details controller and section factory fit a given item. init registers the paths
 * with Nav, using the class name of a fragment built for that purpose. getDetailsController then
 * looks at the view's Nav to choose an editing, attendee or default controller.
 * getDetailsSectionFactory picks a meeting-specific factory by object type.
 */
package com.pritelor.detail

import androidx.fragment.app.Fragment

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.domain.AnalyticsTrackUseCase
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.InboxMenuItemVH
import com.pritelor.core.util.get
import com.pritelor.detail.view.DefaultDetailSectionProviderFactory
import com.xomodigital.azimov.controllers.AttendeeDetailsController
import com.xomodigital.azimov.controllers.DetailsControllerImpl
import com.xomodigital.azimov.controllers.EditableDetailsController
import com.xomodigital.azimov.factories.DetailsSectionFactory
import com.xomodigital.azimov.factories.MeetingSectionFactory
import com.xomodigital.azimov.fragments.DetailsView_Fragment
import com.xomodigital.azimov.interfaces.DetailsController
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.DetailsDisplay
import com.xomodigital.azimov.pojo.Nav

open class DefaultDetailScreenComponent(open val product: Product) : DetailScreenComponent {

    companion object {

        /**
         * The path to the detail section
         */
        const val PATH = "/detail"
    }

    /**
     * Built lazily on first getDetailProviderFactory call and open so subclasses can supply their
     * own provider factory.
     */
    protected open val factory: DetailSectionProviderFactory by lazy {
        DefaultDetailSectionProviderFactory()
    }

    /**
     * Resolved from the product's AnalyticsComponent on first access, which in this class only
     * happens when an attendee controller is built.
     */
    val analyticsTrackUseCase: AnalyticsTrackUseCase by lazy {
        product.get(AnalyticsComponent::class).analyticsTrackUseCase
    }

    override fun init() {
        //Resolve all the detail paths
        val fragClassName = fragment.javaClass.name
        // All six item paths map to the same fragment class, so every detail type opens in
        // DetailsView_Fragment.
        Nav.reg("/agenda_item", fragClassName)
        Nav.reg("/meeting", fragClassName)
        Nav.reg("/attendee", fragClassName)
        Nav.reg("/event", fragClassName)
        Nav.reg("/index", fragClassName)
        Nav.reg("/venue", fragClassName)
    }

    override val menuItem: InboxMenuItemVH.Companion get() {
        return InboxMenuItemVH.Companion
    }

    override val fragment: Fragment get() {
        return DetailsView_Fragment()
    }

    override val path: String get() {
        return  PATH
    }

    override fun getDetailsController(view: DetailsView): DetailsController {
        // Get the current nav
        val nav = view.nav
        // If we have one from the view
        if (nav != null) {
            // Is this editing
            if (nav.isEditing()) {
                // Editing is checked before the object type, so an attendee being edited still
                // gets EditableDetailsController.
                return EditableDetailsController(view, this)
            } else {
                // Get the obj
                val obj = nav.obj()
                // If this is an attendee
                if (obj?.type == "attendee") {
                    // Only objects whose type is exactly "attendee" get the analytics-aware
                    // controller; a null obj falls to the default.
                    return AttendeeDetailsController(view, this, analyticsTrackUseCase)
                } else {
                    return DetailsControllerImpl(view, this)
                }
            }
        }
        // Without a Nav on the view, the default controller is used.
        return DetailsControllerImpl(view, this)
    }

    override fun getDetailDisplayStyle(style: String): DetailsDisplay.DisplayStyle {
        // Wraps the raw style string in a DisplayStyle with no extra mapping.
        return DetailsDisplay.DisplayStyle(style)
    }

    override fun getDetailProviderFactory(): DetailSectionProviderFactory {
        return factory
    }

    /**
     * Objects of type "meeting" get MeetingSectionFactory; every other type, including attendees
     * and venues, uses the standard DetailsSectionFactory.
     */
    override fun getDetailsSectionFactory(
        dataObject: DataObject,
        view: DetailsView
    ): DetailsSectionFactory {
        //Evaluate the object type, if its a meeting
        return if (dataObject.isType("meeting")) {
            //Show the meeting details
            MeetingSectionFactory(dataObject, view, this)
        } else {
            //Else show the standard
            DetailsSectionFactory(dataObject, view, this)
        }
    }
}
