/*
 * Turns per-activity lifecycle events into application-level foreground and background analytics
 * events. Activity events are logged and passed through a timed operator together with the
 * rotation sequence. They are then reduced to +1/-1 steps and summed into a running count of
 * started activities, and the sign of that count becomes STARTED or STOPPED. Only changes in that
 * state reach trackLifecycle, which sends the matching event through the analytics track use case.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.ActivityMetrics
import com.pritelor.analytics2.AnalyticsComponent
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class AnalyticsLifecycleUseCase(private val analyticsComponent: AnalyticsComponent,
                                     private val activityMetrics: ActivityMetrics) {
    companion object {
        private const val TAG = "AnalyticsLifecycleUseCase"
    }

    private var disposable: Disposable? = null

    /**
     * Event order an activity goes through on a configuration change; it is passed, with a 5000 ms
     * window, to the timed operator in startLifecycleTracking.
     */
    private val rotateLifeCycle = listOf(ActivityMetrics.LifeCycle.STOPPED_CONFIG_CHANGE,
            ActivityMetrics.LifeCycle.DESTROYED,
            ActivityMetrics.LifeCycle.CREATED_SAVED,
            ActivityMetrics.LifeCycle.STARTED)

    /**
     * Subscribes only when no subscription is held, so repeated calls do not build a second
     * pipeline; the work is subscribed on the computation scheduler and errors are only logged.
     */
    open fun startLifecycleTracking() {
        disposable ?: run {
            disposable = activityMetrics.getLifecycle()
                    .doOnNext {
                        Log.v(TAG, "Activity lifecycle: $it")
                    }
                    .lift(DiscardSequenceBufferTimed(5000L, TimeUnit.MILLISECONDS, rotateLifeCycle))
                    .filter {
                        it == ActivityMetrics.LifeCycle.STARTED
                                || it == ActivityMetrics.LifeCycle.STOPPED
                                || it == ActivityMetrics.LifeCycle.STOPPED_CONFIG_CHANGE
                    }
                    .map {
                        when (it) {
                            ActivityMetrics.LifeCycle.STARTED -> 1
                            ActivityMetrics.LifeCycle.STOPPED -> -1
                            ActivityMetrics.LifeCycle.STOPPED_CONFIG_CHANGE -> -1
                            else -> 0
                        }
                    }
                    .scan { t1, t2 -> t1 + t2 }
                    .distinctUntilChanged()
                    .doOnNext {
                        Log.v(TAG, "Activity count: $it")
                    }
                    .map {
                        if(it > 0) {
                            ActivityMetrics.LifeCycle.STARTED
                        } else {
                            ActivityMetrics.LifeCycle.STOPPED
                        }
                    }
                    .distinctUntilChanged()
                    .doOnNext {
                        Log.v(TAG, "Application lifecycle: $it")
                    }
                    .subscribeOn(Schedulers.computation())
                    .subscribe({
                        trackLifecycle(it)
                    }, {
                        Log.d(TAG, it.message)
                    })
        }
    }

    /**
     * Disposes the held subscription so no further lifecycle events are tracked.
     */
    open fun stopLifecycleTracking() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Maps the application state to its analytics event; any other value yields null, and nothing
     * is tracked.
     */
    private fun trackLifecycle(event: ActivityMetrics.LifeCycle) {
        val analyticsEvent: TrackEvent? = when (event) {
            ActivityMetrics.LifeCycle.STARTED -> LifecycleStartedEvent()
            ActivityMetrics.LifeCycle.STOPPED -> LifecycleStoppedEvent()
            else -> null
        }
        analyticsEvent?.apply {
            analyticsComponent.analyticsTrackUseCase.track(this)
        }
    }
}
