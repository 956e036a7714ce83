/*
 * Shows the user's favorite sessions above an optional rotating ad banner, driven by the MVI
 * intents and states of its view model. The view model comes from the screen component's factory.
 * On view creation the fragment asks for banners, and once a state carrying banners reaches
 * render, initAdController builds the gallery and then asks for the favorites. The banner timer
 * follows onResume and onPause, and subscriptions are cleared when the view is destroyed.
 */
package com.pritelor.screen.favorites.sessions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.config.CONFIG
import com.pritelor.config.SEMANTICS
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.mvi.view.MVIGenericListFragment
import com.pritelor.screen.favorites.common.FavoriteSessionIntent
import com.xomodigital.azimov.R
import com.xomodigital.azimov.fragments.notes.view.model.GenericViewModel
import com.xomodigital.azimov.model.IBanner
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.util.NavUtil
import com.xomodigital.azimov.view.AdGallery
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class FavoriteSessionListFragment :
    MVIGenericListFragment<GenericViewModel, FavoriteSessionIntent, FavoriteSessionState, FavoriteSessionViewState>() {

    override var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The component is looked up once per fragment instance, and the `as` cast throws if the
     * lookup returns another type.
     */
    private val screenComponent =
        Product().get(FavoriteScreenComponent::class)

    private var types = arrayOf<String>()

    /**
     * Created lazily with the component's factory, so the provider keeps one view model per
     * fragment store.
     */
    override val viewModel: FavoriteSessionViewModel by lazy {
        ViewModelProvider(
            this,
            screenComponent.favoriteViewModelFactory
        ).get(FavoriteSessionViewModel::class.java)
    }

    private lateinit var adFrame: FrameLayout // ad container

    private var gallery: AdGallery? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val nav = NavUtil.getNavFromArgs(arguments)
        val types = nav?.subTypes() ?: arrayOf()
        this.types = types

        // The "type" string array argument sets the session types later sent with LoadFavorites,
        // and the navigation subtypes are kept when it is absent.
        this.types = arguments?.getStringArray("type") ?: types

        setListViewAdapter(
            Product().getGenericListAdapter(requireActivity())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sessions_favorite_list, container, false
        )
    }

    override fun onResume() {
        super.onResume()
        // A null itemCount also passes this check, so the adapter is re-attached whenever the list
        // shows no child views and the adapter is not known to be empty.
        if (listViewAdapter?.itemCount != 0) {
            if (getRecyclerView().childCount == 0) {
                getRecyclerView().adapter = listViewAdapter
            }
        }
        // This pairs with pauseTimer in onPause, and nothing happens before the gallery exists.
        gallery?.startTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adFrame = view.findViewById(R.id.banner_ad)

        // Banners are requested first, and favorites are requested only from initAdController once
        // the banner state arrives.
        viewModel.onIntent(FavoriteSessionIntent.LoadAdBanners("favorites"))
    }

    override fun getRecyclerView(view: View): RecyclerView {
        return view.findViewById(R.id.rv_fav_session_list)
    }

    override fun getEmptyView(view: View): EmptyView {
        val ev = view.findViewById<EmptyView>(R.id.ev_fav_session_list)
        ev.setBackgroundColor(Theme.getColor(context, R.color.empty_table_bg_color))

        val favIcon = Theme.DrawableBuilder.with(applicationContext)
            .res(R.drawable.btn_favorite_0)
            .build()


        // State 0 gets the favorites title, subtitle and icon, while state -1 is built with
        // builder defaults only.
        EmptyView.Builder.with(ev)
            .state(0)
            .title(SEMANTICS.favoritesEmptyTitle())
            .subtitle(SEMANTICS.favoritesEmptySubtitle())
            .picture(favIcon)
            .build()

        EmptyView.Builder.with(ev)
            .state(-1)
            .build()

        return ev
    }

    override fun updateListPosition(position: Int) {
        viewModel.onIntent(FavoriteSessionIntent.UpdateListPosition(position))
    }

    override fun clearListPosition() {
        // A null position is sent to clear the saved list position.
        viewModel.onIntent(FavoriteSessionIntent.UpdateListPosition(null))
    }

    /**
     * Initializes the ad controller
     *
     * @param banners the banner list
     */
    private fun initAdController(banners: List<IBanner>) {

        if (banners.isNotEmpty()) {
            // The configured seconds become milliseconds and are truncated, so 3 gives 3000.
            val intervalMils = (CONFIG.whatsonBannerDurationSec() * 1000).toInt()
            val gallery = AdGallery(
                this@FavoriteSessionListFragment,
                banners,
                intervalMils
            )

            this.gallery = gallery

            gallery.visibility = View.VISIBLE
            adFrame.addView(gallery)
            adFrame.visibility = View.VISIBLE
            // If the fragment is not yet resumed, onResume starts the timer instead.
            if (isResumed) {
                gallery.startTimer()
            }

        }

        // This runs even when the banner list is empty, so favorites load after any banner result.
        viewModel.onIntent(FavoriteSessionIntent.LoadFavorites(types.toList()))
    }


    override fun onPause() {
        super.onPause()
        gallery?.pauseTimer()
    }

    override fun render(viewState: FavoriteSessionState) {
        // The first matching branch wins, so a state with non-null banners goes to
        // initAdController even when data is present, and a loading state with an empty adapter
        // shows the loader before any error.
        when {
            (viewState.loading && listViewAdapter?.adapterList?.isEmpty() == true) -> renderLoading()
            (viewState.error != null) -> renderError()
            (viewState.banners != null) -> initAdController(viewState.banners)
            viewState.data.isNotEmpty() -> renderSuccess(viewState)
            (viewState.empty || listViewAdapter?.adapterList?.isEmpty() == true) -> renderEmpty()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
