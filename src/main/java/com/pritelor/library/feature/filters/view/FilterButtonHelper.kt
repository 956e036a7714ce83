/*
 * Runs a screen's filter button (for example the schedule's): the button opens [path], the
 * filters screen for a filter set ("/filters?filter_id=..."), over the screen (leaving it returns
 * there), and shows itself on while that
 * set's applied values differ from their defaults, off otherwise. A tap is tracked as a
 * FilterTrackEvent with the button's state at that moment.
 */
package com.pritelor.library.feature.filters.view

import android.app.Activity
import android.view.View
import com.google.android.material.button.MaterialButton
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.library.feature.filters.FiltersRegistry
import com.pritelor.library.feature.filters.domain.FilterTrackEvent
import com.pritelor.library.feature.filters.view.theme.FilterTheme
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.ReplaceInfoUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

open class FilterButtonHelper(
    protected val view: MaterialButton,
    protected val registry: FiltersRegistry,
    protected val theme: FilterTheme,
    protected val path: String,
    protected val activity: Activity
) {
    protected val filterId: String = Nav(path).getQueryString(FiltersScreenComponent.QUERY_IDENTIFIER)

    /** Whether the filter set's applied values differ from its defaults. */
    var isActive: Boolean = false
        private set

    private var values: Disposable? = null

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = follow()
        override fun onViewDetachedFromWindow(v: View) {
            values?.dispose()
        }
    }

    init {
        theme.setFilterOffTheme(view, activity)
        view.setOnClickListener {
            Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase.track(
                FilterTrackEvent(
                    FilterFragment.TYPE_ADVANCED, view.text.toString(), activity.javaClass.simpleName,
                    if (isActive) FilterFragment.STATE_ON else FilterFragment.STATE_OFF, filterId
                )
            )
            ReplaceInfoUtil.post(Nav(path))
        }
        // Follows the applied values while the button is on screen.
        view.addOnAttachStateChangeListener(attachListener)
        if (view.isAttachedToWindow) follow()
    }

    /** Lets go of the button, for another helper (another filter set) to run it. */
    fun release() {
        view.removeOnAttachStateChangeListener(attachListener)
        values?.dispose()
    }

    private fun follow() {
        val useCase = registry.getUseCase(filterId) ?: return
        val defaults = useCase.filters.map { it.defaultValue }
        values?.dispose()
        values = useCase.allValues()
            .map { it != defaults }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { active ->
                isActive = active
                if (active) theme.setFilterOnTheme(view, activity) else theme.setFilterOffTheme(view, activity)
            }
    }
}
