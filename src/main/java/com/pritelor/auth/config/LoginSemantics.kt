/*
 * Supplies login screen text, each value read from a named semantics setting with a bundled string
 * resource as the fallback. The functions keep no state and live in the companion object, so
 * callers use them without an instance, and each call reads the current setting again.
 */
package com.pritelor.auth.config

import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings

class LoginSemantics {
    companion object {
        fun loginHeaderTitle(): String =
            Settings.requireString("SEMANTICS_login_header_title", R.string.loginscreen_navbar_label_text)

        /**
         * Reads the same setting as loginHeaderTitle, so when that setting is present both return
         * the same text, and only their fallback strings differ.
         */
        fun loginDefaultEventName(): String =
            Settings.requireString("SEMANTICS_login_header_title", R.string.default_header_event_name)

        fun loginSponsorTitle(): String =
            Settings.requireString("SEMANTICS_login_sponsors_header_title", R.string.loginscreen_sponsortext_label_text)

        fun loginUsernameInputHeader(): String =
            Settings.requireString("SEMANTICS_login_username_input_header", R.string.loginscreen_usernameplaceholder_textbox_text)

        fun loginPasswordInputHeader(): String =
            Settings.requireString("SEMANTICS_login_password_input_header", R.string.loginscreen_passwordplaceholder_textbox_text)

        fun loginMagicLinkButtonText(): String =
            Settings.requireString("SEMANTICS_login_magic_link_button_text", R.string.loginscreen_magiclinkbutton_button_text)

        /**
         * Reads the password button setting key, so changing that setting changes this username
         * login button text too.
         */
        fun loginUsernameButtonText(): String =
            Settings.requireString("SEMANTICS_login_password_button_text", R.string.loginscreen_loginbutton_button_text)

        /**
         * Label that lets the user leave the magic link flow for username and password entry.
         */
        fun loginSwitchToPasswordButtonText(): String =
            Settings.requireString("SEMANTICS_login_switch_to_password_button_text", R.string.loginscreen_switchtopassword_label_text)

        fun loginForgotPasswordButtonText(): String =
            Settings.requireString("SEMANTICS_login_forgot_password_button_text", R.string.loginscreen_forgotpassword_label_text)

        fun loginMagicLinkEmailSent(): String =
            Settings.requireString("SEMANTICS_login_magic_link_sent_text", R.string.login_magic_link_sent_text)

        fun loginEmailNotReceivedButtonText(): String =
            Settings.requireString("SEMANTICS_login_email_not_received_button_text", R.string.login_email_not_received_button_text)

        fun loginToastEmailSuccessfullySent(): String =
            Settings.requireString("SEMANTICS_login_toast_email_successfully_sent", R.string.login_toast_email_successfully_sent)

        /**
         * Shares its setting with loginToastEmailSuccessfullySent, so a configured value shows the
         * same toast for a send and a resend, and only the fallbacks tell them apart.
         */
        fun loginToastEmailSuccessfullyResent(): String =
            Settings.requireString("SEMANTICS_login_toast_email_successfully_sent", R.string.login_toast_email_successfully_resent)

        /**
         * The validation messages below each have their own setting key, so any one can be
         * overridden without affecting the others.
         */
        fun loginValidationEmptyEmail(): String =
            Settings.requireString("SEMANTICS_login_validation_empty_email", R.string.login_validation_empty_email)

        fun loginValidationInvalidEmail(): String =
            Settings.requireString("SEMANTICS_login_validation_invalid_email", R.string.login_validation_invalid_email)

        fun loginValidationEmptyUsername(): String =
            Settings.requireString("SEMANTICS_login_validation_empty_username", R.string.login_validation_empty_username)

        fun loginValidationEmptyPassword(): String =
            Settings.requireString("SEMANTICS_login_validation_empty_password", R.string.login_validation_empty_password)
    }
}
