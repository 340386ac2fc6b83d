package com.garlenex.fourSecure.wifiSetup

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.helpers.LogUtils

/**
 * While the Wi-Fi setup runs, the phone is joined to a device's own access point, which has no
 * internet: Android would then send the app's traffic over mobile data. bindToWifiNetwork binds
 * the process to the Wi-Fi network as soon as one is available, so the device's local commands
 * reach it; unbindToWifiNetwork gives the choice back to the system.
 */
class WifiConnectivityManager private constructor() {

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val connectivityManager: ConnectivityManager?
        get() = MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun bindToWifiNetwork() {
        val manager = connectivityManager ?: return
        if (networkCallback != null) {
            return
        }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                LogUtils.d(TAG, "bind to Wi-Fi network $network")
                manager.bindProcessToNetwork(network)
            }

            override fun onLost(network: Network) {
                if (manager.boundNetworkForProcess == network) {
                    manager.bindProcessToNetwork(null)
                }
            }
        }
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        try {
            manager.requestNetwork(request, callback)
            networkCallback = callback
        } catch (e: Exception) {
            LogUtils.w(TAG, "requestNetwork failed: ${e.message}")
        }
    }

    fun unbindToWifiNetwork() {
        val manager = connectivityManager ?: return
        manager.bindProcessToNetwork(null)
        networkCallback?.let {
            try {
                manager.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                LogUtils.w(TAG, "unregisterNetworkCallback failed: ${e.message}")
            }
        }
        networkCallback = null
    }

    companion object {
        private const val TAG = "WifiConnectivityManager"
        val instance: WifiConnectivityManager by lazy { WifiConnectivityManager() }
    }
}
