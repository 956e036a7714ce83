/*
 * The details page of a data object: the details screen's controller finds the object the Nav
 * names and makes its sections, shown in order, grouped under tabs when the details display gives
 * more than one (a tab change sends DetailsDisplayTabsTrackEvent). A Nav naming no object shows
 * the not-found page. sReloadFlag tells it that its object's data changed on another screen (for
 * example a contact request was sent from it), so it is shown afresh.
 */
package com.xomodigital.azimov.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailScreenComponent
import com.pritelor.detail.analytics.DetailsDisplayTabsTrackEvent
import com.xomodigital.azimov.R
import com.xomodigital.azimov.interfaces.DetailsController
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.interfaces.LifeCycleObserver
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.view.emptyview.EmptyView

@Suppress("ClassName")
open class DetailsView_Fragment : AzimovFragmentImpl(), DetailsView {

    protected val component: DetailScreenComponent by lazy {
        Product.getInstance().getScreenComponent(DetailScreenComponent::class.java)
    }

    protected val controller: DetailsController by lazy { component.getDetailsController(this) }

    private var root: LinearLayout? = null
    private var sections: List<DetailsSection> = emptyList()
    private var savedState: Bundle? = null

    /** The object the page shows, null before it loaded or when the Nav names none. */
    var dataObject: DataObject? = null
        private set

    override val detailsActivity: FragmentActivity? get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        savedState = savedInstanceState
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            root = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reload()
    }

    override fun onResume() {
        super.onResume()
        if (sReloadFlag) {
            sReloadFlag = false
            reload()
        }
    }

    override fun reload() {
        val root = root ?: return
        destroySections()
        root.removeAllViews()
        val dataObject = controller.loadDataObject()
        this.dataObject = dataObject
        if (dataObject == null) {
            root.addView(EmptyView(root.context).also {
                EmptyView.Builder.with(it).state(STATE_NOT_FOUND)
                    .title(getString(R.string.details_not_found_title))
                    .subtitle(getString(R.string.details_not_found_subtitle)).build()
                it.state = STATE_NOT_FOUND
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return
        }
        activity?.title = dataObject.name()
        sections = controller.createSections(dataObject)
        sections.filterIsInstance<LifeCycleObserver>().forEach { it.onCreate(savedState) }
        val content = LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL }
        val tabs = sections.map { it.tab }.distinct()
        if (tabs.size > 1) {
            root.addView(TabLayout(root.context).apply {
                tabs.forEach { addTab(newTab().setText(it ?: dataObject.name()).setTag(it)) }
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        showTab(content, tab.tag as String?)
                        Product.getInstance().getAppComponent(AnalyticsComponent::class.java).analyticsTrackUseCase
                            .track(DetailsDisplayTabsTrackEvent(TAB_EVENT, tab.text?.toString(), dataObject.detailsDisplayType))
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
            })
        }
        root.addView(ScrollView(root.context).apply { addView(content) })
        showTab(content, tabs.firstOrNull())
        controller.onShown(dataObject, sections)
    }

    /** Shows the sections of [tab] in [content]. */
    private fun showTab(content: LinearLayout, tab: String?) {
        content.removeAllViews()
        sections.filter { it.tab == tab }.forEach { section ->
            section.getView(content)?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                content.addView(view)
            }
        }
    }

    override fun onBackPress(): Boolean =
        sections.filterIsInstance<LifeCycleObserver>().any { it.onBackPress() }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        sections.filterIsInstance<LifeCycleObserver>().forEach { it.onSave(outState) }
    }

    override fun onDestroyView() {
        destroySections()
        root = null
        super.onDestroyView()
    }

    private fun destroySections() {
        sections.forEach {
            it.destroy()
            (it as? LifeCycleObserver)?.onDestroy()
        }
        sections = emptyList()
    }

    companion object {
        /** Set when a details page should reload its data the next time it shows. */
        @JvmField
        var sReloadFlag = false

        const val STATE_NOT_FOUND = 1

        /** The name of the tab-change analytics event. */
        const val TAB_EVENT = "details_display_tab_click.v1"
    }
}
