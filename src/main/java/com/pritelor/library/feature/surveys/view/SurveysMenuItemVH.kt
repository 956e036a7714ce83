/*
 * Binds the surveys entry in the navigation drawer: wires click, title and icon through the shared
 * view-holder helpers. When the entry's navigation has neither an object type nor an id, it fills
 * them in so the surveys screen opens for the current event, using the event code from the app
 * component that product supplies.
 */
package com.pritelor.library.feature.surveys.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.navigation.view.item.MenuItem
import com.pritelor.core.navigation.view.viewholder.MenuItemViewHolder
import com.pritelor.core.navigation.view.viewholder.setIcon
import com.pritelor.core.navigation.view.viewholder.setOnClick
import com.pritelor.core.navigation.view.viewholder.setTitle
import com.xomodigital.azimov.R

import org.json.JSONObject

class SurveysMenuItemVH(
    itemView: View,
    private val product: Product = Product.getInstance()
) : MenuItemViewHolder(itemView) {
    private val TAG = "SurveysMenuItemVH"
    /**
     * Looked up once when the holder is built; the row layout must contain both ids, or the cast
     * fails at construction.
     */
    private val ivIcon: ImageView = itemView.findViewById<View>(R.id.menudrawer_tab_icon) as ImageView
    private val tvTitle: TextView = itemView.findViewById<View>(R.id.row_menudrawer_tab_name) as TextView
    override fun getIvIcon(): ImageView? {
        return ivIcon
    }

    override fun getTvTitle(): TextView? {
        return tvTitle
    }

    override fun bind(menuItem: MenuItem, theme: DrawerMenuTheme) {
        // Items that are not DrawerMenuItem are left unbound.
        if (menuItem is DrawerMenuItem) {
            setOnClick(menuItem)
            setTitle(menuItem.title, theme)
            setIcon(menuItem.icon, theme.hideIcon)

            // Without a target, the surveys item points at the current event
            if (menuItem.nav.getQueryString("obj_types") == "" && menuItem.nav.getQueryString("id") == "") {
                val appComponent = product.getAppComponent(AppInfoProvider::class.java)
                val args = JSONObject()
                // The object type is the fixed value "event" and the id is the app's event code.
                args.put("obj_types", "event")
                args.put("id", appComponent.appInfo.eventCode)
                menuItem.nav.addArgsFromJson(args)
            }
        }
    }
}
