/*
 * "/event_picker" links: leave the selected event and open the event picker screen.
 */
package com.pritelor.router.scope

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.router.data.Route

class EventPickerRouteScope : SingleRouteScope(
    "eventPicker",
    route = Route("/event_picker", "Deselects the event and opens the event picker") { context ->
        Product().get<AppInfoProvider>().eventCode = null
        context.toScreen(context.data["rawPath"] as? String)
    }
)
