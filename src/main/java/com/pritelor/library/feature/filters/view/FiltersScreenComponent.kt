/*
 * Defines the filters screen for the navigation layer: the "/filters" path, a new FilterFragment
 * on each call and a standard menu item. It also builds the filter helpers. The
 * FiltersAppComponent is fetched from the product on first use and then cached. Every helper built
 * here is given appComponent.registry from that one component. The MVI view model factory is also
 * created lazily and pairs that component with a new FilterViewModelTransformer.
 */
package com.pritelor.library.feature.filters.view

import android.app.Activity
import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.TextView
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.view.menu.FilterActionBarMenuItem
import com.pritelor.library.feature.filters.view.theme.DefaultFilterTheme
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.pritelor.screen.ScreenComponent
import com.google.android.material.button.MaterialButton

open class FiltersScreenComponent(
    protected open val product: Product
) : ScreenComponent {

    override val path: String
        get() = "/filters"

    /**
     * Resolved once on first access and cached. Subclasses may override it, and the factory, the
     * helpers and the action bar item all read through this property.
     */
    open val appComponent: FiltersAppComponent by lazy {
        product.getAppComponent(FiltersAppComponent::class.java)
    }
    /**
     * Not open, so it always wraps whatever appComponent returns on the first access, together
     * with a transformer built here.
     */
    val filterViewModelFactory: MviFilterViewModelFactory by lazy {
        MviFilterViewModelFactory(
            appComponent,
            FilterViewModelTransformer()
        )
    }

    override fun init() {
        /* Nothing to init on this component level */
    }

    open fun getTheme(context: Context): FilterTheme {
        return DefaultFilterTheme(context)
    }

    /**
     * Returns a new fragment on every call; nothing is cached.
     */
    override val fragment: FilterFragment
        get() = FilterFragment()

    override val menuItem: StandardMenuItemVH.Companion
        get() = StandardMenuItemVH.Companion

    /**
     *  Unused - will be removed in the next major
     */
    @Deprecated(
        "Unused - will be removed in the next major",
        ReplaceWith(
            "getFilterUpdate(view, appComponent.registry, this, activity)",
            "com.pritelor.library.feature.filters.view.FiltersScreenComponent"
        )
    )
    open fun getActionBarMenuItem(menu: Menu, activity: Activity): FilterActionBarMenuItem {
        return FilterActionBarMenuItem(menu, appComponent.registry, this, activity)
    }

    open fun getFilterButtonHelper(
        view: MaterialButton,
        theme: FilterTheme,
        path: String,
        activity: Activity
    ): FilterButtonHelper {
        // The path argument is passed on as given, separate from this component's own path
        // property.
        return FilterButtonHelper(view, appComponent.registry, theme, path, activity)
    }

    open fun getScheduleEasyFilterHelper(
        view: View,
        label: TextView,
        theme: FilterTheme,
        easyFilterType: String,
        easyFilterLabel: String,
        context: Context,
        index: Int
    ): ScheduleEasyFilterHelper {
        // Built from the same registry as the button helper and the menu item, so all of them look
        // up use cases in one place.
        return ScheduleEasyFilterHelper(
            view,
            label,
            appComponent.registry,
            theme,
            easyFilterType,
            easyFilterLabel,
            context,
            index
        )
    }

    companion object {
        const val QUERY_IDENTIFIER = "filter_id"
    }
}
