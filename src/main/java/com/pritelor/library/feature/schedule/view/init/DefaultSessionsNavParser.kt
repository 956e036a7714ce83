/*
 * Reads the page type from the Nav's "page" query argument (e.g. "/sessions?page=my_agenda").
 */
package com.pritelor.library.feature.schedule.view.init

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.xomodigital.azimov.pojo.Nav

open class DefaultSessionsNavParser : SessionsNavParser {

    override fun parsePageType(nav: Nav?, default: PageType): PageType =
        nav?.getQueryString(PAGE)?.takeIf { it.isNotBlank() }?.let { PageType(it) } ?: default

    companion object {
        const val PAGE = "page"
    }
}
