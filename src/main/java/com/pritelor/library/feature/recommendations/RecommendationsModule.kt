/*
 * The recommendations module: the attendee's recommendations screen.
 */
package com.pritelor.library.feature.recommendations

import android.content.Context
import com.pritelor.core.ComponentBundle
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.library.feature.recommendations.screen.RecommendationsScreenComponent
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.R

class RecommendationsModule(context: Context, product: Product) : Module {
    override val identifier: String = "recommendations"

    override val version: String = context.getString(R.string.recommendations_version)

    private val screenComponents: Array<ComponentBundle<out ScreenComponent>> = arrayOf(
        ComponentBundle(RecommendationsScreenComponent::class, RecommendationsScreenComponent(product))
    )

    override fun getScreenComponents(): Array<ComponentBundle<out ScreenComponent>> = screenComponents
}
