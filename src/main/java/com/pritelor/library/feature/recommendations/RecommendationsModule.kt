/*
 * The recommendations module: the attendee's recommendations screen, and the recommendations that
 * the schedule (its recommended sessions) and Discover read, from the same service.
 */
package com.pritelor.library.feature.recommendations

import android.content.Context
import com.pritelor.core.ComponentBundle
import com.pritelor.core.LazyInitializer
import com.pritelor.core.Module
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.recommendations.app.domain.RecommendationsScheduleUseCase
import com.pritelor.library.feature.recommendations.screen.RecommendationsScreenComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.R

class RecommendationsModule(context: Context, product: Product) : Module {
    override val identifier: String = "recommendations"

    /**
     * The version is read from a string resource once, when the module is constructed.
     */
    override val version: String = context.getString(R.string.recommendations_version)

    /**
     * The screen component is created at the same time as the module; its initializer gets that
     * same instance.
     */
    private val screenComponents: Array<ComponentBundle<out ScreenComponent>> = arrayOf(
        ComponentBundle(
            RecommendationsScreenComponent::class,
            RecommendationsScreenComponent(product),
            object : LazyInitializer<RecommendationsScreenComponent>() {
                override fun run(component: RecommendationsScreenComponent) {
                    // When the initializer runs, the schedule's recommendations use case is
                    // replaced by one built on the screen component's repository, so the schedule
                    // and the recommendations screen read from one repository.
                    product.get(ScheduleAppComponent::class).recommendationsUseCase =
                        RecommendationsScheduleUseCase(component.repository)
                }
            },
        )
    )

    /**
     * Each call returns the same array, which was built once in the constructor.
     */
    override fun getScreenComponents(): Array<ComponentBundle<out ScreenComponent>> = screenComponents
}
