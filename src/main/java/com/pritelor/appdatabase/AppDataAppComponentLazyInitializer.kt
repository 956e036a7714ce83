/*
 * Loads the SQLCipher native library when the AppData component is lazily initialized, logging
 * before and after, so the native code is available before any encrypted database calls.
 */
package com.pritelor.appdatabase

import com.pritelor.core.LazyInitializer
import com.xomodigital.azimov.util.Log

open class AppDataAppComponentLazyInitializer : LazyInitializer<AppData>() {

    companion object {
        private const val TAG = "AppDataAppComponentLazyInitializer"
    }

    override fun run(component: AppData) {
        Log.i(TAG, "Running logic in AppDataAppComponentLazyInitializer")

        // load the sqlcipher native library
        System.loadLibrary("sqlcipher")

        Log.i(TAG, "Finished running logic in AppDataAppComponentLazyInitializer")
    }
}
