/*
 * The schedule's "Show: ..." button for the public/private selector: it shows the applied option
 * (the first configured option, "All", until another is applied), stores an applied option's id as
 * the page's easy filter value (the "all" option clears it) and looks active while an option other
 * than "all" is applied. Tapping it opens the selector in the bottom sheet.
 */
package com.pritelor.library.feature.schedule.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.data.model.FilterValue
import com.pritelor.library.feature.filters.domain.FilterNameAndId
import com.pritelor.library.feature.filters.domain.ScheduleEasyFilters
import com.pritelor.library.feature.filters.view.theme.FilterTheme

open class PublicPrivateSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var options: List<FilterNameAndId> = emptyList()
    private var showText: String = ""
    private var filterTheme: FilterTheme? = null

    /** The option applied now; null before the options are set. */
    var appliedOption: String? = null
        private set

    /** Sets the configured [options] and shows the first one; no options hide the button. */
    fun setOptions(options: List<FilterNameAndId>, showText: String, filterTheme: FilterTheme) {
        this.options = options
        this.showText = showText
        this.filterTheme = filterTheme
        visibility = if (options.isEmpty()) GONE else VISIBLE
        options.firstOrNull()?.let { refreshSelectedOption(it.name) }
    }

    /** The option that shows everything (the first configured one). */
    fun allString(): String = options.firstOrNull()?.name.orEmpty()

    fun isChanged(selectedOption: String): Boolean = selectedOption.isNotEmpty() && selectedOption != appliedOption

    /**
     * Stores the option [id] as the easy filter value of the filter set [filterId]; the "all"
     * option's id (or an unknown one) stores no choice.
     */
    fun updatePublicPrivate(filterId: String, id: String) {
        val useCase = Product.getInstance().get(FiltersAppComponent::class).registry.getUseCase(filterId) ?: return
        val choice = if (id.isEmpty() || id == options.firstOrNull()?.id) emptyList() else listOf(id)
        useCase.storeValues(listOf(FilterValue(ScheduleEasyFilters.FILTER_NAME, choice)))
    }

    fun refreshSelectedOption(option: String) {
        appliedOption = option
        text = if (showText.isEmpty()) option else "$showText: $option"
    }

    /** The filter theme's active look while [active], else its normal look. */
    fun themePublicPrivateSelector(active: Boolean) {
        val theme = filterTheme ?: return
        val activity = context as? Activity ?: return
        if (active) theme.setEasyFilterOnTheme(this, activity) else theme.setEasyFilterOffTheme(this, activity)
    }
}
