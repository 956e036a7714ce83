/*
 * Checks under Robolectric what the app's Product singleton sets up. It must be a ProductCustom
 * and register the named modules. Its schedule component must carry the reminder predicate. Every
 * registered screen path must resolve to a fragment through Nav.
 */
package com.dratelio.twitchconevents

import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.reminders.action.ReminderActionActivePredicate
import com.xomodigital.azimov.pojo.Nav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductCustomTest {

    @Test
    fun theAppStartsEveryModuleWithTheReminderAwareScheduleAndEachScreenPathOpensItsFragment() {
        val product = Product.getInstance()
        assertTrue(product is ProductCustom)
        val modules = product.registeredModules.map { it.identifier }
        val named = listOf("actions", "schedule", "recommendations", "share", "surveys", "registration",
            "meetings", "interests", "reminders", "DeepMaps")
        // containsAll rather than equality, so other registered modules don't fail the test. The
        // message lists the identifiers that were found.
        assertTrue(modules.toString(), modules.containsAll(named))

        val schedule = product.get(ScheduleAppComponent::class)
        assertTrue(schedule is ProductCustom.WithRemindersScheduleAppComponent)
        assertTrue(ReminderActionActivePredicate in schedule.actionActivePredicates())

        product.registeredScreenComponents.forEach { screen ->
            assertTrue(screen.path, Nav(screen.path).fragment() != null)
        }
        // The /schedulev2 path must open the same fragment class as /schedule.
        assertEquals(screenClass("/schedule"), screenClass("/schedulev2"))
    }

    private fun screenClass(path: String) = Nav(path).fragment()?.javaClass
}
