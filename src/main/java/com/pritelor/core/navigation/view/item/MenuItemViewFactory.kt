/*
 * Turns the navigation use case's sections and entries into side-menu rows.
 */
package com.pritelor.core.navigation.view.item

import com.pritelor.core.navigation.domain.NavMenuItem
import com.pritelor.core.navigation.domain.NavMenuSection
import com.xomodigital.azimov.pojo.Nav
import org.json.JSONException
import org.json.JSONObject

open class MenuItemViewFactory {

    /**
     * The section's id, title and pinned flag are copied unchanged.
     */
    open fun create(section: NavMenuSection): MenuItem =
        DrawerMenuSection(section.id, section.title, section.pinned)

    /**
     * query is the raw query part of item.uri, or null when the link has none.
     */
    open fun create(item: NavMenuItem): DrawerMenuItem =
        DrawerMenuItem(
            id = item.id,
            title = item.title,
            icon = item.icon,
            nav = Nav(item.uri),
            query = item.uri.query,
            options = parseOptions(item.options),
            index = item.index
        )

    /**
     * Blank or unparseable options both give an empty object, so rows can read options without
     * null checks. For example, "" and "{bad" each give {}.
     */
    private fun parseOptions(options: String): JSONObject =
        try {
            if (options.isBlank()) JSONObject() else JSONObject(options)
        } catch (e: JSONException) {
            JSONObject()
        }
}
