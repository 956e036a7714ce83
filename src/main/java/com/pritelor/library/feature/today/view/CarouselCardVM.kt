/*
 * A card of the Today carousel: the item it shows (id, title, time text and its spoken form,
 * location, picture), the screen a tap opens and the item's actions. Features with their own card
 * look subclass it and register a view holder for their class with TodayComponent.
 */
package com.pritelor.library.feature.today.view

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.core.model.ObjectIdentifier
import com.xomodigital.azimov.pojo.Nav

open class CarouselCardVM(
    val id: ObjectIdentifier,
    val title: String?,
    val time: String?,
    val timeContentDescription: String?,
    val location: String?,
    val imageUrl: String?,
    val nav: Nav?,
    val actions: Map<ActionType, ActionModel>
)
