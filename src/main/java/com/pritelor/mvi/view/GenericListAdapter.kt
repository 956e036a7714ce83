/*
 * A list adapter over plain rows: adapterList holds what it shows, and setItems replaces it and
 * redraws the list. Subclasses make and bind the row views.
 */
package com.pritelor.mvi.view

import androidx.recyclerview.widget.RecyclerView

abstract class GenericListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var adapterList: List<T> = emptyList()
        private set

    open fun setItems(items: List<T>) {
        adapterList = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = adapterList.size
}
