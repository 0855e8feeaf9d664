/*
 * Forwards the system's network-available callback to the given NetworkMonitor.
 */
package org.app.settings

import android.net.ConnectivityManager
import android.net.Network

class NetworkAvailabilityCallback(private val listener: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        listener.onNetworkAvailable()
    }
}
