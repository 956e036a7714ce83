/*
 * Turns locked session rows into schedule items of the locked session type.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.library.feature.schedule.config.ScheduleConfig

open class ScheduleLockedSessionTransformer(config: ScheduleConfig) :
    ScheduleSessionTransformer(config, CanonicalTypes.LOCKED_SESSION_OBJECT_TYPE)
