/*
 * Turns every activity lifecycle callback in the application into one shared stream of LifeCycle
 * values that other code can subscribe to. Registration happens in the constructor, so values are
 * published from construction onward. Callbacks from all activities feed the same subject, and a
 * value does not say which activity sent it.
 */
package com.pritelor.analytics2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class ActivityMetrics(application: Application) :
    Application.ActivityLifecycleCallbacks {

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * A BehaviorSubject replays its most recent value, so a new subscriber immediately sees the
     * last lifecycle state before any later ones.
     */
    private val lifecycleSubject = BehaviorSubject.create<LifeCycle>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A null bundle means a fresh start, while a non-null one means the activity is being
        // recreated from saved state.
        if (savedInstanceState == null) {
            lifecycleSubject.onNext(LifeCycle.CREATED)
        } else {
            lifecycleSubject.onNext(LifeCycle.CREATED_SAVED)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        lifecycleSubject.onNext(LifeCycle.STARTED)
    }

    override fun onActivityResumed(activity: Activity) {
        lifecycleSubject.onNext(LifeCycle.RESUMED)
    }

    override fun onActivityPaused(activity: Activity) {
        lifecycleSubject.onNext(LifeCycle.PAUSED)
    }

    override fun onActivityStopped(activity: Activity) {
        // Separates a stop caused by a configuration change, such as rotation, from a real stop.
        if (activity.isChangingConfigurations) {
            lifecycleSubject.onNext(LifeCycle.STOPPED_CONFIG_CHANGE)
        } else {
            lifecycleSubject.onNext(LifeCycle.STOPPED)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        lifecycleSubject.onNext(LifeCycle.DESTROYED)
    }

    fun getLifecycle(): Observable<LifeCycle> = lifecycleSubject

    enum class LifeCycle {
        CREATED,
        CREATED_SAVED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        STOPPED_CONFIG_CHANGE,
        DESTROYED
    }
}
