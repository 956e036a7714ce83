/*
 * How the interests feature behaves: whether a session's interest can be withdrawn once given.
 */
package com.pritelor.interests.feature

import com.xomodigital.azimov.Settings

open class InterestConfig {
    open fun allowWithdrawal(): Boolean = Settings.getBoolean("CONFIG_interests_allow_withdrawal", true)
}
