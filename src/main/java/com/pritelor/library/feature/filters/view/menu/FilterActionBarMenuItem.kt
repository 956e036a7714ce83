/*
 * The filters' action-bar item (deprecated with FiltersScreenComponent.getActionBarMenuItem): a
 * filter icon in the given menu that opens the filters screen.
 */
package com.pritelor.library.feature.filters.view.menu

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import com.pritelor.library.feature.filters.FiltersRegistry
import com.pritelor.library.feature.filters.view.FiltersScreenComponent
import com.pritelor.library.feature.schedule.R
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.pojo.info.ReplaceInfo

/**
 * Adds one item to the given menu when constructed and keeps it in item: its title comes from the
 * filters_menu_item string, its icon from the screen component's theme, and it always shows as an
 * action; a tap posts a ReplaceInfo for the filters screen's path on the bus.
 */
open class FilterActionBarMenuItem(
    menu: Menu,
    protected val registry: FiltersRegistry,
    protected val screenComponent: FiltersScreenComponent,
    protected val activity: Activity
) {
    val item: MenuItem = menu.add(activity.getString(R.string.filters_menu_item)).apply {
        icon = screenComponent.getTheme(activity).getFilterButtonDrawable(activity)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            BusProvider.post(ReplaceInfo(Nav(screenComponent.path)))
            // Returning true consumes the tap, so the menu's other click handling does not run for
            // it.
            true
        }
    }
}
