/*
 * The event database's side-menu tables: names, the columns read (in projection order, which the
 * *_INDEX constants follow) and the sort order.
 */
package com.pritelor.core.navigation.data

/**
 * Each PROJECTION array's column order must match its *_INDEX constants, because rows are read by
 * position. Inserting a column shifts every later index: adding one before TITLE would make
 * TITLE_INDEX 3 read the wrong column. DEVICE and SORT_ORDER are not in PROJECTION, so a cursor
 * built from it has no such columns.
 */
object NavigationTable {
    const val TABLE_NAME = "navigation"
    const val ID = "id"
    const val SECTION_ID = "section_id"
    const val ICON = "icon"
    const val TITLE = "title"
    const val LINK_URL = "link_url"
    const val OPTIONS = "options"
    const val DEVICE = "device"
    const val SORT_ORDER = "sort_order"

    val PROJECTION = arrayOf(ID, SECTION_ID, ICON, TITLE, LINK_URL, OPTIONS)
    const val ID_INDEX = 0
    const val SECTION_ID_INDEX = 1
    const val ICON_INDEX = 2
    const val TITLE_INDEX = 3
    const val LINK_URL_INDEX = 4
    const val OPTIONS_INDEX = 5
}

object NavigationSectionTable {
    const val TABLE_NAME = "navigation_section"
    const val ID = "id"
    const val TITLE = "title"
    const val PINNED = "pinned"
    const val DEVICE = "device"
    const val SORT_ORDER = "sort_order"

    val PROJECTION = arrayOf(ID, TITLE, PINNED)
    const val ID_INDEX = 0
    const val TITLE_INDEX = 1
    const val PINNED_INDEX = 2
}

object NavigationRoleTable {
    const val TABLE_NAME = "navigation_role"
    const val ID = "id"
    /**
     * The constant is named NAVIGATION_ITEM_ID but the column it names is "navigation_id", so
     * queries must use the constant rather than the name.
     */
    const val NAVIGATION_ITEM_ID = "navigation_id"
    const val ROLE_ID = "role_id"
    const val ROLE = "role"

    val PROJECTION = arrayOf(ID, NAVIGATION_ITEM_ID, ROLE_ID, ROLE)
    const val ID_INDEX = 0
    const val NAVIGATION_ITEM_ID_INDEX = 1
    const val ROLE_ID_INDEX = 2
    const val ROLE_INDEX = 3
}
