/*
 * Tags this device with the push provider, so pushes can target the attendees a tag names.
 */
package com.pritelor.push

interface PushTagService {
    /** Makes [tags] the device's tags in [group], replacing the group's earlier tags. */
    fun setTags(group: String, tags: Set<String>)
}
