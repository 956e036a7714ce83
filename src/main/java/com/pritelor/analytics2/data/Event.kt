/*
 * Describes one analytics event: its name, properties and optional current-screen tracking.
 */
package com.pritelor.analytics2.data

data class Event(
    val name: String,
    val properties: Map<String,Any>,
    val trackCurrentScreen: Boolean = false,
    val currentScreenName: String = "currentScreen"
)
