/*
 * The web surveys screen at the proxy level: "/websurveys" shows WebSurveysFragment with the
 * surveys from the proxy backend, and its side menu row carries the pending survey badge.
 */
package com.pritelor.proxy.websurvey

import androidx.fragment.app.Fragment
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.proxy.websurvey.navigation.ProxySurveyBadgeItemVH
import com.pritelor.websurveys.WebSurveysComponent
import com.pritelor.websurveys.WebSurveysConfig
import com.pritelor.websurveys.data.WebSurveysRepository
import com.pritelor.websurveys.view.WebSurveysFragment
import com.xomodigital.azimov.pojo.Nav

open class ProxyWebSurveysComponent : WebSurveysComponent {
    override val path: String = PATH

    override val fragment: Fragment
        get() = WebSurveysFragment()

    override val menuItem: MenuItemInflater = ProxySurveyBadgeItemVH

    override val config: WebSurveysConfig by lazy { WebSurveysConfig() }

    override val repository: WebSurveysRepository by lazy { ProxyWebSurveyRepository() }

    override fun init() {
        Nav.regCustom(path, WebSurveysFragment::class.java.name)
    }

    companion object {
        const val PATH = "/websurveys"
    }
}
