/*
 * The launcher screen: a side menu (a drawer, opened by the action bar's button, built from the
 * event's navigation entries by the NavigationComponent, rebuilt whenever it publishes a new menu)
 * beside the screen it opened.
 * A deep link in the intent's data (e.g. "/deepmap?map_region_id=3" or
 * "twitchconevents://event/CODE/deepmap") goes through the Router that RouterBuilder builds: the
 * event graph for event links, the legacy graph for the rest. Without a link, or when routing ends
 * without a screen, the menu's default entry opens (the first registered screen while the menu is
 * empty). A failed route shows why. While started it opens the Nav of each ReplaceInfo posted on
 * the event bus.
 */
package com.dratelio.twitchconevents

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.NavigationComponent
import com.pritelor.core.navigation.domain.NavigationUseCase
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.MenuItem
import com.pritelor.core.navigation.view.viewholder.MenuItemViewHolder
import com.pritelor.router.PipelineStageFactory
import com.pritelor.router.RouterBuilder
import com.pritelor.router.data.RoutingContext
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.pojo.Nav
import com.xomodigital.azimov.pojo.info.ReplaceInfo
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.net.URI

open class MainActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    private val navigationComponent: NavigationComponent
        get() = Product.getInstance().getAppComponent(NavigationComponent::class.java)
    private lateinit var drawer: DrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    private val menuAdapter by lazy { MenuAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawer = DrawerLayout(this).apply { id = R.id.main_drawer }
        drawer.addView(FrameLayout(this).apply { id = R.id.main_content }, DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT))
        val menu = RecyclerView(this).apply {
            id = R.id.main_menu
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = menuAdapter
            setBackgroundColor(menuAdapter.theme.backgroundColor)
        }
        drawer.addView(menu, DrawerLayout.LayoutParams((280 * resources.displayMetrics.density).toInt(), DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.START))
        setContentView(drawer)
        toggle = ActionBarDrawerToggle(this, drawer, R.string.menudrawer_open, R.string.menudrawer_close)
        drawer.addDrawerListener(toggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toggle.syncState()

        disposables.add(
            navigationComponent.navigationUseCase
                .switchMapSingle { useCase ->
                    // A menu that can't be read shows empty; the next rebuild tries again.
                    menuItems(useCase).onErrorReturn { Log.e(TAG, "menu", it); emptyList() }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ menuAdapter.setItems(it) }, { note(it.message ?: "") })
        )
        if (savedInstanceState == null) {
            val link = intent?.data
            if (link != null) route(link.toString()) else openDefault()
        }
    }

    /** The action bar's menu button opens and closes the side menu. */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean =
        toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)

    override fun onStart() {
        super.onStart()
        BusProvider.register(this)
    }

    override fun onStop() {
        BusProvider.unregister(this)
        super.onStop()
    }

    /** A screen asks, on the event bus, to be replaced by the screen of the info's Nav. */
    @Subscribe
    fun onReplaceInfo(info: ReplaceInfo) {
        open(info.nav)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** The menu's rows: each section followed by its entries. */
    private fun menuItems(useCase: NavigationUseCase): Single<List<MenuItem>> {
        val factory = navigationComponent.menuItemViewFactory
        return useCase.getNavigationItemsInSections()
            .concatMapSingle { (section, items) ->
                items.map<MenuItem> { factory.create(it) }.toList().map { listOf(factory.create(section)) + it }
            }
            .toList()
            .map { it.flatten() }
    }

    /** Hands [link] to the router and shows where it leads. */
    private fun route(link: String) {
        val url = URI(link)
        val router = if (url.host == "event") RouterBuilder().buildEventRouter() else RouterBuilder().buildLegacyRouter()
        disposables.add(
            router.route(url, mapOf(PipelineStageFactory.DATA_CURRENTACTIVITY to WeakReference(this)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRouted(it) }, { note(it.message ?: "") })
        )
    }

    private fun onRouted(context: RoutingContext) {
        when (context.state) {
            RoutingContext.State.FINISHED ->
                (context.data[RouterBuilder.DATA_FRAGMENT] as? Fragment)?.let { show(it) } ?: openDefault()
            RoutingContext.State.FAILED -> note(context.error?.message ?: "")
            else -> openDefault()
        }
    }

    /** Opens the menu's default entry, or the first registered screen while the menu has none. */
    private fun openDefault() {
        val firstScreen = Product.getInstance().registeredScreenComponents.firstOrNull()?.let { Nav(it.path) }
        disposables.add(
            navigationComponent.navigationUseCase
                .firstOrError()
                .flatMapMaybe { it.getDefaultNavigationItem() }
                .map { Nav(it.uri) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ open(it) }, { open(firstScreen) }, { open(firstScreen) })
        )
    }

    /** Shows the screen for [nav], or a note that nothing is registered for it. */
    fun open(nav: Nav?) {
        val fragment = nav?.fragment()
        if (fragment == null) {
            note(getString(R.string.no_screen_for_path, nav?.path ?: ""))
            return
        }
        show(fragment)
    }

    /** A screen that arrived while the state was saved; it is shown once the activity resumes. */
    private var pendingFragment: Fragment? = null

    override fun onPostResume() {
        super.onPostResume()
        pendingFragment?.let { pendingFragment = null; show(it) }
    }

    private fun show(fragment: Fragment) {
        if (supportFragmentManager.isStateSaved) {
            pendingFragment = fragment
            return
        }
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commit()
    }

    private fun note(text: String) {
        val note = TextView(this).apply {
            this.text = text
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        supportFragmentManager.findFragmentById(R.id.main_content)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        findViewById<FrameLayout>(R.id.main_content).apply { removeAllViews(); addView(note) }
    }

    companion object {
        private const val TAG = "MainActivity"
    }

    /** The side menu's rows, each made by the view holder the navigation component picks for it. */
    private inner class MenuAdapter : RecyclerView.Adapter<MenuItemViewHolder>() {
        val theme: DrawerMenuTheme by lazy { navigationComponent.getTheme(this@MainActivity) }
        private var items: List<MenuItem> = emptyList()

        fun setItems(items: List<MenuItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) =
            navigationComponent.menuItemViewHolderFactory.getViewType(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder =
            navigationComponent.menuItemViewHolderFactory.create(LayoutInflater.from(parent.context), parent, viewType)
                .apply {
                    onMenuItemClick = {
                        open(it.nav)
                        drawer.closeDrawers()
                    }
                }

        override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) =
            holder.bind(items[position], theme)

        override fun onViewRecycled(holder: MenuItemViewHolder) = holder.recycle()
    }
}
