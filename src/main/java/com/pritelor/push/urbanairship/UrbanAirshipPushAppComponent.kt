/*
 * The push feature on Urban Airship: init takes Airship off (which the message center needs), with
 * the device API URL of the CONFIG_airship_device_url setting, and registers the push message
 * screen at "/push_message", which shows the inbox message whose id is the Nav's serial. Devices
 * are tagged through Airship's channel tag groups.
 */
package com.pritelor.push.urbanairship

import android.app.Application
import android.content.Context
import com.pritelor.push.DefaultPushConfig
import com.pritelor.push.PushAppComponent
import com.pritelor.push.PushConfig
import com.pritelor.push.PushTagService
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import com.xomodigital.azimov.pojo.Nav

open class UrbanAirshipPushAppComponent(private val context: Context) : PushAppComponent {

    override val config: PushConfig by lazy { DefaultPushConfig() }

    override fun getTagService(): PushTagService? = UrbanAirshipTagService()

    override fun init() {
        UAirship.takeOff(
            context.applicationContext as Application,
            AirshipConfigOptions.newBuilder().setDeviceUrl(config.airshipDeviceUrl()).build()
        )
        Nav.regCustom(PUSH_MESSAGE_PATH, UrbanAirshipPushMessageFragment::class.java.name)
    }

    companion object {
        const val PUSH_MESSAGE_PATH = "/push_message"
    }
}
