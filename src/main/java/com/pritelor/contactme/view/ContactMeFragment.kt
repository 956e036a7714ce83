/*
 * Hosts the contact-request form: a text box, terms-of-use text with an optional link, and a
 * submit button that stays disabled until the message is long enough. Submitting sends a
 * SubmitContactMe intent to the view model. The intent carries the nav's original serial and
 * category plus the typed text. The resulting state comes back through render, which shows or
 * hides the loading overlay by screen. It then shows the error dialog or finishes the activity
 * once a success result arrives. Back presses are intercepted and must go through a confirmation
 * dialog that discards the draft.
 */
package com.pritelor.contactme.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.pritelor.contactme.ContactMeAppComponent
import com.pritelor.contactme.R
import com.pritelor.contactme.config.ContactMeConfig
import com.pritelor.contactme.config.ContactMeSemantics
import com.pritelor.contactme.view.intent.MviContactMeIntent
import com.pritelor.contactme.view.model.DefaultMviContactMeViewModel
import com.pritelor.contactme.view.model.MviContactMeViewModel
import com.pritelor.contactme.view.state.ContactMeState
import com.pritelor.contactme.view.state.PartialContactMeViewState
import com.pritelor.core.model.Product
import com.pritelor.mvi.model.MviViewModel
import com.jakewharton.rxbinding4.view.clicks
import com.xomodigital.azimov.fragments.DetailsView_Fragment
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.NetworkUtil
import com.xomodigital.azimov.util.ReplaceInfoUtil
import com.xomodigital.azimov.util.Util
import com.xomodigital.azimov.view.AzimovEditText
import com.xomodigital.azimov.view.AzimovTextView

/**
 * Open, with protected open hooks, so a subclass can replace the app component and the overlay,
 * dialog and success behaviour.
 */
