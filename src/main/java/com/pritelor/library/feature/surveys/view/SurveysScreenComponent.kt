/*
 * The surveys screen: "/surveys?obj_types=<type>&id=<id>" shows the surveys about that data object
 * (the side menu's surveys row points it at the current event); its menu row is SurveysMenuItemVH.
 */
package com.pritelor.library.feature.surveys.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.MenuItemViewHolder
import com.pritelor.library.feature.surveys.DefaultSurveyScreenConfig
import com.pritelor.library.feature.surveys.SurveyScreenConfig
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.R
import com.xomodigital.azimov.pojo.Nav

open class SurveysScreenComponent(private val product: Product) : ScreenComponent {
    override val path: String = PATH

    /**
     * A getter rather than a stored value, so each read creates a new SurveysFragment.
     */
    override val fragment: Fragment
        get() = SurveysFragment()

    /**
     * The row is inflated with attachToRoot false; the parent adds it itself.
     */
    override val menuItem: MenuItemInflater = object : MenuItemInflater {
        override fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder =
            SurveysMenuItemVH(inflater.inflate(R.layout.row_menudrawer, parent, false), product)
    }

    /**
     * Open so a subclass can supply its own config; the default is created on first read and then
     * kept for this instance.
     */
    open val screenConfig: SurveyScreenConfig by lazy { DefaultSurveyScreenConfig() }

    /**
     * Registers PATH with the fragment's class name through Nav.regCustom.
     */
    override fun init() {
        Nav.regCustom(path, SurveysFragment::class.java.name)
    }

    companion object {
        const val PATH = "/surveys"
    }
}
