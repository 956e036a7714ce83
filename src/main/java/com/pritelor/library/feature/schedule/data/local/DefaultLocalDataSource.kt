/*
 * Reads schedule data from a SQLCipher database and exposes each read as an RxJava Flowable or a
 * coroutine Flow. The data covers sessions, categories, category links, data extensions, and
 * featured or recommended sessions. Every public read subscribes to databaseObservable, and to
 * userDatabase as well for favorites. For each emitted database it builds a SqlQuery with one of
 * the builder methods, runs it, and turns the cursor rows into models with the row mapper methods
 * near the end of the class. Many reads first look in sqlite_master for the type tables and choose
 * a query shape from the answer. Closed databases and exceptions become empty lists inside the
 * stream, so a failed run does not end the subscription.
 */
package com.pritelor.library.feature.schedule.data.local

import android.database.Cursor
import android.text.TextUtils
import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.core.model.ObjectType
import com.pritelor.core.util.query
import com.pritelor.core.util.queryWithExceptionHandling
import com.pritelor.library.feature.schedule.api.data.LocalDataSource
import com.pritelor.library.feature.schedule.api.data.model.Category
import com.pritelor.library.feature.schedule.api.data.model.CategoryLink
import com.pritelor.library.feature.schedule.api.data.model.CategoryTopFilter
import com.pritelor.library.feature.schedule.api.data.model.DataExtensionModel
import com.pritelor.library.feature.schedule.api.data.model.Entity
import com.pritelor.library.feature.schedule.api.data.model.FeaturedSession
import com.pritelor.library.feature.schedule.api.data.model.Session
import com.pritelor.library.feature.schedule.api.data.model.SessionsFilter
import com.pritelor.library.feature.schedule.config.DefaultScheduleConfig
import com.pritelor.library.feature.schedule.config.ScheduleConfig
import com.pritelor.library.feature.schedule.util.generateSequence
import com.pritelor.library.feature.schedule.util.getOptionalInt
import com.pritelor.library.feature.schedule.util.getOptionalString
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.model.Search
import com.xomodigital.azimov.model.userData.NoteFavorites
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.SqlQuery
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.DateTimeException
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.reactive.asFlow
import net.zetetic.database.sqlcipher.SQLiteDatabase

// ============================================================================
// Extension Categories:
//
//   -- Shared Helpers --
//   getListFromDb()
//
//   -- Sessions: Core --
//   getAllSessions()
//   getSearchedSessions()
//   getFavoriteSessions()
//   getSessionsWithNotes()
//
//   -- Sessions: Filtered --
//   getFilteredSessions()
//   getFeaturedSessionsWithLimit()
//   getRecommendedSessionsWithLimit()
//
//   -- Categories --
//   getSessionCategories()
//   getAllSessionCategoryLinks()
//   getVenueCategories()
//   getAllVenueCategoryLinks()
//
//   -- Data Extensions --
//   getDataExtensions()
//
//   -- Special Sessions --
//   getPrivateSessions()
//   getLockedSessions()
//   getSessionObjects()
//   getFeaturedSessions()
//   getFeaturedSessionsWithIds()
//   getRecommendedEntities()
//
//   -- Query Constructors (default) --
//   buildAllSessionsQuery()
//   buildFilteredSessionsQuery()
//   buildFilteredRegularUndefinedSessionsQuery()
//   buildFilteredRegularUndefinedSessionsQueryAndLogic()
//   buildAllSessionCategoriesQuery()
//   buildAllSessionCategoriesLinksQuery()
//   buildAllVenueCategoriesLinksQuery()
//   buildAllVenueCategoriesQuery()
//   buildDataExtensionsQuery()
//   buildRegularUndefinedSessionsQuery()
//   buildSpecialSessionsQuery()
//   buildSessionTypesQuery()
//   buildSessionsWithNotesQuery()
//   buildFavoriteSessionsQuery()
//   buildAllActiveSessionSerialsQuery()
//   buildFeaturedSessionsQuery()
//   buildFeaturedSessionsWithLimitQuery()
//
//   -- AND Logic Category Filtering --
//   fetchCategoriesAndGroups()
//   groupCategoriesByParentId()
//
//   -- Helpers --
//   tableExistenceQuery()
//
//   -- Row Mappers --
//   sessionFromCursor()
//   sessionCategoryFromCursor()
//   sessionCategoryTopFilterFromCursor()
//   sessionCategoryLinkFromCursor()
//   venueCategoryFromCursor()
//   venueCategoryLinkFromCursor()
//   extraDataFromCursor()
//
//   -- Utilities --
//   processCategories()
//   getDate()
//
// ============================================================================

