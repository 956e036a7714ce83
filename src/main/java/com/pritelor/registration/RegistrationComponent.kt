/*
 * Builds the registration feature's object graph. A caller must first install a
 * RegistrationService factory through setServiceProvider. After that, the lazily built repository
 * combines that service with a local source backed by the user and schedule databases. The use
 * case, conflict checker and action provider are created fresh on each call, from the shared
 * repository plus the overridable config and semantics hooks, so a subclass can swap any piece by
 * overriding the open getters. The push tag listener and the event data replacer are built on
 * first access from other app components resolved through the product.
 */
package com.pritelor.registration

import android.content.Context

import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.config.CONFIG
import com.pritelor.core.AppComponent
import com.pritelor.core.model.Product
import com.pritelor.core.time.TimeComponent
import com.pritelor.core.time.formatter.DefaultEBDateTimeFormatter
import com.pritelor.core.util.*
import com.pritelor.push.PushAppComponent
import com.pritelor.registration.action.RegistrationActionProvider
import com.pritelor.registration.action.domain.RegistrationActionConfig
import com.pritelor.registration.action.view.EventDataReplacer
import com.pritelor.registration.api.RegistrationService
import com.pritelor.registration.feature.data.RegistrationConflictChecker
import com.pritelor.registration.feature.data.RegistrationRepository
import com.pritelor.registration.feature.data.local.LocalRegistrationSource
import com.pritelor.registration.feature.data.local.RegistrationTable
import com.pritelor.registration.feature.data.local.ScheduleDatabaseSource
import com.pritelor.registration.feature.data.local.UserDataRegistrationSource
import com.pritelor.registration.feature.data.local.UserDatabaseSource
import com.pritelor.registration.feature.domain.RegistrationUseCase
import com.pritelor.registration.feature.push.RegistrationPushTagListener
import com.pritelor.registration.feature.semantics.DefaultRegistrationSemantics
import com.pritelor.registration.feature.semantics.RegistrationSemantics
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Component for working with the Registration feature, providing the dependencies and implementations
 * of classes for interactions with a remote [RegistrationService].
 */
