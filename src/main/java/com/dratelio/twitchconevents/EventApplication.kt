/*
 * The app's Application: keeps the context for the platform layer, then creates the product and
 * starts it, which registers every module and component and runs their initializers.
 */
package com.dratelio.twitchconevents

import android.app.Application
import com.pritelor.proxy.ProxyProductCustom
import com.xomodigital.azimov.Controller

open class EventApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Controller.setContext(this)
        ProxyProductCustom(this).start()
    }
}
