/*
 * A session's row in the schedule lists: time (or its time text), title, subtitle, venue,
 * categories, thumbnail, the extra values (status, highlight, type phrase) and the session's
 * actions (favorite, registration...) laid out as the action config says. A tap opens the
 * session's details page. A partial bind that only changes the actions redraws just those.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.integration.view.PrimaryActionLayoutManager
import com.pritelor.library.feature.schedule.actions.config.ActionLayoutConfig
import com.pritelor.library.feature.schedule.databinding.ScheduleV2SessionRowBinding
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.extra.ExtraDataBinding
import com.pritelor.library.feature.schedule.view.widget.extra.TypePhraseViewBinding
import com.pritelor.library.feature.schedule.view.widget.gone
import com.pritelor.library.feature.schedule.view.widget.showTextOrGone
import com.pritelor.library.feature.schedule.view.widget.visible
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.util.ReplaceInfoUtil

open class SessionViewHolder(
    protected val binding: ScheduleV2SessionRowBinding,
    protected val theme: ScheduleTheme,
    protected val dateFormatter: ScheduleDateFormatter,
    actionLayoutConfig: ActionLayoutConfig,
    actionViewRecycler: ActionViewRecycler,
    onActionModelClick: (ActionModel) -> Unit,
    protected val extraDataList: List<ExtraDataBinding>
) : ScheduleViewHolder<ScheduleSessionViewModel>(binding.root) {

    /**
     * The last bound session, read by the click listener at tap time. It is null before the first
     * bind, so a tap then does nothing.
     */
    protected var item: ScheduleSessionViewModel? = null

    /**
     * Wiring done once per holder that stays in place across every later bind.
     */
    init {
        with(binding.rowActions) {
            avrActionContainer.setRecycler(actionViewRecycler)
            avrActionContainer.setActionOnClick(onActionModelClick)
            // Actions are split into primary and secondary as the action layout config lists them.
            avrActionContainer.setLayoutManager(
                PrimaryActionLayoutManager(actionLayoutConfig.primaryActions, actionLayoutConfig.secondaryActions).apply {
                    // The divider keeps its room while the row has no actions; the container gives its room up.
                    onIsEmptyChanged = { isEmpty ->
                        dividerActionContainer.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                        avrActionContainer.visibility = if (isEmpty) View.GONE else View.VISIBLE
                    }
                }
            )
        }
        // Each extra binding finds its views in this row's details layout here, once; that is why
        // the factory hands every row its own set.
        extraDataList.forEach { it.bindView(binding.rowDetails.root) }
        binding.root.setOnClickListener {
            val session = item ?: return@setOnClickListener
            // The session's id goes in the Nav's serial, so the details page opens that session.
            ReplaceInfoUtil.post(Nav(DETAILS_PATH).apply { serial = session.id.id })
        }
    }

    override fun onBind(item: ScheduleSessionViewModel) {
        this.item = item
        setTime(item)
        setText(binding.rowDetails.tvSessionTitle, item.title, theme.sessionTitleTextStyle)
        // The accessibility label adds a suffix to the title, e.g. "Keynote" becomes "Keynote -
        // Cell".
        binding.llScheduleSectionRowContainer.contentDescription = "${item.title} - Cell"
        setText(binding.rowDetails.tvSessionSubtitle, item.subtitle, theme.sessionSubtitleTextStyle)
        setText(binding.rowDetails.tvSessionVenue, item.venue, theme.sessionSubtitleTextStyle)
        // Categories ["AI", "Data"] show as "AI, Data"; an empty list joins to "" and the view is
        // hidden.
        setText(binding.rowDetails.tvSessionCategories, item.categories.joinToString(", "), theme.sessionSubtitleTextStyle)
        setExtraData(item)
        setThumbnail(item)
        // Actions are set on every full bind, so a recycled row never keeps another session's
        // actions.
        binding.rowActions.avrActionContainer.setActions(item.actions)
    }

    override fun onPartialBind(item: ScheduleSessionViewModel, payloads: List<Any>) {
        // A payload that is not a Map returns from the whole method through a full bind. An empty
        // payload list gives an empty set and also a full bind.
        val changed = payloads.flatMap { (it as? Map<*, *>)?.keys ?: return onBind(item) }.toSet()
        // For example, [{actions=…}] redraws only the actions, while [{actions=…, title=…}]
        // redraws the whole row.
        if (changed == setOf("actions")) {
            // Kept up to date, so a tap opens the newest item.
            this.item = item
            binding.rowActions.avrActionContainer.setActions(item.actions)
        } else {
            onBind(item)
        }
    }

    protected open fun setTime(item: ScheduleSessionViewModel) {
        // A non-null timeDisplay is used as both text and description, replacing the computed
        // times. Otherwise the formatter builds them, e.g. 9:00 to 10:30 gives "9:00 AM - 10:30
        // AM".
        val (text, description) = item.timeDisplay?.let { it to it }
            ?: dateFormatter.formatSessionTime(item.timeStart, item.timeStop)
        with(binding.rowDetails.tvSessionTime) {
            applyStyle(this, theme.sessionSubtitleTextStyle)
            this.text = text
            contentDescription = description
        }
    }

    /** Shows [text] in [view] with [style]; a blank text hides the view. */
    protected fun setText(view: TextView, text: String?, style: Int) {
        applyStyle(view, style)
        // The description is set even when the view ends up hidden.
        view.contentDescription = text
        view.showTextOrGone(text)
    }

    protected fun applyStyle(view: TextView, style: Int) {
        // Only Typeface style values from NORMAL to BOLD_ITALIC are applied. Any other value
        // leaves the view's current typeface, which on a recycled row may be the previous row's.
        if (style in Typeface.NORMAL..Typeface.BOLD_ITALIC) view.setTypeface(null, style)
    }

    protected open fun setExtraData(item: ScheduleSessionViewModel) {
        extraDataList.forEach {
            // The type phrase binding needs the object type before bindExtraData, so this order
            // matters.
            if (it is TypePhraseViewBinding) it.setObjectType(item.id.objectType)
            it.bindExtraData(item.extraData)
        }
    }

    protected open fun setThumbnail(item: ScheduleSessionViewModel) {
        with(binding.rowDetails.ivSessionThumbnail) {
            // Hidden first, so a recycled row whose session has no picture doesn't show the
            // previous one; a null or blank URL returns here with the view still gone.
            gone()
            val pictureUrl = item.pictureUrl?.takeIf { it.isNotBlank() } ?: return
            visible()
            contentDescription = "${item.title} - Thumbnail"
            (background as? GradientDrawable)?.setColor(theme.sessionThumbnailBgColor)
            // Clips the image to the background's outline.
            clipToOutline = true
            Glide.with(this)
                .load(pictureUrl)
                .placeholder(Theme.getDrawable("ic_session_thumbnail_placeholder", true))
                .into(this)
        }
    }

    companion object {
        /** The details page of a session ("/event" shows an event-table object). */
        const val DETAILS_PATH = "/event"
    }
}
