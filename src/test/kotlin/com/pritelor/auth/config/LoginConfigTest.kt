/*
 * Checks that login settings and labels are read from the current event's extra JSON, with
 * built-in fallbacks when no event is set. The defaults are read first. Then an event is stored
 * whose extra sets the magic-link switch and a header title, and it is made current by its code.
 */
package com.pritelor.auth.config

import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.multievent.data.EventDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginConfigTest {

    @Test
    fun readsTheEventsSettingsWithTheGivenFallbacks() {
        // With no current event, magic link is off, the reCAPTCHA path is "recaptcha" and both
        // labels use their defaults.
        assertFalse(LoginConfig().magicLinkEnabled())
        assertEquals("recaptcha", LoginConfig().reCaptchaWebPath())
        assertEquals("Log In", LoginSemantics.loginHeaderTitle())
        assertEquals("Event", LoginSemantics.loginDefaultEventName())

        val product = Product.getInstance()
        // The switch is given as the string "true", and the header title sits inside a nested
        // "login" object; both are still read.
        val extra = """{"CONFIG_login_magic_link_enabled": "true", "login": {"SEMANTICS_login_header_title": "Sign in to Demo"}}"""
        product.getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(EventDTO("demo", extra = extra)))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "demo"

        assertTrue(LoginConfig().magicLinkEnabled())
        assertEquals("Sign in to Demo", LoginSemantics.loginHeaderTitle())
        // Once a header title is set, the default event name returns that same title.
        assertEquals("Sign in to Demo", LoginSemantics.loginDefaultEventName())
        // A key the event does not set still falls back to its default text.
        assertEquals("Please enter your email.", LoginSemantics.loginValidationEmptyEmail())
    }
}
