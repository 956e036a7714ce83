/*
 * Fills a session's data into a registration text: {name} with its name, {time} with its day and
 * times.
 */
package com.pritelor.registration.action.view

import com.pritelor.core.time.DateTimeTransformer
import com.pritelor.core.time.formatter.DefaultEBDateTimeFormatter
import com.pritelor.registration.feature.data.local.RegistrationSession

class EventDataReplacer(
    private val dateTimeFormatter: DefaultEBDateTimeFormatter,
    private val dateTimeTransformer: DateTimeTransformer
) {
    fun replace(text: String, session: RegistrationSession): String {
        val start = dateTimeTransformer.transform(session.start)
        val time = start?.let { dateTimeFormatter.formatTimeRange(it, dateTimeTransformer.transform(session.end)) }.orEmpty()
        return text.replace("{name}", session.name).replace("{time}", time)
    }
}
