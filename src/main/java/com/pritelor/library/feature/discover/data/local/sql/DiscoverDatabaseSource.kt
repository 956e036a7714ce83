/*
 * The current event database as an RxJava stream for Discover's local sources: each subscriber
 * gets the open database at once and again after every event-data update, until it disposes.
 */
package com.pritelor.library.feature.discover.data.local.sql

import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.Model.OnDatabaseUpdateCompleteListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.util.concurrent.atomic.AtomicBoolean

class DiscoverDatabaseSource : Observable<DiscoverDatabaseSource.Connection>() {

    /** The event database, open for reading and writing. */
    class Connection(val writableDatabase: SQLiteDatabase)

    override fun subscribeActual(observer: Observer<in Connection>) {
        val listener = Listener(observer)
        observer.onSubscribe(listener)
        Model.registerOnDatabaseUpdateCompleteListener(listener)
        listener.next()
    }

    private class Listener(private val observer: Observer<in Connection>) : AtomicBoolean(),
        Disposable, OnDatabaseUpdateCompleteListener {

        override fun onDatabaseUpdateComplete() = next()

        fun next() {
            if (isDisposed) return
            (Product()[DatabaseComponent::class].scheduleDatabaseUseCase().currentDatabase()?.raw() as? SQLiteDatabase)
                ?.takeIf { it.isOpen }
                ?.let { observer.onNext(Connection(it)) }
        }

        override fun dispose() {
            if (compareAndSet(false, true)) Model.removeOnDatabaseUpdateCompleteListener(this)
        }

        override fun isDisposed(): Boolean = get()
    }
}
