/*
 * The sessions' statuses as extra data: each session item (regular, private or locked) gets its
 * SessionStatus under SessionStatus.EXTRA_DATA_KEY, worked out now and again every
 * [checkSeconds], emitted again only when one of them changed. Other items (meetings...) get none.
 */
package com.pritelor.library.feature.sessionstatus

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.ExtraDataSource
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import io.reactivex.rxjava3.core.Observable
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

open class SessionStatusExtraDataSource(
    protected val checkSeconds: Long = 60
) : ExtraDataSource {
    override fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>> {
        val sessions = items.filterIsInstance<ScheduleSessionItem>()
        if (sessions.isEmpty()) return Observable.just(emptyMap())
        return Observable.interval(0, checkSeconds, TimeUnit.SECONDS)
            .map { _ ->
                val now = ZonedDateTime.now()
                sessions.associate { it.objectIdentifier to mapOf<String, Any?>(SessionStatus.EXTRA_DATA_KEY to SessionStatus.of(it, now)) }
            }
            .distinctUntilChanged()
    }
}