open class RegistrationComponent(
    private val context: Context,
    private val product: Product
) : AppComponent {

    // The provider for RegistrationService
    private var registrationServiceProvider: (() -> RegistrationService)? = null

    /**
     * Built on first access and then shared, so every use case and conflict checker works against
     * one repository. First access throws if setServiceProvider has not been called yet. Because a
     * Kotlin lazy initializer that throws is retried on the next access, a later access can still
     * succeed once the provider is set. The coroutine scope has its own SupervisorJob, so one
     * failed fetch doesn't cancel later ones, and is not tied to any lifecycle shown here.
     */
    private val lazyRegistrationRepository by lazy {
        RegistrationRepository(
            getRegistrationService(),
            getRegistrationsSource(),
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
    }

    /**
     * Null when the push component offers no tag service; otherwise a listener bound to the shared
     * repository. The push component is resolved through a new Product() rather than the
     * constructor's product.
     */
    val pushTagListener by lazy {
        get(
            Product(),
            PushAppComponent::class
        ).getTagService()?.let { tagService ->
            RegistrationPushTagListener(
                lazyRegistrationRepository,
                tagService
            )
        }
    }

    /**
     * Falls back to the UTC zone when the config gives no default timezone.
     */
    private val dateTimeFormatter by lazy {
        DefaultEBDateTimeFormatter(
            context,
            CONFIG.defaultTimezone() ?: "UTC"
        )
    }

    /**
     * Read from the TimeComponent's transformer factory only when eventDataReplacer is first used.
     */
    private val dateTimeTransformer by lazy {
        Product().getAppComponent(TimeComponent::class.java).dateTimeTransformerFactory.eventDateTimeTransformer
    }

    val eventDataReplacer by lazy {
        EventDataReplacer(dateTimeFormatter, dateTimeTransformer)
    }

    /**
     * Set the provider of the [RegistrationService]; it can only be set once.
     */
    fun setServiceProvider(provider: () -> RegistrationService) {
        // Only the first provider is kept; any later call throws IllegalArgumentException, even if
        // it passes the same provider.
        if (registrationServiceProvider != null) {
            throw IllegalArgumentException("RegistrationService provider has already been set!")
        }
        registrationServiceProvider = provider
    }

    /**
     * Return the implemented [RegistrationService]
     */
    open fun getRegistrationService(): RegistrationService {
        // Invokes the provider on every call, so whether each caller gets a new service or a
        // shared one depends entirely on the provider.
        val provider = registrationServiceProvider
            ?: throw IllegalArgumentException("A RegistrationService provider has not been setup!")
        return provider.invoke()
    }

    /**
     * Return the [LocalRegistrationSource] used for registration data operations.
     */
    open fun getRegistrationsSource(): LocalRegistrationSource {
        // The map runs on the IO scheduler, makes sure the registration table exists and then
        // hands out the database. replay(1).refCount() shares one upstream subscription among
        // concurrent subscribers and replays the latest database to late ones. It subscribes
        // upstream again only after every subscriber has disposed.
        val usersSource: Observable<SQLiteDatabase> = UserDatabaseSource().observeOn(Schedulers.io())
            .map { userData: UserData ->
                userData.createTable(RegistrationTable)
                userData.getdb()
            }.replay(1)
            .refCount()
        // Shared in the same replay-and-refcount way as the user stream, but with no table setup.
        val schedulesSource =
            ScheduleDatabaseSource().observeOn(Schedulers.io()).replay(1).refCount()
        return UserDataRegistrationSource(
            usersSource,
            schedulesSource
        )
    }

    /**
     * Provide the repository for interacting with the [RegistrationService]
     */
    open val registrationRepository: RegistrationRepository
        get() = lazyRegistrationRepository

    /**
     * Return a [RegistrationUseCase] implementation for interacting with [Registration] data
     */
    open fun getRegistrationUseCase(): RegistrationUseCase {
        // Returns a new use case on each call. The logged-in check is passed as a lambda, so it is
        // evaluated when the use case asks, not here. The conflict checker builds its own config
        // and semantics, so it gets instances separate from these unless overrides return shared
        // ones.
        return RegistrationUseCase(
            registrationRepository,
            { AttendeeApi.getInstance().isLoggedIn() },
            getRegistrationConflictChecker(),
            getRegistrationActionConfig(),
            getRegistrationSemantics(),
            get(
                product,
                AnalyticsComponent::class
            ).analyticsTrackUseCase
        )
    }

    /**
     * Return a [RegistrationActionProvider] for surfacing registration actions in other features.
     */
    open fun getRegistrationActionProvider(): RegistrationActionProvider {
        return RegistrationActionProvider(
            context,
            this
        )
    }

    /**
     * Return a [RegistrationActionConfig] implementation describing the behaviour of
     * registration action types.
     */
    open fun getRegistrationActionConfig(): RegistrationActionConfig {
        // Anonymous implementation that relies only on the interface's default members.
        return object : RegistrationActionConfig {}
    }

    /**
     * Return a [RegistrationSemantics] implementation for applying product-specific semantics to
     * registration interactions.
     */
    open fun getRegistrationSemantics(): RegistrationSemantics {
        return DefaultRegistrationSemantics()
    }

    /**
     * Return a [RegistrationConflictChecker] implementation for verifying if there are conflicts
     * between the registrations
     */
    open fun getRegistrationConflictChecker(): RegistrationConflictChecker {
        return RegistrationConflictChecker(
            registrationRepository, getRegistrationActionConfig(), getRegistrationSemantics()
        )
    }

    /**
     * Nothing is set up eagerly, because every dependency is either lazy or built on demand.
     */
    override fun init() {
        // Do nothing
    }
}
