/*
 * What the favorite sessions screen asks its view model for: the ad banners of a page, the
 * favorite sessions of some session types, and keeping the list position the user scrolled to.
 */
package com.pritelor.screen.favorites.common

sealed class FavoriteSessionIntent {

    /** The banners linked to the app page [page] (e.g. "favorites"). */
    data class LoadAdBanners(val page: String) : FavoriteSessionIntent()

    /** The attendee's favorite sessions of the details display [types], all when empty. */
    data class LoadFavorites(val types: List<String>) : FavoriteSessionIntent()

    /** The first visible row, kept for when the list shows again; null once it was restored. */
    data class UpdateListPosition(val position: Int?) : FavoriteSessionIntent()
}
