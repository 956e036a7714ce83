/*
 * Builds the navigation use case from the current event database, the user database, the attendee
 * service and the beacon delegate manager. It publishes a fresh one whenever the attendee logs in
 * or out or the database finishes updating. Each rebuild runs on the IO dispatcher and pushes its
 * result into a behavior subject, so subscribers to navigationUseCase get the latest instance even
 * if it was built before they subscribed. init must be called for bus and database-update
 * callbacks to trigger rebuilds; without it only the first, lazy rebuild happens.
 */
package com.pritelor.core.navigation

import android.content.Context
import com.pritelor.beacon.BeaconComponent
import com.pritelor.core.AppComponent
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.data.DefaultNavigationStore
import com.pritelor.core.navigation.domain.NavigationUseCase
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.MenuItemViewFactory
import com.pritelor.core.navigation.view.viewholder.MenuItemViewHolderFactory
import com.pritelor.core.user.DefaultRoleStore
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Component that provides the navigation use case and the menu view factories
 */
open class NavigationComponent : AppComponent, Model.OnDatabaseUpdateCompleteListener {

    // Factories for the navigation view
    open val menuItemViewFactory: MenuItemViewFactory by lazy {
        MenuItemViewFactory()
    }

    open val menuItemViewHolderFactory: MenuItemViewHolderFactory by lazy {
        MenuItemViewHolderFactory()
    }

    private val disposable = CompositeDisposable()
    /**
     * Holds only the latest use case and replays it to each new subscriber; it is never completed,
     * so observers keep receiving later rebuilds.
     */
    private val navigationSubject: BehaviorSubject<NavigationUseCase> = BehaviorSubject.create()

    /**
     * SupervisorJob keeps one failed rebuild from cancelling the scope, so later events can still
     * rebuild.
     */
    private val componentScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var rebuildJob: Job? = null

    open val navigationUseCase: Observable<NavigationUseCase>
            by lazy {
                // First access starts the initial rebuild and returns the subject at once; the
                // value arrives asynchronously, so subscribers see nothing until that rebuild
                // finishes.
                rebuildUseCase()
                navigationSubject
            }

    override fun init() {
        BusProvider.register(this)
        Model.registerOnDatabaseUpdateCompleteListener(this)
    }

    /**
     * Gets the [DrawerMenuTheme] for navigation
     */
    open fun getTheme(context: Context): DrawerMenuTheme {
        return DrawerMenuTheme(context)
    }

    @Subscribe
    fun onAttendeeLogin(onAttendeeLogin: AttendeeApi.OnAttendeeLogin) {
        rebuildUseCase()
    }

    @Subscribe
    fun onAttendeeLogout(onAttendeeLogout: AttendeeApi.OnAttendeeLogout) {
        rebuildUseCase()
    }

    override fun onDatabaseUpdateComplete() {
        rebuildUseCase()
    }

    protected fun rebuildUseCase() {
        disposable.clear()

        // Cancelling stops a previous rebuild that has not started running yet; the block has no
        // suspension points, so one already running still publishes its result.
        rebuildJob?.cancel()
        rebuildJob = componentScope.launch {
            // Null when there is no current database or its raw handle is not an SQLCipher
            // database; the store then returns empty streams.
            val database = Product()[DatabaseComponent::class].scheduleDatabaseUseCase().currentDatabase()
                ?.raw() as? SQLiteDatabase

            val userDatabase =  UserData.getInstance().getdb()
            val beaconDelegateManager = Product.getInstance()
                .getAppComponent(BeaconComponent::class.java)
                .beaconDelegateManager

            val navStore = DefaultNavigationStore(database)
            val roleStore = DefaultRoleStore(userDatabase)
            val attendeeApi = AttendeeApi.getInstance()

            val useCase = NavigationUseCase(navStore, roleStore, attendeeApi, beaconDelegateManager)

            navigationSubject.onNext(useCase)
        }
    }

    companion object {
        private const val TAG = "NavigationComponent"
    }

}
