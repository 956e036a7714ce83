/*
 * A session (a row of the event table) with its access restriction: the role codes that may open
 * it (none: everyone) and whether it is hidden, rather than shown locked, from everyone else.
 * dataObjectStatus holds the validator's verdict, and accessColumnValue its Allowed-table value.
 */
package com.xomodigital.azimov.pojo

import com.xomodigital.azimov.enums.DataObjectStatus
import com.xomodigital.azimov.model.DataObject

class EventWithRestriction(
    serial: Long,
    val accessRoles: List<String>,
    val hiddenWhenRestricted: Boolean,
    var dataObjectStatus: DataObjectStatus = DataObjectStatus.ALLOWED
) : DataObject("event", serial) {

    fun accessColumnValue(): Long = dataObjectStatus.value
}