open class DefaultLocalDataSource(
    protected open val databaseObservable: Observable<SQLiteDatabase>,
    protected open val userDatabase: Observable<SQLiteDatabase>,
    protected open val config: ScheduleConfig = DefaultScheduleConfig(),
    protected open val prefs: PrefsCache
) : LocalDataSource {

    /**
     * Holds parsed timestamps keyed by the raw column string, so a value repeated across rows and
     * emissions is parsed once. getDate is the only code that reads or writes it. Nothing removes
     * entries, so it keeps every distinct string parsed so far for the life of the instance.
     */
    private var dateMap: MutableMap<String, ZonedDateTime> = mutableMapOf()

    /**
     * These three tables together mark the type schema. tableExistenceQuery checks for them by
     * default, and callers treat a row count equal to this list's size (3) as all present. That
     * answer selects the query variants that join type_event_links, type and type_definition.
     */
    internal val typeTableNames = listOf("type", "type_definition", "type_event_links")

    /**
     * Shared helper that maps every emitted database to the list of rows
     * read with [query].
     *
     * @param query The SqlQuery to execute.
     * @param cursorTransform A function that transforms each row in the cursor into type [T];
     * rows mapped to null are skipped.
     * @return A Flowable emitting a list of transformed items.
     */
    protected open fun <T : Any> getListFromDb(
        query: SqlQuery,
        cursorTransform: (Cursor) -> T?
    ): Flowable<List<T>> {
        // LATEST backpressure keeps only the newest database when the consumer is slower than
        // databaseObservable. Each database that gets through runs the query again from scratch.
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map { database ->
                if (database.isOpen) {
                    // use closes the cursor once the list is built. toList forces the whole lazy
                    // sequence before that happens, so no row is read after the cursor closes.
                    database.query(query).use { cursor ->
                        cursor.generateSequence().mapNotNull { cursorTransform(it) }.toList()
                    }
                } else {
                    // A closed database produces an empty list instead of an error, so the
                    // Flowable keeps emitting for later databases.
                    Log.e(TAG, "Database is closed")
                    emptyList()
                }
            }
    }

    /**
     * Emits every visible, non-TBA session each time a database arrives. When all three type
     * tables exist, the query also limits results to sessions typed "Session" or with no type
     * link; otherwise the plain visibility query runs. Exceptions are caught inside map, so a
     * failing run emits an empty list and does not end the stream.
     */
    override fun getAllSessions(): Flowable<List<Session>> {
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map { database ->
                try {
                    if (database.isOpen) {
                        // The probe returns one distinct row per type table that exists, so only a
                        // count of 3 selects the type-aware query.
                        val queryToRun = database.query(tableExistenceQuery()).use { cursor ->
                            if (cursor.count == typeTableNames.size) {
                                buildRegularUndefinedSessionsQuery()
                            } else {
                                buildAllSessionsQuery()
                            }
                        }
                        // Rows whose start or end text cannot be parsed map to null in
                        // sessionFromCursor, and mapNotNull drops them.
                        database.query(queryToRun).use { categoryCursor ->
                            categoryCursor.generateSequence().mapNotNull { cursor ->
                                sessionFromCursor(cursor)
                            }.toList()
                        }
                    } else {
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                } catch (e: Exception) {
                    Log.e("SQLiteDatabaseExtension", e.message, e)
                    Log.e(TAG, "Database is closed")
                    emptyList()
                }
            }
    }

    /**
     * Runs a free-text search over sessions. The SQL text is put together from fragments supplied
     * by the Search helpers plus an Allowed visibility condition. The arguments from
     * Search.getSQLParams are bound to it, and each resulting row becomes a session, optionally
     * with a time_display override.
     */
    override fun getSearchedSessions(searchStr: String, includedTypes: List<String>): Flowable<List<Session>> {
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map { database: SQLiteDatabase ->
                try {
                    if (database.isOpen) {
                        val queryToRun: SqlQuery
                        database.query(
                            tableExistenceQuery(
                                "'Allowed'"
                            )
                        ).use { cursor ->
                            val searchAllowedExists = cursor.count > 0
                            var search=searchStr
                            // standard replace quote on the query
                            search = search.replace("'".toRegex(), "''")
                            // remove empty strings from the end
                            val words = search.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            val eventCols = Search.getExtraSelectEvent(searchAllowedExists)
                            var eventJoin = Search.getExtraJoinEvent(null, searchAllowedExists)
                            val eventWhere =
                                Search.getExtraWhereEvent(null, includedTypes.toTypedArray(), searchAllowedExists)

                            val likeSql = Search.getQueryLike(words)
                            val orSql = Search.getQueryOr(words)

                            // A non-empty column fragment gets a trailing comma so that further
                            // columns can follow it in the select list.
                            val colsStr = if (!TextUtils.isEmpty(eventCols)) "$eventCols," else ""
                            val groupBy = if (!TextUtils.isEmpty("event.serial")) {
                                " GROUP BY event.serial"
                            } else {
                                ""
                            }

                            // A null or empty join or where fragment is normalised to an empty
                            // string before the Allowed join and condition are added to it.
                            eventJoin = if (!TextUtils.isEmpty(eventJoin)) eventJoin else ""
                            val finalEventWhere = if (!TextUtils.isEmpty(eventWhere)) eventWhere else ""

                            // Unlike the other session queries, this LEFT JOIN comes with an IS
                            // NULL alternative in the condition below. Sessions with no Allowed
                            // row therefore still appear in search results, and only rows whose
                            // allowed value equals INVISIBLE_VAL are removed.
                            eventJoin += " LEFT JOIN Allowed ON Allowed.id = event.serial AND Allowed.type = 'event'"
                            val sessionWhere = "$finalEventWhere AND (Allowed.allowed != ${AllowedTable.INVISIBLE_VAL} OR Allowed.allowed IS NULL)"

                            // The arguments come from the original searchStr, not the
                            // quote-doubled copy, because they are bound with sqlArgsAppend rather
                            // than placed in the SQL text.
                            val selectArgs = Search.getSQLParams(searchStr)
                            val sql = Search.getSQLString(
                                "event",
                                colsStr,
                                eventJoin,
                                sessionWhere,
                                "",
                                likeSql,
                                orSql,
                                groupBy
                            )

                            // Arguments are appended in list order, so they must match the order
                            // of the placeholders in the text produced by Search.getSQLString.
                            queryToRun = SqlQuery(sql).apply {
                                for (arg in selectArgs) {
                                    sqlArgsAppend(arg)
                                }
                            }
                        }
                        // The probe cursor is already closed at this point; only queryToRun,
                        // assigned inside that block, is carried out of it.
                        database.query(queryToRun).use { categoryCursor ->
                            if(categoryCursor.isClosed) {
                                Log.e(TAG, "Cursor is closed while performing search query")
                                emptyList()
                            } else {
                                categoryCursor.generateSequence().mapNotNull { cursor ->
                                    val session = sessionFromCursor(cursor)
                                    // getColumnIndex returns -1 when the column is absent. Only a
                                    // positive index replaces timeDisplay, and a null session
                                    // stays null through the safe call and is then dropped by
                                    // mapNotNull.
                                    val columnIndex = categoryCursor.getColumnIndex("time_display")
                                    if (columnIndex > 0) {
                                        session?.copy(timeDisplay = categoryCursor.getString(columnIndex))
                                    } else session
                                }.toList()
                            }
                        }
                    } else {
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                } catch (e: Exception) {
                    Log.e("SQLiteDatabaseExtension", e.message, e)
                    Log.e(TAG, "Database is closed")
                    emptyList()
                }
            }
    }

    /**
     * Emits the favorite sessions for eventCode whenever the user database or the schedule
     * database emits, once both have emitted at least once. Favorite serials are read from
     * EventFavorites in the user database first. The matching session rows are then read from the
     * schedule database, so both reads must happen in this order within one run of the combine
     * lambda.
     */
    override fun getFavoriteSessions(eventCode: String?, includedTypes: List<String>): Flow<List<Session>> {
        val userDbFlow = userDatabase
            .toFlowable(BackpressureStrategy.LATEST)
            .asFlow()

        val dbFlow = databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .asFlow()

        // combine pairs the latest value of each flow. A new user database arriving with the old
        // schedule database, or the reverse, reruns the whole lambda.
        return combine(userDbFlow, dbFlow) { userDb, db ->
            try {
                if (!userDb.isOpen || !db.isOpen) {
                    Log.d(TAG, "Database is closed")
                    flowOf(emptyList<Session>())
                }

                val serialSet = mutableSetOf<Long>()
                val serialsQuery = buildAllActiveSessionSerialsQuery(eventCode)
                // The loop checks userDb.isOpen on every step, so reading stops early if the user
                // database closes mid-iteration, and the serials gathered so far are used.
                userDb.query(serialsQuery).use { cursor ->
                    while (userDb.isOpen && cursor.moveToNext()) {
                        serialSet.add(cursor.getLong(0))
                    }
                }

                var allowedTableExists = false
                if (prefs.contains("tableExists_Allowed")) {
                    allowedTableExists = prefs.get("tableExists_Allowed", false)
                } else {
                    // Looks in sqlite_master for the Allowed table; any returned row means it
                    // exists. When it does, buildFavoriteSessionsQuery adds the allowed column,
                    // the join and the visibility condition.
                    db.query(
                        tableExistenceQuery(
                            "'Allowed'"
                        )
                    ).use { cursor ->
                        allowedTableExists = cursor.count > 0
                        prefs.get("tableExists_Allowed", allowedTableExists)
                    }
                }

                // The serials are Longs collected above and are inlined without quotes into the IN
                // list built by buildFavoriteSessionsQuery.
                db.query(
                    buildFavoriteSessionsQuery(
                        serialSet.toList(),
                        includedTypes,
                        allowedTableExists
                    )
                ).use { cursor ->
                    cursor.generateSequence().mapNotNull { row ->
                        sessionFromCursor(row)
                    }.toList()
                }
            } catch (e: Exception) {
                Log.d(TAG, "Database is closed")
                // Any Exception inside the lambda turns this emission into an empty list, so later
                // database emissions are still processed.
                emptyList()
            }
        }.onCompletion {
            // onCompletion runs when the flow ends for any reason, normally or with an error, and
            // logs the error when there is one.
            if (it != null) {
                Log.e(TAG, it.message, it)
            }
            Log.e(TAG, "Database is closed")
        }.catch { throwable ->
            when (throwable) {
                is OutOfMemoryError -> {
                    // An OutOfMemoryError that escaped the combine lambda ends the flow here
                    // without another emission. Any other throwable is rethrown to the collector.
                    Log.e(TAG, "User database is closed, emit default for Favorite Sessions query")
                }
                else -> {
                    throw throwable
                }
            }
        }
    }

    /**
     * Emits the sessions that have an active note. The note serials are fetched again through
     * NoteFavorites on every database emission. fromCallable inside flatMap runs that fetch and
     * the query separately for each database.
     */
    override fun getSessionsWithNotes(
        includedTypes: List<String>
    ): Flowable<List<Session>> {
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .flatMap { database ->
                Flowable.fromCallable {
                    // The returned CSV is placed directly into an IN list by
                    // buildSessionsWithNotesQuery.
                    val noteSerials = NoteFavorites.getActiveNotesSerialCSV("event")
                    try {
                        if (database.isOpen) {
                            // The first use keeps the probe cursor open while its block opens and
                            // returns the notes cursor, then closes the probe cursor. The second
                            // use takes ownership of the notes cursor and closes it after the rows
                            // are mapped.
                            database.query(tableExistenceQuery("'Allowed'"))
                                .use { cursor ->
                                    val searchAllowedExists = cursor.count > 0
                                    database.query(buildSessionsWithNotesQuery(noteSerials, includedTypes, searchAllowedExists))
                                }.use { categoryCursor ->
                                    categoryCursor.generateSequence().mapNotNull { cursor ->
                                        sessionFromCursor(cursor)
                                    }.toList()
                                }
                        } else {
                            Log.e(TAG, "Database is closed")
                            emptyList()
                        }
                    } catch (e: Exception) {
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                }
            }
    }

    /**
     * Builds the notes query. It selects sessions whose serial is in the given CSV and whose
     * details_display_type is one of includedTypes, joined to their venue and to that venue's main
     * parent venue. Results are grouped by serial so each session appears once despite the joins,
     * and ordered by start time, then name.
     */
    private fun buildSessionsWithNotesQuery(
        activeNotesSerialCSV: String,
        includedTypes: List<String>,
        allowedExist: Boolean
    ): SqlQuery {
        // joinToString separates entries with ", ", so ["A", "B"] becomes 'A', 'B' after quoting.
        val listOfTypes = includedTypes.joinToString { quoteLiteral(it) }
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(EventTable.AllEvents.PROJECTION +
              if (allowedExist) listOf("allowed") else emptyList())
            .build()
            .apply {
                sqlAppend(" LEFT JOIN venue ON event.venue = venue.serial ")
                sqlAppend("LEFT JOIN venue AS main_parent ON venue.venue_main_ref = main_parent.serial ")
                sqlAppend("LEFT JOIN Allowed ON id = event.serial AND type = 'event' ")
                sqlAppend("WHERE 1 ")
                sqlAppend("AND event.serial IN ($activeNotesSerialCSV) ")
                sqlAppend("AND event.details_display_type IN ($listOfTypes) ")
                sqlAppend("AND (allowed != 2 OR allowed IS NULL) ")
                sqlAppend("GROUP BY event.serial ")
                sqlAppend("ORDER BY event.time_start, event.name ")
            }
    }

    /**
     * Builds the favorites query for the given serials. The Allowed join, its allowed column and
     * its visibility condition are added only when allowedExist is true. The type condition is
     * added only when types is non-empty, so an empty list means no type restriction.
     */
    protected open fun buildFavoriteSessionsQuery(
        serialList: List<Long>,
        types: List<String>,
        allowedExist: Boolean
    ): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(
                EventTable.AllEvents.PROJECTION + if(allowedExist) listOf("allowed") else emptyList()
            )
            .build()
            .apply {
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend(" event.venue = venue.serial")
                sqlAppend(" LEFT JOIN venue AS main_parent ON")
                sqlAppend(" venue.venue_main_ref = main_parent.serial ")
                if (allowedExist) {
                    sqlAppend(" LEFT JOIN Allowed ON")
                    // The cast turns the serial into text before it is compared with Allowed.id.
                    sqlAppend(" CAST (event.serial as TEXT) =")
                    sqlAppend(" Allowed.id AND Allowed.type = 'event'")
                }
                sqlAppend(" WHERE event.serial IN")
                // Example: serials 7 and 12 render as (7,12). Longs are inlined without quotes.
                sqlAppend(" (${serialList.joinToString(",")})")
                if (types.isNotEmpty()) {
                    sqlAppend(" AND event.details_display_type IN")
                    sqlAppend(" (${types.joinToString { quoteLiteral(it) }})")
                }
                if (allowedExist) {
                    sqlAppend(" AND (Allowed.allowed != 2")
                    sqlAppend(" OR Allowed.allowed IS NULL)")
                }
                // Grouping by serial keeps one row per session even when the venue or Allowed
                // joins match several rows.
                sqlAppend(" GROUP BY event.serial")
                sqlAppend(" ORDER BY event.time_start,")
                sqlAppend(" event.name")
            }
    }

    /**
     * Selects the serials of active favorites for one event code from the user database. A null
     * eventCode is bound as an empty string, so it matches only rows whose pid is empty.
     */
    protected open fun buildAllActiveSessionSerialsQuery(eventCode: String?): SqlQuery {
        val sqlQueryBuilder =
            SqlQuery.Builder()
                .setTables("EventFavorites")
                .setProjection(
                    arrayOf(
                        "EventFavorites.serial",
                    ),
                )
                .appendWhere("EventFavorites.pid = ? AND EventFavorites.active <> 0")
                .build()
        sqlQueryBuilder.sqlArgsAppend(eventCode ?: "")

        return sqlQueryBuilder
    }

    /**
     * Emits sessions that match a SessionsFilter. Without the type tables it uses
     * buildFilteredSessionsQuery. With them it uses the type-aware query, and switches to
     * AND-across-groups category logic only when config.useAndFilterCategoryLogic() is true and
     * the filter has at least one category id.
     */
    override fun getFilteredSessions(filter: SessionsFilter): Flowable<List<Session>> {
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map { database ->
                try {
                    if (database.isOpen) {
                        val queryToRun = database.query(tableExistenceQuery()).use { cursor ->
                            if (cursor.count == typeTableNames.size) {
                                // The AND-logic builder calls fetchCategoriesAndGroups, which
                                // blocks this map call until getSessionCategories emits its first
                                // list.
                                if (config.useAndFilterCategoryLogic() && filter.categoryIds?.isNotEmpty() == true) {
                                    buildFilteredRegularUndefinedSessionsQueryAndLogic(filter)
                                } else {
                                    buildFilteredRegularUndefinedSessionsQuery(filter)
                                }
                            } else {
                                buildFilteredSessionsQuery(filter)
                            }
                        }
                        database.query(queryToRun).use { categoryCursor ->
                            categoryCursor.generateSequence().mapNotNull { cursor ->
                                sessionFromCursor(cursor)
                            }.toList()
                        }
                    } else {
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                } catch (e: Exception) {
                    Log.e("SQLiteDatabaseExtension", e.message, e)
                    Log.e(TAG, "Database is closed")
                    emptyList()
                }
            }
    }

    /**
     * All four category and link reads go through getListFromDb, so a row whose mapper returns
     * null is left out of the emitted list.
     */
    override fun getSessionCategories(): Flowable<List<Category>> {
        val categoriesQuery = buildAllSessionCategoriesQuery()
        return getListFromDb(categoriesQuery, ::sessionCategoryFromCursor)
    }

    override fun getAllSessionCategoryLinks(): Flowable<List<CategoryLink>> {
        val categoryLinksQuery = buildAllSessionCategoriesLinksQuery()
        return getListFromDb(categoryLinksQuery, ::sessionCategoryLinkFromCursor)
    }

    override fun getVenueCategories(): Flowable<List<Category>> {
        val categoriesQuery = buildAllVenueCategoriesQuery()
        return getListFromDb(categoriesQuery, ::venueCategoryFromCursor)
    }

    override fun getAllVenueCategoryLinks(): Flowable<List<CategoryLink>> {
        val categoryLinksQuery = buildAllVenueCategoriesLinksQuery()
        return getListFromDb(categoryLinksQuery, ::venueCategoryLinkFromCursor)
    }

    /**
     * Reads data extension values for the given keys and tags each one with an object type. A type
     * map is built first by querying private and locked sessions, and only when the type tables
     * exist. The extension rows are then read and typed from that map, so any id missing from it
     * is reported as a regular session.
     */
    override fun getDataExtensions(
        keys: List<String>,
        ids: List<ObjectIdentifier>
    ): Flowable<List<DataExtensionModel>> {
        // Only the id of each identifier is used; the type carried in ids plays no part, since
        // types come from the database.
        val sessionIds = ids.map { it.id }.toSet()

        return try {
            databaseObservable
                .toFlowable(BackpressureStrategy.LATEST)
                .map { database ->
                    try {
                        if (database.isOpen) {
                            val typeMap = if (queryWithExceptionHandling(
                                    database,
                                    tableExistenceQuery(),
                                    { false },
                                    { cursor ->
                                        cursor.count == typeTableNames.size
                                    }
                                )
                            ) {
                                // Id lists are inlined only when they hold between 1 and 4999
                                // entries. With 6000 ids, the query returns every private and
                                // locked session, and the loop below keeps only the requested ids
                                // in memory.
                                queryWithExceptionHandling(
                                    database,
                                    buildSpecialSessionsQuery(
                                        listOf(
                                            "Private Session",
                                            "Locked Session",
                                        ),
                                        if (sessionIds.isNotEmpty() && sessionIds.size < QUERY_ID_SIZE_LIMIT)
                                            sessionIds else emptyList()
                                    ),
                                    { emptyMap<String, ObjectType>() },
                                    { cursor ->
                                        val sessionTypeMap = mutableMapOf<String, ObjectType>()
                                        while (cursor.moveToNext()) {
                                            val id = cursor.getString(0)
                                            if (sessionIds.isNotEmpty() && !sessionIds.contains(id)) {
                                                continue
                                            }
                                            // type.name is the last column in the projection of
                                            // buildSpecialSessionsQuery, so columnCount - 1 reads
                                            // it whatever width the event projection has.
                                            val type = cursor.getString(cursor.columnCount - 1)
                                            sessionTypeMap.put(
                                                id,
                                                when (type) {
                                                    "Private Session" ->
                                                        CanonicalTypes.PRIVATE_SESSION_OBJECT_TYPE

                                                    "Locked Session" ->
                                                        CanonicalTypes.LOCKED_SESSION_OBJECT_TYPE

                                                    else -> CanonicalTypes.SESSION_OBJECT_TYPE
                                                }
                                            )
                                        }
                                        sessionTypeMap
                                    },
                                )
                            } else {
                                emptyMap()
                            }

                            // The same size rule chooses the extension query. With no ids, or with
                            // 5000 or more, extension rows for the keys come back for every
                            // session, not only the requested ones.
                            val dataExtensionsQuery = if (sessionIds.isNotEmpty() && sessionIds.size < QUERY_ID_SIZE_LIMIT) {
                                buildDataExtensionsQuery(keys, sessionIds)
                            } else {
                                buildDataExtensionsQuery(keys)
                            }

                            queryWithExceptionHandling(
                                database,
                                dataExtensionsQuery,
                                {
                                    Log.e(TAG, "Database is closed")
                                    emptyList<DataExtensionModel>()
                                },
                                { cursor ->
                                    cursor.generateSequence().map {
                                        // Every extension row is kept, whether or not its id
                                        // appears in typeMap; extraDataFromCursor supplies the
                                        // regular session type as the default.
                                        extraDataFromCursor(it, typeMap)
                                    }.toList()
                                }
                            )
                        } else {
                            Log.e(TAG, "Database is closed")
                            emptyList()
                        }
                    } catch (e: Exception) {
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                }.onErrorReturn { emptyList() }
        } catch (e: Exception) {
            // This outer catch covers only exceptions thrown while the Flowable chain is being
            // assembled. Errors during emission are handled by the try inside map, or by
            // onErrorReturn, which replaces a terminal error with a single empty list.
            Log.e(TAG, e.message, e)
            Flowable.just(emptyList())
        }
    }

    /**
     * Emits sessions typed "Private Session". When the type tables are missing, no typed sessions
     * can exist, so an empty list is emitted.
     */
    override fun getPrivateSessions(): Flowable<List<Session>> {
        return try {
            databaseObservable
                .toFlowable(BackpressureStrategy.LATEST)
                .map { database ->
                    try {
                        if (database.isOpen) {
                            val typeTablesExist = database.query(tableExistenceQuery()).use { cursor ->
                                cursor.count == typeTableNames.size
                            }
                            if (typeTablesExist) {
                                database.query(
                                    buildSpecialSessionsQuery(
                                        listOf("Private Session")
                                    )
                                ).use { cursor ->
                                    cursor.generateSequence().mapNotNull {
                                        sessionFromCursor(it)
                                    }.toList()
                                }
                            } else {
                                emptyList()
                            }
                        } else {
                            Log.e(TAG, "Database is closed")
                            emptyList()
                        }
                    } catch (e: Exception) {
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            Flowable.just(emptyList())
        }
    }

    /**
     * Same shape as getPrivateSessions, for sessions typed "Locked Session".
     */
    override fun getLockedSessions(): Flowable<List<Session>> {
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map { database ->
                try {
                    if (database.isOpen) {
                        val typeTablesExist = database.query(tableExistenceQuery()).use { cursor ->
                            cursor.count == typeTableNames.size
                        }
                        if (typeTablesExist) {
                            database.query(
                                buildSpecialSessionsQuery(
                                    listOf("Locked Session")
                                )
                            ).use { categoryCursor ->
                                categoryCursor.generateSequence().mapNotNull { cursor ->
                                    sessionFromCursor(cursor)
                                }.toList()
                            }
                        } else {
                            emptyList()
                        }
                    } else {
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                } catch (e: Exception) {
                    Log.e("SQLiteDatabaseExtension", e.message, e)
                    Log.e(TAG, "Database is closed")
                    emptyList()
                }
            }
    }

    /**
     * Maps each event id to an ObjectIdentifier whose type comes from its type name. "Private
     * Session" and "Locked Session" get their canonical types; any other name gets the regular
     * session type. An event with several type links gets the type from the last row read. Ids
     * without any type link are absent from the map. An empty ids list adds no id condition, so
     * every typed event is returned.
     */
    override suspend fun getSessionObjects(ids: List<String>): Flowable<Map<String, ObjectIdentifier>> {
        return databaseObservable
            .toFlowable(BackpressureStrategy.LATEST)
            .map { database ->
                database.query(buildSessionTypesQuery(ids)).use { cursor ->
                    val sessionObjects = mutableMapOf<String, ObjectIdentifier>()
                    while (cursor.moveToNext()) {
                        val id = cursor.getString(0)
                        val type = when (cursor.getString(1)) {
                            "Private Session" -> CanonicalTypes.PRIVATE_SESSION_OBJECT_TYPE
                            "Locked Session" -> CanonicalTypes.LOCKED_SESSION_OBJECT_TYPE
                            else -> CanonicalTypes.SESSION_OBJECT_TYPE
                        }
                        sessionObjects[id] = ObjectIdentifier(type, id)
                    }
                    sessionObjects
                }
            }
    }

    /**
     * Featured sessions with no id restriction; the empty list makes buildFeaturedSessionsQuery
     * skip its id condition.
     */
    override fun getFeaturedSessions(
        featuredPhraseKey: String
    ): Flowable<List<FeaturedSession>> {
        return getFeaturedSessionsWithIds(featuredPhraseKey, emptyList())
    }

    /**
     * Emits one FeaturedSession per event with a non-null rank, optionally limited to ids, each
     * carrying its featuredPhraseKey extension value or null. The steps run in order: find the
     * featured ids, stop with an empty list if there are none, build the private and locked type
     * map, read the phrase extensions, then join them by id.
     */
    override fun getFeaturedSessionsWithIds(
        featuredPhraseKey: String,
        ids: List<ObjectIdentifier>
    ): Flowable<List<FeaturedSession>> {

        return try {
            databaseObservable
                .toFlowable(BackpressureStrategy.LATEST)
                .map { database ->
                    try {
                        if (database.isOpen) {
                            // Rows are collected into a set, so each serial appears once. The set
                            // keeps the order in which rows were read, and the final list follows
                            // that order.
                            val featuredSessionIds = queryWithExceptionHandling(
                                database,
                                buildFeaturedSessionsQuery(ids),
                                { emptyList<String>() },
                                { cursor ->
                                    cursor.generateSequence().map { row ->
                                        row.getString(0)
                                    }.toSet()
                                }
                            )

                            if (featuredSessionIds.isEmpty()) {
                                emptyList()
                            } else {
                                val typeMap = if (queryWithExceptionHandling(
                                        database,
                                        tableExistenceQuery(),
                                        { false },
                                        { cursor ->
                                            cursor.count == typeTableNames.size
                                        }
                                    )
                                ) {
                                    queryWithExceptionHandling(
                                        database,
                                        buildSpecialSessionsQuery(
                                            listOf(
                                                "Private Session",
                                                "Locked Session",
                                            ),
                                            featuredSessionIds
                                        ),
                                        { emptyMap<String, ObjectType>() },
                                        { cursor ->
                                            val sessionTypeMap = mutableMapOf<String, ObjectType>()
                                            while (cursor.moveToNext()) {
                                                val id = cursor.getString(0)
                                                if (!featuredSessionIds.contains(id)) {
                                                    continue
                                                }
                                                val type = cursor.getString(cursor.columnCount - 1)
                                                sessionTypeMap.put(
                                                    id,
                                                    when (type) {
                                                        "Private Session" ->
                                                            CanonicalTypes.PRIVATE_SESSION_OBJECT_TYPE

                                                        "Locked Session" ->
                                                            CanonicalTypes.LOCKED_SESSION_OBJECT_TYPE

                                                        else -> CanonicalTypes.SESSION_OBJECT_TYPE
                                                    }
                                                )
                                            }
                                            sessionTypeMap
                                        },
                                    )
                                } else {
                                    emptyMap()
                                }

                                // With 5000 or more featured ids the extension query is not
                                // limited by serial. The lookup by id below then uses only the
                                // values that belong to featured ids.
                                val dataExtensionsQuery = if (
                                    featuredSessionIds.size < QUERY_ID_SIZE_LIMIT
                                ) {
                                    buildDataExtensionsQuery(
                                        listOf(featuredPhraseKey),
                                        featuredSessionIds
                                    )
                                } else {
                                    buildDataExtensionsQuery(listOf(featuredPhraseKey))
                                }

                                queryWithExceptionHandling(
                                    database,
                                    dataExtensionsQuery,
                                    {
                                        Log.e(TAG, "Database is closed")
                                        emptyList<FeaturedSession>()
                                    },
                                    { cursor ->
                                        val dataExtensions = cursor.generateSequence()
                                            .map { extraDataFromCursor(it, typeMap) }
                                            .associateBy { it.id }

                                        // Each featured id yields one entry even when it has no
                                        // extension row, in which case its value is null.
                                        // associateBy keeps the last row read for an id that has
                                        // several rows.
                                        featuredSessionIds.map {
                                            val type = typeMap[it] ?: CanonicalTypes.SESSION_OBJECT_TYPE
                                            FeaturedSession(
                                                ObjectIdentifier(type, it),
                                                dataExtensions[it]?.value
                                            )
                                        }
                                    },
                                )
                            }
                        } else {
                            Log.e(TAG, "Database is closed")
                            emptyList()
                        }
                    } catch (e: Exception) {
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            Flowable.just(emptyList())
        }
    }

    /**
     * Fetch featured sessions with Limit
     */
    override fun getFeaturedSessionsWithLimit(filter: SessionsFilter): Flowable<List<Session>> {
        // Builds the SQL tail that goes after the base query's WHERE clause, so every piece starts
        // with AND, ORDER BY or LIMIT. Example with timeStop set and maxSessions 10: " AND
        // event.rank IS NOT NULL  AND event.time_stop > '<UTC text>'  ORDER BY event.time_start
        // LIMIT 10 ".
        var sqlToAppend = ""

        sqlToAppend = sqlToAppend.plus(" AND event.rank IS NOT NULL ")

        filter.timeStop?.let { timeStop ->
            val stopTime = transformDate(timeStop)
            // Only sessions that end strictly after timeStop are kept. transformDate turns the
            // time into UTC text in the same fixed format that getDate reads.
            sqlToAppend = sqlToAppend.plus(" AND event.time_stop > \'$stopTime\' ")
        }

        // order by start time
        sqlToAppend = sqlToAppend.plus(" ORDER BY event.time_start ")
        // Add limit
        filter.maxSessions?.let {
            sqlToAppend = sqlToAppend.plus(" LIMIT $it ")
        }

        return try {
            databaseObservable
                .toFlowable(BackpressureStrategy.LATEST)
                .map { database ->
                    try {
                        if (database.isOpen) {
                            // Both possible base queries end in a WHERE clause joined with AND,
                            // which is what allows the tail to start with AND.
                            val queryToRun = database.query(tableExistenceQuery()).use { cursor ->
                                if (cursor.count == typeTableNames.size) {
                                    buildFeaturedSessionsWithLimitQuery()
                                } else {
                                    buildAllSessionsQuery()
                                }
                            }
                            if (sqlToAppend.isNotEmpty()) {
                                // A new SqlQuery is built on each emission, so this append does
                                // not pile up copies of the tail across emissions.
                                queryToRun.sqlAppend(sqlToAppend)
                            }
                            database.query(queryToRun).use { categoryCursor ->
                                categoryCursor.generateSequence().mapNotNull { cursor ->
                                    sessionFromCursor(cursor)
                                }.toList()
                            }
                        } else {
                            Log.e(TAG, "Database is closed")
                            emptyList()
                        }
                    } catch (e: Exception) {
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            Flowable.just(emptyList())
        }
    }

    /**
     * Emits sessions whose serial is among the given identifiers and that end after timeStop. They
     * are ordered by start time and capped at maxSessions when it is set.
     */
    override fun getRecommendedSessionsWithLimit(
        filter: SessionsFilter,
        objectIdentifiers: Set<ObjectIdentifier>?
    ): Flowable<List<Session>> {
        // Only numeric ids are kept, and they are inlined without quotes. Example: ids "12", "abc"
        // and "40" give "12, 40". If none are numeric, or the set is null or empty, an empty list
        // is emitted at once without touching the database.
        val serials = objectIdentifiers?.filter {
            it.id.toLongOrNull() != null
        }?.joinToString { it.id }
        if (serials.isNullOrEmpty()) {
            return Flowable.just(listOf())
        }
        var sqlToAppend = ""

        sqlToAppend = sqlToAppend.plus(" AND event.serial in ($serials) ")

        filter.timeStop?.let {
            val stopTime = transformDate(it)
            sqlToAppend = sqlToAppend.plus(" AND event.time_stop > \'$stopTime\' ")
        }

        // order by start time
        sqlToAppend = sqlToAppend.plus(" ORDER BY event.time_start ")
        // Add limit
        filter.maxSessions?.let {
            sqlToAppend = sqlToAppend.plus(" LIMIT $it ")
        }

        return try {
            databaseObservable
                .toFlowable(BackpressureStrategy.LATEST)
                .map { database ->
                    try {
                        if (database.isOpen) {
                            val queryToRun = database.query(tableExistenceQuery()).use { cursor ->
                                if (cursor.count == typeTableNames.size) {
                                    buildRegularUndefinedSessionsQuery()
                                } else {
                                    buildAllSessionsQuery()
                                }
                            }
                            if (sqlToAppend.isNotEmpty()) {
                                queryToRun.sqlAppend(sqlToAppend)
                            }
                            database.query(queryToRun).use { categoryCursor ->
                                categoryCursor.generateSequence().mapNotNull { cursor ->
                                    sessionFromCursor(cursor)
                                }.toList()
                            }
                        } else {
                            Log.e(TAG, "Database is closed")
                            emptyList()
                        }
                    } catch (e: Exception) {
                        Log.e("SQLiteDatabaseExtension", e.message, e)
                        Log.e(TAG, "Database is closed")
                        emptyList()
                    }
                }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            Flowable.just(emptyList())
        }
    }

    /**
     * Uses the same numeric id filtering as getRecommendedSessionsWithLimit. Row reading is
     * handled by RecommendedEntitiesMapper, which is built once with the serial list and subtype
     * and reused for every database emission.
     */
    override fun getRecommendedEntities(
        objectIdentifiers: Set<ObjectIdentifier>?,
        type: String,
        subtype: String
    ): Flowable<List<Entity>> {
        val serials = objectIdentifiers?.filter {
            it.id.toLongOrNull() != null
        }?.joinToString { it.id }
        if (serials.isNullOrEmpty()) {
            return Flowable.just(listOf())
        }
        return try {
            databaseObservable
                .toFlowable(BackpressureStrategy.LATEST)
                .map(RecommendedEntitiesMapper(serials, subtype))
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            Flowable.just(emptyList())
        }
    }

    /**
     * Base visibility query: non-TBA events joined to their venue and their Allowed row. Because
     * the WHERE clause tests Allowed.type and Allowed.allowed, an event with no matching Allowed
     * row gives NULL there and is excluded, even though the join is LEFT.
     */
    protected open fun buildAllSessionsQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(EventTable.AllEvents.PROJECTION)
            .build()
            .apply {
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend("event.venue = venue.serial")
                sqlAppend(" LEFT JOIN Allowed ON")
                sqlAppend(" CAST (event.serial as TEXT) = Allowed.id")
                // COALESCE treats a NULL is_tba as 0, so only rows explicitly marked 1 are
                // dropped.
                sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                sqlAppend(" AND Allowed.type = 'event'")
                sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
            }
    }

    /**
     * Filtered query used when the type tables are absent. The joins go from each event's linked
     * category through event_category_closure to every parent_ref listed for that category, so
     * testing event_category.serial matches events linked to any category the closure places under
     * it. DISTINCT removes the duplicate rows these joins create when an event has several
     * categories.
     */
    protected open fun buildFilteredSessionsQuery(filter: SessionsFilter): SqlQuery {
        val queryBuilder = SqlQuery.Builder()
            .setTables("event")
            .setDistinct(true)
            .setProjection(EventTable.AllEvents.PROJECTION)
            .build()
            .apply {
                sqlAppend(" LEFT JOIN event_event_category_links ON")
                sqlAppend("event.serial = event_event_category_links.event")
                sqlAppend(" LEFT JOIN event_category_closure ON")
                sqlAppend("event_event_category_links.event_category = event_category_closure.child_ref")
                sqlAppend(" LEFT JOIN event_category ON")
                sqlAppend("event_category_closure.parent_ref = event_category.serial")
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend("event.venue = venue.serial")
                sqlAppend(" LEFT JOIN Allowed ON")
                sqlAppend(" CAST(event.serial as TEXT) = Allowed.id")
                sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                sqlAppend(" AND Allowed.type = 'event'")
                sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
            }

        // Both time bounds are inclusive: events must start at or after timeStart and end at or
        // before timeStop.
        filter.timeStart?.let { timeStart ->
            val startTime = transformDate(timeStart)
            queryBuilder
                .sqlAppend(" AND event.time_start >= \'$startTime\'")
        }

        filter.timeStop?.let { timeStop ->
            val stopTime = transformDate(timeStop)
            queryBuilder
                .sqlAppend(" AND event.time_stop <= \'$stopTime\'")
        }

        // Numeric ids are inlined bare and other ids are quoted; for example, ["5", "x"] becomes
        // 5, 'x'.
        filter.categoryIds?.let {
            queryBuilder
                .sqlAppend(" AND event_category.serial in (${it.joinToString { id -> numberOrQuotedLiteral(id) }})")
        }

        // Appended last because it adds one more AND condition to the open WHERE clause.
        appendSessionIdFilter(queryBuilder, filter)

        return queryBuilder
    }

    /**
     * Limits a session query to filter.sessionIds when that list is present and non-empty. Ids are
     * always quoted, so ["3", "9"] becomes '3', '9'. The query passed in must end in a WHERE
     * clause that can take another AND condition.
     */
    protected open fun appendSessionIdFilter(query: SqlQuery, filter: SessionsFilter) {
        filter.sessionIds?.let {
            if (it.isNotEmpty()) {
                val serials = it.joinToString { id ->
                    quoteLiteral(id)
                }
                query
                    .sqlAppend(" AND event.serial IN ($serials)")
            }
        }
    }

    /**
     * Type-aware filtered query. A session qualifies when it is typed "Session", has no type link
     * at all, or, when filter.gap is false, is typed "Locked Session". Events typed with any other
     * name, such as "Private Session", are left out. Time, category and session id conditions then
     * follow as in buildFilteredSessionsQuery.
     */
    protected open fun buildFilteredRegularUndefinedSessionsQuery(filter: SessionsFilter): SqlQuery {
        val queryBuilder = SqlQuery.Builder()
            .setTables("event")
            .setDistinct(true)
            .setProjection(EventTable.AllEvents.PROJECTION)
            .build()
            .apply {
                sqlAppend(" LEFT JOIN event_event_category_links ON")
                sqlAppend("event.serial = event_event_category_links.event")
                sqlAppend(" LEFT JOIN event_category_closure ON")
                sqlAppend("event_event_category_links.event_category = event_category_closure.child_ref")
                sqlAppend(" LEFT JOIN event_category ON")
                sqlAppend("event_category_closure.parent_ref = event_category.serial")
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend("event.venue = venue.serial")
                sqlAppend(" LEFT JOIN Allowed ON")
                sqlAppend(" CAST(event.serial as TEXT) = Allowed.id")
                sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                sqlAppend(" AND Allowed.type = 'event'")
                sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
                sqlAppend(" AND (event.serial IN (${getRegularSessions()})")
                sqlAppend(" OR event.serial NOT IN (${getUndefinedSessions()})")
                if (!filter.gap) {
                    sqlAppend(" OR event.serial IN (${getSessionsWithTypeTable("Locked Session")})")
                }
                // Closes the parenthesis opened before the first type alternative, so the OR
                // alternatives stay grouped inside the surrounding AND conditions.
                sqlAppend(")")
            }


        filter.timeStart?.let { timeStart ->
            val startTime = transformDate(timeStart)
            queryBuilder
                .sqlAppend(" AND event.time_start >= \'$startTime\'")
        }

        filter.timeStop?.let { timeStop ->
            val stopTime = transformDate(timeStop)
            queryBuilder
                .sqlAppend(" AND event.time_stop <= \'$stopTime\'")
        }

        filter.categoryIds?.let {
            queryBuilder
                .sqlAppend(" AND event_category.serial in (${it.joinToString { id -> numberOrQuotedLiteral(id) }})")
        }

        appendSessionIdFilter(queryBuilder, filter)

        return queryBuilder
    }

    /**
     *  If there are filter categoryIds passed through the feature filter, then this logic creates a list
     *  of queries to be executed and produces the final intersected query
     *
     *  This has a side effect of removing the distinct and duplicates of sessions
     *
     *  **/
    protected open fun buildFilteredRegularUndefinedSessionsQueryAndLogic(filter: SessionsFilter): SqlQuery {
        val categoryIds = filter.categoryIds
        if (categoryIds.isNullOrEmpty()) {
            return buildFilteredSessionsQuery(filter) // Fallback to regular logic if no categories
        }

        // One query is built per parent group. Categories that share a parent are OR-ed through
        // one IN list, and the groups are AND-ed with INTERSECT. Example: A1 and A2 under parent P
        // plus B1 under Q give two queries, so a session must be under A1 or A2 and also under B1.
        val queries = mutableListOf<SqlQuery>()
        // Ids not found among the categories from getSessionCategories are dropped here, so the
        // resulting group map can be empty.
        val categoryMap = fetchCategoriesAndGroups(categoryIds) // Fetch categories grouped by parent

        for ((_, groupedCategoryIds) in categoryMap) {
            val groupQueryBuilder = SqlQuery.Builder()
                .setTables("event")
                .setDistinct(true)
                .setProjection(EventTable.AllEvents.PROJECTION)
                .build()
                .apply {
                    sqlAppend(" LEFT JOIN event_event_category_links ON")
                    sqlAppend("event.serial = event_event_category_links.event")
                    sqlAppend(" LEFT JOIN event_category_closure ON")
                    sqlAppend("event_event_category_links.event_category = event_category_closure.child_ref")
                    sqlAppend(" LEFT JOIN event_category ON")
                    sqlAppend("event_category_closure.parent_ref = event_category.serial")
                    sqlAppend(" LEFT JOIN venue ON")
                    sqlAppend("event.venue = venue.serial")
                    sqlAppend(" LEFT JOIN Allowed ON")
                    sqlAppend(" CAST(event.serial as TEXT) = Allowed.id")
                    sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                    sqlAppend(" AND Allowed.type = 'event'")
                    sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
                    sqlAppend(" AND (event.serial IN (${getRegularSessions()})")
                    if (!filter.gap) {
                        sqlAppend(" OR event.serial IN (${getSessionsWithTypeTable("Locked Session")})")
                    }
                    sqlAppend(" OR event.serial NOT IN (${getUndefinedSessions()})")
                    sqlAppend(")")
                }

            filter.timeStart?.let { timeStart ->
                val startTime = transformDate(timeStart)
                // The same inclusive time bounds as the OR-logic query are applied to each group
                // query.
                groupQueryBuilder.sqlAppend(" AND event.time_start >= '$startTime'")
            }

            filter.timeStop?.let { timeStop ->
                val stopTime = transformDate(timeStop)
                groupQueryBuilder.sqlAppend(" AND event.time_stop <= '$stopTime'")
            }


            // Each group query gets only its own group's ids, so a session passes the group when
            // it is linked under any of them.
            groupQueryBuilder.sqlAppend(
                " AND event_category.serial IN (${groupedCategoryIds.joinToString(", ") { numberOrQuotedLiteral(it) }})"
            )

            appendSessionIdFilter(groupQueryBuilder, filter)

            queries.add(groupQueryBuilder)
        }

        // When no selected id matched a known category, the type-aware filtered query is used instead.
        if (queries.isEmpty()) {
            return buildFilteredRegularUndefinedSessionsQuery(filter)
        }

        // This query is used to find intersection between:
        // `(query1 INTERSECT query2) INTERSECT query3`
        // It is equivalent to `query1 INTERSECT query2 INTERSECT query3`
        var intersectedQuery = queries.first()
        for (i in 1 until queries.size) {
            // The first query is extended with the SQL text of each later query, each carrying its
            // own WHERE clause. INTERSECT returns distinct rows, so duplicates are dropped from
            // the result.
            intersectedQuery = intersectedQuery.sqlAppend(" INTERSECT ").sqlAppend(queries[i].sql)
        }
        return intersectedQuery
    }


    /**
     * Blocks the calling thread until getSessionCategories emits its first category list, then
     * keeps only the requested ids before grouping them by parent.
     */
    private fun fetchCategoriesAndGroups(categoryIds: List<String>): Map<String, List<String>> {
        val categories = getSessionCategories().blockingFirst() // Blocking call for synchronous behavior
        val categoryMap = categories.associateBy { it.id }.filterKeys { it in categoryIds }
        return groupCategoriesByParentId(categoryMap)
    }

    /**
     * Categories with equal parentId strings form one group. For example, A1 and A2 with parent P
     * and C1 with parent Q give {P: [A1, A2], Q: [C1]}. The map keeps keys in first-seen order.
     */
    private fun groupCategoriesByParentId(categories: Map<String, Category>): Map<String, List<String>> {
        val groupedMap = mutableMapOf<String, MutableList<String>>()
        for ((_, category) in categories) {
            val key = category.parentId.toString()
            groupedMap.getOrPut(key) { mutableListOf() }.add(category.id)
        }
        return groupedMap
    }

    /**
     * Converts to UTC and formats as zero-padded yyyy-MM-dd HH:mm:ss, so string comparisons in SQL
     * follow time order. Example: 10:00 at offset +02:00 becomes 08:00:00, with the day shifted
     * when the change crosses midnight.
     */
    private fun transformDate(date: ZonedDateTime): String {
        val outPattern = "yyyy-MM-dd HH:mm:ss"
        val outFormat = DateTimeFormatter.ofPattern(outPattern, Locale.US)
        return date.toOffsetDateTime().atZoneSameInstant(ZoneOffset.UTC).format(outFormat)
    }

    /**
     * Lists categories with show_in_filters = 1, left-joined to their top filter. A missing top
     * filter shows up as NULL columns, which sessionCategoryFromCursor detects.
     */
    protected open fun buildAllSessionCategoriesQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event_category")
            .setProjection(EventCategoryTable.AllCategories.PROJECTION)
            .build()
            .apply {
                sqlAppend(" LEFT JOIN top_filter ON")
                sqlAppend("event_category.top_filter_ref")
                sqlAppend("= top_filter.serial")
                sqlAppend(" WHERE event_category.show_in_filters = 1")
            }
    }

    /**
     * The inner joins give one row for each pair of an event and a parent_ref that the closure
     * lists for a category the event is linked to. Categories with no linked events give no rows.
     */
    protected open fun buildAllSessionCategoriesLinksQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event_category")
            .setProjection(EventEventCategoryLinksTable.AllCategoryLinks.PROJECTION)
            .build()
            .apply {
                sqlAppend(" JOIN event_category_closure ON")
                sqlAppend("event_category.serial")
                sqlAppend("= event_category_closure.parent_ref")
                sqlAppend(" JOIN event_event_category_links ON")
                sqlAppend("event_category_closure.child_ref")
                sqlAppend("= event_event_category_links.event_category")
            }
    }

    /**
     * Joining event on venue gives one row per event at each categorized venue, so a venue
     * category link repeats once for every event held there.
     */
    protected open fun buildAllVenueCategoriesLinksQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("venue_venue_category_links")
            .setProjection(VenueCategoryClosureTable.AllCategoryLinks.PROJECTION)
            .build()
            .apply {
                sqlAppend(" JOIN venue_category_closure ON")
                sqlAppend("venue_venue_category_links.venue_category")
                sqlAppend("= venue_category_closure.child_ref")
                sqlAppend(" JOIN event ON")
                sqlAppend("event.venue")
                sqlAppend(" = venue_venue_category_links.venue")
            }
    }

    protected open fun buildAllVenueCategoriesQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("venue_category")
            .setProjection(VenueCategoryTable.AllCategories.PROJECTION)
            .build()
    }

    /**
     * Selects extension rows with table_name 'e' whose key is in keys, for every serial_ref. Keys
     * are quoted, so ["a"] becomes ('a').
     */
    protected open fun buildDataExtensionsQuery(
        keys: List<String>
    ): SqlQuery {

        return SqlQuery.Builder()
            .setTables("data_extensions")
            .appendWhere("data_extensions.table_name == 'e' ")
            .appendWhere(" AND ")
            .appendWhere("data_extensions.key in (${keys.joinToString {
                quoteLiteral(it)
            }})")
            .setProjection(DataExtensionTable.AllExtraData.PROJECTION)
            .build()
    }

    /**
     * Same as the key-only overload, but limited to serial_ref values in sessionIds; callers keep
     * this list below QUERY_ID_SIZE_LIMIT.
     */
    protected open fun buildDataExtensionsQuery(
        keys: List<String>,
        sessionIds: Collection<String>
    ): SqlQuery {
        val serials = sessionIds.joinToString { quoteLiteral(it) }

        return SqlQuery.Builder()
            .setTables("data_extensions")
            .appendWhere("data_extensions.table_name == 'e' ")
            .appendWhere(" AND ")
            .appendWhere("data_extensions.key in (${keys.joinToString {
                quoteLiteral(it)
            }})")
            .appendWhere(" AND ")
            .appendWhere("data_extensions.serial_ref in ($serials)")
            .setProjection(DataExtensionTable.AllExtraData.PROJECTION)
            .build()
    }

    /**
     * Visible non-TBA sessions, limited to those typed "Session" or with no type link. The limits
     * come from the subquery text produced by getRegularSessions and getUndefinedSessions.
     */
    protected open fun buildRegularUndefinedSessionsQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(EventTable.AllEvents.PROJECTION)
            .build()
            .apply {
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend("event.venue = venue.serial")
                sqlAppend(" LEFT JOIN Allowed ON")
                sqlAppend(" CAST (event.serial as TEXT) = Allowed.id")
                sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                sqlAppend(" AND Allowed.type = 'event'")
                sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
                sqlAppend(" AND (event.serial IN (${getRegularSessions()})")
                sqlAppend(" OR event.serial NOT IN (${getUndefinedSessions()})")
                sqlAppend(")")
            }
    }

    /**
     * Subquery text that selects the serials of events typed "Session".
     */
    private fun getRegularSessions() = getSessionsWithTypeTable("Session")

    /**
     * Returns SQL text rather than a SqlQuery so it can sit inside an IN (...) list. typeTable is
     * placed between quotes as it stands, so every shown caller passes a fixed name that contains
     * no single quote.
     */
    private fun getSessionsWithTypeTable(typeTable: String): String {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(
                arrayOf("event.serial")
            )
            .build()
            .apply {
                sqlAppend(" JOIN type_event_links ON")
                sqlAppend("event.serial = type_event_links.event_id")
                sqlAppend(" JOIN type ON")
                sqlAppend("type_event_links.type_id = type.id")
                sqlAppend(" JOIN type_definition ON")
                sqlAppend("type.id = type_definition.type_id")
                sqlAppend(" WHERE type.name IN ('$typeTable')")
                sqlAppend(" AND type_definition.table_name = ('event')")
            }
            .sql
    }

    /**
     * Subquery text that lists every event_id with any type link; NOT IN against it selects events
     * with no type at all.
     */
    private fun getUndefinedSessions(): String {
        return SqlQuery.Builder()
            .setTables("type_event_links")
            .setProjection(
                arrayOf(
                    "type_event_links.event_id"
                )
            )
            .build()
            .sql
    }

    /**
     * Returns events with the given type names and adds type.name as the last column. An empty
     * sessionTypes or sessionIds list drops that condition instead of matching nothing. An event
     * with several matching types yields one row per type.
     */
    private fun buildSpecialSessionsQuery(
        sessionTypes: List<String>,
        sessionIds: Collection<String> = emptyList()
    ): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(
                EventTable.AllEvents.PROJECTION +
                    arrayOf("type.name")
            )
            .build()
            .apply {
                sqlAppend(" JOIN type_event_links ON")
                sqlAppend("event.serial = type_event_links.event_id")
                sqlAppend(" JOIN type ON")
                sqlAppend("type_event_links.type_id = type.id")
                sqlAppend(" JOIN type_definition ON")
                sqlAppend("type.id = type_definition.type_id")
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend("event.venue = venue.serial")
                sqlAppend(" LEFT JOIN Allowed ON")
                sqlAppend(" CAST (event.serial as TEXT) = Allowed.id")
                sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                sqlAppend(" AND Allowed.type = 'event'")
                sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
                sqlAppend(" AND type_definition.table_name = ('event')")
                if (sessionTypes.isNotEmpty()) {
                    sqlAppend(" AND type.name IN (${sessionTypes.joinToString { quoteLiteral(it) }})")
                }
                if (sessionIds.isNotEmpty()) {
                    sqlAppend(" AND event.serial IN (${sessionIds.joinToString { quoteLiteral(it) }})")
                }
            }
    }

    /**
     * Selects pairs of event_id and type name. There is no WHERE clause, so the table_name and id
     * conditions extend the inner join's ON clause, which filters rows the same way a WHERE clause
     * would.
     */
    internal fun buildSessionTypesQuery(ids: List<String>): SqlQuery {
        return SqlQuery.Builder()
            .setTables("type_event_links")
            .setProjection(
                arrayOf(
                    "type_event_links.event_id",
                    "type.name"
                )
            )
            .build()
            .apply {
                sqlAppend(" JOIN type ON")
                sqlAppend("type_event_links.type_id = type.id")
                sqlAppend(" JOIN type_definition ON")
                sqlAppend("type.id = type_definition.type_id")
                sqlAppend(" AND type_definition.table_name = ('event')")
                if (ids.isNotEmpty()) {
                    sqlAppend(" AND type_event_links.event_id in (${ids.joinToString { numberOrQuotedLiteral(it) }})")
                }
            }
    }

    /**
     * Serials of events with a non-null rank. Ids are quoted, and an empty collection means no id
     * restriction.
     */
    private fun buildFeaturedSessionsQuery(
        ids: Collection<ObjectIdentifier>
    ): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(
                arrayOf("event.serial")
            )
            .build()
            .apply {
                sqlAppend(" WHERE event.rank IS NOT NULL")
                if (ids.isNotEmpty()) {
                    sqlAppend(" AND event.serial in (${ids.joinToString { quoteLiteral(it.id) }})")
                }
            }
    }

    /**
     * Same base as buildAllSessionsQuery; getFeaturedSessionsWithLimit appends the rank, time,
     * order and limit clauses.
     */
    private fun buildFeaturedSessionsWithLimitQuery(): SqlQuery {
        return SqlQuery.Builder()
            .setTables("event")
            .setProjection(EventTable.AllEvents.PROJECTION)
            .build()
            .apply {
                sqlAppend(" LEFT JOIN venue ON")
                sqlAppend("event.venue = venue.serial")
                sqlAppend(" LEFT JOIN Allowed ON")
                sqlAppend(" CAST (event.serial as TEXT) = Allowed.id")
                sqlAppend(" WHERE COALESCE(event.is_tba, 0) != 1")
                sqlAppend(" AND Allowed.type = 'event'")
                sqlAppend(" AND Allowed.allowed != ${AllowedTable.INVISIBLE_VAL}")
            }
    }

    /**
     * Create a session from a cursor.
     *
     * A null is returned if either the start or end date is not available.
     *
     */
    protected open fun sessionFromCursor(cursor: Cursor): Session? {
        // Columns follow EventTable.AllEvents.PROJECTION; columns 2 and 3 hold the start and end
        // text that getDate parses.
        val start = getDate(cursor, 2)
        val end = getDate(cursor, 3)

        if (start == null || end == null) return null

        // Column 5 is passed before column 4, so the argument order differs from the projection
        // order. Columns 8 and 9 hold comma-separated session and venue category ids, which become
        // typed identifiers and are concatenated in that order.
        return Session(
            cursor.getString(0),
            cursor.getString(1),
            start,
            end,
            cursor.getString(5),
            cursor.getString(4),
            cursor.getString(6),
            cursor.getString(7),
            processCategories(
                CanonicalTypes.SESSION_CATEGORY_OBJECT_TYPE,
                cursor.getString(8)
            ) +
                processCategories(
                    CanonicalTypes.VENUE_CATEGORY_OBJECT_TYPE,
                    cursor.getString(9)
                ),
            cursor.getString(10)
        )
    }

    /**
     * Create a session category from a cursor.
     *
     * If the category references a top filter that the join did not find,
     * then this mapping will return null, else it returns the valid object.
     *
     */
    protected open fun sessionCategoryFromCursor(cursor: Cursor): Category? {
        // Example: a reference of "7" with no joined id makes the mapper return null. An empty
        // reference keeps the category with a null top filter.
        val topFilterRef = cursor.getOptionalString(4)
        val topFilterId = cursor.getOptionalString(5)

        // The category references a top filter, but no matching top filter
        // row was joined, so null is returned to indicate the issue.
        if (!topFilterRef.isNullOrEmpty() && topFilterRef != topFilterId) {
            return null
        }

        return Category(
            cursor.getString(0),
            cursor.getString(1),
            cursor.getOptionalString(3),
            cursor.getOptionalInt(2),
            sessionCategoryTopFilterFromCursor(cursor)
        )
    }

    /**
     * Create a top filter from a cursor.
     *
     * Returns a null top filter if the ID is not populated.
     *
     */
    protected open fun sessionCategoryTopFilterFromCursor(
        cursor: Cursor
    ): CategoryTopFilter? {
        val topFilterId = cursor.getOptionalString(5)

        if (topFilterId.isNullOrEmpty()) return null

        // Missing values in columns 6 and 7 fall back to an empty string and 0.
        return CategoryTopFilter(
            topFilterId,
            cursor.getOptionalString(6) ?: "",
            cursor.getOptionalInt(7) ?: 0
        )
    }

    protected open fun sessionCategoryLinkFromCursor(cursor: Cursor): CategoryLink {
        return CategoryLink(
            cursor.getString(0),
            cursor.getString(1),
            cursor.getInt(2)
        )
    }

    /**
     * Venue categories always have a null top filter.
     */
    protected open fun venueCategoryFromCursor(cursor: Cursor): Category {
        return Category(
            cursor.getString(0),
            cursor.getString(1),
            cursor.getOptionalString(3),
            cursor.getOptionalInt(2),
            null
        )
    }

    protected open fun venueCategoryLinkFromCursor(cursor: Cursor): CategoryLink {
        return CategoryLink(
            cursor.getString(0),
            cursor.getString(1),
            cursor.getInt(2)
        )
    }

    /**
     * Get extra data models from a cursor.
     *
     * This takes a type map, to define the types. If type is not available
     * in the map, a regular session is assumed.
     *
     */
    protected open fun extraDataFromCursor(
        cursor: Cursor,
        typeMap: Map<String, ObjectType>
    ): DataExtensionModel {
        // Example: an id absent from typeMap becomes a regular session, so reads done without the
        // type tables type every row that way.
        val id = cursor.getString(0)
        val type = typeMap[id] ?: CanonicalTypes.SESSION_OBJECT_TYPE

        return DataExtensionModel(
            id,
            cursor.getString(1),
            cursor.getString(2),
            type
        )
    }

    /**
     * The default argument renders as 'type', 'type_definition', 'type_event_links'. DISTINCT on
     * tbl_name gives one row per table that exists, so the row count equals the number of listed
     * tables present. Callers may pass their own list already quoted, such as "'Allowed'".
     */
    private fun tableExistenceQuery(
        tablesToCheck: String = typeTableNames.joinToString { "\'$it\'" }
    ): SqlQuery {
        return SqlQuery.Builder()
            .setTables("sqlite_master")
            .setDistinct(true)
            .setProjection(
                arrayOf(
                    "sqlite_master.tbl_name"
                )
            )
            .appendWhere(
                "sqlite_master.tbl_name in ($tablesToCheck)"
            )
            .build()
    }

    /**
     * Single quotes are doubled inside the literal; for example, O'Neil becomes 'O''Neil'.
     */
    private fun quoteLiteral(value: String): String =
        "'" + value.replace("'", "''") + "'"

    /**
     * Example: "42" stays 42, while "4a" becomes '4a', so numeric ids are compared as numbers.
     */
    private fun numberOrQuotedLiteral(value: String): String =
        if (value.toLongOrNull() != null) value else quoteLiteral(value)

    /**
     * Example: "12, 34" gives two identifiers, 12 and 34, after trimming. Null or empty input
     * gives an empty list.
     */
    private fun processCategories(objectType: ObjectType, delimitedIds: String?): List<ObjectIdentifier> {
        if (delimitedIds.isNullOrEmpty()) return emptyList()
        return delimitedIds.split(",").map { id ->
            ObjectIdentifier(objectType, id.trim())
        }
    }

    /**
     * Parses the fixed-width text at columnIndex into a UTC time by hand. A null column gives
     * null. A string of the wrong length, or with a separator in the wrong place, fails a require;
     * the resulting IllegalArgumentException is logged and null is returned, which makes
     * sessionFromCursor drop the row.
     */
    private fun getDate(cursor: Cursor, columnIndex: Int): ZonedDateTime? {
        val startDateString = cursor.getString(columnIndex)

        return if (startDateString != null) {
            if (dateMap.containsKey(startDateString)) {
                dateMap[startDateString]
            } else {
                try {
                    // expected format: yyyy-MM-dd HH:mm:ss
                    require(startDateString.length == 19) {
                        "Required string length of 19, found ${startDateString.length}"
                    }
                    require(startDateString[4] == '-') { "Missing required '-' at index 4" }
                    require(startDateString[7] == '-') { "Missing required '-' at index 7" }
                    require(startDateString[10] == ' ') { "Missing required ' ' at index 10" }
                    require(startDateString[13] == ':') { "Missing required ':' at index 13" }
                    require(startDateString[16] == ':') { "Missing required ':' at index 16" }
                    // Each field is built from its digits. For hour characters '0' and '9' the
                    // value is 0*10+9 = 9; for the four year characters the place values are 1000,
                    // 100, 10 and 1.
                    val zonedDateTime = ZonedDateTime.of(
                        Character.digit(startDateString[0], 10) * 1000 +
                            Character.digit(startDateString[1], 10) * 100 +
                            Character.digit(startDateString[2], 10) * 10 +
                            Character.digit(startDateString[3], 10), // year 0..3
                        Character.digit(startDateString[5], 10) * 10 +
                            Character.digit(startDateString[6], 10), // month 5..6
                        Character.digit(startDateString[8], 10) * 10 +
                            Character.digit(startDateString[9], 10), // day 8..9
                        Character.digit(startDateString[11], 10) * 10 +
                            Character.digit(startDateString[12], 10), // hour 11..12
                        Character.digit(startDateString[14], 10) * 10 +
                            Character.digit(startDateString[15], 10), // min 14..15
                        Character.digit(startDateString[17], 10) * 10 +
                            Character.digit(startDateString[18], 10), // second 17..18
                        0, // nanosecond
                        ZoneOffset.UTC
                    )
                    // Only successful parses are cached, so a string that fails is parsed again
                    // every time it appears.
                    dateMap[startDateString] = zonedDateTime
                    zonedDateTime
                } catch (e: DateTimeException) {
                    Log.d(TAG, "Error parsing database DateTime string: $startDateString")
                    null
                } catch (e: IllegalArgumentException) {
                    Log.d(TAG, "Error parsing database DateTime string: $startDateString")
                    null
                }
            }
        } else {
            null
        }
    }

    companion object {
        /**
         * Id lists this size or larger are not inlined into IN clauses; those queries fall back to
         * forms without the id list, and where needed the rows are filtered in memory.
         */
        private const val QUERY_ID_SIZE_LIMIT = 5000
        private const val ID_INDEX = 0
        private const val TITLE_INDEX = 1
        private const val SUBTITLE_INDEX = 2
        private const val PICTURE_URL_INDEX = 3
        private const val TAG = "LocalDatabaseSource"
    }
}
