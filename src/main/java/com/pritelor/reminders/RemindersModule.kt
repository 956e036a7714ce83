/*
 * The reminders feature: registers the reminder action with the actions framework once every
 * component is up.
 */
package com.pritelor.reminders

import android.content.Context
import com.pritelor.actions.RegisterActionInitializer
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.reminders.action.ReminderActionProvider
import com.xomodigital.azimov.R

class RemindersModule(context: Context, private val product: Product) : Module {

    override val identifier = "reminders"

    override val version: String = context.getString(R.string.reminders_version)

    private val component = RemindersComponent()

    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> = arrayOf(
        ComponentBundle(RemindersComponent::class, component, RegisterActionInitializer(product) { it.reminderActionProvider })
    )
}

/** The reminders feature's component: its action provider. */
class RemindersComponent : AppComponent {
    val reminderActionProvider by lazy { ReminderActionProvider() }
}
