/*
 * The recommendations screen: each recommendation as the match MatchViewModelFactory makes of it,
 * a cell or tile (the object's name and why it is recommended) or tags (the object's name and
 * what it matched on); empty matches are left out. A failed load shows the empty text.
 */
package com.pritelor.library.feature.recommendations.screen.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.recommendations.screen.RecommendationsScreenComponent
import com.pritelor.library.feature.recommendations.screen.view.model.MatchCellViewModel
import com.pritelor.library.feature.recommendations.screen.view.model.MatchEmptyViewModel
import com.pritelor.library.feature.recommendations.screen.view.model.MatchTagViewModel
import com.pritelor.library.feature.recommendations.screen.view.model.MatchTileViewModel
import com.pritelor.library.feature.recommendations.screen.view.model.MatchViewModel
import com.pritelor.library.feature.recommendations.screen.view.model.MatchViewModelFactory
import com.xomodigital.azimov.R
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Loads the recommendations each time its view is created and drops the subscription when the view
 * is destroyed.
 */
open class RecommendationsFragment : AzimovFragmentImpl() {

    /**
     * It is cleared rather than disposed, so the same container can take a new subscription when
     * the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * The adapter lives on the fragment, not the view, so it outlives a destroyed view and keeps
     * its last list.
     */
    private val adapter = MatchAdapter()
    private lateinit var emptyText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recommendations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the subscription starts, so `show` always finds it assigned.
        emptyText = view.findViewById(R.id.tv_recommendations_empty)
        view.findViewById<RecyclerView>(R.id.rv_recommendations).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        val factory = MatchViewModelFactory()
        // The factory mapping and the filter run on the io thread together with the request. Any
        // error, including a failed HTTP call or bad JSON, shows an empty list, which makes the
        // empty text visible.
        disposables.add(
            Product.getInstance().get(RecommendationsScreenComponent::class).repository.getRecommendations()
                .map { list -> list.map { factory.getMatch(it) }.filter { it !is MatchEmptyViewModel } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, { show(emptyList()) })
        )
    }

    /**
     * Clearing before `super` stops a late result from reaching views that are being torn down.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every row.
     */
    private fun show(matches: List<MatchViewModel>) {
        adapter.matches = matches
        adapter.notifyDataSetChanged()
        emptyText.visibility = if (matches.isEmpty()) View.VISIBLE else View.GONE
    }

    private class MatchAdapter : RecyclerView.Adapter<MatchAdapter.Holder>() {
        var matches: List<MatchViewModel> = emptyList()

        override fun getItemCount() = matches.size

        /**
         * Rows are built in code: 16dp padding on the sides and half that above and below. At
         * density 2.0 that is 32px and 16px.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

        /**
         * Holders are recycled, so the old TextViews are removed before new ones are added.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = holder.row
            row.removeAllViews()
            // A tile's title is larger (22 against 16). Tags are joined with " · ", so ["3","7"]
            // shows "3 · 7". The empty case is already filtered out above, but `when` must still
            // cover every subclass.
            val (title, detail, size) = when (val match = matches[position]) {
                is MatchCellViewModel -> Triple(match.dataObject.name(), match.phrase, 16f)
                is MatchTileViewModel -> Triple(match.dataObject?.name().orEmpty(), match.phrase, 22f)
                is MatchTagViewModel -> Triple(match.dataObject?.name().orEmpty(), match.tags.joinToString(" · "), 16f)
                is MatchEmptyViewModel -> Triple("", null, 16f)
            }
            row.addView(TextView(row.context).apply {
                text = title
                textSize = size
                setTypeface(typeface, Typeface.BOLD)
            })
            // A null or empty phrase, or no tags, leaves the row with its title only.
            if (!detail.isNullOrEmpty()) row.addView(TextView(row.context).apply { text = detail })
        }

        class Holder(val row: LinearLayout) : RecyclerView.ViewHolder(row)
    }
}
