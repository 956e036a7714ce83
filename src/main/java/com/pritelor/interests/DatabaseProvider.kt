/*
 * The databases the interests feature reads: the current event's schedule database.
 */
package com.pritelor.interests

import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import net.zetetic.database.sqlcipher.SQLiteDatabase

object DatabaseProvider {
    /** The open schedule database of the current event, null when none is. */
    fun scheduleDatabase(): SQLiteDatabase? =
        (Product.getInstance().getAppComponent(DatabaseComponent::class.java)
            .scheduleDatabaseUseCase().currentDatabase()?.raw() as? SQLiteDatabase)?.takeIf { it.isOpen }
}
