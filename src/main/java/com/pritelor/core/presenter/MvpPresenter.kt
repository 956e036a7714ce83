/*
 * The base of the MVP presenters: holds the view while one is attached, so the presenter's work
 * reaches a view only between attachView and detachView.
 */
package com.pritelor.core.presenter

import com.pritelor.core.interfaces.IMvpView

abstract class MvpPresenter<V : IMvpView> {

    /** The attached view, or null when none is. */
    var view: V? = null
        private set

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
    }
}
