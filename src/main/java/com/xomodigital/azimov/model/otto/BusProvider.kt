/*
 * The app's one event bus (otto): components register to receive events such as attendee login
 * and logout, and post events to every registered subscriber. Posts from a background thread are
 * delivered on the main thread, since otto's bus is bound to it.
 */
package com.xomodigital.azimov.model.otto

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

object BusProvider {
    private val bus = Bus(ThreadEnforcer.ANY)
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getInstance(): Bus = bus

    @JvmStatic
    fun register(subscriber: Any) = bus.register(subscriber)

    /** Unregisters [subscriber]; one that is not registered is ignored. */
    @JvmStatic
    fun unregister(subscriber: Any) {
        try {
            bus.unregister(subscriber)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }

    @JvmStatic
    fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event)
        } else {
            mainHandler.post { bus.post(event) }
        }
    }
}
