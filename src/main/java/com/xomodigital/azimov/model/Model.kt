/*
 * The event data's change notices: listeners hear when an event database update has completed
 * (a download installed, the current event switched), on the main thread.
 */
package com.xomodigital.azimov.model

import com.xomodigital.azimov.util.Util
import java.util.concurrent.CopyOnWriteArraySet

object Model {

    interface OnDatabaseUpdateCompleteListener {
        fun onDatabaseUpdateComplete()
    }

    private val listeners = CopyOnWriteArraySet<OnDatabaseUpdateCompleteListener>()

    @JvmStatic
    fun registerOnDatabaseUpdateCompleteListener(listener: OnDatabaseUpdateCompleteListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeOnDatabaseUpdateCompleteListener(listener: OnDatabaseUpdateCompleteListener) {
        listeners.remove(listener)
    }

    /** Tells every listener that the event database has been updated. */
    @JvmStatic
    fun databaseUpdateComplete() {
        Util.runOnUiThread { listeners.forEach { it.onDatabaseUpdateComplete() } }
    }
}
