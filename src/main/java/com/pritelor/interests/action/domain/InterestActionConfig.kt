/*
 * How the interest action looks: its icons and labels.
 */
package com.pritelor.interests.action.domain

import androidx.annotation.DrawableRes
import com.pritelor.interests.feature.interests.R
import com.xomodigital.azimov.Settings

/**
 * Defaults for the interest action's look: two drawable icons and two labels read from settings
 * keys, falling back to string resources; an implementation may override any of them.
 */
interface InterestActionConfig {
    @get:DrawableRes
    val interestedIcon: Int get() = R.drawable.interests_ic_interested

    @get:DrawableRes
    val notInterestedIcon: Int get() = R.drawable.interests_ic_not_interested

    val interestedLabel: String get() = Settings.requireString("SEMANTICS_interests_interested", R.string.interests_interested)

    val notInterestedLabel: String get() = Settings.requireString("SEMANTICS_interests_not_interested", R.string.interests_not_interested)
}
