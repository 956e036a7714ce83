/*
 * Reads login options from app settings: magic link sign-in defaults to off, and the reCAPTCHA web
 * path falls back to recaptcha.
 */
package com.pritelor.auth.config

import com.xomodigital.azimov.Settings

open class LoginConfig {
    /***
     * If true, the email link to login is enabled.
     */
    open fun magicLinkEnabled(): Boolean =
        Settings.getBoolean("CONFIG_login_magic_link_enabled", false)

    open fun reCaptchaWebPath(): String =
        Settings.requireString("CONFIG_login_recaptcha_webpath", "recaptcha")
}
