/*
 * Turns a banner row into the IBanner the ad gallery shows.
 */
package com.pritelor.library.feature.favorites.presentation

import com.pritelor.library.feature.favorites.data.model.Banner
import com.xomodigital.azimov.model.IBanner

/**
 * Open, so a subclass can return its own IBanner.
 */
open class BannerTransformer {
    /**
     * Builds an anonymous IBanner whose six properties are read from the banner once, here; the
     * nullable ones stay null when the row has no value.
     */
    open fun transform(banner: Banner): IBanner = object : IBanner {
        override val id: String = banner.id
        override val text: String? = banner.text
        override val sponsor: String? = banner.sponsor
        override val linkUrl: String? = banner.linkUrl
        override val pictureUrl: String? = banner.pictureUrl
        override val altText: String? = banner.altText
    }
}
