/*
 * Wires the meetings feature into other features by fetching the schedule, discover and today
 * components from the product and registering meeting transformers, view factories and data
 * sources with them. The view factories receive the meeting component's semantics and theme, and
 * the data registrations hand over its sources, so meeting items can appear in those screens. All
 * of this registration happens in a single run call with the created meetings component.
 */
package com.pritelor.library.feature.meetings

import com.pritelor.core.LazyInitializer
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.discover.DiscoverAppComponent
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.meetings.domain.MEETING_OBJECT_TYPE
import com.pritelor.library.feature.meetings.today.MeetingCarouselCardVMTransformer
import com.pritelor.library.feature.meetings.view.MeetingComposableFactory
import com.pritelor.library.feature.meetings.view.MeetingViewHolderFactory
import com.pritelor.library.feature.meetings.view.MeetingViewModelTransformer
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.today.TodayComponent

class MeetingsAppComponentLazyInit(private val product: Product) : LazyInitializer<MeetingsAppComponent>() {
    override fun run(component: MeetingsAppComponent) {
        // Meeting items in the schedule list need both a view-model transformer and a matching
        // view holder factory to be shown.
        product.get(ScheduleScreenComponent::class).apply {
            viewModelTransformer.registerItemTransformer(
                MeetingViewModelTransformer()
            )

            viewHolderFactoryRegistry.register(
                MeetingViewHolderFactory(
                    component.semantics,
                    component.theme
                )
            )
        }

        product.get(DiscoverScreenComponent::class).apply {
            composableFactoryRegistry.register(
                MeetingComposableFactory(
                    component.semantics,
                    component.theme
                )
            )
        }

        product.get(DiscoverAppComponent::class).apply {
            // Sources are passed as lambdas, so the component property is read whenever the lambda
            // is called, not at registration.
            registerExtraDataSource {
                component.meetingExtraDataSource
            }
        }

        product.get(ScheduleAppComponent::class).apply {
            registerTemporalItemsSource {
                component.allMeetingsUseCase
            }

            registerExtraDataSource {
                component.meetingExtraDataSource
            }
        }

        // Carousel cards are keyed by the meeting object type.
        product.get(TodayComponent::class).apply {
            registerCarouselCardVMTransformer(MEETING_OBJECT_TYPE, MeetingCarouselCardVMTransformer())
        }
    }
}
