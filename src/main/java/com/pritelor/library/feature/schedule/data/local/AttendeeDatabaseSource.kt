/*
 * The current attendee-list database as a stream: emitted on subscribe and again when the attendee signs in or out (the list is refreshed then); nothing while none is open.
 */
package com.pritelor.library.feature.schedule.data.local

import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * A hand-built Observable. Each subscriber gets its own Listener, which sits on the Otto bus, acts
 * as that subscriber's Disposable and pushes the database. It never calls onComplete or onError,
 * so the stream runs until it is disposed.
 */
class AttendeeDatabaseSource : Observable<SQLiteDatabase>() {

    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        val listener = Listener(observer)
        // The observer receives its Disposable before the first onNext, as the RxJava contract
        // requires.
        observer.onSubscribe(listener)
        listener.next()
    }

    private class Listener(private val observer: Observer<in SQLiteDatabase>) : AtomicBoolean(), Disposable {
        init {
            // The Listener registers as soon as it is built. Login and logout events can therefore
            // arrive from this point on.
            BusProvider.register(this)
        }

        fun next() {
            // Once the Listener is disposed, no further database reaches the observer. If the
            // database is missing, not a SQLiteDatabase or closed, nothing is emitted.
            if (isDisposed) return
            (Product()[DatabaseComponent::class].attendeeDatabaseUseCase().currentDatabase()?.raw() as? SQLiteDatabase)
                ?.takeIf { it.isOpen }?.let(observer::onNext)
        }

        @Subscribe
        fun onAttendeeLogin(event: AttendeeApi.OnAttendeeLogin) = next()

        @Subscribe
        fun onAttendeeLogout(event: AttendeeApi.OnAttendeeLogout) = next()

        /**
         * The inherited AtomicBoolean value is the disposed flag. It stays false until dispose is
         * called.
         */
        override fun isDisposed(): Boolean = get()

        override fun dispose() {
            // getAndSet ensures only the first dispose call unregisters, even when calls repeat or
            // overlap.
            if (!getAndSet(true)) BusProvider.unregister(this)
        }
    }
}
