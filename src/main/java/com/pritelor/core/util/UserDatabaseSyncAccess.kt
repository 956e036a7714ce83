/*
 * Each helper fetches the UserData singleton and its database, and runs the caller's block only
 * when that database exists and is open. Otherwise it logs a warning under the caller's tag and
 * context name and returns a fallback. Any Exception along the way, including one thrown inside
 * the block, is logged and also ends in the fallback, so callers never see it. The variants differ
 * in whether the block may suspend, whether the fallback is a function or a value, and whether
 * anything is returned.
 */
package com.pritelor.core.util

import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.util.Log
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.JvmStatic
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Runs work against the user database, falling back when the database is gone,
 * closed, or the access throws.
 */
object UserDatabaseSyncAccess {

    /**
     * Because fallback is a function, it is called only on the failure paths, so a costly default
     * costs nothing when the block runs.
     */
    @JvmStatic
    inline fun <T> runDbAccess(
        classTag: String,
        contextName: String,
        fallback: () -> T,
        block: (SQLiteDatabase) -> T
    ): T {
        return try {
            // The singleton is looked up on every call rather than cached, so a database cleaned
            // up between calls is noticed on the next one.
            val userData = UserData.getInstance()
            val db = userData?.getdb()

            // A missing singleton is logged apart from a closed database, so the two cases can be
            // told apart in logs.
            if (userData == null) {
                Log.w(classTag, "$contextName aborted: User db instance was already cleaned")
                return fallback()
            }

            if (db != null && db.isOpen) {
                block(db)
            } else {
                Log.w(classTag, "$contextName aborted: DB is not open")
                fallback()
            }
        } catch (e: Exception) {
            Log.w(classTag, "$contextName failed: ${e.message}", e)
            fallback()
        }
    }

    /**
     * This follows the same steps as runDbAccess, but the block may suspend while the fallback
     * function may not.
     */
    @JvmStatic
    suspend inline fun <T> runDbAccessSuspended(
        classTag: String,
        contextName: String,
        fallback: () -> T,
        block: suspend (SQLiteDatabase) -> T
    ): T {
        return try {
            val userData = UserData.getInstance()
            val db = userData?.getdb()

            if (userData == null) {
                Log.w(classTag, "$contextName aborted: User db instance was already cleaned")
                return fallback()
            }

            if (db != null && db.isOpen) {
                block(db)
            } else {
                Log.w(classTag, "$contextName aborted: DB is not open")
                fallback()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(classTag, "$contextName failed: ${e.message}", e)
            fallback()
        }
    }

    /**
     * Here fallback is a plain value that the caller evaluates before the call, so it is computed
     * even when the block succeeds.
     */
    @JvmStatic
    suspend inline fun <T> withSafeDbSuspended(
        classTag: String,
        contextName: String,
        fallback: T,
        block: suspend (SQLiteDatabase) -> T
    ): T {
        return try {
            val userData = UserData.getInstance()
            val db = userData?.getdb()

            if (userData == null) {
                Log.w(classTag, "$contextName aborted: User db instance was already cleaned")
                return fallback
            }

            if (db != null && db.isOpen) {
                block(db)
            } else {
                Log.w(classTag, "$contextName aborted: DB is not open")
                fallback
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(classTag, "$contextName failed: ${e.message}", e)
            fallback
        }
    }

    /**
     * This variant is for side-effect work with no result, and every failure path just logs and
     * returns.
     */
    @JvmStatic
    inline fun withSafeDb(
        classTag: String,
        contextName: String,
        block: (SQLiteDatabase) -> Unit
    ) {
        try {
            val userData = UserData.getInstance()
            val db = userData?.getdb()

            if (userData == null) {
                Log.w(classTag, "$contextName aborted: User db instance was already cleaned")
                return
            }

            if (db != null && db.isOpen) {
                block(db)
            } else {
                Log.w(classTag, "$contextName aborted: DB is not open")
            }
        } catch (e: Exception) {
            Log.w(classTag, "$contextName failed: ${e.message}", e)
        }
    }

    /**
     * For example, withSafeDb(tag, "count", 0) { ... } returns 0 when the database is closed and
     * the block's result otherwise.
     */
    @JvmStatic
    inline fun <T> withSafeDb(
        classTag: String,
        contextName: String,
        fallback: T,
        block: (SQLiteDatabase) -> T
    ): T {
        return try {
            val userData = UserData.getInstance()
            val db = userData?.getdb()

            if (userData == null) {
                Log.w(classTag, "$contextName aborted: User db instance was already cleaned")
                return fallback
            }

            if (db != null && db.isOpen) {
                block(db)
            } else {
                Log.w(classTag, "$contextName aborted: DB is not open")
                fallback
            }
        } catch (e: Exception) {
            Log.w(classTag, "$contextName failed: ${e.message}", e)
            fallback
        }
    }
}
