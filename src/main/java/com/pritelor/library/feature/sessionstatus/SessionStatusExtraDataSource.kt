/*
 * The sessions' statuses as extra data: each session item (regular, private or locked) that is
 * live or has ended gets its status text ("Live now", "Ended") under SessionStatus.EXTRA_DATA_KEY,
 * worked out now and again every [checkSeconds], emitted again only when one of them changed.
 * Sessions still to come and other items (meetings...) get none.
 */
package com.pritelor.library.feature.sessionstatus

import android.content.Context
import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import io.reactivex.rxjava3.core.Observable
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

open class SessionStatusExtraDataSource(
    protected val context: Context,
    protected val checkSeconds: Long = 60
) : ExtraDataSource {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        val sessions = items.filterIsInstance<ScheduleSessionItem>()
        if (sessions.isEmpty()) return Observable.just(emptyMap())
        return Observable.interval(0, checkSeconds, TimeUnit.SECONDS)
            .map { _ ->
                val now = ZonedDateTime.now()
                sessions.mapNotNull { session ->
                    text(SessionStatus.of(session, now))?.let { session.objectIdentifier to mapOf<String, Any?>(SessionStatus.EXTRA_DATA_KEY to it) }
                }.toMap()
            }
            .distinctUntilChanged()
    }

    /** The text shown for [status], null for none. */
    protected open fun text(status: SessionStatus): String? = when (status) {
        SessionStatus.LIVE -> context.getString(R.string.session_status_live)
        SessionStatus.ENDED -> context.getString(R.string.session_status_ended)
        SessionStatus.UPCOMING -> null
    }
}
