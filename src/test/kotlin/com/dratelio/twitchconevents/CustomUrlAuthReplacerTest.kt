/*
 * Checks how CustomUrlAuthReplacer fills a link's {:auth...:} placeholders from values kept in
 * Sync. Each test first stores a session token, then either stores an email or leaves it out.
 */
package com.dratelio.twitchconevents

import androidx.test.core.app.ApplicationProvider
import com.xomodigital.azimov.services.Sync
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomUrlAuthReplacerTest {
    private val context = ApplicationProvider.getApplicationContext<EventApplication>()
    private val link = "https://forms.test/f?t={:auth.eventbase.token:}&e={:auth.eventbase.email:}"

    @Test
    fun fillsEmailAfterTheBaseReplacements() {
        Sync.put("Sync_token", "tok1")
        Sync.put("external_user_profile_email", "ann+1@example.com")
        assertEquals(
            "https://forms.test/f?t=tok1&e=ann%2B1@example.com",
            CustomUrlAuthReplacer().replaceInUrl(context, link)
        )
    }

    @Test
    fun dropsTheEmailParameterWhenNoEmailIsStored() {
        Sync.put("Sync_token", "tok1")
        // With no email stored, the whole &e= parameter is removed, not just left empty. With an
        // email, its plus sign becomes %2B while the @ stays.
        assertEquals("https://forms.test/f?t=tok1", CustomUrlAuthReplacer().replaceInUrl(context, link))
    }
}
