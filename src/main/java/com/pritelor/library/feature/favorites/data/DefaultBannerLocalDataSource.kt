/*
 * Turns a stream of schedule database handles into a Flow of ad-banner lists for one page. Each
 * emitted database is checked for being open and probed for optional sort and alt-text columns,
 * with preferences consulted first. It is then queried with a join on the links table, and the
 * rows are mapped one by one through the cursor mapper. Any failure yields an empty list instead
 * of ending the stream, so collectors keep receiving later emissions.
 */
package com.pritelor.library.feature.favorites.data

import com.pritelor.core.util.query
import com.pritelor.library.feature.favorites.data.mapper.BannerMapperFromCursor
import com.pritelor.library.feature.favorites.data.model.Banner
import com.pritelor.library.feature.schedule.util.generateSequence
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.SqlQuery

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

import net.zetetic.database.sqlcipher.SQLiteDatabase

open class DefaultBannerLocalDataSource(
    protected open val scheduleDatabase: Observable<SQLiteDatabase>,
    protected open val bannersTransformer: BannerMapperFromCursor,
    protected open val prefs: PrefsCache
) : BannersLocalDataSource {

    /**
     * LATEST keeps only the newest database when the collector lags, and each emission reruns the
     * whole query to produce a fresh list.
     */
    override fun getAdBanners(page: String): Flow<List<Banner>> = scheduleDatabase.toFlowable(BackpressureStrategy.LATEST)
        .map {
            try {
                // A closed handle yields an empty list rather than a query error.
                if (it.isOpen) {
                    try {
                        val hasSortField = if (prefs.contains(HAS_SORT)) {
                            prefs.get(HAS_SORT, false)
                        } else {
                            // The probe selects only that column with limit 1, so it is true only
                            // when the query returns a row.
                            val exists = try {
                                it.query(sortQuery).use { cursor ->
                                    cursor.count > 0
                                }
                            } catch (e: Exception) {
                                false
                            }

                            prefs.get(HAS_SORT, exists)

                            exists
                        }

                        val hasAlt = if (prefs.contains(HAS_ALT)) {
                            prefs.get(HAS_ALT, false)
                        } else {
                            val exists = try {
                                it.query(altTextQuery).use { cursor ->
                                    cursor.count > 0
                                }
                            } catch (e: Exception) {
                                false
                            }

                            prefs.get(HAS_ALT, exists)

                            exists
                        }

                        it.query(getBannersQuery(page, hasSortField, hasAlt)).use { cursor ->
                            cursor.generateSequence().map(bannersTransformer::transformBanner).toList()
                        }
                    } catch (e: Exception) {
                        // Failures inside the query are logged like the outer handler.
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        emptyList<Banner>()
                    }
                } else {
                    emptyList<Banner>()
                }
            } catch (e: Exception) {
                // Errors outside the query, such as from isOpen, are logged under this tag.
                Log.e("SQLiteDatabaseExtension", e.message, e)
                emptyList<Banner>()
            }
        }
        .asFlow()

    private val sortQuery: SqlQuery
        get() = SqlQuery.Builder()
            .setTables(BANNERS_TABLE)
            .setProjection(arrayOf("$BANNERS_TABLE.$SORT"))
            .limit(1)
            .build()

    private val altTextQuery: SqlQuery
        get() = SqlQuery.Builder()
            .setTables(BANNERS_TABLE)
            .setProjection(arrayOf("$BANNERS_TABLE.$ALT"))
            .limit(1)
            .build()

    /**
     * The projection always has serial, text, sponsor, link_url and picture_url, plus alt_text
     * when hasAltField is true, so the mapper gets one of two column sets.
     */
    private fun getBannersQuery(page: String, hasSortField: Boolean, hasAltField: Boolean = false) =
        SqlQuery.Builder()
            .setTables(BANNERS_TABLE)
            .setProjection(
                mutableListOf(
                    "$BANNERS_TABLE.serial",
                    "$BANNERS_TABLE.text",
                    "$BANNERS_TABLE.sponsor",
                    "$BANNERS_TABLE.link_url",
                    "$BANNERS_TABLE.picture_url"
                ).apply {
                    if (hasAltField) {
                        add("$BANNERS_TABLE.$ALT")
                    }
                }.toTypedArray()
            )
            .build()
            .apply {
                // These appends must stay in this order (join condition, then WHERE, then ORDER
                // BY) because they are joined together as raw SQL text.
                sqlAppend(" JOIN $LINKS_TABLE ON")
                sqlAppend(
                    " $BANNERS_TABLE.serial ="
                )
                sqlAppend(
                    " $LINKS_TABLE.serial_ref"
                )
                // Quotes are doubled so the page name stays inside the SQL string literal
                sqlAppend(
                    " AND $LINKS_TABLE.page = '${page.replace("'", "''")}'"
                )
                sqlAppend(
                    " WHERE $BANNERS_TABLE.ad_type = 'banner'"
                )
                // Without the sort column, rows fall back to serial order; for example, serials 7,
                // 3, 5 come out as 3, 5, 7.
                if (hasSortField) {
                    sqlAppend(
                        " ORDER BY $BANNERS_TABLE.$SORT"
                    )
                } else {
                    sqlAppend(
                        " ORDER BY $BANNERS_TABLE.serial"
                    )
                }
            }

    companion object {
        private const val BANNERS_TABLE = "advertising_banners"
        private const val LINKS_TABLE = "advertising_links"
        private const val SORT = "sort_order"
        private const val ALT = "alt_text"
        /**
         * Preference keys combine the table and the column, for example
         * fieldExists_advertising_banners.sort_order.
         */
        private const val HAS_SORT = "fieldExists_$BANNERS_TABLE.$SORT"
        private const val HAS_ALT = "fieldExists_$BANNERS_TABLE.$ALT"
    }
}
