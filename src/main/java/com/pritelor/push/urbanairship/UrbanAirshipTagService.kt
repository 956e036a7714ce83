/*
 * Tags this device through Urban Airship's channel tag groups.
 */
package com.pritelor.push.urbanairship

import com.pritelor.push.PushTagService
import com.urbanairship.UAirship

class UrbanAirshipTagService : PushTagService {
    override fun setTags(group: String, tags: Set<String>) {
        UAirship.shared().channel.editTagGroups().setTags(group, tags).apply()
    }
}
