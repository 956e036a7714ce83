/*
 * The recommendations screen at "/recommendations": the attendee's matches from the
 * recommendations service.
 */
package com.pritelor.library.feature.recommendations.screen

import androidx.fragment.app.Fragment
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.core.user.UserManager
import com.pritelor.core.util.get
import com.pritelor.library.feature.recommendations.app.data.RecommendationsRepository
import com.pritelor.library.feature.recommendations.screen.view.RecommendationsFragment
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.pojo.Nav

/**
 * Registers a screen at PATH whose fragment loads through this component's repository.
 */
open class RecommendationsScreenComponent(private val product: Product) : ScreenComponent {
    override val path: String = PATH

    /**
     * Each read of this getter builds a new fragment instance.
     */
    override val fragment: Fragment
        get() = RecommendationsFragment()

    override val menuItem: MenuItemInflater = StandardMenuItemVH

    /**
     * Built on first access and then shared. RecommendationsFragment fetches this component from
     * Product and loads through this property, so overriding it changes what the screen shows.
     */
    open val repository: RecommendationsRepository by lazy { RecommendationsRepository(product.get(UserManager::class)) }

    override fun init() {
        // Maps the path to the fragment's class name so Nav can open the screen.
        Nav.regCustom(path, RecommendationsFragment::class.java.name)
    }

    companion object {
        const val PATH = "/recommendations"
    }
}
