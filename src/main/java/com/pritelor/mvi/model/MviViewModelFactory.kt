/*
 * Makes a screen's MVI view model for a ViewModelProvider, with what the screen component holds.
 */
package com.pritelor.mvi.model

import androidx.lifecycle.ViewModelProvider

interface MviViewModelFactory : ViewModelProvider.Factory
