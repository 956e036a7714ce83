/*
 * The Today carousel's adapter: one view type per card class, its holder made by the view-holder
 * transformer registered for the class (or the nearest registered superclass), else the standard
 * card.
 */
package com.pritelor.library.feature.today.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.actions.config.ActionLayoutConfig

class CarouselAdapter(
    private val viewRecycler: ActionViewRecycler,
    private val config: ActionLayoutConfig,
    private val onClick: (TodayViewIntent) -> Unit,
    private val viewHolderTransformers: Map<Class<CarouselCardVM>, (
        ViewGroup,
        ActionViewRecycler,
        ActionLayoutConfig,
        onClick: (TodayViewIntent) -> Unit
    ) -> CarouselCardVH<*, *>>
) : RecyclerView.Adapter<CarouselCardVH<*, *>>() {

    private var cards: List<CarouselCardVM> = emptyList()

    /** The card classes seen so far; a class's index is its view type. */
    private val cardTypes = mutableListOf<Class<out CarouselCardVM>>()

    fun setCards(cards: List<CarouselCardVM>) {
        this.cards = cards
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cards.size

    override fun getItemViewType(position: Int): Int {
        val type = cards[position].javaClass
        return cardTypes.indexOf(type).takeIf { it >= 0 } ?: cardTypes.size.also { cardTypes.add(type) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselCardVH<*, *> {
        var type: Class<*>? = cardTypes[viewType]
        while (type != null) {
            viewHolderTransformers.entries.firstOrNull { it.key == type }?.let { return it.value(parent, viewRecycler, config, onClick) }
            type = type.superclass
        }
        return CarouselCardVH.create(parent, viewRecycler, config, onClick)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: CarouselCardVH<*, *>, position: Int) {
        (holder as CarouselCardVH<CarouselCardVM, *>).bind(cards[position])
    }
}
