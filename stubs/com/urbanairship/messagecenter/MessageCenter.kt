/*
 * Stand-in for Urban Airship's MessageCenter (urbanairship-message-center, not served by the
 * registry): the shared instance holds the device's inbox.
 */
package com.urbanairship.messagecenter

class MessageCenter private constructor() {

    val inbox = Inbox()

    companion object {
        private val shared = MessageCenter()

        @JvmStatic
        fun shared(): MessageCenter = shared
    }
}
