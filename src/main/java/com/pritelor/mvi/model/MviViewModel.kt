/*
 * Base of the app's MVI view models: the view sends intents with onIntent, they travel through
 * intentBridge, and a subclass maps each to a stream of partial states (mapIntent) that it folds,
 * from initialState, into the view states it renders. initialIntent is the intent a screen starts
 * with.
 */
package com.pritelor.mvi.model

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

abstract class MviViewModel<I : Any, S : Any, P : Any> : ViewModel() {

    /** Carries the view's intents to the subclass's pipeline, in the order they were sent. */
    protected val intentBridge: Subject<I> = PublishSubject.create<I>().toSerialized()

    abstract val initialIntent: I

    abstract val initialState: S

    abstract fun mapIntent(intent: I): Observable<P>

    /**
     * The view states for a screen that renders whatever its view model publishes (MviFragment);
     * view models that hand out their own state streams leave it empty.
     */
    open val states: Observable<S> get() = Observable.empty()

    fun onIntent(intent: I) {
        intentBridge.onNext(intent)
    }

    /** Ends the stream made by [stateStream] once the view model is cleared. */
    private var stateConnection: Disposable? = null

    /**
     * The view states of the intents sent from now on, folded from initialState with [reduce]:
     * an intent for which [replaces] is true (a new page, a new search) stops the partial states
     * of the previous such intent, the others add theirs. The latest state is replayed to a new
     * subscriber (after a configuration change); the stream runs until the view model is cleared.
     */
    protected fun stateStream(replaces: (I) -> Boolean, reduce: (S, P) -> S): Observable<S> =
        intentBridge
            .publish { intents ->
                Observable.merge(
                    intents.filter(replaces).switchMap { mapIntent(it) },
                    intents.filter { !replaces(it) }.flatMap { mapIntent(it) }
                )
            }
            .scan(initialState, reduce)
            .replay(1)
            .autoConnect(1) { stateConnection = it }

    override fun onCleared() {
        super.onCleared()
        stateConnection?.dispose()
    }
}
