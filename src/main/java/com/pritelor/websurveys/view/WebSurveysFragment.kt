/*
 * The web surveys screen. Its WebSurveysPresenter loads the attendee's surveys when the screen
 * starts; the screen shows a progress bar while loading, the login or error state with its button
 * (login starts the attendee login, error retries), or one tab per model (pending, completed),
 * each a WebSurveysListFragment.
 */
package com.pritelor.websurveys.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.pritelor.core.model.Product
import com.pritelor.websurveys.R
import com.pritelor.websurveys.WebSurveysComponent
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import com.xomodigital.azimov.services.AttendeeApi

/**
 * The presenter drives this fragment through WebSurveysView, and the fragment turns each call into
 * which of its three areas shows: the progress bar, the state layout or the tabs with the list
 * container.
 */
open class WebSurveysFragment : AzimovFragmentImpl(), WebSurveysView {

    /**
     * The presenter is lazy, so the screen component lookup waits until onViewCreated first uses
     * it. It lives as long as the fragment, so it outlives a recreated view, and it is attached
     * and detached around each view.
     */
    protected open val presenter: WebSurveysPresenter by lazy {
        WebSurveysPresenter(
            Product.getInstance().getScreenComponent(WebSurveysComponent::class.java),
            AttendeeApi.getInstance()
        )
    }

    /**
     * This holds the list given by the latest setData. showTab reads it by tab position, so a
     * tab's index must match its model's index here.
     */
    private var viewModels: List<WebSurveysViewModel> = emptyList()

    private lateinit var progress: View
    private lateinit var stateLayout: View
    private lateinit var tabs: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_web_surveys, container, false)

    /**
     * The views are found before attachView and load, because presenter callbacks write to these
     * lateinit fields and would throw if the fields were not set yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.pb_web_surveys)
        stateLayout = view.findViewById(R.id.layout_web_surveys_state)
        tabs = view.findViewById(R.id.tabs_web_surveys)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        presenter.attachView(this)
        presenter.load()
    }

    /**
     * The view is detached before super, so the presenter stops calling into views that are about
     * to go away.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
        stateLayout.visibility = View.GONE
        tabs.visibility = View.GONE
    }

    /**
     * The button only starts the attendee login with the current activity. Nothing here reloads
     * the surveys after that login.
     */
    override fun showLogin(drawable: Int, title: String, subtitle: String, buttonTitle: String) =
        showState(drawable, title, subtitle, buttonTitle) {
            AttendeeApi.getInstance().login(activity, null)
        }

    /**
     * The retry button runs presenter.load again, the same call the screen makes when it starts.
     */
    override fun showError(drawable: Int, title: String, subtitle: String, buttonTitle: String) =
        showState(drawable, title, subtitle, buttonTitle) { presenter.load() }

    /**
     * The old tabs are cleared first. The first tab added to an empty TabLayout is selected, which
     * fires onTabSelected and so showTab(0), so the first tab's list may already be placed here.
     */
    override fun setData(viewModels: List<WebSurveysViewModel>) {
        this.viewModels = viewModels
        tabs.removeAllTabs()
        viewModels.forEach { tabs.addTab(tabs.newTab().setText(it.tabTitle)) }
    }

    override fun showContent() {
        progress.visibility = View.GONE
        stateLayout.visibility = View.GONE
        // The tab strip shows only with two or more models. With the completed tab hidden, only
        // the pending list shows, with no tabs.
        tabs.visibility = if (viewModels.size > 1) View.VISIBLE else View.GONE
        // selectedTabPosition is -1 when there are no tabs, so it is raised to 0. With an empty
        // list, showTab then returns at getOrNull.
        showTab(tabs.selectedTabPosition.coerceAtLeast(0))
    }

    private fun showTab(position: Int) {
        val viewModel = viewModels.getOrNull(position) ?: return
        // A new list fragment is made on every tab change. The model goes in its arguments as a
        // Serializable, so it survives the fragment being recreated.
        val fragment = WebSurveysListFragment().apply {
            arguments = Bundle().apply { putSerializable(WebSurveysListFragment.ARG_VIEW_MODEL, viewModel) }
        }
        // The commit allows state loss, so a call that arrives after the state is saved does not
        // throw, though that change may be lost.
        childFragmentManager.beginTransaction().replace(R.id.container_web_surveys, fragment).commitAllowingStateLoss()
    }

    /**
     * The tab strip is hidden and the list fragment removed, so no list stays behind the state
     * layout. The button's listener is replaced on every call, so it always runs the latest
     * action.
     */
    private fun showState(drawable: Int, title: String, subtitle: String, buttonTitle: String, onClick: () -> Unit) {
        progress.visibility = View.GONE
        tabs.visibility = View.GONE
        stateLayout.visibility = View.VISIBLE
        childFragmentManager.findFragmentById(R.id.container_web_surveys)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        stateLayout.findViewById<ImageView>(R.id.iv_web_surveys_state).setImageResource(drawable)
        stateLayout.findViewById<TextView>(R.id.tv_web_surveys_state_title).text = title
        stateLayout.findViewById<TextView>(R.id.tv_web_surveys_state_subtitle).text = subtitle
        stateLayout.findViewById<Button>(R.id.btn_web_surveys_state).apply {
            text = buttonTitle
            setOnClickListener { onClick() }
        }
    }
}
