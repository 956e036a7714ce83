/*
 * The current event's (schedule) database, emitted once to each subscriber; an error when no
 * event database is open.
 */
package com.pritelor.interests.feature.data

import com.pritelor.interests.DatabaseProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import net.zetetic.database.sqlcipher.SQLiteDatabase

class ScheduleDatabaseSource : Observable<SQLiteDatabase>() {
    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        observer.onSubscribe(Disposables.empty())
        val db = DatabaseProvider.scheduleDatabase()
        if (db == null) observer.onError(IllegalStateException("No event database is open")) else {
            observer.onNext(db)
            observer.onComplete()
        }
    }
}
