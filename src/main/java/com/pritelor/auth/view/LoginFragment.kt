/*
 * The login screen at AttendeeApi.LOGIN_PATH, drawn from LoginSemantics' texts: the header (with
 * the sponsor title where the event sets one), the username and password with the sign-in button
 * and the forgot-password link; with LoginConfig's magic link on, the field takes the email and the
 * magic-link button comes first, with a switch to the password. A mistake shows its validation
 * text and sends nothing; a refusal shows the server's message and the screen stays. Signing in
 * closes the screen; leaving it otherwise ends the login as cancelled. The event platform's
 * attendee API signs in here; another one's login ends at once as failed, as it did before.
 */
package com.pritelor.auth.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.pritelor.auth.config.LoginConfig
import com.pritelor.auth.config.LoginSemantics
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import com.xomodigital.azimov.message.EbApiEndpoint
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.AttendeeApiWithUsernamePassword

class LoginFragment : AzimovFragmentImpl() {

    private val api: AttendeeApi get() = AttendeeApi.getInstance()

    private lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (api !is AttendeeApiWithUsernamePassword) {
            api.onLoginEnded(cancelled = false)
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        actionBar?.title = LoginSemantics.loginHeaderTitle()
        text(R.id.login_header).text = LoginSemantics.loginHeaderTitle()
        if (Settings.getString(SPONSOR_TITLE_KEY) != null) {
            text(R.id.login_sponsor_title).apply { text = LoginSemantics.loginSponsorTitle(); visibility = View.VISIBLE }
        }
        text(R.id.login_username_header).text = LoginSemantics.loginUsernameInputHeader()
        text(R.id.login_password_header).text = LoginSemantics.loginPasswordInputHeader()
        button(R.id.login_button, LoginSemantics.loginUsernameButtonText()) { signIn() }
        button(R.id.login_magic_link_button, LoginSemantics.loginMagicLinkButtonText()) { sendLink(resend = false) }
        button(R.id.login_email_not_received, LoginSemantics.loginEmailNotReceivedButtonText()) { sendLink(resend = true) }
        button(R.id.login_switch_to_password, LoginSemantics.loginSwitchToPasswordButtonText()) { showForm(magicLink = false) }
        button(R.id.login_forgot_password, LoginSemantics.loginForgotPasswordButtonText()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(EbApiEndpoint.getBaseUrl() + FORGOT_PASSWORD_PATH)))
        }
        text(R.id.login_email_sent).text = LoginSemantics.loginMagicLinkEmailSent()
        showForm(magicLink = LoginConfig().magicLinkEnabled())
    }

    /** Leaving the screen without signing in ends the login as cancelled (after a sign-in, nobody waits). */
    override fun onDestroy() {
        if (activity?.isChangingConfigurations != true) api.onLoginEnded(cancelled = true)
        super.onDestroy()
    }

    /** The magic-link form (the email, its button, the switch to password) or the password form. */
    private fun showForm(magicLink: Boolean) {
        listOf(R.id.login_magic_link_button, R.id.login_switch_to_password).forEach { show(it, magicLink) }
        listOf(R.id.login_password_header, R.id.login_password, R.id.login_button, R.id.login_forgot_password)
            .forEach { show(it, !magicLink) }
        listOf(R.id.login_message, R.id.login_email_sent, R.id.login_email_not_received).forEach { show(it, false) }
    }

    private fun signIn() {
        val username = input(R.id.login_username)
        val password = root.findViewById<EditText>(R.id.login_password).text.toString()
        val mistake = when {
            username.isEmpty() -> LoginSemantics.loginValidationEmptyUsername()
            password.isEmpty() -> LoginSemantics.loginValidationEmptyPassword()
            else -> null
        }
        if (mistake != null) return showMessage(mistake)
        show(R.id.login_message, false)
        (api as AttendeeApiWithUsernamePassword).signIn(username, password) { refusal ->
            if (refusal == null) activity?.finish() else showMessage(refusal)
        }
    }

    private fun sendLink(resend: Boolean) {
        val email = input(R.id.login_username)
        val mistake = when {
            email.isEmpty() -> LoginSemantics.loginValidationEmptyEmail()
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> LoginSemantics.loginValidationInvalidEmail()
            else -> null
        }
        if (mistake != null) return showMessage(mistake)
        show(R.id.login_message, false)
        (api as AttendeeApiWithUsernamePassword).sendLoginLink(email) { refusal ->
            if (refusal != null) return@sendLoginLink showMessage(refusal)
            show(R.id.login_email_sent, true)
            show(R.id.login_email_not_received, true)
            val toast = if (resend) LoginSemantics.loginToastEmailSuccessfullyResent() else LoginSemantics.loginToastEmailSuccessfullySent()
            Toast.makeText(root.context, toast, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showMessage(message: String) {
        text(R.id.login_message).text = message
        show(R.id.login_message, true)
    }

    private fun text(id: Int): TextView = root.findViewById(id)

    private fun input(id: Int): String = root.findViewById<EditText>(id).text.toString().trim()

    private fun show(id: Int, shown: Boolean) {
        root.findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.GONE
    }

    private fun button(id: Int, label: String, onClick: () -> Unit) {
        text(id).apply { text = label; setOnClickListener { onClick() } }
    }

    private companion object {
        const val SPONSOR_TITLE_KEY = "SEMANTICS_login_sponsors_header_title"

        /** The event platform's password reset page, from its base URL. */
        const val FORGOT_PASSWORD_PATH = "forgot_password"
    }
}
