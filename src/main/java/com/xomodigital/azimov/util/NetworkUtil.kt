/*
 * Whether the device has an internet connection; the alerting variant also tells the user when it
 * has none.
 */
package com.xomodigital.azimov.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R

object NetworkUtil {

    /** Transports that reach the internet. */
    private val TRANSPORTS = intArrayOf(
        NetworkCapabilities.TRANSPORT_WIFI,
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_ETHERNET
    )

    /** True when the active network offers internet access or rides a transport that does. */
    @JvmStatic
    fun isInternetConnected(): Boolean {
        val manager = Controller.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
            TRANSPORTS.any { capabilities.hasTransport(it) }
    }

    /** Like isInternetConnected, and shows the no-connection message when there is none. */
    @JvmStatic
    fun internetConnectedOrAlert(): Boolean {
        val connected = isInternetConnected()
        if (!connected) {
            Util.runOnUiThread {
                Toast.makeText(Controller.getContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show()
            }
        }
        return connected
    }
}
