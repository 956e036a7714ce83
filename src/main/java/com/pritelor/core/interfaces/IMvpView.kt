/*
 * Marks a view that an MvpPresenter drives.
 */
package com.pritelor.core.interfaces

interface IMvpView
