package com.garlenex.fourSecure.haTab

import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.robolectric.shadows.ShadowLooper

/**
 * Test-side login for the Automation and All devices tests: the seed's demo user logs in through the
 * app's own DefaultServerApiNetworkService against the cloud stand-in, and the token and panel are kept
 * where the login screen keeps them (GlobalInfo, the service's auth token).
 */
object HaCloudSession {

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun login(account: String = "demo@example.com", password: String = "demo1234") {
        CloudServer.start()
        CloudServer.reset()
        var token: String? = null
        var failed = false
        DefaultServerApiNetworkService.userLogin(account, password, "") { result ->
            when (result) {
                is Result.Success -> {
                    GlobalInfo.sToken = result.data.token
                    GlobalInfo.sMacID = result.data.mac
                    DefaultServerApiNetworkService.setAuthToken(result.data.token)
                    token = result.data.token
                }
                is Result.Failure -> failed = true
            }
        }
        waitFor("the login") { token != null || failed }
        if (token == null) throw AssertionError("the demo user could not log in")
    }

    /** Reads the panel's devices into DevicesCenter, as the device lists do on start. */
    fun loadDevices() {
        var done = false
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        DevicesCenter.getInstace().requestDataUpdate(null, listener)
        waitFor("the device list") { done }
    }

    /** Reads the panel's areas and modes into PanelCenter, as the main screen does after login. */
    fun loadPanel() {
        var done = false
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        PanelCenter.getInstace().requestDataUpdate(null, listener)
        waitFor("the panel's areas") { done }
    }

    /** Reads the panel's device groups into GroupsCenter, as the group list does when it opens. */
    fun loadGroups() {
        var done = false
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        GroupsCenter.getInstace().requestDataUpdate(null, listener)
        waitFor("the group list") { done }
    }
}
