package com.garlenex.fourSecure.helpers.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.network.WirelessSecurityMode

/**
 * Wi-Fi operations of the device-onboarding screens: scanning, the current connection and its
 * gateway, joining a device's access point and leaving it again. Receivers registered here are
 * remembered, so unregistering one that is not registered is harmless.
 */
@SuppressLint("MissingPermission")
class WifiUtil(context: Context?) {
    private val TAG = WifiUtil::class.java.simpleName
    private val appContext: Context? = context?.applicationContext
    private val wifiManager: WifiManager? =
        appContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    private val connectivityManager: ConnectivityManager? =
        appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private val registeredReceivers = mutableSetOf<BroadcastReceiver>()

    /**
     * The gateway of the current Wi-Fi connection as dotted text, e.g. "192.168.1.1" (on a device's
     * own access point this is the device); "" when there is no DHCP gateway.
     */
    @Suppress("DEPRECATION")
    val gatewayIp: String
        get() {
            val gateway = wifiManager?.dhcpInfo?.gateway ?: 0
            if (gateway == 0) return ""
            // DhcpInfo keeps the address in little-endian order.
            return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
        }

    fun getScanResults(): MutableList<ScanResult> =
        try {
            wifiManager?.scanResults ?: mutableListOf()
        } catch (e: SecurityException) {
            LogUtils.w(TAG, "getScanResults: ${e.message}")
            mutableListOf()
        }

    @Suppress("DEPRECATION")
    fun getConnectionInfo(): WifiInfo? = wifiManager?.connectionInfo

    @Suppress("DEPRECATION")
    fun setWifiEnable(enable: Boolean) {
        // From Android 10 apps may no longer switch Wi-Fi; the call then does nothing.
        if (wifiManager != null && wifiManager.isWifiEnabled != enable) {
            wifiManager.isWifiEnabled = enable
        }
    }

    @Suppress("DEPRECATION")
    fun startScanWifi(): Boolean = wifiManager?.startScan() ?: false

    fun registerReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        val context = appContext ?: return
        if (registeredReceivers.add(receiver)) {
            context.registerReceiverCompat(receiver, intentFilter)
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        if (registeredReceivers.remove(receiver)) {
            appContext?.unregisterReceiver(receiver)
        }
    }

    fun unregisterScanResultsReceiver(receiver: BroadcastReceiver) {
        unregisterReceiver(receiver)
    }

    /**
     * Joins the network named ssid. From Android 10 this asks the system for that network and binds
     * the app to it once it is available (WEP is not offered there); before that the network is
     * added to the saved list and enabled, and NETWORK_STATE_CHANGED reports the connection.
     */
    @Suppress("DEPRECATION")
    fun connectToWifi(ssid: String, password: String, securityMode: WirelessSecurityMode, isHidden: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).setIsHiddenSsid(isHidden)
            if (securityMode == WirelessSecurityMode.WPA) {
                specifier.setWpa2Passphrase(password)
            }
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier.build())
                .build()
            releaseNetworkRequest()
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivityManager?.bindProcessToNetwork(network)
                }

                override fun onUnavailable() {
                    LogUtils.w(TAG, "connectToWifi: $ssid unavailable")
                }
            }
            networkCallback = callback
            connectivityManager?.requestNetwork(request, callback)
        } else {
            val config = WifiConfiguration().apply {
                SSID = "\"$ssid\""
                hiddenSSID = isHidden
                when (securityMode) {
                    WirelessSecurityMode.WPA -> preSharedKey = "\"$password\""
                    WirelessSecurityMode.WEP -> {
                        wepKeys[0] = "\"$password\""
                        wepTxKeyIndex = 0
                        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                        allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                    }
                    WirelessSecurityMode.None -> allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }
            }
            val manager = wifiManager ?: return
            val networkId = manager.addNetwork(config)
            if (networkId == -1) {
                LogUtils.w(TAG, "connectToWifi: $ssid could not be added")
                return
            }
            addedNetworkId = networkId
            manager.disconnect()
            manager.enableNetwork(networkId, true)
            manager.reconnect()
        }
    }

    /** Leaves the network joined by connectToWifi, so the phone returns to its usual Wi-Fi. */
    @Suppress("DEPRECATION")
    fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            releaseNetworkRequest()
        } else {
            val manager = wifiManager ?: return
            manager.disconnect()
            if (addedNetworkId != -1) {
                manager.removeNetwork(addedNetworkId)
                addedNetworkId = -1
            }
            manager.configuredNetworks?.forEach { manager.enableNetwork(it.networkId, false) }
            manager.reconnect()
        }
    }

    private fun releaseNetworkRequest() {
        networkCallback?.let {
            connectivityManager?.bindProcessToNetwork(null)
            try {
                connectivityManager?.unregisterNetworkCallback(it)
            } catch (e: IllegalArgumentException) {
                LogUtils.w(TAG, "releaseNetworkRequest: ${e.message}")
            }
        }
        networkCallback = null
    }

    companion object {
        // Shared, as the set-up joins the access point with one WifiUtil and leaves it with another.
        private var addedNetworkId = -1
        private var networkCallback: ConnectivityManager.NetworkCallback? = null
    }
}
