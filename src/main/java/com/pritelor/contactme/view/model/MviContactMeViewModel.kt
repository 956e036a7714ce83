/*
 * The contact-me form's view model type.
 */
package com.pritelor.contactme.view.model

import com.pritelor.contactme.view.intent.MviContactMeIntent
import com.pritelor.contactme.view.state.ContactMeState
import com.pritelor.contactme.view.state.PartialContactMeViewState
import com.pritelor.mvi.model.MviViewModel

/**
 * Fixes MviViewModel's type parameters to the form's intents, states and partial states.
 * DefaultMviContactMeViewModel supplies the intent mapping and the state stream.
 */
abstract class MviContactMeViewModel :
    MviViewModel<MviContactMeIntent, ContactMeState, PartialContactMeViewState>()
