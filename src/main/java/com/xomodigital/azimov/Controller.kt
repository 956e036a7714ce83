/*
 * Holds the application context for code that has no other way to reach it.
 */
package com.xomodigital.azimov

import android.app.Application
import android.content.Context

object Controller {
    private lateinit var context: Context

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context

    /** The running Application (the context kept is the application's). */
    @JvmStatic
    fun getInstance(): Application = context as Application
}
