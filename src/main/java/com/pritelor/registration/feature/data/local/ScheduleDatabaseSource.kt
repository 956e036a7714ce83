/*
 * The current event's (schedule) database, emitted once to each subscriber; an error when no
 * event database is open.
 */
package com.pritelor.registration.feature.data.local

import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import net.zetetic.database.sqlcipher.SQLiteDatabase

class ScheduleDatabaseSource : Observable<SQLiteDatabase>() {
    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        // Emission is synchronous and holds nothing to release, so an empty disposable is handed
        // over before any signal.
        observer.onSubscribe(Disposables.empty())
        // The database is looked up on each subscription, so a subscriber gets whichever event
        // database is current at that moment. A database of another type, or one already closed,
        // counts as missing.
        val db = (Product.getInstance().getAppComponent(DatabaseComponent::class.java)
            .scheduleDatabaseUseCase().currentDatabase()?.raw() as? SQLiteDatabase)?.takeIf { it.isOpen }
        if (db == null) {
            observer.onError(IllegalStateException("No event database is open"))
        } else {
            observer.onNext(db)
            observer.onComplete()
        }
    }
}
