/*
 * Abstract MVI view model for favorite sessions, whose subclasses turn favorite and banner loads
 * into view-state streams keyed by session types or page.
 */
package com.pritelor.screen.favorites.sessions

import com.pritelor.mvi.model.MviViewModel
import com.pritelor.screen.favorites.common.FavoriteSessionIntent
import io.reactivex.rxjava3.core.Observable

abstract class FavoriteSessionViewModel :
    MviViewModel<FavoriteSessionIntent, FavoriteSessionState, FavoriteSessionViewState>() {

    abstract fun loadFavorites(types: List<String>): Observable<FavoriteSessionViewState>

    abstract fun loadBanners(page: String): Observable<FavoriteSessionViewState>

}
