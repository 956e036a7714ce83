/*
 * Reads the current user's role codes from the user database on the IO dispatcher and returns them
 * as one comma-separated string for analytics. Every path that cannot produce roles falls back to
 * NOT_LOGGED_IN: a missing instance, a closed database, an empty result or an exception.
 */
package com.pritelor.analytics2.data

import com.pritelor.core.user.DefaultRoleStore
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.reactive.asFlow

object DefaultRolesProvider : RolesProvider {

    const val TAG = "DefaultRolesProvider"

    const val NOT_LOGGED_IN = "not_logged_in"

    override suspend fun getRolesList(): String {
        return withContext(Dispatchers.IO) {
            val methodName = "getRolesList"
            try {
                val instance = UserData.getInstance()
                val database = instance?.db
                // A null instance only logs a warning here; database is then null too, so the next
                // check returns.
                if (instance == null) {
                    Log.w(TAG, "$methodName aborted: User db instance was already cleaned")
                }

                if (database == null || !database.isOpen) {
                    Log.w(TAG, "$methodName aborted: DB is not open")
                    return@withContext NOT_LOGGED_IN
                }

                val rolesStore =
                    DefaultRoleStore(database)

                // toList waits for the roles stream to complete before joining the codes. A null
                // code is written as not_logged_in, so roles "A" and null give "A,not_logged_in".
                rolesStore.getRoles()
                    .subscribeOn(Schedulers.io())
                    .asFlow()
                    .toList().let { list ->
                        if (list.isNotEmpty()) {
                            return@withContext list
                                .joinToString(separator = ",") {
                                    it.roleCode ?: NOT_LOGGED_IN
                                }
                        }
                    }
            } catch (e: Exception) {
                Log.w(TAG, "$methodName failed: ${e.message}", e)
            }

            return@withContext NOT_LOGGED_IN
        }
    }
}
