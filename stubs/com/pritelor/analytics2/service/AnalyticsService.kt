/*
 * Stands in for the hosted analytics service's client SDK (identify, track, screen, group and
 * alias calls sent to the analytics backend). No SDK for it is named by the code or served by a
 * registry, so this one only records each call, in order, for the app's log and for tests.
 */
package com.pritelor.analytics2.service

class AnalyticsService {

    /** One call as the backend would receive it. */
    data class Call(
        val type: String,
        val name: String?,
        val properties: Map<String, Any?>,
        val traits: Map<String, Any?>,
        val anonymous: Boolean
    )

    private val recorded = mutableListOf<Call>()

    /** The calls made so far, oldest first. */
    val calls: List<Call>
        get() = synchronized(recorded) { recorded.toList() }

    fun identify(userId: String?, traits: Map<String, Any?>) =
        record(Call("identify", userId, emptyMap(), traits, false))

    fun track(name: String, properties: Map<String, Any?>, traits: Map<String, Any?>, anonymous: Boolean) =
        record(Call("track", name, properties, traits, anonymous))

    fun screen(name: String, properties: Map<String, Any?>, traits: Map<String, Any?>) =
        record(Call("screen", name, properties, traits, false))

    fun group(groupId: String, traits: Map<String, Any?>) =
        record(Call("group", groupId, emptyMap(), traits, false))

    fun alias(newId: String) = record(Call("alias", newId, emptyMap(), emptyMap(), false))

    private fun record(call: Call) {
        synchronized(recorded) { recorded.add(call) }
    }
}
