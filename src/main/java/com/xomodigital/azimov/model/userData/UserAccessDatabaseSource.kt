/*
 * The user database as a stream for the access-dependent queries: each subscriber gets the open
 * user database at once, and again when the attendee logs in or out (their roles and access may
 * have changed). Disposing stops the bus registration.
 */
package com.xomodigital.azimov.model.userData

import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import net.zetetic.database.sqlcipher.SQLiteDatabase

class UserAccessDatabaseSource : Observable<SQLiteDatabase>() {

    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        val listener = Listener(observer)
        observer.onSubscribe(listener)
        listener.next()
    }

    private class Listener(private val observer: Observer<in SQLiteDatabase>) : AtomicBoolean(), Disposable {
        init {
            BusProvider.register(this)
        }

        fun next() {
            if (!isDisposed) UserData.getInstance().getdb().takeIf { it.isOpen }?.let(observer::onNext)
        }

        @Subscribe
        fun onAttendeeLogin(event: AttendeeApi.OnAttendeeLogin) = next()

        @Subscribe
        fun onAttendeeLogout(event: AttendeeApi.OnAttendeeLogout) = next()

        override fun isDisposed(): Boolean = get()

        override fun dispose() {
            if (!getAndSet(true)) BusProvider.unregister(this)
        }
    }
}
