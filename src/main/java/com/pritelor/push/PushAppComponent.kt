/*
 * The push feature's app component: its config (the message screen's texts) and the service that
 * tags this device for targeted pushes, when the push provider offers one.
 */
package com.pritelor.push

import com.pritelor.core.AppComponent

interface PushAppComponent : AppComponent {
    val config: PushConfig

    /** The device tag service, or null when the push provider has none. */
    fun getTagService(): PushTagService?
}
