/*
 * Data-extension columns: the session serial, the key and the value.
 */
package com.pritelor.library.feature.schedule.data.local

object DataExtensionTable {
    object AllExtraData {
        val PROJECTION = arrayOf(
            "data_extensions.serial_ref",
            "data_extensions.key",
            "data_extensions.value",
        )
    }
}
