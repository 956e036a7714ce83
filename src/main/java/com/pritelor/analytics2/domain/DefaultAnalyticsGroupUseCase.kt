/*
 * Sends analytics group calls for user roles, one call per role. Each role gets a group ID and
 * traits built from the app's cluster group, the role and the attendee group code. The call is
 * made only when the analytics config is not anonymous.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.data.Group
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.user.Role
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class DefaultAnalyticsGroupUseCase(private val analyticsComponent: AnalyticsComponent,
                                   private val appInfoProvider: AppInfoProvider) : AnalyticsGroupUseCase {
    companion object {
        private const val TAG = "DefaultAnalyticsGroupUseCase"
    }

    /**
     * Each role is grouped on the computation scheduler in list order; an empty list sends
     * nothing, and errors are only logged.
     */
    override fun group(roles: List<Role>) {
        Observable.fromIterable(roles)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({
                    group(it)
                }, {
                    Log.d(TAG, it.message)
                })
    }

    override fun group(role: Role) {
        val appInfo = appInfoProvider.getAppInfo()
        val clusterGroup = appInfo.safeClusterGroup()

        // IDs join the cluster group and a code with ":::", so cluster group c1 and role id 7 give
        // c1:::7.
        val roleGroupID = "$clusterGroup:::${role.id}"
        val roleAttendeeGroupID = "$clusterGroup:::${appInfo.attendeeGroupCode}"
        // role.id.toInt() throws for a non-numeric id such as 7a, so that role is logged and
        // skipped without being grouped.
        try {
            val groupTraits = mapOf<String, Any>("group_type" to "role", "role_id" to role.id.toInt(), "role_name" to role.name, "attendee_group_code" to roleAttendeeGroupID)
            group(DefaultAnalyticsGroupUseCaseGroup(roleGroupID, groupTraits))
        } catch (e: NumberFormatException) {
            // can't format role id to int
            Log.d(TAG, "Invalid role id ${role.id}")
        }
    }

    private fun group(group: Group) {
        val config = analyticsComponent.config

        // In anonymous mode the group is dropped rather than passed to the analytics manager.
        if(!config.isAnonymous) {
            analyticsComponent.analyticsManager.group(group)
        }
    }
}
