/*
 * The track events sent when the app comes to the foreground (an activity starts while none was
 * started) and goes to the background (the last started activity stops).
 */
package com.pritelor.analytics2.domain

class LifecycleStartedEvent : TrackEvent {
    override val name = "application_foreground.v1"
    override val properties: Map<String, Any?> = emptyMap()
}

class LifecycleStoppedEvent : TrackEvent {
    override val name = "application_background.v1"
    override val properties: Map<String, Any?> = emptyMap()
}
