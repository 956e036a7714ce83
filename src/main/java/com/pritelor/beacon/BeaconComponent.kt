/*
 * The beacon feature's app component: hands out its delegate manager, which says whether beacon
 * ranging is on for this app (the side menu's debug section offers beacon diagnostics then).
 */
package com.pritelor.beacon

import com.pritelor.core.AppComponent

open class BeaconComponent(
    open val beaconDelegateManager: BeaconDelegateManager? = BeaconDelegateManager()
) : AppComponent
