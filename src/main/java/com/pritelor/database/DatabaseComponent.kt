/*
 * Hands out the current event's downloaded databases: the schedule (the event data every screen
 * reads) and the attendee list. Each is kept per event code and opened once installed.
 */
package com.pritelor.database

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.domain.DatabaseUseCase
import com.xomodigital.azimov.R

open class DatabaseComponent(private val context: Context) : AppComponent {

    private val eventCode: () -> String? = {
        Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode
    }

    private val schedule by lazy { DatabaseUseCase(context, "schedule", R.raw.schedule_schema, eventCode) }

    private val attendee by lazy { DatabaseUseCase(context, "attendee", R.raw.attendee_schema, eventCode) }

    override fun init() {}

    open fun scheduleDatabaseUseCase(): DatabaseUseCase = schedule

    open fun attendeeDatabaseUseCase(): DatabaseUseCase = attendee
}
