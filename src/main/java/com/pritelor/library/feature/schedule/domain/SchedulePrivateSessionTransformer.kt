/*
 * Turns private session rows into schedule items of the private session type.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.core.model.CanonicalTypes
import com.pritelor.library.feature.schedule.config.ScheduleConfig

open class SchedulePrivateSessionTransformer(config: ScheduleConfig) :
    ScheduleSessionTransformer(config, CanonicalTypes.PRIVATE_SESSION_OBJECT_TYPE)
