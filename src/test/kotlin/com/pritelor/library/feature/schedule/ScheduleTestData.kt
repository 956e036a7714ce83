/*
 * Installs the schedule tests' event (src/test/resources/schedule/event.sql: three days, sessions,
 * categories, venues, banners) as the current event's database, the way StartApp does, with the
 * given event settings, and waits for the access restrictions to be written.
 */
package com.pritelor.library.feature.schedule

import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.data.EventDTO
import java.io.File
import net.zetetic.database.sqlcipher.SQLiteDatabase

object ScheduleTestData {
    fun install(extra: String? = null, code: String = "event"): SQLiteDatabase {
        val product = Product.getInstance()
        val store = product.getAppComponent(AppData::class.java).getEventStore()
        store.replaceEvents(store.getEvents().filter { it.id != code } + EventDTO(code, title = code, extra = extra))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = code
        val data = File.createTempFile("event", ".sql")
        data.writeText(javaClass.getResource("/schedule/event.sql")!!.readText())
        val events = product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()
        events.install(data)
        val db = events.currentDatabase()!!.raw() as SQLiteDatabase
        fun count(sql: String) = runCatching { db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) } }.getOrDefault(-1)
        val deadline = System.currentTimeMillis() + 10_000
        while (count("SELECT COUNT(*) FROM Allowed") < count("SELECT COUNT(*) FROM event") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        return db
    }
}
