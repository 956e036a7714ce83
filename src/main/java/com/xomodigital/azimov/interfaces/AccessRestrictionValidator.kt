/*
 * Decides, from the attendee's roles, whether a restricted data object is allowed, locked or
 * hidden. OnRolesUpdated is posted on the bus when the attendee's roles change.
 */
package com.xomodigital.azimov.interfaces

import com.xomodigital.azimov.enums.DataObjectStatus
import com.xomodigital.azimov.pojo.EventWithRestriction

interface AccessRestrictionValidator {

    fun valid(event: EventWithRestriction): DataObjectStatus

    /** Posted on the bus when the attendee's roles have changed. */
    class OnRolesUpdated
}
