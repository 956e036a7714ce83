/*
 * A screen fragment in an MVP setup: creates its presenter in onCreate, attaches the view that
 * createView gives once the fragment's view exists, and detaches it when that view is destroyed.
 */
package com.pritelor.core.fragment

import android.os.Bundle
import android.view.View
import com.pritelor.core.interfaces.IMvpView
import com.pritelor.core.presenter.MvpPresenter
import com.xomodigital.azimov.fragments.AzimovFragmentImpl

abstract class MVPAzimovFragmentImpl<V : IMvpView, P : MvpPresenter<V>> : AzimovFragmentImpl() {

    /** Created in onCreate by [createPresenter]. */
    lateinit var presenter: P
        private set

    abstract fun createPresenter(): P

    /** The view the presenter drives, usually the fragment itself. */
    abstract fun createView(): V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(createView())
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
