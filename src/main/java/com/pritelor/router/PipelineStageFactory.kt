/*
 * Builds the stages of the event-selection deeplink pipeline, each a function from a
 * RoutingContext to an Observable that emits either an updated context, a failed one or a
 * cancelled one. Stages pass results to each other only through context.data keys: the lookup
 * stage turns "eventCode" into an EventDTO under "event", later stages add or clear
 * "currentEvent", the passwordless flags and "firstScreenUri". The order in which RouterBuilder
 * lists them therefore matters, because each stage reads keys written by earlier ones. Several
 * stages also change app-wide state: the selected event code on AppInfoProvider, the prefs cache,
 * Loader.sAppStarted and registration data.
 */
package com.pritelor.router

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity

import com.pritelor.config.CONFIG
import com.pritelor.config.SEMANTICS
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.NavigationComponent
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.MEGComponent
import com.pritelor.multievent.data.EventDTO
import com.pritelor.router.data.PipelineStage
import com.pritelor.router.data.RoutingContext
import com.pritelor.router.data.cancelled
import com.pritelor.router.data.failed
import com.pritelor.router.error.InvalidRoutingContextStateException
import com.pritelor.router.error.PipelineStageFailedException
import com.pritelor.router.error.PipelineStageFailureCause
import com.xomodigital.azimov.Loader
import com.xomodigital.azimov.R
import com.xomodigital.azimov.controllers.DialogController
import com.xomodigital.azimov.fragments.Dialogs.LogoutDialog_Fragment
import com.xomodigital.azimov.model.PrefsCache
import com.xomodigital.azimov.multievent.MultiEventSelectedListener
import com.xomodigital.azimov.registration.RegistrationController
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import com.xomodigital.azimov.util.NetworkUtil
import com.xomodigital.azimov.util.alert.AlertUtil

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

import java.lang.ref.WeakReference

/**
 * Factory for creating deeplink routing pipeline stages.
 */
class PipelineStageFactory {

