/*
 * Texts and images of the web surveys screen (tabs, empty, login and error states) and whether the
 * completed tab shows; each text is a SEMANTICS_ setting with a string resource as its default.
 */
package com.pritelor.websurveys

import androidx.annotation.DrawableRes
import com.xomodigital.azimov.Settings

/**
 * Every getter reads its setting anew on each call, so a change to the current event's settings
 * shows on the next call. The class is open, so a product can override any single text or image. A
 * text default is a string resource read through the application context when the event does not
 * set the key.
 */
open class WebSurveysConfig {
    /**
     * The value is read through Settings.getBoolean. A missing key, or any text other than
     * true/1/false/0 (for example "no"), gives true, so the completed tab shows unless the event
     * turns it off.
     */
    open fun showCompletedTab(): Boolean = Settings.getBoolean("CONFIG_web_surveys_show_completed_tab", true)

    open fun pendingTabTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_pending_tab_title", R.string.web_surveys_pending_tab_title)

    open fun completedTabTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_completed_tab_title", R.string.web_surveys_completed_tab_title)

    /**
     * Both tabs' empty states use this same drawable by default, and no setting changes it. Only
     * an override of this method or completedEmptyImage tells them apart.
     */
    @DrawableRes
    open fun pendingEmptyImage(): Int = R.drawable.web_surveys_empty

    @DrawableRes
    open fun completedEmptyImage(): Int = R.drawable.web_surveys_empty

    open fun pendingEmptyTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_pending_empty_title", R.string.web_surveys_pending_empty_title)

    open fun pendingEmptySubtitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_pending_empty_subtitle", R.string.web_surveys_pending_empty_subtitle)

    open fun completedEmptyTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_completed_empty_title", R.string.web_surveys_completed_empty_title)

    open fun completedEmptySubtitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_completed_empty_subtitle", R.string.web_surveys_completed_empty_subtitle)

    /**
     * The image is a fixed drawable, not a Settings value. The login and error images change only
     * when a subclass overrides them.
     */
    @DrawableRes
    open fun loginImage(): Int = R.drawable.web_surveys_login

    open fun loginTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_login_title", R.string.web_surveys_login_title)

    open fun loginSubtitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_login_subtitle", R.string.web_surveys_login_subtitle)

    /**
     * This is the text of the login state's button. It reads the SEMANTICS_ key first and falls
     * back to the bundled string resource.
     */
    open fun loginButtonTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_login_button_title", R.string.web_surveys_login_button_title)

    @DrawableRes
    open fun errorImage(): Int = R.drawable.web_surveys_error

    open fun errorTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_error_title", R.string.web_surveys_error_title)

    open fun errorSubtitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_error_subtitle", R.string.web_surveys_error_subtitle)

    open fun errorButtonTitle(): String =
        Settings.requireString("SEMANTICS_web_surveys_error_button_title", R.string.web_surveys_error_button_title)
}
