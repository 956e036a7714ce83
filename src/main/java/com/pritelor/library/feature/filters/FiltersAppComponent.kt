/*
 * The filters feature's app component: holds the registry of filter sets that the schedule
 * registers and the filters screen and easy filters look up.
 */
package com.pritelor.library.feature.filters

import com.pritelor.core.AppComponent

open class FiltersAppComponent : AppComponent {
    open val registry: FiltersRegistry = FiltersRegistry()
}
