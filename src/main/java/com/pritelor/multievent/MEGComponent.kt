/*
 * The multi-event guide: the events list (held in the app database, refreshed from the events-list
 * endpoint), lookups of one event, the recent events and the search over event names.
 */
package com.pritelor.multievent

import android.content.Context
import com.pritelor.appdatabase.AppData
import com.pritelor.core.AppComponent
import com.pritelor.core.model.Product
import com.pritelor.multievent.data.EventRepository
import com.pritelor.multievent.domain.DefaultRecentEventUseCase
import com.pritelor.multievent.domain.DefaultSearchUseCase
import com.pritelor.multievent.domain.EventGroupFactory
import com.pritelor.multievent.domain.EventSortFactory
import com.pritelor.multievent.domain.EventUseCase
import com.pritelor.multievent.domain.RecentEventUseCase
import com.pritelor.multievent.domain.SearchUseCase
import java.util.Calendar
import okhttp3.OkHttpClient

/**
 * Shared parts (config, repository, factories, event use case) are created lazily, once per
 * component. The recent-event and search use cases are getters, so each access builds a new one
 * that is handed this component. Every member is open so a subclass can replace it.
 */
open class MEGComponent(private val context: Context) : AppComponent {

    override fun init() {}

    open val config: MEGConfig by lazy { MEGConfig(context) }

    /**
     * The event store and base URL are passed as lambdas, so the repository reads them when it
     * calls them and not when it is created.
     */
    open val eventRepository: EventRepository by lazy {
        EventRepository(
            { Product.getInstance().getAppComponent(AppData::class.java).getEventStore() },
            { config.eventsBaseUrl() },
            OkHttpClient()
        )
    }

    open val eventSortFactory: EventSortFactory by lazy { EventSortFactory() }

    open val eventGroupFactory: EventGroupFactory by lazy { EventGroupFactory() }

    open val eventUseCase: EventUseCase by lazy { EventUseCase(eventRepository) }

    /**
     * Calendar.getInstance() is taken anew on each access.
     */
    open val recentEventUseCase: RecentEventUseCase get() = DefaultRecentEventUseCase(this, Calendar.getInstance())

    open val searchUseCase: SearchUseCase get() = DefaultSearchUseCase(this)
}
