/*
 * Sends the form's contact request through the provider: a submit shows the sending state, then
 * the request's outcome.
 */
package com.pritelor.contactme.view.model

import com.pritelor.contactme.data.ContactMeProvider
import com.pritelor.contactme.view.intent.MviContactMeIntent
import com.pritelor.contactme.view.state.ContactMeState
import com.pritelor.contactme.view.state.PartialContactMeViewState
import io.reactivex.rxjava3.core.Observable

class DefaultMviContactMeViewModel(private val provider: ContactMeProvider) : MviContactMeViewModel() {

    override val initialIntent: MviContactMeIntent = MviContactMeIntent.Idle

    override val initialState = ContactMeState()

    /** Each state after the form's first one, as its intents change it. */
    override val states: Observable<ContactMeState> by lazy {
        intentBridge
            .concatMap { mapIntent(it) }
            .scan(initialState) { state, partial -> partial.reduce(state) }
            .skip(1)
            .replay(1)
            .autoConnect()
    }

    override fun mapIntent(intent: MviContactMeIntent): Observable<PartialContactMeViewState> =
        when (intent) {
            is MviContactMeIntent.Idle -> Observable.empty()
            is MviContactMeIntent.SubmitContactMe ->
                provider.submitContactRequest(intent.originalSerial, intent.category, intent.message)
                    .map<PartialContactMeViewState> { PartialContactMeViewState.Submitted(it) }
                    .toObservable()
                    .startWithItem(PartialContactMeViewState.Sending)
        }
}
