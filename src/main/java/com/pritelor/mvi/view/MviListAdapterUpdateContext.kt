package com.pritelor.mvi.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus

/**
 * MVI Update Scope
 *
 * Keeps track of the scoping of updates in the MVI pattern.
 */
class MviListAdapterUpdateContext(
    val parentScope: CoroutineScope? = null,
    val backgroundScope: CoroutineScope = parentScope?.plus(Dispatchers.Default)
        ?: CoroutineScope(Job() + Dispatchers.Default),
    val mainScope: CoroutineScope = parentScope?.plus(Dispatchers.Main)
        ?: CoroutineScope(Job() + Dispatchers.Main)
)
