/*
 * The actions framework's module: registers the ActionComponent that the action features
 * (registration, interests, reminders...) register their providers with.
 */
package com.pritelor.actions

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.xomodigital.azimov.R

class ActionModule(context: Context) : Module {

    override val identifier = "actions"

    override val version: String = context.getString(R.string.actions_version)

    private val component = ActionComponent()

    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> =
        arrayOf(ComponentBundle(ActionComponent::class, component))
}
