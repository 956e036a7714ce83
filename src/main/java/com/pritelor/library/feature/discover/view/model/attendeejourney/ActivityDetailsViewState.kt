/*
 * Where the activity details screen stands: loading, showing the activity, or no such activity.
 */
package com.pritelor.library.feature.discover.view.model.attendeejourney

enum class ActivityDetailsViewState {
    Loading,
    Data,
    Empty,
}
