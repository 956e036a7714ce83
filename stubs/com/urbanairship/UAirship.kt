/*
 * Stand-in for Urban Airship's UAirship (com.urbanairship:urbanairship-core, not served by the
 * registry): takeOff keeps the config options and marks the SDK as flying, which is what the
 * app's code checks before using the message center.
 */
package com.urbanairship

import android.app.Application
import com.urbanairship.channel.AirshipChannel

class UAirship private constructor(val airshipConfigOptions: AirshipConfigOptions) {

    /** The device's push channel. */
    val channel = AirshipChannel()

    companion object {
        @Volatile
        private var instance: UAirship? = null

        @JvmStatic
        fun takeOff(application: Application, options: AirshipConfigOptions) {
            instance = UAirship(options)
        }

        @JvmStatic
        fun shared(): UAirship = instance ?: throw IllegalStateException("Take off must be called first")

        @JvmStatic
        fun isTakingOff(): Boolean = false

        @JvmStatic
        fun isFlying(): Boolean = instance != null
    }
}
