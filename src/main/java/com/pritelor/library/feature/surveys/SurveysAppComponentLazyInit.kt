/*
 * Hooks the surveys app component up once every component is registered: it hears the attendee's
 * login, logout and full sync on the event bus and the end of each event database update.
 */
package com.pritelor.library.feature.surveys

import com.pritelor.core.LazyInitializer
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.otto.BusProvider

class SurveysAppComponentLazyInit : LazyInitializer<SurveysAppComponent>() {
    override fun run(component: SurveysAppComponent) {
        BusProvider.register(component)
        if (component is Model.OnDatabaseUpdateCompleteListener) {
            Model.registerOnDatabaseUpdateCompleteListener(component)
        }
    }
}
