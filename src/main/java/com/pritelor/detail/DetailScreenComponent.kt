/*
 * The details screen: registers the data-object paths that open it and decides, per page, the
 * controller, the section factory and the section providers it uses.
 */
package com.pritelor.detail

import com.pritelor.screen.ScreenComponent
import com.xomodigital.azimov.factories.DetailsSectionFactory
import com.xomodigital.azimov.interfaces.DetailsController
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.DetailsDisplay

interface DetailScreenComponent : ScreenComponent {
    fun getDetailsController(view: DetailsView): DetailsController

    fun getDetailDisplayStyle(style: String): DetailsDisplay.DisplayStyle

    fun getDetailProviderFactory(): DetailSectionProviderFactory

    fun getDetailsSectionFactory(dataObject: DataObject, view: DetailsView): DetailsSectionFactory
}
