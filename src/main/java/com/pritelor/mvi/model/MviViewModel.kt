/*
 * Base of the app's MVI view models: the view sends intents with onIntent, they travel through
 * intentBridge, and a subclass maps each to a stream of partial states (mapIntent) that it folds,
 * from initialState, into the view states it renders. initialIntent is the intent a screen starts
 * with.
 */
package com.pritelor.mvi.model

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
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
}
