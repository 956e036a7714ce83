/*
 * The app's log: hands each line to android.util.Log under the given tag, and to the Timber trees
 * planted (the crash reporter's breadcrumbs) under the same tag.
 */
package com.xomodigital.azimov.util

import timber.log.Timber

/**
 * Each method returns android.util.Log's own result and then repeats the same line to Timber.
 */
object Log {
    /**
     * These equal android.util.Log's priorities, so the priority handed to Timber matches the one
     * the platform log used.
     */
    const val VERBOSE = android.util.Log.VERBOSE
    const val DEBUG = android.util.Log.DEBUG
    const val INFO = android.util.Log.INFO
    const val WARN = android.util.Log.WARN
    const val ERROR = android.util.Log.ERROR
    const val ASSERT = android.util.Log.ASSERT

    @JvmStatic @JvmOverloads
    fun v(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.v(tag, msg ?: "", tr).also { timber(VERBOSE, tag, msg, tr) }

    @JvmStatic @JvmOverloads
    fun d(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.d(tag, msg ?: "", tr).also { timber(DEBUG, tag, msg, tr) }

    @JvmStatic @JvmOverloads
    fun i(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.i(tag, msg ?: "", tr).also { timber(INFO, tag, msg, tr) }

    @JvmStatic @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.w(tag, msg ?: "", tr).also { timber(WARN, tag, msg, tr) }

    @JvmStatic @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.e(tag, msg ?: "", tr).also { timber(ERROR, tag, msg, tr) }

    /**
     * Timber has no wtf level, so it gets ASSERT.
     */
    @JvmStatic @JvmOverloads
    fun wtf(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.wtf(tag, msg ?: "", tr).also { timber(ASSERT, tag, msg, tr) }

    private fun timber(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        // Timber.tag is a one-time tag for the next call on this thread, so it must come directly
        // before log; with a null tag, Timber chooses its own.
        tag?.let { Timber.tag(it) }
        Timber.log(priority, tr, msg)
    }
}
