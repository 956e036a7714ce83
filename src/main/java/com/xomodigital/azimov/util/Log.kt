/*
 * The app's log: hands each line to android.util.Log under the given tag.
 */
package com.xomodigital.azimov.util

object Log {
    const val VERBOSE = android.util.Log.VERBOSE
    const val DEBUG = android.util.Log.DEBUG
    const val INFO = android.util.Log.INFO
    const val WARN = android.util.Log.WARN
    const val ERROR = android.util.Log.ERROR
    const val ASSERT = android.util.Log.ASSERT

    @JvmStatic @JvmOverloads
    fun v(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.v(tag, msg ?: "", tr)

    @JvmStatic @JvmOverloads
    fun d(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.d(tag, msg ?: "", tr)

    @JvmStatic @JvmOverloads
    fun i(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.i(tag, msg ?: "", tr)

    @JvmStatic @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.w(tag, msg ?: "", tr)

    @JvmStatic @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.e(tag, msg ?: "", tr)

    @JvmStatic @JvmOverloads
    fun wtf(tag: String?, msg: String?, tr: Throwable? = null) = android.util.Log.wtf(tag, msg ?: "", tr)
}
