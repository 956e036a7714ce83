/*
 * Turns the current schedule database into an RxJava stream: each subscriber gets an open
 * SQLCipher database right away and again whenever the schedule may have changed. A Listener for
 * each subscriber registers on the UI thread with the event bus, the model's update-complete
 * callback and shared preferences. Each trigger reads the current database from the
 * DatabaseComponent use case and passes it to the observer. Login and logout bus events do this
 * lookup on an IO coroutine and switch to the main thread before emitting. Disposing the Listener
 * removes those registrations, and only once.
 */
package com.pritelor.library.feature.schedule.data.local

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.Model.OnDatabaseUpdateCompleteListener
import com.xomodigital.azimov.model.Prefs
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Util
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.util.concurrent.atomic.AtomicBoolean

class ScheduleDatabaseSource : Observable<SQLiteDatabase>() {

    /**
     * onSubscribe must come before the first emission so the observer holds the Disposable; the
     * current database is then pushed synchronously on the subscribing thread.
     */
    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        val listener = Listener(observer)
        observer.onSubscribe(listener)
        listener.nextDatabase()
    }

    /**
     * Bridges the callbacks to one subscriber; its AtomicBoolean value is the disposed flag, false
     * until dispose is called.
     */
    class Listener(private val observer: Observer<in SQLiteDatabase>) : AtomicBoolean(),
        Disposable,
        OnDatabaseUpdateCompleteListener,
        OnSharedPreferenceChangeListener {

        /**
         * Registration is posted to the UI thread, so the callbacks may only start after the
         * constructor has returned.
         */
        init {
            // register
            Util.runOnUiThread {
                BusProvider.register(this)
                Model.registerOnDatabaseUpdateCompleteListener(this)
                Prefs.getInstance().sharedPrefs
                    .registerOnSharedPreferenceChangeListener(this)
            }
        }

        override fun onDatabaseUpdateComplete() {
            nextDatabase()
        }

        /**
         * Reacts only when the restrictions-run key is written as true; other keys, or that flag
         * turning false, are ignored.
         */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            if (key == ScheduleDatabaseSource.ALLOWED_RUN && sharedPreferences.getBoolean(
                    ScheduleDatabaseSource.ALLOWED_RUN,
                    false
                )
            ) {
                nextDatabase()
            }
        }

        @Subscribe
        fun onAttendeeLogin(onAttendeeLogin: AttendeeApi.OnAttendeeLogin) {
            CoroutineScope(Dispatchers.IO).launch {
                nextDatabaseBackground()
            }
        }

        @Subscribe
        fun onAttendeeLogout(onAttendeeLogout: AttendeeApi.OnAttendeeLogout) {
            CoroutineScope(Dispatchers.IO).launch {
                val prefs: SharedPreferences = Prefs.getInstance().sharedPrefs
                // If the restrictions run has not finished at logout, a one-shot listener reloads
                // when the flag turns true and then removes itself; either way the database is
                // also emitted right away below.
                if (!prefs.getBoolean(
                        ScheduleDatabaseSource.ALLOWED_RUN,
                        false
                    )
                ) {
                    // reload once the restrictions run has completed
                    prefs.registerOnSharedPreferenceChangeListener(object :
                        OnSharedPreferenceChangeListener {
                        override fun onSharedPreferenceChanged(pref: SharedPreferences, key: String?) {
                            if (key == ScheduleDatabaseSource.ALLOWED_RUN && pref.getBoolean(
                                    ScheduleDatabaseSource.ALLOWED_RUN,
                                    false
                                )
                            ) {
                                // unregister
                                pref.unregisterOnSharedPreferenceChangeListener(this)
                                CoroutineScope(Dispatchers.IO).launch {
                                    nextDatabaseBackground()
                                }
                            }

                        }
                    })
                }
                nextDatabaseBackground()
            }
        }

        /**
         * Does the same lookup as nextDatabase but hops to Dispatchers.Main for onNext, so
         * emissions started on the IO coroutines reach the observer on the main thread.
         */
        internal suspend fun nextDatabaseBackground() {
            Product()[DatabaseComponent::class].scheduleDatabaseUseCase()
                .currentDatabase()?.raw()?.let {
                    it as? SQLiteDatabase
                }?.takeIf { it.isOpen }?.let {
                    withContext(Dispatchers.Main) {
                        if (!isDisposed) {
                            observer.onNext(it)
                        }
                    }
                }
        }

        /**
         * Emits nothing if there is no current database, if raw() is not a SQLCipher
         * SQLiteDatabase, or if it is closed; otherwise onNext runs on the caller's thread.
         */
        internal fun nextDatabase() {
            Product()[DatabaseComponent::class].scheduleDatabaseUseCase()
                .currentDatabase()?.raw()?.let {
                    it as? SQLiteDatabase
                }?.takeIf { it.isOpen }?.let {
                    if (!isDisposed) {
                        observer.onNext(it)
                    }
                }
        }

        override fun isDisposed(): Boolean {
            return get()
        }

        override fun dispose() {
            // getAndSet lets only the first dispose post the unregistration; later calls do
            // nothing.
            if (!getAndSet(true)) {
                Util.runOnUiThread {
                    BusProvider.unregister(this)
                    Model.removeOnDatabaseUpdateCompleteListener(this)
                    Prefs.getInstance().sharedPrefs
                        .unregisterOnSharedPreferenceChangeListener(this)
                }
            }
        }
    }

    companion object {
        /**
         * Preference key whose true value marks the restrictions run as complete; both preference
         * listeners watch it.
         */
        private const val ALLOWED_RUN = "pref_has_run_restrictions_full"
    }
}
