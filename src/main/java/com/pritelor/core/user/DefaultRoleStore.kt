/*
 * Reads the attendee's roles from the user database's roles table when subscribed.
 */
package com.pritelor.core.user

import io.reactivex.rxjava3.core.Flowable
import net.zetetic.database.sqlcipher.SQLiteDatabase

class DefaultRoleStore(private val database: SQLiteDatabase) : RoleStore {

    /**
     * defer runs the query on each subscription, so every subscriber reads the table as it is
     * then, and nothing is read when getRoles is called.
     */
    override fun getRoles(): Flowable<Role> = Flowable.defer {
        // All rows are read into a list and the cursor is closed before anything is emitted. A
        // null name becomes "".
        val roles = database.rawQuery("SELECT id, name, role_code FROM roles ORDER BY name", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }
                .map { Role(it.getString(0), it.getString(1) ?: "", it.getString(2)) }
                .toList()
        }
        Flowable.fromIterable(roles)
    }
}
