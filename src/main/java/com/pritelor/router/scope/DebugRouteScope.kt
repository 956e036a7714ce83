/*
 * "/debug" links: switch the app's debug mode on (the side menu then adds its Diagnostics
 * section) and open the diagnostics screen.
 */
package com.pritelor.router.scope

import com.pritelor.core.model.DebugSettings
import com.pritelor.router.data.Route

class DebugRouteScope : SingleRouteScope(
    "debug",
    route = Route("/debug", "Turns debug mode on and opens diagnostics") { context ->
        DebugSettings.debugMode = true
        context.toScreen(context.data["rawPath"] as? String)
    }
)
