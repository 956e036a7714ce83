/*
 * Manages the beacon delegates; the feature is on when the app's setting turns it on.
 */
package com.pritelor.beacon

import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R

open class BeaconDelegateManager {
    open fun isFeatureEnabled(): Boolean =
        Controller.getContext().resources.getBoolean(R.bool.beacon_feature_enabled)
}
