/*
 * The session status feature: where each schedule session stands in time (not started, live,
 * ended), as extra data that session rows show.
 */
package com.pritelor.library.feature.sessionstatus

import com.pritelor.core.AppComponent
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource

interface SessionStatusAppComponent : AppComponent {
    /** The sessions' status texts, under [SessionStatus.EXTRA_DATA_KEY]. */
    val sessionStatusExtraDataSource: ExtraDataSource
}
