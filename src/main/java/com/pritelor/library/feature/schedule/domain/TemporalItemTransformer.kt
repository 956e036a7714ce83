/*
 * Base of the transformers that turn source records into schedule items in the schedule's zone.
 */
package com.pritelor.library.feature.schedule.domain

import java.time.ZoneId

open class TemporalItemTransformer(protected open val zoneId: ZoneId)
