/*
 * Declares the interfaces behind the IP camera list screen: Interactor, Presenter, View, Router
 * and InteractorOutput. Each one extends its BaseContract counterpart, and Presenter's type
 * parameters bind it to this contract's View, Interactor and Router. The Interactor supplies
 * flavor and feature flags, camera counts and per-type device lists, and starts data requests. The
 * Presenter receives broadcasts, permission results, menu events and clicks. The View renders
 * video fragments, lists, dialogs and menu items, and the Router leaves the screen for Wi-Fi
 * setup.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.content.Intent
import android.view.Menu

import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.HikvisionCamInfo
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.ui.base.BaseContract

import java.util.ArrayList

interface IPCamListContract {
    interface Interactor : BaseContract.Interactor<InteractorOutput>{
        fun getXmlVersion(): PanelXmlVersion

        /**
         * Getter and setter for one stored flag recording whether audio permission has already
         * been requested.
         */
        fun getHadAskedAudioPermission(): Boolean
        fun setHadAskedAudioPermission(value: Boolean)
        fun isDefaultIPCamTab(): Boolean
        fun isEnableAddIPCam(): Boolean
        fun isSupportDahuaDevices(): Boolean
        fun isSupportEzvizDevices(): Boolean
        fun isIPCamFeatureEnabled(): Boolean
        fun isIRCamFeatureEnabled(): Boolean
        /**
         * Paired with getCamMaximum, so callers can compare the learned count against the allowed
         * maximum.
         */
        fun getLearnedCamCount(): Int
        fun getCamMaximum(): Int
        fun getIpCamList(): ArrayList<IPCamDevice>
        fun getDahuaCamList(): ArrayList<DahuaCamInfo>
        fun getEzvizCamList(): ArrayList<HikvisionCamInfo>
        fun getCloudCamList(): ArrayList<DahuaCamInfo>
        fun getIrCamList(): ArrayList<Device>

        /**
         * A listener is registered under a dataType and key pair; unregisterWebsocketReceiver must
         * be given the same pair to remove it.
         */
        fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        fun unregisterWebsocketReceiver(dataType: String, key: String)
        fun requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        /**
         * The callback is optional and defaults to null.
         */
        fun requestEZVIZDeviceList(callback: (() -> Unit)? = null)
        fun requestVestaDeviceListUpdate()
        fun requestVestaDeviceRetryConnect()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onBroadcastReceive(intent: Intent)
        /**
         * Overload for events already classified as an IPCamBroadcastType, alongside the one that
         * takes the raw Intent.
         */
        fun onBroadcastReceive(ipCamBroadcastType: IPCamListPresenter.IPCamBroadcastType)

        fun onAudioPermissionDenied()
        fun onAudioPermissionGranted()
        fun onCreateOptionsMenu(menu: Menu)

        fun onAddCamMenuItemClicked()
        fun onRequestVestaDeviceListUpdate()

        fun onIRCamTextViewClicked()
        fun onIPCamTextViewClicked()

        /**
         * Takes a device id string, the same form the View's clearEzvizDeviceFragment accepts.
         */
        fun removeEzvizDevice(deviceId: String)
    }

    interface View : BaseContract.View<Presenter> {
        fun loadVideoFragments(ipCamList: ArrayList<IPCamDevice>)
        fun loadCloudVideoFragment(ipCamList: ArrayList<DahuaCamInfo>)
        fun loadEzvizVideoFragment(ipCamList: ArrayList<HikvisionCamInfo>)
        fun clearVideoFragments()
        fun clearEzvizDeviceFragment(deviceId: String)

        fun updateIRCamList(irCamList: ArrayList<Device>)
        fun updateVestaDeviceList()

        fun registerReceiver()
        fun unregisterReceiver()

        fun showIPCamMaximumDialog()
        fun showListEmptyView(isShow: Boolean)
        fun showCamTypeBlock(isShow: Boolean)

        /**
         * Returns the current permission state. showRequestAudioPermissionDialog is the View's way
         * to ask, and the outcome reaches the Presenter through onAudioPermissionGranted or
         * onAudioPermissionDenied.
         */
        fun checkAudioPermission(): Boolean
        fun showRequestAudioPermissionDialog()
        fun performClick(type: IPCamListFragment.PerformClickType)

        fun setupAddCamMenuItem(menu: Menu)

        fun showAddCamMenuItem(isShow: Boolean)

    }

    interface Router : BaseContract.Router<View> {
        fun navigateToWifiSetupActivity()
    }

    /**
     * Adds no members, so this screen's interactor has no callbacks of its own beyond the base
     * ones.
     */
    interface InteractorOutput : BaseContract.InteractorOutput
}
