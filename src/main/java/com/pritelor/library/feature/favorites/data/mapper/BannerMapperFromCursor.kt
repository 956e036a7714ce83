/*
 * Reads a banner from a row of DefaultBannerLocalDataSource's query: serial, text, sponsor, link,
 * picture, and alt text when the row has a sixth column.
 */
package com.pritelor.library.feature.favorites.data.mapper

import android.database.Cursor
import com.pritelor.library.feature.favorites.data.model.Banner
import com.pritelor.library.feature.schedule.util.getOptionalString

open class BannerMapperFromCursor {
    open fun transformBanner(cursor: Cursor): Banner = Banner(
        cursor.getString(0),
        cursor.getOptionalString(1),
        cursor.getOptionalString(2),
        cursor.getOptionalString(3),
        cursor.getOptionalString(4),
        if (cursor.columnCount > 5) cursor.getOptionalString(5) else null
    )
}
