/*
 * The Today screen ("/today"): the greeting over its picture, the carousel of what is up next
 * (with its hint and link to the schedule) and today's session list drawn by the schedule's
 * adapter and row view holders. Taps on cards, links and actions become intents; opening goes
 * through the app's navigation, the rest to the view model. An action's take-over is shown here.
 */
package com.pritelor.library.feature.today.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.integration.view.ActionViewRecycler
import com.pritelor.actions.takeOverIfPossible
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleAdapter
import com.pritelor.library.feature.today.TodayComponent
import com.pritelor.mvi.view.MviListAdapterUpdateContext
import com.xomodigital.azimov.util.ReplaceInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Sets up the views and both adapters in onViewCreated, then collects the view model's state while
 * the view is at least started and draws it in render, which needs those lateinit views to be set
 * first. Every tap, link and action goes through onIntent: Open is posted to the app's navigation
 * here, and every other intent goes to the view model. onResume sends Resume. The session list's
 * diffing scope lives from onViewCreated to onDestroyView.
 */
class TodayFragment : Fragment() {

    /**
     * Looked up once. The same component supplies the view model factory, the carousel adapter and
     * the image loader.
     */
    private val component by lazy { Product().get(TodayComponent::class) }

    /**
     * Scoped to the fragment, not its view, so one view model and its loaded state outlive view
     * recreation.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, component.viewModelFactory)[TodayFragmentViewModel::class.java]
    }

    /**
     * A getter, so the registry is looked up again on each use.
     */
    private val actionRegistry get() = Product().get(ActionComponent::class).registry

    /** The take-over being shown, so later states don't show it again. */
    private var shownTakeOver: ActionModel? = null

    /** The session list's diffing scope, ended with the view. */
    private var listScope: CoroutineScope? = null

    private lateinit var greeting: TextView
    private lateinit var headerImage: ImageView
    private lateinit var carouselTitle: TextView
    private lateinit var carouselHint: TextView
    private lateinit var scheduleLink: TextView
    private lateinit var listTitle: TextView
    private lateinit var listEmpty: TextView
    private lateinit var carouselAdapter: CarouselAdapter
    private lateinit var listAdapter: ScheduleAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the layout is inflated, on every view creation.
        Product().get(ScheduleScreenComponent::class).theme.loadResources(requireContext())
        return inflater.inflate(R.layout.today_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        greeting = view.findViewById(R.id.today_greeting)
        headerImage = view.findViewById(R.id.today_header_image)
        carouselTitle = view.findViewById(R.id.today_carousel_title)
        carouselHint = view.findViewById(R.id.today_carousel_hint)
        scheduleLink = view.findViewById(R.id.today_carousel_schedule_link)
        listTitle = view.findViewById(R.id.today_session_list_title)
        listEmpty = view.findViewById(R.id.today_session_list_empty)

        // Carousel taps come back through onIntent, so they are routed like every other intent.
        carouselAdapter = component.getCarouselAdapter(::onIntent)
        view.findViewById<RecyclerView>(R.id.today_carousel).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = carouselAdapter
        }

        // A new Job for each view. Dispatchers.Default keeps the list's diffing off the main
        // thread, and onDestroyView cancels the scope so diffs for a destroyed view stop.
        val scope = CoroutineScope(Job() + Dispatchers.Default).also { listScope = it }
        listAdapter = ScheduleAdapter(
            registry = Product().get(ScheduleScreenComponent::class).viewHolderFactoryRegistry,
            config = Product().get(ScheduleAppComponent::class).config,
            actionRecycler = ActionViewRecycler(actionRegistry),
            onActionModelClick = { onIntent(TodayViewIntent.Action(it)) },
            updateContext = MviListAdapterUpdateContext(scope)
        )
        view.findViewById<RecyclerView>(R.id.today_session_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }

        // Collection runs in the view's lifecycle scope, stops when the view stops and restarts
        // when it starts again. The StateFlow then replays its latest state, so the views are
        // redrawn.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect(::render)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one. The view model reloads only when the
        // sign-in status differs from the one it last loaded with.
        onIntent(TodayViewIntent.Resume)
    }

    override fun onDestroyView() {
        // The scope is nulled as well, so a later view creation starts from a fresh scope.
        listScope?.cancel()
        listScope = null
        super.onDestroyView()
    }

    private fun onIntent(intent: TodayViewIntent) {
        // The view model ignores Open, so navigation happens only here.
        if (intent is TodayViewIntent.Open) ReplaceInfoUtil.post(intent.nav) else viewModel.onIntent(intent)
    }

    private fun render(state: TodayViewState) {
        // Each state redraws every part that is not null. A part still null leaves its views as
        // they were.
        state.greeting?.let { greeting ->
            this.greeting.text = greeting.text
            headerImage.visibility = if (greeting.imageUrl == null) View.GONE else View.VISIBLE
            greeting.imageUrl?.let { headerImage.load(it, component.imageLoader) }
        }
        state.carousel?.let { carousel ->
            carouselTitle.text = carousel.title
            // This runs on every state, so a greeting or list update also resets the carousel
            // cards through notifyDataSetChanged.
            carouselAdapter.setCards(carousel.cards)
            carouselHint.text = carousel.hint
            carouselHint.visibility = if (carousel.hint == null) View.GONE else View.VISIBLE
            scheduleLink.text = carousel.scheduleLinkText
            // The listener is set again on each render, so it opens the latest link.
            scheduleLink.setOnClickListener { onIntent(TodayViewIntent.Open(carousel.scheduleLink)) }
        }
        state.sessionList?.let { list ->
            listTitle.text = list.title
            listEmpty.text = list.emptyText
            listEmpty.visibility = if (list.rows.isEmpty()) View.VISIBLE else View.GONE
            // Launches a separate coroutine for each state that carries a list.
            viewLifecycleOwner.lifecycleScope.launch { listAdapter.setItemsSuspended(list.rows) }
        }
        // The check is by identity. Later states that still carry the same ActionModel instance
        // are skipped until ConsumeTakeOver clears it in the view model.
        state.takeOver?.takeIf { it !== shownTakeOver }?.let { action ->
            shownTakeOver = action
            // If no take-over can be shown, the same action is sent back as next. The view model
            // treats that as a cancel: it clears takeOver and invokes nothing.
            if (!actionRegistry.takeOverIfPossible(requireActivity(), action) {
                    onIntent(TodayViewIntent.ConsumeTakeOver(action, it))
                }) {
                onIntent(TodayViewIntent.ConsumeTakeOver(action, action))
            }
        }
    }
}
