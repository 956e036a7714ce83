/*
 * Adds a contact-request button section to the details page of one data object. initView inflates
 * the layout and fills the button label and an optional themed icon from the style options;
 * onRefresh relabels it. The label depends on whether a shared-preference set already holds this
 * object's key, built from category plus original serial. Tapping the section opens the contact
 * screen through a posted Nav, first authenticating the attendee when not logged in.
 */
package com.pritelor.contactme.view

import android.database.Cursor
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pritelor.contactme.R
import com.pritelor.contactme.config.ContactMeSemantics
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.Product
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.pojo.sections.DetailsSectionImpl
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.ReplaceInfoUtil
import com.xomodigital.azimov.util.Util
import com.xomodigital.azimov.view.AzimovTextView

/**
 * Our section that we add to the details pages
 */
class ContactMeSection(sectionInfo: Cursor, parentView: DetailsView, dataObject: DataObject) : DetailsSectionImpl(sectionInfo, parentView, dataObject) {

    /**
     * Assigned in initView, so setContactMeButton and onRefresh rely on initView having run first.
     */
    private lateinit var layout: View
    private lateinit var textView: AzimovTextView
    private val contactMeSemantics = ContactMeSemantics()

    /**
     * Inflates the section layout and sets up the button and the icon.
     */
    override fun initView(viewGroup: ViewGroup?): View {
        this.layout = LayoutInflater.from(context).inflate(R.layout.section_contact_me, viewGroup, false)

        this.textView = this.layout.findViewById(R.id.btn_contact_me)

        // Must follow the assignments above, since it writes textView and sets the listener on
        // layout.
        setContactMeButton()

        // optional icon from the style options
        val icon: ImageView = this.layout.findViewById(R.id.icon_contact_me)
        if (null != this.mStyleOptions) {
            val drawableName: String? = this.mStyleOptions.optString(THUMBNAIL_KEY)
            if (!drawableName.isNullOrEmpty()) {
                // The theme lookup may return null, which clears the icon while still making it
                // visible.
                val drawable: Drawable? = Theme.getDrawable(drawableName, true)
                icon.setImageDrawable(drawable)
                icon.visibility = View.VISIBLE
            }
        }

        return this.layout
    }

    /**
     * Re-reads the submitted flag so the label switches once a request has been sent, then lets
     * the base class refresh.
     */
    public override fun onRefresh() {
        // refresh the text
        setContactMeButton()
        super.onRefresh()
    }

    /**
     * Configure the information of our button
     */
    private fun setContactMeButton() {

        // Have we already sent a contact me request?
        if (contactRequestSubmitted()) {
            // If so, refresh the text on the button to show that it was submitted already....
            textView.text = this.mStyleOptions?.optString(BUTTON_SUBMITTED_TEXT_KEY, contactMeSemantics.contactMeRequestedText()) ?: contactMeSemantics.contactMeRequestedText()
        } else {
            // A configured text from the style options takes precedence over the default text; the
            // submitted variant above works the same way.
            textView.text = this.mStyleOptions?.optString(BUTTON_TEXT_KEY, contactMeSemantics.requestContactMeText()) ?: contactMeSemantics.requestContactMeText()
        }

        // The listener is replaced on each call, so repeated refreshes never stack handlers.
        layout.setOnClickListener {
            if (AttendeeApi.getInstance().isLoggedIn()) {
                navigateToContactRequest()
            } else {
                // Authentication starts on the UI thread; navigation follows only when the
                // callback reports true, so null or false leaves the user on the page.
                Util.runOnUiThread {
                    AttendeeApi.getInstance().authenticate(activity) { success ->
                        if (success == true) {
                            navigateToContactRequest()
                        }
                    }
                }
            }
        }

    }

    /**
     * The route comes from the ContactMeScreenComponent registered with Product; the Nav carries
     * the serial and category that the fragment later sends with its intent.
     */
    private fun navigateToContactRequest () {
        // determine the path to contact me.
        val viewPath = Product.getInstance()
            .getScreenComponent(ContactMeScreenComponent::class.java)
            .path

        Nav(viewPath).apply {
            originalSerial = dataObject.original_serial()
            title = contactMeSemantics.contactMeViewTitleText()
            category = dataObject.detailsDisplayType
        }.also(ReplaceInfoUtil::post)
    }

    /**
     * Check if there is already a submitted contact request for this item
     */
    private fun contactRequestSubmitted(): Boolean {
        // submitted requests are stored as category followed by original serial
        val prefs = PreferenceHelper().syncPreference
        // A missing set yields false; for example category "session" with serial "42" is looked up
        // as "session42".
        val prefObj = prefs.getSet("contactRequests", null)

        return prefObj?.contains(dataObject.detailsDisplayType + dataObject.original_serial()) ?: false
    }

    companion object {

        // style options
        const val STYLE = "contact_request"
        /**
         * Keys read from mStyleOptions: the icon drawable name and the two button labels.
         */
        const val THUMBNAIL_KEY = "thumb-android"
        const val BUTTON_TEXT_KEY = "button_text"
        const val BUTTON_SUBMITTED_TEXT_KEY = "submitted_button_text"

    }
}
