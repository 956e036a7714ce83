/*
 * What WebSurveysPresenter drives: the loading, login, error and content states and the tab models.
 */
package com.pritelor.websurveys.view

import androidx.annotation.DrawableRes
import com.pritelor.core.interfaces.IMvpView

interface WebSurveysView : IMvpView {
    fun showLoading()

    fun showLogin(@DrawableRes drawable: Int, title: String, subtitle: String, buttonTitle: String)

    fun showError(@DrawableRes drawable: Int, title: String, subtitle: String, buttonTitle: String)

    /** One model per tab: pending first, then completed when that tab shows. */
    fun setData(viewModels: List<WebSurveysViewModel>)

    fun showContent()
}
