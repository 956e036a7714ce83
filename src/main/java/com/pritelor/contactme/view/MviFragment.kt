/*
 * A screen fragment driven by an MVI view model: while its view exists it renders, on the main
 * thread, each state the view model publishes; the screen sends intents with viewModel.onIntent.
 */
package com.pritelor.contactme.view

import android.os.Bundle
import android.view.View
import com.pritelor.mvi.model.MviViewModel
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

abstract class MviFragment<VM : MviViewModel<I, S, P>, I : Any, S : Any, P : Any> : AzimovFragmentImpl() {

    abstract val viewModel: MviViewModel<I, S, P>

    abstract fun render(viewState: S)

    private var states: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        states = viewModel.states.observeOn(AndroidSchedulers.mainThread()).subscribe(::render)
    }

    override fun onDestroyView() {
        states?.dispose()
        super.onDestroyView()
    }
}
