/*
 * Shows an EmptyView with one default page: a picture, title and subtitle and, when a button
 * title and listener are given, a button.
 */
package com.pritelor.util

import android.view.View
import androidx.annotation.DrawableRes
import com.xomodigital.azimov.view.emptyview.EmptyView

fun EmptyView.showDefaultEmptyView(
    @DrawableRes image: Int,
    title: String?,
    subtitle: String?,
    buttonTitle: String?,
    onButtonClick: View.OnClickListener?,
) {
    val builder = EmptyView.Builder.with(this)
        .state(DEFAULT_STATE)
        .picture(image)
        .title(title)
        .subtitle(subtitle)
    if (buttonTitle != null && onButtonClick != null) builder.withButton(onButtonClick, buttonTitle)
    builder.build()
    state = DEFAULT_STATE
    visibility = View.VISIBLE
}

private const val DEFAULT_STATE = 0
