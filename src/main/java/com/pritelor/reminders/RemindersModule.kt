/*
 * The reminders feature: registers the reminder action with the actions framework once every
 * component is up.
 */
package com.pritelor.reminders

import android.content.Context
import com.pritelor.actions.ActionComponent
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.LazyInitializer
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.reminders.action.ReminderActionProvider
import com.xomodigital.azimov.R
import com.xomodigital.azimov.util.Log

class RemindersModule(context: Context, private val product: Product) : Module {

    override val identifier = "reminders"

    override val version: String = context.getString(R.string.reminders_version)

    private val component = RemindersComponent()

    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> = arrayOf(
        ComponentBundle(RemindersComponent::class, component, object : LazyInitializer<RemindersComponent>() {
            override fun run(component: RemindersComponent) {
                try {
                    product.getAppComponent(ActionComponent::class.java).registry.register(component.reminderActionProvider)
                } catch (e: IllegalArgumentException) {
                    Log.i("RemindersModule", "No ActionComponent: the reminder action is not offered")
                }
            }
        })
    )
}

/** The reminders feature's component: its action provider. */
class RemindersComponent : AppComponent {
    val reminderActionProvider by lazy { ReminderActionProvider() }
}
