/*
 * The Discover screen's screen view: its path's name, and the sequence shown (the link's "id").
 */
package com.pritelor.library.feature.schedule.analytics

import com.xomodigital.azimov.fragments.analytics.ScreenView
import com.xomodigital.azimov.pojo.Nav

class DiscoverScreenView(nav: Nav) : ScreenView {
    override val deeplink: String = nav.path.removePrefix("/")
    override val properties: Map<String, Any?> = mapOf("sequence_id" to nav.toUri().getQueryParameter("id"))
}