open class ContactMeFragment : MviFragment<MviContactMeViewModel,
        MviContactMeIntent,
        ContactMeState,
        PartialContactMeViewState>(),
    ContactMeView {

    companion object {
        const val TAG = "ContactMeFragment"
    }

    /**
     * Looked up from the Product singleton; its provider is what the view model is built with.
     */
    protected open val appComponent =
        Product.getInstance().getAppComponent(ContactMeAppComponent::class.java)

    private var rootLayout: RelativeLayout? = null

    private lateinit var textBoxHeader: AzimovTextView
    private lateinit var textBox: AzimovEditText
    private lateinit var termsOfUseText: AzimovTextView
    private lateinit var submitButton: Button
    private lateinit var termsOfUseLink: AzimovTextView
    private lateinit var loadingContainer: FrameLayout

    private val contactMeSemantics = ContactMeSemantics()
    private val config = ContactMeConfig()

    /**
     * Built on first access rather than at construction, so an overriding appComponent in a
     * subclass is already initialised when it is read.
     */
    override val viewModel: MviViewModel<MviContactMeIntent, ContactMeState, PartialContactMeViewState> by lazy {
        DefaultMviContactMeViewModel(appComponent.provider)
    }

    /**
     * Hides the keyboard on every state, then picks the overlay by screen: SendingRequest shows
     * it, RequestSubmitted hides it, and any other screen only logs a warning. isSuccessful is
     * handled independently: null means no result yet and does nothing, false shows the error
     * dialog, and true runs contactRequestSubmitted.
     */
    override fun render(viewState: ContactMeState) {
        Util.hideKeyboard(this)
        if (viewState.viewScreen == ContactMeScreen.SendingRequest) {
            showSendingDialog()
        } else if (viewState.viewScreen == ContactMeScreen.RequestSubmitted) {
            dismissSendingDialog()
        } else {
            Log.w(TAG, "ContactMeState.viewScreen does not match expected states")
        }

        viewState.isSuccessful?.let { isSuccessful ->
            if (!isSuccessful) {
                showErrorDialog()
            } else {
                contactRequestSubmitted()
            }
        }
    }

    /**
     * Retains the fragment instance across configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_contact_me, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.contact_me_fragment)
        textBoxHeader = view.findViewById<AzimovTextView>(R.id.text_box_header).also {
            it.text = contactMeSemantics.descriptionHeader()
        }

        textBox = view.findViewById<AzimovEditText>(R.id.text_box).also {
            it.hint = contactMeSemantics.descriptionTextBoxHint()
        }

        termsOfUseText = view.findViewById<AzimovTextView>(R.id.terms_of_use_text).also {
            it.text = contactMeSemantics.termsOfServiceText()
        }

        termsOfUseLink = view.findViewById(R.id.terms_of_use_link)

        submitButton = view.findViewById<Button>(R.id.submit_button).also {
            it.text = contactMeSemantics.submitButtonText()
            // Starts disabled; the text watcher below is the only place that enables it.
            it.isEnabled = false
        }
        loadingContainer = view.findViewById(R.id.loading_container)

        // Theme lookups may return null, in which case the layout's own colour stays.
        Theme.getColor(context, "contactme_button_text_color", true)?.let(submitButton::setTextColor)

        // Pairs the enabled and disabled drawables so the background follows isEnabled; a missing
        // theme entry just leaves that state out of the list.
        val drawableStateListEnabledDisabled = StateListDrawable()
        Theme.getDrawable("contactme_button_background_enabled_color", true)
            ?.let { drawable ->
                drawableStateListEnabledDisabled.addState(intArrayOf(android.R.attr.state_enabled), drawable)
            }
        Theme.getDrawable("contactme_button_background_disabled_color", true)
            ?.let { drawable ->
                drawableStateListEnabledDisabled.addState(intArrayOf(-android.R.attr.state_enabled), drawable)
                // Until the first text change the button shows the disabled drawable directly,
                // matching its initial disabled state.
                submitButton.background = drawable
            }

        // setup terms of use link
        if (config.showMoreTermsAndConditionsEnabled()) {
            termsOfUseLink.text = contactMeSemantics.termsOfServiceUrlText()
            termsOfUseLink.movementMethod = LinkMovementMethod.getInstance()
        } else {
            termsOfUseLink.visibility = View.GONE
        }
        // Each click posts a Nav to the terms URL, titled with the link text; the subscription
        // result is not kept, which is what the CheckResult suppression covers.
        termsOfUseLink.clicks().subscribe {
            Nav(config.termsOfServiceUrl()).apply {
                title = contactMeSemantics.termsOfServiceUrlText()
            }.let(ReplaceInfoUtil::post)
        }

        textBox.addTextChangedListener(object : TextWatcher {
            // A null sequence counts as length 0; for example 11 typed characters keep the button
            // disabled and the 12th enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // enable submitting only once the message is long enough
                submitButton.isEnabled = (s?.length ?: 0) >= 12
                // Reassigned on every change so the state list replaces the plain disabled
                // drawable set in onViewCreated.
                submitButton.background = drawableStateListEnabledDisabled

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // do nothing
            }
        })

        // Without connectivity only the no-connectivity dialog appears and no intent is sent;
        // otherwise nav's serial and category, either of which may be null, go with the raw text.
        submitButton.clicks().subscribe {
            if (!NetworkUtil.internetConnectedOrAlert()) {
                showNoConnectivityDialog()
            } else {
                viewModel.onIntent(
                    MviContactMeIntent.SubmitContactMe(
                        nav?.originalSerial,
                        nav?.category,
                        textBox.text.toString()
                    )
                )
            }
        }
    }

    /**
     * Returning true consumes the back press, so the screen is left only through the confirmation
     * dialog's positive button.
     */
    override fun onBackPress(): Boolean {
        displayExitScreenConfirmationDialog()
        return true
    }

    /**
     * Shows the success toast, finishes the hosting activity and raises the static reload flag on
     * DetailsView_Fragment.
     */
    protected open fun contactRequestSubmitted() {
        Toast.makeText(context, contactMeSemantics.successIndicatorText(), Toast.LENGTH_LONG).show()
        activity?.finish()
        DetailsView_Fragment.sReloadFlag = true
    }

    /**
     * Non-cancelable, so the user must choose: the negative button only closes the dialog and
     * keeps the draft, while the positive one finishes the activity without submitting.
     */
    private fun displayExitScreenConfirmationDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(contactMeSemantics.cancelAlertTitle())
            .setMessage(contactMeSemantics.cancelAlertMessage())
            .setNegativeButton(contactMeSemantics.cancelAlertButtonCancel()) { _, _ ->
                // dismiss dialog
                Unit
            }
            .setPositiveButton(contactMeSemantics.cancelAlertButtonDeleteDraft()) { _, _ ->
                activity?.finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Shows the loading overlay by making it visible, without creating a dialog.
     */
    protected open fun showSendingDialog() {
        loadingContainer.visibility = View.VISIBLE
    }

    /**
     * Hides the loading overlay before the dialog; the dialog is non-cancelable and its only
     * button just dismisses it, leaving the text intact for another try.
     */
    protected open fun showErrorDialog() {
        loadingContainer.visibility = View.GONE
        AlertDialog.Builder(requireActivity())
            .setTitle(contactMeSemantics.errorAlertTitle())
            .setMessage(contactMeSemantics.errorAlertMessage())
            .setPositiveButton(contactMeSemantics.errorAlertButton()) { _, _ ->
                // dismiss dialog
                Unit
            }
            .setCancelable(false)
            .show()
    }

    protected open fun dismissSendingDialog() {
        loadingContainer.visibility = View.GONE
    }

    /**
     * Same pattern as the error dialog: the overlay is hidden and a single button dismisses the
     * dialog.
     */
    protected open fun showNoConnectivityDialog() {
        loadingContainer.visibility = View.GONE
        AlertDialog.Builder(requireActivity())
            .setTitle(contactMeSemantics.noConnectivityAlertTitle())
            .setMessage(contactMeSemantics.noConnectivityAlertMessage())
            .setPositiveButton(contactMeSemantics.noConnectivityAlertButton()) { _, _ ->
                // dismiss dialog
            }
            .setCancelable(false)
            .show()
    }
}
