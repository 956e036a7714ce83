/*
 * Lets the user pick a venue from a filterable list and returns the choice to the hosting activity
 * as result extras. The fragment is the MVP view. It sends a map region id through loadingIntent
 * and typed search text through filterIntent, and both streams are observed on the io scheduler.
 * It then receives states through render. The last rendered state is parceled on save and restored
 * in onActivityCreated, where a loading state starts a load. The adapter does the text filtering
 * and reports result counts, so the fragment can switch between the list and the empty view.
 */
package com.pritelor.deepmaps.view.venue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.core.activity.NavActivity
import com.pritelor.core.fragment.MVPAzimovFragmentImpl
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.DeepMapMapCreator
import com.pritelor.deepmaps.DeepMapScreenComponent
import com.pritelor.deepmaps.R
import com.pritelor.deepmaps.view.model.MapRegionViewModel
import com.pritelor.deepmaps.view.model.VenueFilterViewModel
import com.pritelor.deepmaps.view.model.VenueSelectViewModel
import com.pritelor.screen.map.MapComponent
import com.jakewharton.rxbinding4.widget.textChanges
import com.jakewharton.rxrelay3.BehaviorRelay
import com.xomodigital.azimov.model.Theme
import com.xomodigital.azimov.view.emptyview.EmptyView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class VenueSelectFragment : MVPAzimovFragmentImpl<VenueSelectView, VenueSelectPresenter>(),
  VenueSelectView {

  companion object {
    /**
     * Keys for the result Intent extras; IS_TO and MAP_REGION_ID are also read as navigation query
     * parameters.
     */
    const val ORIGINAL_SERIAL = "original_serial"
    const val NAME = "name"
    const val IS_TO = "is_to"
    const val IS_CURRENT_LOC = "is_current_loc"
    const val MAP_REGION_ID = "map_region_id"

    /**
     * EmptyView state id for the no-results page; state 0 is the generic fault page and state 1 is
     * used while loading.
     */
    const val NO_RESULTS_STATE = 123
    private const val CURRENT_STATE = "current_state"

  }

  /**
   * Last state passed to render; stays null until the first render and is saved as is in
   * onSaveInstanceState.
   */
  private var currentState: VenueSelectViewState? = null
  private lateinit var config: DeepMapConfig
  private val compositeDisposable = CompositeDisposable()

  /**
   * Keeps the latest region request, so a subscriber added after the emission still receives it.
   */
  private val showLoading = BehaviorSubject.create<MapRegionViewModel>()
  override val loadingIntent: Observable<MapRegionViewModel>
    get() = showLoading.observeOn(Schedulers.io())

  /**
   * A relay never terminates and replays the latest filter text to new subscribers.
   */
  private val filter = BehaviorRelay.create<VenueFilterViewModel>()
  override val filterIntent: Observable<VenueFilterViewModel>
    get() = filter.observeOn(Schedulers.io())

  lateinit var emptyView: EmptyView
  lateinit var recyclerView: RecyclerView
  lateinit var searchBar: EditText
  lateinit var adapter: VenueSelectAdapter

  private lateinit var deepMapScreenComponent: DeepMapScreenComponent

  override fun onCreate(savedInstanceState: Bundle?) {
    // Resolved before super.onCreate so the component and config are ready for the base class
    // setup; createPresenter reads deepMapScreenComponent.
    deepMapScreenComponent = (
        Product.getInstance()
          .getScreenComponent(MapComponent::class.java)
          .mapCreatorRegistry
          .get(DeepMapMapCreator::class.java.name) as DeepMapMapCreator
        ).component
    config = deepMapScreenComponent.config
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_venue_select, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (activity as? NavActivity)?.apply {
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    view.setBackgroundColor(Theme.getColor(context, R.color.deepmaps_venue_list_view_background_color))

    recyclerView = view.findViewById(R.id.rv_venue_list)
    searchBar = view.findViewById(R.id.et_filter_text)
    emptyView = view.findViewById(R.id.empty_view)

    buildEmptyView()

    // Each text change becomes a filter request. The 10 ms debounce collapses bursts of
    // keystrokes, and textChanges also emits the current text on subscribe.
    compositeDisposable.add(
      searchBar.textChanges()
        .debounce(10, TimeUnit.MILLISECONDS)
        .map {
          VenueFilterViewModel(it.toString())
        }.subscribe {
          filter.accept(it)
        }
    )

    activity?.let { activity: Activity ->
      val isTo = nav?.getQueryBoolean(IS_TO, false) ?: false
      // The third argument is true when choosing the start point; in that mode onItemClick treats
      // position 0 as the current-location row.
      adapter = VenueSelectAdapter(activity, ArrayList(), !isTo)
      recyclerView.adapter = adapter
      recyclerView.layoutManager = LinearLayoutManager(activity)

      adapter.venueSelectListener = object : VenueSelectAdapter.VenueSelectListener {
        override fun onItemClick(view: View, position: Int) {
          val result = Intent()
          // Example: with isTo false, tapping position 0 returns IS_CURRENT_LOC true with no
          // serial or name; any other tap returns the adapter item at that position.
          if (!isTo && position == 0) {
            result.putExtra(IS_TO, isTo)
            result.putExtra(IS_CURRENT_LOC, true)
          } else {
            val item = adapter.getItem(position)
            result.putExtra(ORIGINAL_SERIAL, item.original_serial)
            result.putExtra(NAME, item.name)
            result.putExtra(IS_TO, isTo)
            result.putExtra(IS_CURRENT_LOC, false)
          }
          (requireContext().getSystemService(
            Context.INPUT_METHOD_SERVICE
          ) as? InputMethodManager)?.let {
            it.hideSoftInputFromWindow(searchBar.windowToken, 0)
          }
          activity.setResult(Activity.RESULT_OK, result)
          activity.finish()
        }

        override fun onFilterSizeChange(size: Int) {
          // A plain Exception is not an IllegalArgumentException, so an empty filter result shows
          // the no-results page.
          if (size == 0) {
            renderError(Exception("No search result"))
          } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
          }
        }
      }
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      activity?.onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun createPresenter(): VenueSelectPresenter =
    DefaultVenueSelectPresenter(
      deepMapScreenComponent.appComponent.venueSelectorUseCase
    )

  override fun createView(): VenueSelectView = this

  @Deprecated("Deprecated in Java")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // API 33 and later uses the typed getParcelable overload. With no saved state, a loading state
    // is used, so a first creation always loads.
    val currentState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      savedInstanceState?.getParcelable(CURRENT_STATE, VenueSelectViewState::class.java)
        ?: VenueSelectViewState(loading = true)
    } else {
      @Suppress("DEPRECATION")
      savedInstanceState?.getParcelable<VenueSelectViewState>(CURRENT_STATE)
        ?: VenueSelectViewState(loading = true)
    }
    // Intents are bound before load emits the region request.
    presenter.bindIntents(currentState)
    if (currentState.loading) {
      load()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // currentState can be null if render never ran; a restore then falls back to the loading
    // state.
    outState.putParcelable(CURRENT_STATE, currentState)
    super.onSaveInstanceState(outState)
  }

  // View

  override fun render(state: VenueSelectViewState) {
    currentState = state
    // Order matters: loading wins over data, and data wins over error. A state with none of these
    // is stored but changes no views.
    when {
      state.loading -> renderLoading()
      state.data != null -> renderVenueList(state.data)
      state.error != null -> renderError(state.error)
    }
  }

  private fun load() {
    nav?.let {
      // The region id defaults to 0 when the query lacks it; nothing is emitted when nav is null.
      val queryId = it.getQueryInt(MAP_REGION_ID, 0)
      showLoading.onNext(MapRegionViewModel(queryId.toLong()))
    }
  }

  private fun renderLoading() {
    emptyView.state = EmptyView.STATE_LOADING
    emptyView.visibility = View.VISIBLE
    recyclerView.visibility = View.GONE
  }

  private fun renderVenueList(data: VenueSelectViewModel) {
    // A null venue list leaves the adapter unchanged. Reapplying data.filter, or empty text when
    // null, keeps the shown rows in step with the search text.
    data.venueList?.let {
      adapter.setData(it)
      adapter.filter.filter(data.filter ?: "")
    }
  }

  fun renderError(error: Throwable) {
    emptyView.visibility = View.VISIBLE
    recyclerView.visibility = View.GONE
    // IllegalArgumentException maps to the generic fault page (state 0); every other error shows
    // the no-results page.
    if (error is IllegalArgumentException) {
      emptyView.state = 0
    } else {
      emptyView.state = NO_RESULTS_STATE
    }
  }

  /**
   * Registers the two EmptyView pages keyed by state id so renderError can switch between them;
   * nothing is registered while detached from a context.
   */
  private fun buildEmptyView() {
    context?.let {
      EmptyView.Builder.with(emptyView)
        .state(NO_RESULTS_STATE)
        .picture(R.drawable.deepmaps_empty_state_venue_search_no_results)
        .title(config.emptyStateNoVenuesFoundTitle())
        .subtitle(config.emptyStateNoVenuesFoundBody())
        .build()

      EmptyView.Builder.with(emptyView)
        .state(0)
        .picture(R.drawable.deepmaps_empty_state_tech_fault)
        .title(config.emptyStateGenericTitle())
        .subtitle(config.emptyStateGenericBody())
        .build()
    }
  }

  override fun onDestroyView() {
    // clear disposes the text-change subscription but leaves the container reusable if the view is
    // created again.
    compositeDisposable.clear()
    super.onDestroyView()
  }
}
