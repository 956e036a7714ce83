/*
 * Declares the meetings module, with its identifier, a version string read from resources, and the
 * app components it contributes.
 */
package com.pritelor.library.feature.meetings

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.library.feature.meetings.api.MeetingService
import com.xomodigital.azimov.services.MeetingsApi

class MeetingsModule(
    context: Context,
    product: Product,
    meetingsServiceProvider: () -> MeetingService
): Module {
    override val identifier: String = "meetings"

    /**
     * Read from resources when the module is constructed, unlike the component array.
     */
    override val version = context.getString(R.string.meetings_version)

    /**
     * Built on the first getAppComponents call and then reused, so every call returns the same
     * component instances, with the meetings component paired with its lazy initializer.
     */
    private val _appComponents: Array<ComponentBundle<out AppComponent>> by lazy {
        arrayOf(
            ComponentBundle(
                MeetingsAppComponent::class,
                DefaultMeetingsAppComponent(meetingsServiceProvider),
                MeetingsAppComponentLazyInit(product),
            ),
            // Always register this dummy MeetingsApi component
            ComponentBundle(
                MeetingsApi::class,
                DummyMeetingsApi(),
            )
        )
    }

    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> {
        return _appComponents
    }
}
