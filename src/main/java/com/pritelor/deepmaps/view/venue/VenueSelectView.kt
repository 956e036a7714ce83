/*
 * The contract between the venue picker view and its presenter. The view exposes region-load and
 * filter requests as streams and receives each resulting state through render.
 */
package com.pritelor.deepmaps.view.venue

import com.pritelor.core.interfaces.IMvpView
import com.pritelor.deepmaps.view.model.MapRegionViewModel
import com.pritelor.deepmaps.view.model.VenueFilterViewModel
import io.reactivex.rxjava3.core.Observable

interface VenueSelectView : IMvpView {

  val loadingIntent: Observable<MapRegionViewModel>
  val filterIntent: Observable<VenueFilterViewModel>

  fun render(state: VenueSelectViewState)

}
