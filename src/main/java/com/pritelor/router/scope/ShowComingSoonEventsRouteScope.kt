/*
 * "/show_coming_soon_events" links: let deep links select events that are not active yet (the
 * coming-soon check is skipped), then open the first screen.
 */
package com.pritelor.router.scope

import com.pritelor.core.model.DebugSettings
import com.pritelor.router.data.Route
import com.pritelor.router.data.finished

class ShowComingSoonEventsRouteScope : SingleRouteScope(
    "showComingSoonEvents",
    route = Route("/show_coming_soon_events", "Shows events that are coming soon") { context ->
        DebugSettings.getInstance().showComingSoonEvents = true
        context.finished()
    }
)
