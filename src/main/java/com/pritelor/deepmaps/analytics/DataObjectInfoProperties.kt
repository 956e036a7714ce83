/*
 * The analytics properties that name a data object (all null when there is none).
 */
package com.pritelor.deepmaps.analytics

internal fun DataObjectInfo?.trackProperties(): Map<String, Any?> = mapOf(
    "serial" to this?.serial,
    "originalSerial" to this?.originalSerial,
    "type" to this?.type,
    "subType" to this?.subType,
    "name" to this?.name,
)
