/*
 * Lists venues in a RecyclerView, optionally preceded by one header row that shows a
 * current-location entry and a result count. Filtering by name or subtitle is case-insensitive.
 * setData replaces the source list, while the filter copies matching venues into filteredDataList.
 * Item count, position lookup and binding all read filteredDataList, so rows only appear once a
 * filter has published results. Row clicks and filter-size changes go out through the optional
 * venueSelectListener.
 */
package com.pritelor.deepmaps.view.venue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pritelor.deepmaps.DefaultDeepMapConfig
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.data.venue.VenueObject
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.util.ImageUtil

class VenueSelectAdapter(
    private val context: Context,
    private val data: MutableList<VenueObject>,
    private val showHeader: Boolean
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    interface VenueSelectListener {
        fun onItemClick(view: View, position: Int)
        fun onFilterSizeChange(size: Int)
    }

    var venueSelectListener: VenueSelectListener? = null
    /**
     * The only list that is displayed or counted. It starts empty and only changes in
     * publishResults, so calling setData alone does not change which venue rows appear.
     */
    private var filteredDataList: MutableList<VenueObject> = mutableListOf()

    private val config = DefaultDeepMapConfig()

    fun setData(data: List<VenueObject>) {
        // Compares contents by element equality, so passing an equal list, or this same instance,
        // returns early and skips the notify. That check also keeps the clear from emptying the
        // source before it is copied.
        if(this.data != data) {
            synchronized(this.data) {
                this.data.clear()
                this.data.addAll(data)
            }
            notifyDataSetChanged()
        }
    }

    inner class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val subtitle: TextView = view.findViewById(R.id.tv_subtitle)
        val imageView: ImageView = view.findViewById(R.id.iv_icon)
        init {
            title.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_list_view_cell_title_text_color))
            title.setTextSize(Theme.getDimensionSp("deepmaps_venue_select_title_text_size", R.dimen.deepmaps_venue_select_title_text_size))
            subtitle.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_list_view_cell_subtitle_text_color))
            subtitle.setTextSize(Theme.getDimensionSp("deepmaps_venue_select_subtitle_text_size", R.dimen.deepmaps_venue_select_subtitle_text_size))
            view.setOnClickListener {
                // bindingAdapterPosition counts the header row, so with a header the first venue
                // reports 1. getItem applies the same offset.
                venueSelectListener?.onItemClick(view, bindingAdapterPosition)
            }
        }
    }

    inner class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val count: TextView = view.findViewById(R.id.tv_count)
        private val rlCurrentLoc: RelativeLayout = view.findViewById(R.id.rl_current_location)

        init {
            title.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_list_view_current_location_text_color))
            title.setTextSize(Theme.getDimensionSp("deepmaps_venue_select_current_loc_text_size", R.dimen.deepmaps_venue_select_current_loc_text_size))

            count.setTextColor(Theme.getColor(context, R.color.deepmaps_venue_select_view_count_text_color))
            count.setTextSize(Theme.getDimensionSp("deepmaps_venue_select_item_count_text_size", R.dimen.deepmaps_venue_select_item_count_text_size))

            rlCurrentLoc.setOnClickListener {
                // Only the current-location area is clickable, and it reports the header's adapter
                // position, which is 0.
                venueSelectListener?.onItemClick(view, bindingAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(context).inflate(R.layout.venue_select_list_item, parent, false)
                ItemViewHolder(view)
            }
            TYPE_HEADER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.venue_select_header_item, parent, false)
                HeaderViewHolder(view)
            } else -> throw IllegalStateException("Unknown viewType")
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ItemViewHolder -> {
                // The position is an adapter position, and getItem converts it to an index into
                // the filtered list.
                val item = getItem(position)
                holder.title.text = item.name
                holder.subtitle.text = item.subtitle

                ImageUtil.PopulateImageView.with(holder.imageView, item.imageUrl)
                    .placeholder(com.xomodigital.azimov.R.drawable.placeholder_generic_venue)
                    .run()
            }
            is HeaderViewHolder -> {
                holder.title.text = config.venueSelectCurrentLocationPlaceholder()
                // The count and its plural form come from the filtered size, not the full data,
                // and only refresh when the header is rebound.
                holder.count.text = context.resources.getQuantityString(
                    R.plurals.deepmaps_venue_select_results_count,
                    filteredDataList.size,
                    filteredDataList.size
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // With 3 filtered venues and a header this returns 4. With no filtered venues it returns 1
        // for the header alone.
        return filteredDataList.size + if(showHeader) 1 else 0
    }

    fun getItem(position: Int): VenueObject {
        // Subtracts the header row, so position 1 maps to index 0 when showHeader is true. Callers
        // must not pass the header position, which would give index -1.
        return filteredDataList[position - if(showHeader) 1 else 0]
    }

    override fun getItemViewType(position: Int): Int {
        // The header only ever occupies position 0, and only when showHeader is set.
        return if( showHeader && position == 0) {
            TYPE_HEADER
        } else{
            TYPE_ITEM
        }
    }

    // region Filtering
    override fun getFilter(): Filter {
        return venueFilter
    }

    /**
     * Created once on first access, so every getFilter call shares one Filter instance.
     */
    private val venueFilter: Filter by lazy {
        object: Filter() {
            /**
             * Android's Filter runs this on a worker thread, and it copies data under a lock
             * before reading it.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val query = constraint.toString()
                val snapshot = synchronized(data) { data.toList() }

                val filteredList = mutableListOf<VenueObject>()
                // An empty query copies every venue, which is how the full list gets shown.
                if(query.isEmpty()) {
                    filteredList.addAll(snapshot)
                } else {
                    // Both sides are lowercased, so the query "PARK" matches a venue named
                    // "Central Park" or one whose subtitle contains "park".
                    snapshot.forEach {
                            venueField ->
                        if(
                               venueField.name.lowercase().contains(query.lowercase())
                            || venueField.subtitle.lowercase().contains(query.lowercase())
                        ) {
                            filteredList.add(venueField)
                        }
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                return results
            }

            /**
             * Android's Filter calls this on the main thread, so filteredDataList is only replaced
             * there.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                filteredDataList.clear()
                // results.values is untyped, so any non-VenueObject entries are dropped rather
                // than cast.
                filteredDataList.addAll((results.values as List<*>).filterIsInstance<VenueObject>())
                this@VenueSelectAdapter.notifyDataSetChanged()
                // Called after the list is replaced, so the reported size equals the new item
                // count minus any header.
                venueSelectListener?.onFilterSizeChange(filteredDataList.size)
            }

        }
    }

    // endregion
}
