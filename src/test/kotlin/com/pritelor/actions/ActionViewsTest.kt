/*
 * Checks how ActionViewRecycler draws a registration action in each ActionViewStyle and state. It
 * also checks that adding an action type to a detail-section factory registers its section style.
 * Views are built in a plain FrameLayout parent. The click callback stores the model it receives
 * in clicked, and all() flattens a view tree so assertions can search every descendant.
 */
package com.pritelor.actions

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import android.widget.Button
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.PlaceholderActionModel
import com.pritelor.actions.api.ProgressActionModel
import com.pritelor.actions.integration.view.ActionDetailSection
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.integration.view.plus
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.detail.view.DefaultDetailSectionProviderFactory
import com.pritelor.registration.action.RegistrationActionType
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.api.Registration
import com.pritelor.registration.api.RegistrationStatus
import android.database.MatrixCursor
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionViewsTest {

    private val component = Product.getInstance().get(ActionComponent::class)
    private val recycler = ActionViewRecycler(component.registry)
    private val parent = FrameLayout(ApplicationProvider.getApplicationContext())
    private val target = ActionTarget("event", "1")
    /**
     * Set by the click callback of every view built through view(). Comparing it with a model
     * proves a tap invoked that action.
     */
    private var clicked: Any? = null

    /**
     * The !! throws if the recycler returns no view for this model and style.
     */
    private fun view(action: com.pritelor.actions.api.ActionModel, style: ActionViewStyle) =
        recycler.getView(parent, action, style) { clicked = it }!!

    /**
     * Depth-first list of this view and all its descendants, the view itself first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun registeredActionIsDrawnInEachStyleAndState() {
        val registered = RegistrationActionModel(target, Registration("S-1", RegistrationStatus.Registered))
        // The same session with status Full; in the Small and Large styles its views have no click
        // listeners.
        val full = RegistrationActionModel(target, Registration("S-1", RegistrationStatus.Full))

        // Small and enabled: a button labelled with the status that invokes the action.
        val small = view(registered, ActionViewStyle.Small).all().filterIsInstance<Button>().single()
        assertEquals("Registered", small.text.toString())
        small.performClick()
        assertEquals(registered, clicked)
        // Small and disabled: plain text, nothing to tap.
        val disabled = view(full, ActionViewStyle.Small).all()
        assertTrue(disabled.none { it is Button || it.hasOnClickListeners() })
        assertEquals("Full", disabled.filterIsInstance<TextView>().single().text.toString())
        // Icon: the label as alternative text on a tappable wrapper; Large disabled: no wrapper.
        assertEquals("Registered", view(registered, ActionViewStyle.Icon).all().single { it.contentDescription != null }.contentDescription)
        assertTrue(view(registered, ActionViewStyle.Icon).all().any { it.hasOnClickListeners() })
        val icon = view(registered, ActionViewStyle.Icon).all().filterIsInstance<ImageView>().single()
        // The icon sits centered inside its FrameLayout wrapper.
        assertEquals(Gravity.CENTER, (icon.layoutParams as FrameLayout.LayoutParams).gravity)
        assertFalse(view(full, ActionViewStyle.Large).all().any { it.hasOnClickListeners() })
        // Placeholder and progress states.
        assertTrue(view(PlaceholderActionModel(RegistrationActionType, target), ActionViewStyle.Large).all().none { it is TextView || it is ProgressBar })
        // A progress model wraps the registered action and shows a spinner next to the wrapped
        // action's status label.
        val progress = view(ProgressActionModel(registered), ActionViewStyle.Small).all()
        assertNotNull(progress.filterIsInstance<ProgressBar>().single())
        assertEquals("Registered", progress.filterIsInstance<TextView>().single().text.toString())
    }

    @Test
    fun plusRegistersTheActionTypesDetailSection() {
        val factory = DefaultDetailSectionProviderFactory()
        // The plus call is kept only for its effect on the factory; its result is discarded.
        factory + RegistrationActionType
        assertTrue("registration" in factory.allDisplayStyles)
        assertTrue(factory.allDisplayStyles.containsAll(listOf("header", "text")))
        // The header style is listed, yet this factory returns no provider for it.
        assertEquals(null, factory.get("header"))
        // A minimal detail page with no nav and no activity, enough to build a section.
        val page = object : DetailsView {
            override val nav: Nav? = null
            override val detailsActivity = null
            override fun reload() {}
        }
        // A one-row cursor with a style column, moved onto its row before it is handed to the
        // provider.
        val row = MatrixCursor(arrayOf("style")).apply { addRow(arrayOf("registration")); moveToFirst() }
        // The registration provider must return an ActionDetailSection bound to the registration
        // action type. The cast fails if another section type comes back.
        val section = factory.get("registration")!!(row, page, DataObject("event", 1)) as ActionDetailSection
        assertEquals(RegistrationActionType, section.actionType)
    }
}
