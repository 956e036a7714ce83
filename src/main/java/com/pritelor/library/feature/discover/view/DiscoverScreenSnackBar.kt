/*
 * Draws the attendee journey snackbar with a checkmark action icon, taking its text and label from
 * the snackbar host's SnackbarData. The click handler is built once and kept in the composition,
 * then rebuilt only when the snackBarData State object or onIntent changes. On click it reads the
 * State's current value and, if present, sends a checklist status intent built from that data.
 */
package com.pritelor.library.feature.discover.view

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.pritelor.library.feature.discover.view.common.SnackBar
import com.pritelor.library.feature.discover.view.model.DiscoverViewIntent
import com.pritelor.library.feature.discover.view.model.attendeejourney.snackbar.AttendeeJourneyContainerSnackBarData
import com.pritelor.library.feature.schedule.R

internal class DiscoverScreenSnackBar(private val snackBarData: State<AttendeeJourneyContainerSnackBarData?>, private val onIntent: (DiscoverViewIntent) -> Unit) : (SnackbarData, Composer, Int) -> Unit {
    override fun invoke(data: SnackbarData, composer: Composer, changed: Int) {
            val message = data.message
            val actionLabel = data.actionLabel
            val drawableRes: Int? = R.drawable.ic_checkmark_on
            // Every path must reach endReplaceableGroup below, or the composer's group structure
            // goes out of balance.
            composer.startReplaceableGroup(1634603491)
            // Uses `or`, not `||`, so both changed() calls always run. Each call uses a slot, and
            // skipping one would shift later slots.
            val invalid = composer.changed(snackBarData) or composer.changed(onIntent)
            var remembered = composer.rememberedValue()
            if (invalid || remembered == Composer.Empty) {
                // Undo action: re-sends the checklist status change with the undo flag set.
                remembered = {
                    val containerData = snackBarData.value
                    if (containerData != null) {
                        // Arguments are positional, so their order must follow
                        // AttendeeJourneyChecklistStatus's constructor. Note that
                        // undoActivityStatus comes before activityStatus.
                        onIntent(
                            DiscoverViewIntent.AttendeeJourneyChecklistStatus(
                                containerData.activityId,
                                containerData.activityTitle,
                                containerData.undoActivityStatus,
                                containerData.activityStatus,
                                containerData.attendeeJourneyUiState,
                                containerData.maxVisibleCount,
                                true,
                            )
                        )
                    }
                }
                composer.updateRememberedValue(remembered)
            }
            // The cast holds because this group only ever stores the lambda built above.
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceableGroup()
            // A missing action label is passed as an empty string.
            SnackBar(
                message = message,
                actionLabel = actionLabel ?: "",
                actionDrawableRes = drawableRes,
                onClick = onClick,
                composer = composer,
                changed = 0,
                default = 0,
            )
        }
}
