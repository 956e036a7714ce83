/*
 * Stand-in for Urban Airship's UAirship (com.urbanairship:urbanairship-core, not served by the
 * registry): takeOff marks the SDK as flying, which is all the app's code checks before using the
 * message center.
 */
package com.urbanairship

import android.app.Application

class UAirship private constructor() {
    companion object {
        @Volatile
        private var flying = false

        @JvmStatic
        fun takeOff(application: Application) {
            flying = true
        }

        @JvmStatic
        fun isTakingOff(): Boolean = false

        @JvmStatic
        fun isFlying(): Boolean = flying
    }
}
