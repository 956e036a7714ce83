/*
 * The sessions screen: one schedule page, of the type its Nav names ("page", Schedule when none),
 * as a list with the empty view of that page type (My Agenda asks to log in while nobody is
 * signed in, and shows its favorites once someone is).
 */
package com.pritelor.library.feature.schedule.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.SessionsScreenComponent
import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.pritelor.library.feature.schedule.view.intent.MviScheduleListIntent
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.view.emptyview.EmptyView

open class SessionsFragment : ScheduleListFragment() {

    override val viewModel: MviScheduleViewModel by lazy {
        ViewModelProvider(this, getScreenComponent().viewModelFactory)[MviScheduleViewModel::class.java]
    }

    protected val pageType: PageType by lazy {
        getScreenComponent().navParser.parsePageType(Nav.fromBundle(arguments), PageType.Defaults.SCHEDULE)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_generic_list

    override fun getRecyclerViewId(): Int = R.id.generic_list

    override fun getEmptyViewId(): Int = R.id.generic_list_empty_view

    override fun getScreenComponent(): SessionsScreenComponent = Product.getInstance().get(SessionsScreenComponent::class)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) onIntent(MviScheduleListIntent.Initialize(pageType))
    }

    /** The empty view of this screen's page type; its log-in button signs in and reloads the page. */
    override fun getEmptyView(view: View): EmptyView {
        val emptyView: EmptyView = view.findViewById(getEmptyViewId())
        getScreenComponent().emptyViewBuilder.buildEmptyView(pageType, emptyView) {
            AttendeeApi.getInstance().authenticate(activity) { loggedIn ->
                if (loggedIn == true) onIntent(MviScheduleListIntent.Initialize(pageType))
            }
        }
        return emptyView
    }
}
