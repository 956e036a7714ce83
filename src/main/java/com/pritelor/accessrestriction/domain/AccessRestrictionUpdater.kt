/*
 * Keeps a local table of allowed events in step with the validator's verdict on each event. A
 * roles-updated bus event or a call to resetTable launches a coroutine on the IO scope. That
 * coroutine re-validates every fetched event and compares the results with the stored rows by
 * serial. Changed or new rows are written in one replaceEvents call, and stored serials that no
 * longer exist are deleted.
 */
package com.pritelor.accessrestriction.domain

import com.pritelor.accessrestriction.data.AccessRestrictionLocalDataSource
import com.pritelor.core.model.Product
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.interfaces.AccessRestrictionValidator
import com.xomodigital.azimov.model.Prefs
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.pojo.EventWithRestriction
import com.xomodigital.azimov.util.Log
import com.xomodigital.azimov.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AccessRestrictionUpdater(
    private val accessRestrictionLocalDataSource: AccessRestrictionLocalDataSource,
    private val validator: AccessRestrictionValidator = Product.getInstance().getAccessRestrictionValidator(),
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job()),
    private val prefs: Prefs = Prefs.getInstance(),
) {
    /**
     * Tallies for the log line in the replaceEvents callback, which resets both to zero.
     */
    private var insertCount = 0
    private var updateCount = 0

    /**
     * Serialises runs of updateAccessRestrictions so the tallies are touched by one run at a time.
     */
    private val updateMutex = Mutex()

    init {
        // Registration is posted to the UI thread, so onRolesUpdated can fire only after that post
        // has run.
        Util.runOnUiThread {
            BusProvider.register(this)
        }
    }

    @Subscribe
    fun onRolesUpdated(rolesUpdated: AccessRestrictionValidator.OnRolesUpdated) {
        // The run clears and then sets the run flag, so the schedule reads again once it is done.
        prefs.put(PREF_HAS_RUN_RESTRICTIONS, false)
        coroutineScope.launch {
            updateAccessRestrictions()
            prefs.put(PREF_HAS_RUN_RESTRICTIONS, true)
        }
    }

    fun resetTable(forceReset: Boolean) {
        // Without forceReset, the run happens only while the flag is unset; resetTable(false)
        // after a completed run returns at once.
        if (!forceReset && prefs.get(PREF_HAS_RUN_RESTRICTIONS, false)) {
            return
        }
        coroutineScope.launch {
            accessRestrictionLocalDataSource.createAllowedTable()
            updateAccessRestrictions()
            // The flag is set only after table creation and the diff finish, so a run cut short
            // earlier is repeated by the next non-forced call.
            prefs.put(PREF_HAS_RUN_RESTRICTIONS, true)
        }
    }

    /**
     * Method that takes all the current events from the local database, and checks if we need to add or update
     * the allowed events table
     */
    private suspend fun updateAccessRestrictions() {
        updateMutex.withLock {
        val newEventsMap = createEventsMap()
        val oldEventsMap = accessRestrictionLocalDataSource.fetchAccessRestrictions()

        val restrictionsToInsert = mutableListOf<EventWithRestriction>()
        val serialsToDelete = mutableListOf<Long>()

        // A serial missing from the stored map counts as an insert, and a stored one with a
        // differing value counts as an update; both use the same replace call.
        newEventsMap.entries.forEach { newEvent ->
            val oldEvent = oldEventsMap[newEvent.key]
            if (oldEvent != null) {
                // only update if the old record is different to the new one
                if (newEvent.value.accessColumnValue() != oldEvent.allowed) {
                    restrictionsToInsert.add(newEvent.value)
                    updateCount++
                    Log.i(TAG, "Updating event with serial ${newEvent.key}")
                }
            } else {
                restrictionsToInsert.add(newEvent.value)
                insertCount++
            }
        }

        if (restrictionsToInsert.isNotEmpty()) {
            accessRestrictionLocalDataSource.replaceEvents(restrictionsToInsert) {
                Log.i(TAG, "Inserted $insertCount and updated $updateCount record(s) into the Allowed table")
                insertCount = 0; updateCount = 0
            }
        }

        // delete old events
        oldEventsMap.entries.forEach {
            // A stored serial absent from the current events is removed; stored {1,2,3} against
            // current {1,3} deletes 2.
            if (!newEventsMap.containsKey(it.key)) {
                serialsToDelete.add(it.key)
            }
        }

        if (serialsToDelete.isNotEmpty()) {
            accessRestrictionLocalDataSource.deleteEvents(serialsToDelete)
        }
        }
    }

    private suspend fun createEventsMap(): Map<Long, EventWithRestriction> {
        val events = accessRestrictionLocalDataSource.fetchEvents()
        // An empty fetch yields an empty map, which turns every stored row into a deletion.
        return if (events.isNotEmpty()) {
            processEvents(events)
        } else {
            emptyMap()
        }
    }

    private fun processEvents(events: ArrayList<EventWithRestriction>): Map<Long, EventWithRestriction> {
        // Each event's status is overwritten with the validator's result, so the returned objects
        // carry the new verdict.
        events.forEach { event ->
            event.dataObjectStatus = validator.valid(event)
        }

        val eventMap = mutableMapOf<Long, EventWithRestriction>()
        // If two events share a serial, the later one in the list wins.
        events.forEach { event ->
            eventMap[event.serial] = event
        }

        return eventMap
    }

    companion object {
        const val TAG = "AccessRestrictionUpdater"
        /**
         * Key for the full-reset flag that resetTable reads and writes.
         */
        private const val PREF_HAS_RUN_RESTRICTIONS = "pref_has_run_restrictions_full"
    }
}
