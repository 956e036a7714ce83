/*
 * The current time as a flow: now at once, then again each minute and whenever the device's clock
 * or time zone changes (the system's time broadcasts), for as long as it is collected.
 */
package com.pritelor.library.feature.today.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import java.time.Clock
import java.time.ZonedDateTime

class CurrentTimeFlow(
    context: Context,
    /** Tells the time; the device's clock in its current zone unless a test gives another. */
    clock: () -> Clock = { Clock.systemDefaultZone() }
) : Flow<ZonedDateTime> by times(context, clock)

private fun times(context: Context, clock: () -> Clock): Flow<ZonedDateTime> = callbackFlow {
    trySend(ZonedDateTime.now(clock()))
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            trySend(ZonedDateTime.now(clock()))
        }
    }
    val filter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }
    context.registerReceiver(receiver, filter)
    awaitClose { context.unregisterReceiver(receiver) }
}.conflate()
