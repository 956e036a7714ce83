/*
 * The app's Application: keeps the context for the platform layer, starts crash reporting and
 * dialog tracking, then creates the product and starts it, which registers every module and
 * component and runs their initializers.
 */
package com.dratelio.twitchconevents

import android.app.Application
import com.pritelor.core.log.SentryCrashReporter
import com.pritelor.library.feature.logging.CrashReporter
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.controllers.DialogController

open class EventApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Controller.setContext(this)
        crashReporter = SentryCrashReporter(this)
        DialogController.attach(this)
        ProductCustom(this).start()
    }

    /** Crash reports (sent in release builds only). */
    lateinit var crashReporter: CrashReporter
        private set
}
