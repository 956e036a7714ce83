/*
 * Stand-in for Urban Airship's AirshipConfigOptions: the options the SDK takes off with; only the
 * device API's URL (where the message center fetches the inbox) is used.
 */
package com.urbanairship

class AirshipConfigOptions private constructor(val deviceUrl: String) {

    class Builder {
        private var deviceUrl = "https://device-api.urbanairship.com/"

        fun setDeviceUrl(url: String) = apply { deviceUrl = url }

        fun build() = AirshipConfigOptions(deviceUrl)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
