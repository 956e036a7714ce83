/*
 * Loads the attendee's web surveys and moves the view through loading, login, error and content
 * states. Attaching the view registers the presenter on the event bus, so a login event reruns
 * load. Detaching unregisters it, clears the Rx subscriptions and cancels the running coroutines.
 * load checks for a view, a logged-in attendee and connectivity, then launches getAllSurveys on
 * IO. getAllSurveys splits the repository flow into pending and completed surveys, turns each
 * group into one view model, and hands them to the view on the main thread.
 */
package com.pritelor.websurveys.view

import android.util.Log

import com.pritelor.core.presenter.MvpPresenter
import com.pritelor.websurveys.WebSurveysComponent
import com.pritelor.websurveys.WebSurveysConfig
import com.pritelor.websurveys.data.WebSurvey
import com.pritelor.websurveys.data.WebSurveysRepository
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.NetworkUtil
import com.xomodigital.azimov.util.Util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

import org.reactivestreams.Publisher

open class WebSurveysPresenter constructor(
    component: WebSurveysComponent,
    val attendeeApi: AttendeeApi
) : MvpPresenter<WebSurveysView>() {
    val TAG = "WebSurveysPresenter"

    /**
     * Holds subscriptions made by the Rx path in getSurveys, so detachView can drop them all at
     * once.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val config: WebSurveysConfig = component.config
    private val repository: WebSurveysRepository = component.repository
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and the IO dispatcher keeps
     * repository work off the main thread. Any code that touches the view switches to Main with
     * withContext.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun attachView(view: WebSurveysView) {
        super.attachView(view)
        // Registering here ties login events to the time a view is attached.
        BusProvider.register(this)
    }

    override fun detachView() {
        super.detachView()
        // Unregistering first stops further onAttendeeLogin calls, and cancelling the scope's
        // children stops a getAllSurveys that is still running.
        BusProvider.unregister(this)
        disposables.clear()
        coroutineScope.coroutineContext.cancelChildren()
    }

    /**
     * The bus calls this after an attendee logs in. The event carries nothing that is used; it
     * only triggers a fresh load.
     */
    @Subscribe
    open fun onAttendeeLogin(@Suppress("UNUSED_PARAMETER") onAttendeeLogin: AttendeeApi.OnAttendeeLogin) {
        load()
    }

    open fun load() {
        // With no view attached, load does nothing at all, not even the loading state.
        val view = view ?: return

        // Loading is shown first, so every path below replaces it with the login, error or content
        // screen.
        view.showLoading()

        if (!attendeeApi.isLoggedIn()) {
            showLogin()
            return
        }

        // Without a connection the error screen is shown and no request is made.
        if (!NetworkUtil.internetConnectedOrAlert()) {
            showError()
            return
        }

        coroutineScope.launch {
            getAllSurveys()
        }
    }

    @Deprecated("Remove in the next major", ReplaceWith("getAllSurveys"))
    protected open fun getSurveys() {
        // cache lets the pending and completed branches below share one upstream subscription, so
        // surveys are not requested twice.
        val allSurveys = repository.getSurveys()
            .onErrorResumeNext {
                // Shows the error screen and never emits
                Publisher<WebSurvey> {
                    Util.runOnUiThread { showError() }
                }
            }
            .cache()
        val pendingFlowable = allSurveys.getViewModelFlowable(false)
        // When the completed tab is turned off, an empty stream means the merged result holds only
        // the pending model.
        val completedFlowable = if (config.showCompletedTab()) {
            allSurveys.getViewModelFlowable(true)
        } else {
            Flowable.empty<WebSurveysViewModel>()
        }

        // Each branch emits exactly one model, so toList yields at most two items, which go to the
        // view on the main thread.
        val disposable = pendingFlowable.mergeWith(completedFlowable)
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.run {
                    setData(it)
                    showContent()
                }
            }, {
                Log.d(TAG, "load: ${it.message}")
                showError()
            })
        disposables.add(disposable)
    }

    /**
     * Builds the single model for one tab. For example, with three surveys of which two are
     * complete, the pending call gives a ListModel with one survey and the completed call gives a
     * ListModel with two. A tab with no matching surveys gets an EmptyModel built from its
     * configured texts and image.
     */
    private fun Flowable<WebSurvey>.getViewModelFlowable(isComplete: Boolean): Flowable<WebSurveysViewModel> {
        val title = when {
            isComplete -> config.completedTabTitle()
            else -> config.pendingTabTitle()
        }
        val emptyImage = when {
            isComplete -> config.completedEmptyImage()
            else -> config.pendingEmptyImage()
        }
        val emptyTitle = when {
            isComplete -> config.completedEmptyTitle()
            else -> config.pendingEmptyTitle()
        }
        val emptySubtitle = when {
            isComplete -> config.completedEmptySubtitle()
            else -> config.pendingEmptySubtitle()
        }

        // Maps data from responses to view models
        return this.filter { it.isComplete == isComplete }
            .map {
                WebSurveysViewModel.ListModel.Survey(
                    it.title,
                    it.url
                )
            }
            .toList()
            // Convert this back to a flowable so we can:
            //  - Don't return the item if the list is empty
            .toFlowable()
            .flatMap { if (it.isEmpty()) Flowable.empty() else Flowable.just(it) }
            // ListModel will always have the card with at least one view model
            .map<WebSurveysViewModel>{
                WebSurveysViewModel.ListModel(
                    title,
                    it
                )
            }
            // Return an Empty if we didn't collect any models in the list
            .defaultIfEmpty(
                WebSurveysViewModel.EmptyModel(
                    title,
                    emptyImage,
                    emptyTitle,
                    emptySubtitle
                )
            )
    }

    /**
     * Collects the flow once and sorts each survey into pending or completed by its isComplete
     * flag. The config values are read before collecting starts.
     */
    private suspend fun getSurveyLists(
        allSurveys: Flow<WebSurvey>
    ): Pair<List<WebSurveysViewModel>, List<WebSurveysViewModel>> {
        val pendingTitle = config.pendingTabTitle()
        val completedTitle = config.completedTabTitle()
        val pendingEmptyImage = config.pendingEmptyImage()
        val completedEmptyImage = config.completedEmptyImage()
        val pendingEmptyTitle = config.pendingEmptyTitle()
        val completedEmptyTitle = config.completedEmptyTitle()
        val pendingEmptySubtitle = config.pendingEmptySubtitle()
        val completedEmptySubtitle = config.completedEmptySubtitle()

        val pendingSurveys = mutableListOf<WebSurveysViewModel.ListModel.Survey>()
        val completedSurveys = mutableListOf<WebSurveysViewModel.ListModel.Survey>()
        // collect suspends until the flow completes, so the lists are complete before any model is
        // built.
        allSurveys
            .collect { survey ->
                val listSurvey = WebSurveysViewModel.ListModel.Survey(
                    survey.title,
                    survey.url
                )

                when (survey.isComplete) {
                    true -> {
                        completedSurveys.add(listSurvey)
                    }
                    false -> {
                        pendingSurveys.add(listSurvey)
                    }
                }
            }
        // An empty group becomes an EmptyModel with that tab's title, image and texts. A non-empty
        // group becomes one ListModel holding all its surveys.
        val pending = when {
            pendingSurveys.isEmpty() -> {
                listOf(
                    WebSurveysViewModel.EmptyModel(
                        pendingTitle,
                        pendingEmptyImage,
                        pendingEmptyTitle,
                        pendingEmptySubtitle
                    )
                )
            }
            else -> {
                listOf(
                    WebSurveysViewModel.ListModel(
                        pendingTitle,
                        pendingSurveys
                    )
                )
            }
        }
        val completed = when {
            completedSurveys.isEmpty() -> {
                listOf(
                    WebSurveysViewModel.EmptyModel(
                        completedTitle,
                        completedEmptyImage,
                        completedEmptyTitle,
                        completedEmptySubtitle
                    )
                )
            }
            else -> {
                listOf(
                    WebSurveysViewModel.ListModel(
                        completedTitle,
                        completedSurveys
                    )
                )
            }
        }
        // Each list in the pair always holds exactly one model.
        return Pair(
            pending,
            completed
        )
    }

    /**
     * All text and the image for the login screen come from config.
     */
    open fun showLogin() {
        view?.showLogin(
            drawable = config.loginImage(),
            title = config.loginTitle(),
            subtitle = config.loginSubtitle(),
            buttonTitle = config.loginButtonTitle()
        )
    }

    open fun showError() {
        view?.showError(
            drawable = config.errorImage(),
            title = config.errorTitle(),
            subtitle = config.errorSubtitle(),
            buttonTitle = config.errorButtonTitle()
        )
    }

    /**
     * The coroutine path that load uses. Anything thrown while building or collecting that the
     * flow's catch does not handle ends up in the catch block below, where it is logged and shown
     * as the error screen.
     */
    protected open suspend fun getAllSurveys() {
        try {
            val allSurveys = repository.getSurveysAsFlow()
                .catch {
                    // Runs on Main because showError touches the view and this scope runs on IO.
                    withContext(Dispatchers.Main) {
                        showError()
                    }
                    // Rethrown, so the empty lists are not shown over the error screen.
                    throw it
                }
            val (pending, completed) = getSurveyLists(allSurveys)
            // The pending model always comes first; the completed one is added only when its tab
            // is turned on.
            val toShow = if (config.showCompletedTab()) {
                pending + completed
            } else {
                pending
            }
            withContext(Dispatchers.Main) {
                // The view is read again on the main thread, so if it was detached in the meantime
                // nothing is set.
                view?.run {
                    setData(toShow)
                    showContent()
                }
            }
        } catch (exception: Exception) {
            Log.d(TAG, "load: ${exception.message}")
            withContext(Dispatchers.Main) {
                showError()
            }
        }
    }
}
