/*
 * The push feature's settings: where the push provider's device API is, and the texts of the push
 * message screen's error state.
 */
package com.pritelor.push

interface PushConfig {
    fun airshipDeviceUrl(): String
    fun messageErrorStateTitle(): String
    fun messageErrorStateSubtitle(): String
}
