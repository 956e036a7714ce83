/*
 * Reads from a sessions screen's Nav which page type it lists.
 */
package com.pritelor.library.feature.schedule.view.init

import com.pritelor.library.feature.schedule.api.domain.model.PageType
import com.xomodigital.azimov.pojo.Nav

interface SessionsNavParser {
    /** The page type the screen shows; [default] when the Nav names none. */
    fun parsePageType(nav: Nav?, default: PageType): PageType
}
