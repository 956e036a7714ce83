/*
 * All schedule items with their extra data and their actions (favorite, registration...), again whenever the items, an extra value or an action changes.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.integration.domain.ActionsUseCase
import com.pritelor.library.feature.schedule.api.domain.AllTemporalItemsUseCase
import com.pritelor.library.feature.schedule.api.domain.ExtraDataUseCase
import com.pritelor.library.feature.schedule.api.domain.model.TemporalScheduleItem
import com.pritelor.library.feature.schedule.domain.model.ScheduleSessionItem
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable

/**
 * Wraps another AllTemporalItemsUseCase. For each list it emits, this class combines that list's
 * extra data with its actions and emits the decorated items.
 */
open class DecoratedTemporalItemsUseCase(
    protected val allTemporalItemsUseCase: AllTemporalItemsUseCase,
    protected val extraDataUseCase: ExtraDataUseCase,
    protected val actionsUseCase: () -> ActionsUseCase<TemporalScheduleItem>
) : AllTemporalItemsUseCase {

    /**
     * switchMap drops the previous list's streams when a new list arrives. combineLatest emits
     * only after both the extra data and the actions have emitted once. The actions use case is
     * made by calling the factory again for each new list.
     */
    override val allItems: Observable<List<TemporalScheduleItem>>
        get() = allTemporalItemsUseCase.allItems.switchMap { items ->
            Observable.combineLatest(
                extraDataUseCase.getExtraData(items),
                actionsUseCase().observe(items, ::actionTarget).asObservable()
            ) { extra, actions -> items.map { decorate(it, extra[it.objectIdentifier], actions[it]) } }
        }

    /**
     * Only ScheduleSessionItem is decorated, and every other item passes through unchanged. New
     * extra values replace existing values under the same key. The actions are replaced outright,
     * and an item with no actions gets null.
     */
    protected open fun decorate(
        item: TemporalScheduleItem,
        extra: Map<String, Any?>?,
        actions: Map<ActionType, ActionModel>?
    ): TemporalScheduleItem =
        if (item is ScheduleSessionItem) item.copy(extraData = item.extraData.orEmpty() + extra.orEmpty(), actions = actions)
        else item

    /**
     * A session item's target type is always "event", whatever its own object type. Any other item
     * keeps its own type. The item's id is used in both cases.
     */
    companion object {
        /** Sessions of every kind are the event database's "event" objects to actions. */
        fun actionTarget(item: TemporalScheduleItem): ActionTarget =
            ActionTarget(if (item is ScheduleSessionItem) "event" else item.objectIdentifier.objectType.type, item.objectIdentifier.id)
    }
}
