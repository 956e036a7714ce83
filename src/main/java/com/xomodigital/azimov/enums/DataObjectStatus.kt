/*
 * Whether the attendee may see and open a data object: allowed, shown locked, or hidden. The value
 * is what the Allowed table stores for it.
 */
package com.xomodigital.azimov.enums

enum class DataObjectStatus(val value: Long) {
    ALLOWED(0),
    LOCKED(1),
    INVISIBLE(2)
}
