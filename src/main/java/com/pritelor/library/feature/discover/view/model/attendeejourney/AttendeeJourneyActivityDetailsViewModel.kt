/*
 * The activity details screen's view model: loads one activity, changes its status (storing it
 * and telling the other attendee-journey views) and raises the snackbar whose undo changes it
 * back.
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.GetAttendeeJourneyActivitiesUseCase
import com.pritelor.library.feature.discover.domain.usecase.attendeejourney.UpdateAttendeeJourneyActivityStatusUseCase
import com.pritelor.library.feature.discover.view.attendeejourney.AttendeeJourneyActivityDetailsIntent
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneyDetailsSnackBarData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Screen state and snackbar data are two separate StateFlows, and onIntent is the only way in.
 * Load fills the state, and each ChangeActivityStatus updates the state and then replaces the
 * snackbar data.
 */
class AttendeeJourneyActivityDetailsViewModel(
    private val getActivities: GetAttendeeJourneyActivitiesUseCase,
    private val updateStatus: UpdateAttendeeJourneyActivityStatusUseCase,
) : ViewModel() {

    /**
     * The state starts as Loading with a null activity until the first Load intent arrives.
     */
    private val mutableState = MutableStateFlow(AttendeeJourneyActivityDetailsUiState())
    val state: StateFlow<AttendeeJourneyActivityDetailsUiState> = mutableState.asStateFlow()

    /**
     * The value stays null until the first status change. Each later change replaces it, and
     * nothing in this class clears it.
     */
    private val mutableSnackBarData = MutableStateFlow<AttendeeJourneyDetailsSnackBarData?>(null)
    val snackBarData: StateFlow<AttendeeJourneyDetailsSnackBarData?> = mutableSnackBarData.asStateFlow()

    fun onIntent(intent: AttendeeJourneyActivityDetailsIntent) {
        when (intent) {
            is AttendeeJourneyActivityDetailsIntent.Load -> load(intent.activityId)
            is AttendeeJourneyActivityDetailsIntent.ChangeActivityStatus -> changeStatus(intent)
        }
    }

    private fun load(activityId: String) {
        // The state is reset to Loading with a null activity before the read, so an activity from
        // an earlier Load is not shown while the new one loads. Afterwards, a null result gives
        // Empty and any activity gives Data.
        mutableState.value = AttendeeJourneyActivityDetailsUiState(ActivityDetailsViewState.Loading)
        viewModelScope.launch {
            val activity = getActivities.activity(activityId)
            mutableState.value = AttendeeJourneyActivityDetailsUiState(
                if (activity == null) ActivityDetailsViewState.Empty else ActivityDetailsViewState.Data,
                activity
            )
        }
    }

    private fun changeStatus(intent: AttendeeJourneyActivityDetailsIntent.ChangeActivityStatus) {
        // The store, the re-read and the snackbar run in order inside one coroutine, so the
        // re-read activity is taken after updateStatus has returned.
        viewModelScope.launch {
            updateStatus(intent.listId, intent.activityId, intent.nextStatus, null)
            val activity = getActivities.activity(intent.activityId)
            // copy keeps the current detailViewState and replaces only the activity. The same
            // newState is handed to the snackbar.
            val newState = mutableState.value.copy(attendeeJourneyActivity = activity)
            mutableState.value = newState
            // The snackbar records the new status and uses prevStatus as the status its undo
            // restores. isUndoFeature is passed through as undo.
            mutableSnackBarData.value = AttendeeJourneyDetailsSnackBarData(
                activityId = intent.activityId,
                activityStatus = intent.nextStatus,
                undoActivityStatus = intent.prevStatus,
                attendeeJourneyUiState = newState,
                undo = intent.isUndoFeature,
            )
        }
    }
}
