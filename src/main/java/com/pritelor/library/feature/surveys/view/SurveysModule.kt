/*
 * The surveys module: the surveys app component (with the lazy initializer that hooks it to the
 * event bus and database updates) and the surveys screen.
 */
package com.pritelor.library.feature.surveys.view

import android.content.Context
import com.pritelor.core.AppComponent
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.library.feature.surveys.DefaultSurveysAppComponent
import com.pritelor.library.feature.surveys.SurveysAppComponent
import com.pritelor.library.feature.surveys.SurveysAppComponentLazyInit
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.R

/**
 * Builds the module's one app component bundle and one screen bundle as soon as it is constructed,
 * so both components exist before anything asks for them.
 */
class SurveysModule(context: Context, product: Product) : Module {
    override val identifier: String = "surveys"

    /**
     * Read from string resources once, at construction, which is why the module needs a Context.
     */
    override val version: String = context.getString(R.string.surveys_version)

    /**
     * Keyed by the SurveysAppComponent interface, so lookups by that class get the default
     * implementation; the lazy initializer travels with it in the same bundle.
     */
    private val appComponents: Array<ComponentBundle<out AppComponent>> = arrayOf(
        ComponentBundle(
            SurveysAppComponent::class,
            DefaultSurveysAppComponent(context, product),
            SurveysAppComponentLazyInit(),
        )
    )

    private val screenComponents: Array<ComponentBundle<out ScreenComponent>> = arrayOf(
        ComponentBundle(SurveysScreenComponent::class, SurveysScreenComponent(product))
    )

    /**
     * Returns the same array each call, not a copy.
     */
    override fun getAppComponents(): Array<ComponentBundle<out AppComponent>> = appComponents

    override fun getScreenComponents(): Array<ComponentBundle<out ScreenComponent>> = screenComponents
}
