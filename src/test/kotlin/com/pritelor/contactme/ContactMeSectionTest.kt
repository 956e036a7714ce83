/*
 * Installs an event database from a test resource, opens a session's details page with
 * "/agenda_item?serial=7", and follows its "Contact me" section. The section first sends a
 * signed-out user to login, then opens the form, and finally is relabelled once a request is
 * remembered. Activities started by a tap are read from the shadow application's started-activity
 * queue rather than run.
 */
package com.pritelor.contactme

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.webview.LinkExchangeWebViewTest.Companion.await
import com.xomodigital.azimov.fragments.DetailsView_Fragment
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContactMeSectionTest {

    @Test
    fun sectionOpensTheFormOnceSignedInAndIsRelabelledWhenSent() {
        val sql = File(javaClass.getResource("/contactme/event.sql")!!.toURI())
        Product.getInstance().getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(sql)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setData(Uri.parse("/agenda_item?serial=7"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // The label is looked up on every call because the page may rebuild its views; it is null
        // until the section is shown.
        fun label() = controller.get().findViewById<TextView>(R.id.btn_contact_me)
        await { label() != null }
        assertEquals("Contact me", label().text.toString())

        // Signed out: the login screen opens first, not the form.
        (label().parent as View).performClick()
        // The tap goes to the label's parent row; idling lets the resulting navigation run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AttendeeApi.LOGIN_PATH, app.nextStartedActivity.data.toString())

        // Storing a token in Sync makes the next tap behave as signed in.
        Sync.put(AttendeeApi.TOKEN_KEY, "token")
        (label().parent as View).performClick()
        // Nav parses the started intent's data into a path, an original serial and a category for
        // the form.
        val form = Nav(app.nextStartedActivity.data!!)
        assertEquals(listOf("/contact_request", "S7", "session"), listOf(form.path, form.originalSerial, form.category))

        // The form sent the request: back on the details page the section says so.
        PreferenceHelper().syncPreference.putSet("contactRequests", setOf("sessionS7"))
        // The remembered key is category followed by serial, matching what the form stores. The
        // flag, together with pause and resume, makes the page reread that set.
        DetailsView_Fragment.sReloadFlag = true
        controller.pause().resume()
        await { label()?.text?.toString() == "Contact requested" }
    }
}
