/*
 * Fetches the attendee database currently held by the database component, cast to a SQLCipher
 * database; the result is null when none exists or the handle is another type.
 */
package com.pritelor.database.attendee

import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import net.zetetic.database.sqlcipher.SQLiteDatabase

object AttendeeDbUtil {
    @JvmStatic
    fun currentAttendeeDb(): SQLiteDatabase? {
        return Product().get(DatabaseComponent::class)
            .attendeeDatabaseUseCase()
            .currentDatabase()?.raw() as? SQLiteDatabase
    }
}
