/*
 * The venue picker's search text.
 */
package com.pritelor.deepmaps.view.model

data class VenueFilterViewModel(val filterText: String)
