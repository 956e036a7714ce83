/*
 * Shows either a list of web surveys or an empty state, chosen by a view model passed in the
 * fragment arguments. onViewCreated binds the RecyclerView and empty view, then onActivityCreated
 * reads the serialized model and hands it to setViewModel, which picks the list or empty branch.
 * Because both views are lateinit, setViewModel must only run after onViewCreated. Any model other
 * than ListModel or EmptyModel, including a missing argument, only logs a warning and leaves the
 * views as inflated.
 */
package com.pritelor.websurveys.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.util.showDefaultEmptyView
import com.pritelor.websurveys.R
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.sentry.android.core.SentryLogcatAdapter

class WebSurveysListFragment : AzimovFragmentImpl() {

    companion object {
        const val TAG = "WebSurveysListFragment"
        /**
         * Argument key for the serialized view model, built from TAG as
         * "WebSurveysListFragment.viewModel".
         */
        const val ARG_VIEW_MODEL = "$TAG.viewModel"
    }

    private val onSurveyClickListener = WebSurveysListAdapter.OnSurveyClickListener {
    }

    private lateinit var rvSurveys: RecyclerView
    private lateinit var emptyView: EmptyView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_surveys_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvSurveys = view.findViewById(R.id.rv_surveys)
        emptyView = view.findViewById(R.id.layout_empty)

        EmptyView.Builder.with(emptyView).build()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On API 33 and later the typed lookup is used; older APIs use the untyped call and a type
        // check, so a value of any other type becomes null and ends in the warning branch.
        val viewModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                ARG_VIEW_MODEL, WebSurveysViewModel::class.java
            )
        } else {
            when (val serializable = arguments?.getSerializable(ARG_VIEW_MODEL)) {
                is WebSurveysViewModel -> serializable
                else -> null
            }
        }
        setViewModel(viewModel)
    }

    /**
     * Public entry point that may be called again with a new model; it throws
     * UninitializedPropertyAccessException if called before onViewCreated has bound the views.
     */
    fun setViewModel(viewModel: WebSurveysViewModel?) {
        when (viewModel) {
            is WebSurveysViewModel.ListModel -> populateListView(viewModel)
            is WebSurveysViewModel.EmptyModel -> populateEmptyView(viewModel)
            else -> SentryLogcatAdapter.w(TAG, "WebSurveysViewModel in unexpected state.")
        }
    }

    private fun populateListView(listModel: WebSurveysViewModel.ListModel) {
        // A new layout manager and adapter are created on every call, replacing whatever the
        // RecyclerView held before.
        rvSurveys.layoutManager = LinearLayoutManager(context)
        val adapter = WebSurveysListAdapter(onSurveyClickListener)
        adapter.swapSurveyData(listModel.surveyList)
        rvSurveys.adapter = adapter
        emptyView.setVisibility(View.GONE)
        rvSurveys.setVisibility(View.VISIBLE)
    }

    private fun populateEmptyView(emptyModel: WebSurveysViewModel.EmptyModel) {
        // Only the list's visibility is changed here; this method never sets emptyView's own
        // visibility.
        rvSurveys.setVisibility(View.GONE)
        emptyView.showDefaultEmptyView(
            emptyModel.image,
            emptyModel.title,
            emptyModel.subtitle,
            null,
            null
        )
    }
}
