/*
 * The push feature's settings: the texts of the push message screen's error state.
 */
package com.pritelor.push

interface PushConfig {
    fun messageErrorStateTitle(): String
    fun messageErrorStateSubtitle(): String
}
