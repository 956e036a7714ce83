/*
 * The object type meetings carry in the schedule, Discover and Today (their ObjectIdentifier and
 * the Today carousel's card transformer key).
 */
package com.pritelor.library.feature.meetings.domain

import com.pritelor.core.model.ObjectType

val MEETING_OBJECT_TYPE = ObjectType("meeting")
