/*
 * The event database's Allowed table (access restriction verdicts): the stored value that hides
 * an object from the attendee.
 */
package com.pritelor.library.feature.schedule.data.local

import com.xomodigital.azimov.enums.DataObjectStatus

object AllowedTable {
    val INVISIBLE_VAL = DataObjectStatus.INVISIBLE.value
}