    /**
     * Keys into RoutingContext.data shared by the stages and by RouterBuilder.routeAction, which
     * reads DATA_FIRST_SCREEN_URI. DATA_EVENT has the same value as the literal "event" key some
     * stages read, and DATA_CURRENTACTIVITY is expected to hold a WeakReference to a
     * FragmentActivity.
     */
    companion object Factory {
        const val DATA_EVENT: String = "event"
        const val DATA_CURRENT_EVENT: String = "currentEvent"
        const val DATA_CURRENTACTIVITY = "currentActivity"
        const val DATA_FIRST_SCREEN_URI: String = "firstScreenUri"

        /**
         * The login stage stores DATA_PASSWORDLESS_LOGIN_REQUIRED as true, but the select stage
         * only tests whether the key is present, so any value triggers passwordless authentication
         * there.
         */
        const val DATA_PASSWORDLESS_LOGIN_REQUIRED = "passwordlessLoginRequired"
        const val DATA_PASSWORDLESS_RESULT = "passwordlessResult"

        /**
         * Needs "eventCode" in the context. When eventExists yields an event, it is stored under
         * DATA_EVENT. When the lookup completes empty, defaultIfEmpty substitutes a context failed
         * with EventDoesNotExist, so the stage emits exactly one context unless the lookup itself
         * errors.
         */
        fun createEventExistsStage() = PipelineStage("Check if event exists") { context ->
            if (context.data["eventCode"] == null) {
                Observable.just(
                    context.failed(
                        InvalidRoutingContextStateException("eventCode key not populated.")
                    )
                )
            } else {
                // The null check above only rules out a missing key; a non-String value here
                // throws a ClassCastException.
                val eventCode = context.data["eventCode"] as String
                Product.getInstance()
                    .getAppComponent(MEGComponent::class.java)
                    .eventUseCase
                    .eventExists(eventCode)
                    .map { event ->
                        context.update(
                            mapOf(
                                DATA_EVENT to event
                            )
                        )
                    }
                    .defaultIfEmpty(
                        context.failed(
                            PipelineStageFailedException(
                                "Could not find event code specified in deeplink.",
                                PipelineStageFailureCause.EventDoesNotExist
                            )
                        )
                    ).toObservable()
            }
        }

        /**
         * Reads the EventDTO stored by the lookup stage. An inactive event fails with
         * EventIsNotActive unless the debug setting showComingSoonEvents is on, and an active
         * event passes through unchanged.
         */
        fun createComingSoonStage() = PipelineStage("Check if event is coming soon") { context ->
            if (context.data["event"] == null) {
                Observable.just(
                    context.failed(
                        InvalidRoutingContextStateException("pid key not populated.")
                    )
                )
            } else {
                val event = context.data["event"]!! as EventDTO
                if (!event.isActive && !DebugSettings.getInstance().showComingSoonEvents) {
                    Observable.just(
                        context.failed(
                            PipelineStageFailedException(
                                "Event code is not active.",
                                PipelineStageFailureCause.EventIsNotActive
                            )
                        )
                    )
                } else {
                    Observable.just(context)
                }
            }
        }

        /**
         * Decides how login is handled before the event is selected. If no login is needed or a
         * "Sync_token" entry exists, the context passes through. A "/magic-link" rawPath that
         * carries both "token" and "refresh" is only flagged, so the select stage can authenticate
         * later. Otherwise the login flow is shown and the unchanged context is emitted once its
         * callback runs.
         */
        fun createEventLoginRequiredStage() =
            PipelineStage("Check if event requires login and prompt user") { context ->
                if (context.data["event"] == null) {
                    Observable.just(
                        context.failed(
                            InvalidRoutingContextStateException("pid key not populated.")
                        )
                    )
                } else {
                    // Observable.create lets the stage wait for the login flow's callback; nothing
                    // is emitted until one of the branches calls onNext.
                    Observable.create { emitter ->
                        val activity =
                            (context.data[DATA_CURRENTACTIVITY] as? WeakReference<*>)?.get() as FragmentActivity?

                        if (activity == null) {
                            emitter.onNext(
                                context.failed(
                                    InvalidRoutingContextStateException("Reference to activity lost.")
                                )
                            )
                            emitter.onComplete()
                            return@create
                        }

                        val event = context.data["event"]!! as EventDTO

                        // Either condition skips the prompt, for example a login-required event
                        // when a "Sync_token" entry is already stored.
                        if (!event.isLoginRequired || Sync.contains("Sync_token")) {
                            emitter.onNext(context)
                            emitter.onComplete()
                        } else if ((context.data["rawPath"] as String).startsWith("/magic-link") &&
                            context.data.containsKey("token") && context.data.containsKey("refresh")
                        ) {
                            emitter.onNext(context.update(mapOf(DATA_PASSWORDLESS_LOGIN_REQUIRED to true)))
                            emitter.onComplete()
                        } else {
                            MultiEventSelectedListener.login(event, activity, true) {
                                emitter.onNext(context)
                                emitter.onComplete()
                            }
                        }
                    }
                }
            }


        /**
         * Reads the selected event code from AppInfoProvider. A null or empty code leaves
         * DATA_CURRENT_EVENT absent, which the deselect and select stages treat as no event being
         * selected.
         */
        fun createCurrentEventStage() = PipelineStage("Get currently selected event") { context ->
            val pid =
                Product.getInstance()
                    .get(AppInfoProvider::class).appInfo.eventCode

            if (pid.isNullOrEmpty()) {
                Observable.just(context)
            } else {
                Observable.just(
                    context.update(
                        mapOf(
                            DATA_CURRENT_EVENT to pid
                        )
                    )
                )
            }
        }

        /**
         * Acts only when an event is selected and differs from the deeplink's: currentEvent "A"
         * with eventCode "B" resets, while "A" and "A" pass through. A logged-in multi-profile
         * user is asked to log out first, and declining cancels the route. Otherwise the same
         * reset happens silently. Clearing DATA_CURRENT_EVENT to null is what makes the select
         * stage pick the new event.
         */
        fun createDeselectEventStage() = PipelineStage("Deselect current event") { context ->
            if (context.data[DATA_CURRENT_EVENT] != null
                && context.data["eventCode"] != null
                && context.data[DATA_CURRENT_EVENT] != context.data["eventCode"]
            ) {
                // Event selected does not match where we are trying to go,
                // so prompt to log out.
                if (AttendeeApi.getInstance()
                        .isLoggedIn() && CONFIG.attendeeMultiProfile()
                ) {
                    // The dialog's finish listener emits once and completes. Only an explicit true
                    // confirms the switch; false or null cancels the route.
                    Observable.create { emitter ->
                        (DialogController.showLogoutDialog(
                            false, SEMANTICS.logoutSwitchEventsMessage(),
                            true
                        ) as LogoutDialog_Fragment).setOnFinishListener { result: Boolean? ->
                            if (result == true) {
                                PrefsCache.getInstance().clearPrefsCache()
                                Product.getInstance().get(AppInfoProvider::class).eventCode =
                                    null
                                // These three resets match the silent branch below, so both paths
                                // leave the same state.
                                Loader.sAppStarted = false

                                emitter.onNext(
                                    context.update(
                                        mapOf(
                                            DATA_CURRENT_EVENT to null
                                        )
                                    )
                                )
                            } else {
                                emitter.onNext(
                                    context.cancelled("User cancelled")
                                )
                            }

                            emitter.onComplete()
                        }
                    }
                } else {
                    PrefsCache.getInstance().clearPrefsCache()
                    Product.getInstance().get(AppInfoProvider::class).eventCode =
                        null
                    Loader.sAppStarted = false

                    Observable.just(
                        context.update(
                            mapOf(
                                DATA_CURRENT_EVENT to null
                            )
                        )
                    )
                }
            } else {
                Observable.just(context)
            }
        }

        /**
         * The action is a separate function so that tests can call selectEventAction directly.
         */
        fun createSelectEventStage(): PipelineStage {

            return PipelineStage("Select event", ::selectEventAction)
        }

        @VisibleForTesting
        internal fun selectEventAction(context: RoutingContext): Observable<RoutingContext> {
            // When DATA_CURRENT_EVENT is already set, for example a deeplink into the event that
            // is already open, the selection block is skipped and the incoming context is used
            // unchanged.
            var updatedContext = context

            if (context.data[DATA_CURRENT_EVENT] == null) {
                if (context.data[DATA_EVENT] == null) {
                    return Observable.just(
                        context.failed(
                            InvalidRoutingContextStateException("pid key not populated.")
                        )
                    )
                }
                // Only the presence of the activity is checked; this function does not use it.
                if (context.data[DATA_CURRENTACTIVITY] == null) {
                    return Observable.just(
                        context.failed(
                            InvalidRoutingContextStateException("currentActivity key not populated.")
                        )
                    )
                }

                // The selection steps below run as soon as this function is called, before any
                // subscription. eventAccessed blocks the calling thread, and its errors are
                // swallowed by onErrorComplete.
                val event = context.data[DATA_EVENT] as EventDTO

                // select event
                Product().get(AppInfoProvider::class)
                    .eventCode = event.id

                // track the analytics for the event usage
                Product().get(MEGComponent::class)
                    .eventUseCase
                    .eventAccessed(event)
                    .onErrorComplete()
                    .blockingAwait()

                // clear registration data of the prev. event
                RegistrationController.getInstance().clear()

                // Offline without a current schedule database, the selection is undone and the
                // route fails. With a database, or with a connection, the event stays selected.
                if (Product().get(DatabaseComponent::class)
                        .scheduleDatabaseUseCase().currentDatabase() == null &&
                    !NetworkUtil.isInternetConnected()
                ) {
                    AlertUtil.getPopupAlert()
                        .text(R.string.internet_connection_required).show()

                    Product.getInstance()
                        .get(AppInfoProvider::class).eventCode =
                        null

                    return Observable.just(
                        context.failed(
                            PipelineStageFailedException(
                                "Event code is not available offline"
                            )
                        )
                    )
                }

                // Records the newly selected event id so the passwordless step and later stages
                // see an event as current.
                updatedContext = context.update(
                    mapOf(
                        DATA_CURRENT_EVENT to event.id
                    )
                )
            }

            // Runs passwordless authentication only when the login stage set the flag. Success
            // adds DATA_PASSWORDLESS_RESULT. Failure clears the selected event code and emits a
            // failed context.
            return Observable.create { emitter ->
                if (updatedContext.data.containsKey(DATA_PASSWORDLESS_LOGIN_REQUIRED)) {
                    // Both keys were checked for presence by the login stage before it set the
                    // flag.
                    val token = updatedContext.data["token"] as String
                    val refresh = updatedContext.data["refresh"] as String

                    AttendeeApi.getInstance().passwordLessAuthenticate(
                        token,
                        refresh
                    ) { result ->
                        if (result == true) {
                            emitter.onNext(
                                updatedContext.update(
                                    mapOf(
                                        DATA_PASSWORDLESS_RESULT to result
                                    )
                                )
                            )
                            emitter.onComplete()
                        } else {
                            // deselect current event
                            Product.getInstance()
                                .get(AppInfoProvider::class).eventCode = null

                            emitter.onNext(
                                updatedContext.failed(
                                    PipelineStageFailedException(
                                        "Passwordless authentication failed"
                                    )
                                )
                            )
                        }
                    }
                } else {
                    emitter.onNext(updatedContext)
                    emitter.onComplete()
                }
            }
        }

        /**
         * Takes the first navigation emission and the uri of its default entry. A menu with no
         * entry completes empty, and defaultIfEmpty then passes the context on without
         * DATA_FIRST_SCREEN_URI.
         */
        fun createGetFirstScreenPipelineStage(): PipelineStage {
            return PipelineStage("Get First Screen for Event") { context ->
                Product.getInstance()
                    .getAppComponent(NavigationComponent::class.java)
                    .navigationUseCase
                    .firstElement()
                    .flatMap { elements -> elements.getDefaultNavigationItem().map { it.uri.toString() } }
                    .map { uri ->
                        context.update(
                            mapOf(
                                DATA_FIRST_SCREEN_URI to uri
                            )
                        )
                    }
                    .defaultIfEmpty(context)
                    .toObservable()
            }
        }
    }
}
