/*
 * An entity card's data: title, subtitle, a longer description (not drawn on the card), the
 * object's identifier and its picture, if any.
 */
package com.pritelor.library.feature.schedule.view.model

import com.pritelor.core.model.ObjectIdentifier

data class DefaultEntityViewModel(
    override val title: String,
    override val subtitle: String?,
    val description: String?,
    override val id: ObjectIdentifier,
    override val pictureUrl: String? = null
) : EntityViewModel
