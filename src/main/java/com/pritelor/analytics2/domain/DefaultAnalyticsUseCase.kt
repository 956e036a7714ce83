/*
 * Starts analytics for the app: foreground/background tracking, and on each attendee login the
 * identify call and one group call per role of the user (DefaultRolesProvider's codes, the role
 * store's roles). Runs the identify and group work off the main thread.
 */
package com.pritelor.analytics2.domain

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.data.DefaultRolesProvider
import com.pritelor.core.model.Product
import com.pritelor.core.user.DefaultRoleStore
import com.pritelor.core.user.UserManager
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DefaultAnalyticsUseCase(private val analyticsComponent: AnalyticsComponent) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start() {
        analyticsComponent.analyticsLifecycleUseCase.startLifecycleTracking()
        BusProvider.register(this)
        if (AttendeeApi.getInstance().isLoggedIn()) identifyUser()
    }

    @Subscribe
    fun onAttendeeLogin(onAttendeeLogin: AttendeeApi.OnAttendeeLogin) {
        identifyUser()
    }

    private fun identifyUser() {
        scope.launch {
            try {
                val user = Product.getInstance().getAppComponent(UserManager::class.java).currentUser()
                analyticsComponent.analyticsIdentifyUseCase.identify(user, DefaultRolesProvider.getRolesList())
                val database = UserData.getInstance()?.db ?: return@launch
                val roles = DefaultRoleStore(database).getRoles().toList().blockingGet()
                analyticsComponent.analyticsGroupUseCase.group(roles)
            } catch (e: Exception) {
                Log.w(TAG, "identify failed: ${e.message}", e)
            }
        }
    }

    companion object {
        private const val TAG = "DefaultAnalyticsUseCase"
    }
}
