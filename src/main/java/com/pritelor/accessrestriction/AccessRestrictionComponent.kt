/*
 * Keeps the event database's Allowed table current from the start: the updater is created at init
 * and fills the table once (resetTable(false)). A newly installed event database clears the
 * updater's run flag and is filled again: setting the flag at the end of that run tells the
 * schedule's database sources to read again. Signing in or out counts as a change of roles.
 */
package com.pritelor.accessrestriction

import com.pritelor.accessrestriction.data.AccessRestrictionLocalDataSource
import com.pritelor.accessrestriction.domain.AccessRestrictionUpdater
import com.pritelor.core.AppComponent
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.interfaces.AccessRestrictionValidator
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.Prefs
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class AccessRestrictionComponent : AppComponent, Model.OnDatabaseUpdateCompleteListener {

    lateinit var updater: AccessRestrictionUpdater
        private set

    override fun init() {
        // A run cut short (its database closed by an event switch or a new download) is logged
        // rather than crashing the app; the next database update runs it again.
        val scope = CoroutineScope(Dispatchers.IO + Job() + CoroutineExceptionHandler { _, e -> Log.w(TAG, "Access restrictions not updated", e) })
        updater = AccessRestrictionUpdater(AccessRestrictionLocalDataSource(), coroutineScope = scope)
        Model.registerOnDatabaseUpdateCompleteListener(this)
        BusProvider.register(this)
        updater.resetTable(false)
    }

    override fun onDatabaseUpdateComplete() {
        Prefs.getInstance().put(PREF_HAS_RUN_RESTRICTIONS, false)
        updater.resetTable(false)
    }

    @Subscribe
    fun onAttendeeLogin(event: AttendeeApi.OnAttendeeLogin) = BusProvider.post(AccessRestrictionValidator.OnRolesUpdated())

    @Subscribe
    fun onAttendeeLogout(event: AttendeeApi.OnAttendeeLogout) = BusProvider.post(AccessRestrictionValidator.OnRolesUpdated())

    companion object {
        private const val TAG = "AccessRestrictionComponent"
        /** The updater's run flag, which ScheduleDatabaseSource watches too. */
        private const val PREF_HAS_RUN_RESTRICTIONS = "pref_has_run_restrictions_full"
    }
}
