/*
 * Stand-in for Urban Airship's TagGroupsEditor: collects tag group changes and applies them to the
 * channel together.
 */
package com.urbanairship.channel

class TagGroupsEditor internal constructor(private val onApply: (Map<String, Set<String>>) -> Unit) {

    private val changes = LinkedHashMap<String, Set<String>>()

    /** Makes [tags] the whole of [group]. */
    fun setTags(group: String, tags: Set<String>) = apply { changes[group] = tags.toSet() }

    fun apply() = onApply(changes)
}
