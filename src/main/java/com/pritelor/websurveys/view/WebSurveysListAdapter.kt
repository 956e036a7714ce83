/*
 * Rows of a web surveys tab: one title per survey. Tapping a row opens the survey's page in the
 * browser and tells the click listener.
 */
package com.pritelor.websurveys.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.websurveys.R

/**
 * The adapter keeps only the list from the last swap. Each row shows a title and opens its
 * survey's url when tapped.
 */
class WebSurveysListAdapter(
    private val onSurveyClickListener: OnSurveyClickListener
) : RecyclerView.Adapter<WebSurveysListAdapter.SurveyViewHolder>() {

    fun interface OnSurveyClickListener {
        fun onSurveyClick(survey: WebSurveysViewModel.ListModel.Survey)
    }

    private var surveys: List<WebSurveysViewModel.ListModel.Survey> = emptyList()

    /**
     * The whole list is replaced and every row is redrawn. There is no diffing, so an unchanged
     * survey is rebound too.
     */
    fun swapSurveyData(surveys: List<WebSurveysViewModel.ListModel.Survey>) {
        this.surveys = surveys
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = surveys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyViewHolder =
        SurveyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_web_survey, parent, false))

    override fun onBindViewHolder(holder: SurveyViewHolder, position: Int) {
        val survey = surveys[position]
        holder.title.text = survey.title
        // The click listener is set at bind time, so it captures this position's survey. A
        // recycled row gets a new listener with its new survey.
        holder.itemView.setOnClickListener { view ->
            try {
                // Uri.parse does not check the url. Only ActivityNotFoundException is caught,
                // which covers the case where no app can view the link.
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(survey.url)))
            } catch (e: ActivityNotFoundException) {
                // No browser: the listener still hears of the tap.
            }
            // The listener is called after the attempt to open the page, whether or not an
            // activity was started.
            onSurveyClickListener.onSurveyClick(survey)
        }
    }

    /**
     * The title view is looked up once, when the holder is made, so binding a row does not search
     * the layout again.
     */
    class SurveyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_web_survey_title)
    }
}
