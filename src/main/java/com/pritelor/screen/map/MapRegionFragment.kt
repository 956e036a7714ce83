/*
 * Hosts the map of the region its Nav names (map_region_id): the map component's registry picks
 * the creator for the region, whose fragment is shown inside this one.
 */
package com.pritelor.screen.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pritelor.core.model.Product
import com.xomodigital.azimov.R
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.model.MapRegion as AzimovMapRegion

class MapRegionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.map_region_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the child fragment manager restores the creator's fragment by itself, so
        // the lookup and replace run only on a fresh start rather than stacking another map.
        if (savedInstanceState != null) return
        val nav = Nav.fromBundle(arguments)
        // A missing Nav, a missing or non-numeric map_region_id (e.g. "abc", which toLongOrNull
        // turns to null) or an id find does not resolve all leave region null.
        val region = nav?.getQueryString(DefaultMapComponent.MAP_REGION_ID)?.toLongOrNull()?.let { AzimovMapRegion.find(it) }
        val registry = Product.getInstance().getScreenComponent(MapComponent::class.java).mapCreatorRegistry
        val creator = region?.let { registry.creatorFor(it) }
        // Either gap puts the not-shown note into the bare frame instead of a map.
        if (region == null || creator == null) {
            (view as ViewGroup).addView(TextView(view.context).apply { text = getString(R.string.map_region_not_shown) })
            return
        }
        // The creator gets this fragment's own arguments, or an empty Bundle when none were set,
        // and its fragment fills the frame whose id onCreateView assigned.
        childFragmentManager.beginTransaction()
            .replace(R.id.map_region_content, creator.create(region, arguments ?: Bundle()))
            .commit()
    }
}
