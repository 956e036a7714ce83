/*
 * Reads the event types (indexes) the attendee wrote a note on from each database the source emits (a closed database or a failed read gives none).
 */
package com.pritelor.library.feature.schedule.data.indexes

import com.pritelor.library.feature.schedule.api.data.model.NamedObject
import com.pritelor.library.feature.schedule.data.readNotedObjects
import io.reactivex.rxjava3.core.Observable
import net.zetetic.database.sqlcipher.SQLiteDatabase

open class DefaultIndexesLocalDataSource(protected val database: Observable<SQLiteDatabase>) {
    open fun getWithNotes(): Observable<List<NamedObject>> = database.map { db ->
        readNotedObjects(db, "event_type") { serials ->
            "SELECT serial, name, NULL, NULL FROM event_type WHERE serial IN ($serials) ORDER BY name"
        }
    }
}
