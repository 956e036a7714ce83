/*
 * Reads a Discover sequence and its containers (in sort order) from the current event database;
 * without an id, the sequence marked default (or else the first).
 */
package com.pritelor.library.feature.discover.data.local

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.discover.config.DiscoverConfig
import com.pritelor.library.feature.discover.domain.model.DiscoverSequence
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.awaitFirst
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.json.JSONObject

class DefaultDiscoverLocalDataSource(
    private val config: DiscoverConfig,
    private val database: Observable<SQLiteDatabase>,
    private val appInfoProvider: AppInfoProvider,
) : DiscoverLocalDataSource {

    override suspend fun sequence(sequenceId: String?): DiscoverSequence? {
        // Waits for the database source's first emission; if the source errors or completes
        // without a value, awaitFirst throws to the caller.
        val db = database.awaitFirst()
        // With no id, is_default DESC puts a default-marked row first and id breaks ties: rows (a,
        // 0) and (b, 1) give b, and with none marked the smallest id wins.
        val (sql, args) = if (sequenceId == null) {
            "SELECT id, name FROM discover_sequence ORDER BY is_default DESC, id LIMIT 1" to emptyArray<String>()
        } else {
            "SELECT id, name FROM discover_sequence WHERE id = ?" to arrayOf(sequenceId)
        }
        // When no row matches, sequence itself returns null (use still closes the cursor); a null
        // name becomes an empty string.
        val (id, name) = db.rawQuery(sql, args).use { c ->
            if (c.moveToFirst()) c.getString(0) to c.getString(1).orEmpty() else return null
        }
        // Sorting on sort_order and then id keeps containers with equal sort orders in a fixed
        // order.
        val containers = db.rawQuery(
            "SELECT id, title, type, sort_order, data FROM discover_container WHERE sequence_id = ? ORDER BY sort_order, id",
            arrayOf(id)
        ).use { c ->
            generateSequence {
                // The rows end at the first false moveToNext; null or malformed data JSON becomes
                // an empty JSONObject instead of failing the whole read.
                if (!c.moveToNext()) null
                else DiscoverSequence.Container(
                    id = c.getString(0),
                    title = c.getString(1).orEmpty(),
                    type = c.getString(2).orEmpty(),
                    sortOrder = c.getInt(3),
                    data = c.getString(4)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject(),
                )
            }.toList()
        }
        return DiscoverSequence(id, name, containers)
    }
}
