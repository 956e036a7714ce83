/*
 * Makes the session rows of the schedule lists, with the status, highlight (row background
 * included) and type phrase extra values, and the actions laid out as the action config says.
 */
package com.pritelor.library.feature.schedule.view.widget.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.library.feature.schedule.actions.config.ActionConfigProvider
import com.pritelor.library.feature.schedule.databinding.ScheduleV2SessionRowBinding
import com.pritelor.library.feature.schedule.semantics.ScheduleSemantics
import com.pritelor.library.feature.schedule.view.model.ScheduleSessionViewModel
import com.pritelor.library.feature.schedule.view.theme.ScheduleTheme
import com.pritelor.library.feature.schedule.view.widget.extra.ExtraDataBinding
import com.pritelor.library.feature.schedule.view.widget.extra.HighlightedSessionViewBinding
import com.pritelor.library.feature.schedule.view.widget.extra.SessionStatusViewBinding
import com.pritelor.library.feature.schedule.view.widget.extra.TypePhraseViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * Rows are made for ScheduleSessionViewModel and, through the registry's isInstance match, its
 * subclasses. The background scope is not used.
 */
open class SessionViewHolderFactory(
    protected val semantics: ScheduleSemantics,
    protected val theme: ScheduleTheme,
    protected val actionConfigProvider: ActionConfigProvider,
) : ScheduleViewHolderFactory<ScheduleSessionViewModel> {

    override val viewModelClasses: List<KClass<out ScheduleSessionViewModel>> = listOf(ScheduleSessionViewModel::class)

    /** A new set for each row: each binding keeps its row's views. */
    protected open fun extraDataBindings(): List<ExtraDataBinding> = listOf(
        SessionStatusViewBinding(),
        HighlightedSessionViewBinding(theme, semantics, true),
        TypePhraseViewBinding()
    )

    /**
     * Inflated against the parent for its layout params but not attached, as the list attaches
     * rows itself. The action layout config is read from the provider on each call, and each row
     * gets a fresh set of extra data bindings, because every SessionViewHolder binds its set to
     * its own views in init.
     */
    override fun create(
        parent: ViewGroup,
        dateFormatter: ScheduleDateFormatter,
        backgroundScope: CoroutineScope,
        actionViewRecycler: ActionViewRecycler,
        onActionModelClick: (ActionModel) -> Unit
    ): ScheduleViewHolder<ScheduleSessionViewModel> = SessionViewHolder(
        ScheduleV2SessionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        theme,
        dateFormatter,
        actionConfigProvider.actionLayoutConfig,
        actionViewRecycler,
        onActionModelClick,
        extraDataBindings()
    )
}
