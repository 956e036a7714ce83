/*
 * Hands features the app's one event bus (BusProvider's otto bus).
 */
package com.pritelor.core.bus

import com.pritelor.core.AppComponent
import com.squareup.otto.Bus
import com.xomodigital.azimov.model.otto.BusProvider

open class BusAppComponent : AppComponent {
    open val eventBus: Bus get() = BusProvider.getInstance()
}
