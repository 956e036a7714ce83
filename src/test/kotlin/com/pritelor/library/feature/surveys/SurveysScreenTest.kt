/*
 * End-to-end test of the surveys feature. A MockWebServer serves one survey that includes an
 * unsupported matrix question, accepts POSTed answers with 201 and records their bodies, and
 * returns an empty answer-set list for any other request. The test points the event config at the
 * server, loads the surveys, and checks that binding the drawer entry fills in its link with the
 * current event. It opens MainActivity on that link, types an answer, waits for it to be stored
 * locally and submits it. It then expects the POST body to carry the answer, the button to be
 * disabled and any later save to be refused.
 */
package com.pritelor.library.feature.surveys

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.dratelio.twitchconevents.MainActivity
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.util.get
import com.pritelor.library.feature.surveys.data.answer.local.LocalAnswerDataSource
import com.pritelor.library.feature.surveys.data.survey.Link
import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO
import com.pritelor.library.feature.surveys.domain.answer.TextQuestionAnswerDTO
import com.pritelor.library.feature.surveys.view.SurveysScreenComponent
import com.pritelor.testing.settle
import com.pritelor.testing.shownTexts
import com.pritelor.testing.useEvent
import com.xomodigital.azimov.pojo.Nav
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class SurveysScreenTest {
    /**
     * One server per test instance, shut down after each test.
     */
    private val server = MockWebServer()
    /**
     * Bodies of every POST the server receives, in arrival order.
     */
    private val posted = mutableListOf<String>()

    /**
     * One survey linked to event EVT; the screen is expected to leave out q2 and its unsupported
     * type.
     */
    private val surveysJson = """{"version": 2, "surveys": [{"id": "s1", "title": "Event feedback",
        "links": [{"type": "event", "id": "EVT"}], "items": [
          {"id": "q1", "type": "text", "title": "What did you like?"},
          {"id": "q2", "type": "matrix", "title": "Not supported"},
          {"id": "q3", "type": "single_select", "title": "Come again?", "options": [{"id": "y", "text": "Yes"}, {"id": "n", "text": "No"}]},
          {"id": "q4", "type": "rating", "title": "Overall", "min_value": 1, "max_value": 5, "default": 3, "increment": 1}]}]}"""

    private fun startEvent() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // The path check comes first, so any request under the surveys path gets the
                // survey list, whatever its method.
                request.path!!.startsWith("/svc/surveys") -> MockResponse().setBody(surveysJson)
                request.method == "POST" -> MockResponse().setResponseCode(201).also { posted.add(request.body.readUtf8()) }
                else -> MockResponse().setBody("""{"version": 1, "answer_sets": []}""")
            }
        }
        // Makes the event's surveys base URL the server's /svc/ path, so survey and answer
        // requests reach the dispatcher above.
        useEvent(JSONObject().put("CONFIG_surveys_base_url", server.url("/svc/").toString()))
    }

    private fun texts(view: View) = shownTexts(view)

    /**
     * Depth-first search that returns the first matching view, the root included, or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /**
     * Matches the exact Button class, so Button subclasses are skipped.
     */
    private fun submitButton(root: View) = find(root) { it.javaClass == Button::class.java } as Button

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun answersAreKeptAndSubmittedToTheSurveysService() {
        startEvent()
        val component = Product.getInstance().get(SurveysAppComponent::class)
        // Loads the surveys from the server before the screen is opened.
        component.updateRepositoryUseCase.updateFromRemote().blockingAwait()

        // The side menu's surveys row points its entry at the current event.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // An entry with a bare /surveys link, which binding is expected to complete.
        val entry = DrawerMenuItem(1, "Surveys", "", Nav("/surveys"), null, JSONObject(), 0)
        Product.getInstance().get(SurveysScreenComponent::class).menuItem
            .inflate(LayoutInflater.from(context), FrameLayout(context))
            .bind(entry, DrawerMenuTheme(context))
        // Binding rewrote the entry's link in place, adding the event's object type and id.
        assertEquals("/surveys?obj_types=event&id=EVT", entry.nav.toUri().toString())

        val intent = Intent(context, MainActivity::class.java).setData(entry.nav.toUri())
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // The screen loads asynchronously; the Submit label shows that the survey has been drawn.
        settle { texts(root).contains("Submit") }
        val shown = texts(root)
        // The first non-empty text, skipping one fixed label, is expected to be the survey title.
        assertEquals("Event feedback", shown.first { it.isNotEmpty() && it != "Conference Events" })
        assertTrue(shown.containsAll(listOf("What did you like?", "Come again?", "Yes", "Overall", "Submit")))
        assertFalse(shown.contains("Not supported"))

        (find(root) { it is EditText } as EditText).setText("The talks")
        // Answers are stored per survey and per set of linked objects.
        val links = listOf(Link("event", "EVT"))
        // Typing alone, with no submit, is expected to save the answer locally.
        settle { component.answerRepository.getAnswers("s1", links).blockingGet().isNotEmpty() }
        assertEquals("The talks", component.answerRepository.getAnswers("s1", links).blockingGet().single().value)

        submitButton(root).performClick()
        settle { texts(root).contains("Submitted") }
        // The single POST body holds the typed answer as a JSON value.
        assertTrue(posted.single().contains("\"value\":\"The talks\""))
        assertFalse(submitButton(root).isEnabled)

        // A new answer to q1 after the survey has been submitted.
        val late = TextQuestionAnswerDTO("s1", listOf(LinkedObjectDTO("event", "EVT")), "q1", null, "Changed")
        // runCatching turns the save's error into a value so that its type can be checked.
        val error = runCatching { component.saveAnswerUseCase.saveAnswer(late).blockingAwait() }.exceptionOrNull()
        assertTrue(error is LocalAnswerDataSource.SurveySubmittedException)
    }
}
