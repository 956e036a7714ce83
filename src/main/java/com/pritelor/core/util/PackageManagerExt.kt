/*
 * Reads a package's info through the PackageManager call the running Android version offers.
 */
package com.pritelor.core.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/** The package's info; throws PackageManager.NameNotFoundException when it is not installed. */
fun PackageManager.packageInfo(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
