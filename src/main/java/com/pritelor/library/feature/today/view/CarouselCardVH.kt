/*
 * The view holder of a Today carousel card: shows a card's title, time, location and picture,
 * lays out its actions as the schedule's action config says, and turns taps into intents (the
 * card opens its Nav, an action is invoked). Subclasses for their own card classes override bind.
 */
package com.pritelor.library.feature.today.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.pritelor.actions.integration.view.ActionContainerView
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.integration.view.PrimaryActionLayoutManager
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.actions.config.ActionLayoutConfig
import com.pritelor.library.feature.today.TodayComponent

open class CarouselCardVH<T : CarouselCardVM, V : View>(
    protected val view: V,
    protected val actionViewRecycler: ActionViewRecycler,
    protected val actionLayoutConfig: ActionLayoutConfig,
    protected val onClick: (TodayViewIntent) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val title: TextView? = view.findViewById(R.id.today_card_title)
    private val time: TextView? = view.findViewById(R.id.today_card_time)
    private val location: TextView? = view.findViewById(R.id.today_card_location)
    private val image: ImageView? = view.findViewById(R.id.today_card_image)
    private val actions: ActionContainerView? = view.findViewById<ActionContainerView>(R.id.today_card_actions)?.apply {
        setRecycler(actionViewRecycler)
        setLayoutManager(PrimaryActionLayoutManager(actionLayoutConfig.primaryActions, actionLayoutConfig.secondaryActions))
        setActionOnClick { onClick(TodayViewIntent.Action(it)) }
    }

    open fun bind(card: T) {
        title?.text = card.title
        time?.text = card.time
        time?.contentDescription = card.timeContentDescription
        location?.text = card.location
        location?.visibility = if (card.location.isNullOrEmpty()) View.GONE else View.VISIBLE
        image?.let { view ->
            view.visibility = if (card.imageUrl == null) View.GONE else View.VISIBLE
            card.imageUrl?.let { view.load(it, Product().get(TodayComponent::class).imageLoader) }
        }
        actions?.setActions(card.actions)
        view.setOnClickListener { card.nav?.let { onClick(TodayViewIntent.Open(it)) } }
    }

    companion object {
        /** The standard card (layout today_carousel_card), for CarouselCardVM and unregistered card classes. */
        fun create(
            parent: ViewGroup,
            actionViewRecycler: ActionViewRecycler,
            actionLayoutConfig: ActionLayoutConfig,
            onClick: (TodayViewIntent) -> Unit
        ): CarouselCardVH<CarouselCardVM, View> = CarouselCardVH(
            LayoutInflater.from(parent.context).inflate(R.layout.today_carousel_card, parent, false),
            actionViewRecycler,
            actionLayoutConfig,
            onClick
        )
    }
}
