/*
 * Finishes the registration feature once every component is up: installs the registration
 * service provider, registers the registration action with the actions framework (when the
 * product has it) and starts tagging the device with the attendee's registrations.
 */
package com.pritelor.registration

import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product
import com.pritelor.registration.RegistrationModule.Companion.actionComponent
import com.pritelor.registration.api.RegistrationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class RegistrationLazyInitializer(
    private val product: Product,
    private val registrationServiceProvider: () -> RegistrationService
) : LazyInitializer<RegistrationComponent>() {

    override fun run(component: RegistrationComponent) {
        component.setServiceProvider(registrationServiceProvider)
        product.actionComponent()?.registry?.register(component.getRegistrationActionProvider())
        component.pushTagListener?.start(CoroutineScope(SupervisorJob() + Dispatchers.IO))
    }
}
