/*
 * The default session status: statuses worked out from the sessions' times on the device clock.
 */
package com.pritelor.library.feature.sessionstatus

import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.xomodigital.azimov.Controller

open class DefaultSessionStatusAppComponent(protected val product: Product) : SessionStatusAppComponent {
    override val sessionStatusExtraDataSource: ExtraDataSource by lazy { SessionStatusExtraDataSource(Controller.getContext()) }
}
