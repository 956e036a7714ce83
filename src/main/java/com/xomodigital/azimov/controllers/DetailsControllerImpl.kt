/*
 * The details controller most pages use: the data object the page's Nav names (when its row
 * exists), the sections the details screen's section factory makes for it, and the details
 * screen analytics once the page shows.
 */
package com.xomodigital.azimov.controllers

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailScreenComponent
import com.xomodigital.azimov.interfaces.DetailsController
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject

open class DetailsControllerImpl(
    protected val view: DetailsView,
    protected val component: DetailScreenComponent
) : DetailsController {

    override fun loadDataObject(): DataObject? =
        view.nav?.obj()?.takeIf { it.exists() }

    override fun createSections(dataObject: DataObject): List<DetailsSection> =
        component.getDetailsSectionFactory(dataObject, view).createSections()

    override fun onShown(dataObject: DataObject, sections: List<DetailsSection>) {
        Product.getInstance().getAppComponent(AnalyticsComponent::class.java)
            .analyticsDetailScreenUseCase.screen(dataObject.type, dataObject.serial.toString())
    }
}
