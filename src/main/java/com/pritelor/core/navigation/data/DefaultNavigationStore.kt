/*
 * Reads navigation items, sections and role links from one SQLCipher database and exposes each
 * table as a Flowable of model objects. Each getter returns an empty stream when the database is
 * null or closed. Otherwise rows are read only when a subscriber arrives, inside a transaction,
 * mapped row by row from the cursor and emitted synchronously. Queries are built lazily once per
 * store and reused on every subscription. SQLite errors are logged rather than signalled, so a
 * failed read looks to subscribers like a shorter or empty result.
 */
package com.pritelor.core.navigation.data

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import com.pritelor.core.util.generateSequence
import com.pritelor.core.util.query
import com.pritelor.core.util.safeClose
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.SqlQuery
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Implementation of the [NavigationStore] that uses a single [SQLiteDatabase]
 */
class DefaultNavigationStore constructor(
    val database: SQLiteDatabase?
) : NavigationStore {

    /**
     * The navigation items for all devices or for android
     */
    val navigationItemQuery: SqlQuery by lazy {
        // Keeps rows whose device column is 'all' in any case, or contains 'android' anywhere, so
        // 'ALL' and 'iOS,Android' both match while 'ios' does not.
        SqlQuery.Builder()
            .setTables(NavigationTable.TABLE_NAME)
            .setProjection(NavigationTable.PROJECTION)
            .appendWhere(
                    "LOWER(${NavigationTable.DEVICE}) = 'all' OR LOWER(${NavigationTable.DEVICE}) LIKE '%android%'"
            )
            .orderBy(NavigationTable.SORT_ORDER)
            .build()
    }

    /**
     * The navigation sections for all devices or for android
     */
    val navigationSectionQuery: SqlQuery by lazy {
        // Uses the same device filter as the item query; the sort order decides the order sections
        // are emitted in.
        SqlQuery.Builder()
            .setTables(NavigationSectionTable.TABLE_NAME)
            .setProjection(NavigationSectionTable.PROJECTION)
            .appendWhere(
                "LOWER(${NavigationSectionTable.DEVICE}) = 'all' OR LOWER(${NavigationSectionTable.DEVICE}) LIKE '%android%'"
            )
            .orderBy(NavigationSectionTable.SORT_ORDER)
            .build()
    }

    /**
     * The role id to navigation item id
     */
    val navigationRoleQuery: SqlQuery by lazy {
        // Has no device filter, so every role link row is returned.
        SqlQuery.Builder()
            .setTables(NavigationRoleTable.TABLE_NAME)
            .setProjection(NavigationRoleTable.PROJECTION)
            .build()
    }

    /**
     * The outer try only covers building the Flowable, such as the isOpen check; the query itself
     * runs later, on each subscription, outside it.
     */
    override fun getNavigationItems(): Flowable<NavigationItem> =
        try {
            if (database == null || !database.isOpen) {
                Flowable.empty()
            } else {
                // BUFFER holds rows that downstream has not requested yet, since the loop emits
                // every row in one pass without checking demand.
                Flowable.create({ emitter: FlowableEmitter<NavigationItem> ->
                    database.beginTransaction()
                    var cursor: Cursor? = null
                    try {
                        val queryCursor = query(database, navigationItemQuery)
                        cursor = queryCursor
                        // The map reads from queryCursor itself, relying on the sequence having
                        // moved it to the current row. After the subscriber cancels, remaining
                        // rows are still mapped but not emitted. Rows with a missing or empty link
                        // are dropped, since a null link becomes an empty Uri.
                        queryCursor
                            .generateSequence()
                            .map { toNavigationItem(queryCursor) }
                            .filterNot { emitter.isCancelled }
                            .filter { it.linkUri.toString().isNotEmpty() }
                            .forEach { navItem ->
                                emitter.onNext(navItem)
                            }
                        database.setTransactionSuccessful()
                    } catch (e: SQLiteException) {
                        Log.e(database.toString(), "SQLException:  " + e.message)
                    } finally {
                        database.endTransaction()
                        cursor?.safeClose()
                        // onComplete is always called, even after an SQLiteException, so
                        // subscribers cannot tell a failed read from a table with fewer rows.
                        emitter.onComplete()
                    }
                }, BackpressureStrategy.BUFFER)
            }
        } catch (e: Exception) {
            Log.e("SQLiteDatabaseExtension", e.message, e)
            Flowable.empty()
        }

    /**
     * Reads by fixed column positions, so the index constants must follow the order of
     * NavigationTable.PROJECTION; null strings become empty strings, and the link string is parsed
     * into a Uri.
     */
    private fun toNavigationItem(it: Cursor): NavigationItem {
        return with(it) {
            NavigationItem(
                id = getInt(NavigationTable.ID_INDEX),
                sectionId = getInt(NavigationTable.SECTION_ID_INDEX),
                iconTag = getString(NavigationTable.ICON_INDEX) ?: "",
                title = getString(NavigationTable.TITLE_INDEX) ?: "",
                linkUri = Uri.parse(getString(NavigationTable.LINK_URL_INDEX) ?: ""),
                options = getString(NavigationTable.OPTIONS_INDEX) ?: ""
            )
        }
    }

    /**
     * Same transaction, logging and completion rules as getNavigationItems, but no row is filtered
     * out by its content.
     */
    override fun getNavigationSections(): Flowable<NavigationSection> =
        try {
            if (database == null || !database.isOpen) {
                Flowable.empty()
            } else {
                Flowable.create({ emitter: FlowableEmitter<NavigationSection> ->
                    database.beginTransaction()
                    var cursor: Cursor? = null
                    try {
                        val queryCursor = query(database, navigationSectionQuery)
                        cursor = queryCursor
                        queryCursor
                            .generateSequence()
                            .map { toNavigationSection(queryCursor) }
                            .filterNot { emitter.isCancelled }
                            .forEach { section ->
                                emitter.onNext(section)
                            }
                        database.setTransactionSuccessful()
                    } catch (e: SQLiteException) {
                        Log.e(database.toString(), "SQLException:  " + e.message)
                    } finally {
                        database.endTransaction()
                        cursor?.safeClose()
                        emitter.onComplete()
                    }
                }, BackpressureStrategy.BUFFER)
            }
        } catch (e: Exception) {
            Log.e("SQLiteDatabaseExtension", e.message, e)
            Flowable.empty()
        }

    private fun toNavigationSection(it: Cursor): NavigationSection {
        return with(it) {
            // pinned is true only when the column holds exactly 1, so 0 or 2 both give false.
            NavigationSection(
                id = getInt(NavigationSectionTable.ID_INDEX),
                title = getString(NavigationSectionTable.TITLE_INDEX) ?: "",
                pinned = getInt(NavigationSectionTable.PINNED_INDEX) == 1
            )
        }
    }

    /**
     * Same pattern as the other getters, returning every row of the role table.
     */
    override fun getNavigationRoles(): Flowable<NavigationRole> =
        try {
            if (database == null || !database.isOpen) {
                Flowable.empty()
            } else {
                Flowable.create({ emitter: FlowableEmitter<NavigationRole> ->
                    database.beginTransaction()
                    var cursor: Cursor? = null
                    try {
                        val queryCursor = query(database, navigationRoleQuery)
                        cursor = queryCursor
                        queryCursor
                            .generateSequence()
                            .map { toNavigationRole(queryCursor) }
                            .filterNot { emitter.isCancelled }
                            .forEach { role ->
                                emitter.onNext(role)
                            }
                        database.setTransactionSuccessful()
                    } catch (e: SQLiteException) {
                        Log.e(database.toString(), "SQLException:  " + e.message)
                    } finally {
                        database.endTransaction()
                        cursor?.safeClose()
                        emitter.onComplete()
                    }
                }, BackpressureStrategy.BUFFER)
            }
        } catch (e: Exception) {
            Log.e("SQLiteDatabaseExtension", e.message, e)
            Flowable.empty()
        }

    private fun toNavigationRole(it: Cursor): NavigationRole {
        return with(it) {
            // Each record links one navigation item id to one role id and title, read by position
            // from the projection.
            NavigationRole(
                id = getInt(NavigationRoleTable.ID_INDEX),
                navigationItemId = getInt(NavigationRoleTable.NAVIGATION_ITEM_ID_INDEX),
                roleId = getInt(NavigationRoleTable.ROLE_ID_INDEX),
                role = getString(NavigationRoleTable.ROLE_INDEX) ?: ""
            )
        }
    }
}
