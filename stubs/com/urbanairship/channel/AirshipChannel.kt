/*
 * Stand-in for Urban Airship's AirshipChannel: the device's channel, whose tag groups say which
 * pushes reach it. Airship's cloud keeps the tag groups; here the channel keeps them.
 */
package com.urbanairship.channel

import java.util.concurrent.ConcurrentHashMap

class AirshipChannel internal constructor() {

    private val tagGroups = ConcurrentHashMap<String, Set<String>>()

    fun editTagGroups(): TagGroupsEditor = TagGroupsEditor { changes -> tagGroups.putAll(changes) }
}
