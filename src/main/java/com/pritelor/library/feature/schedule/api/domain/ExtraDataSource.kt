/*
 * One source of extra values for schedule items (data extensions, featured, recommended...).
 */
package com.pritelor.library.feature.schedule.api.domain

import com.pritelor.core.model.ObjectIdentifier
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import io.reactivex.rxjava3.core.Observable

interface ExtraDataSource {
    /** Extra values for [items] by item and key; emits again when they change. */
    fun getExtraData(items: List<TemporalScheduleItem>): Observable<Map<ObjectIdentifier, Map<String, Any?>>>
}
