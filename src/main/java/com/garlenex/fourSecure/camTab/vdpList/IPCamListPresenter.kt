/*
 * Drives a camera list screen with an IP camera tab and an IR camera tab, pulling each device list
 * from the interactor and pushing it to the view. Each onResume registers a broadcast receiver and
 * a websocket watch, then asks for a device data refresh. A shared listener takes the result,
 * reloads the IR list and the video fragments, and reselects a tab. Broadcasts about Ezviz, Dahua
 * and Vesta cameras become partial reloads or retries, and the add-camera action checks a device
 * limit before routing to Wi-Fi setup.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.content.Intent
import android.view.Menu
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment.PerformClickType
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.HikvisionCamInfo
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.ui.base.BasePresenter

class IPCamListPresenter(
    override var view: IPCamListContract.View?,
    override var interactor: IPCamListContract.Interactor?,
    override var router: IPCamListContract.Router?
) : BasePresenter<IPCamListContract.View, IPCamListContract.Interactor, IPCamListContract.Router>(),
    IPCamListContract.Presenter {

    // Last time perform click type
    private var mLastPerformClickType: IPCamListFragment.PerformClickType? = null

    private fun getIrCamList(): ArrayList<Device> {
        return interactor?.getIrCamList() ?: arrayListOf()
    }

    private fun getIpCamList(): ArrayList<IPCamDevice> {
        return interactor?.getIpCamList() ?: arrayListOf()
    }

    private fun getDahuaCamDevices(): ArrayList<DahuaCamInfo> {
        return interactor?.getDahuaCamList() ?: arrayListOf()
    }

    private fun getEzvizDeviceList(): ArrayList<HikvisionCamInfo> {
        return interactor?.getEzvizCamList() ?: arrayListOf()
    }

    private fun getCloudCamDeviceList(): ArrayList<DahuaCamInfo> {
        return interactor?.getCloudCamList() ?: arrayListOf()
    }

    /**
     * The IP tab sums four sources: plain IP, Dahua, Ezviz and cloud cameras, so 2 + 1 + 0 + 1
     * gives 4.
     */
    private fun getIpCamCount(): Int {
        return getIpCamList().size + getDahuaCamDevices().size + getEzvizDeviceList().size + getCloudCamDeviceList().size
    }

    private fun getIrCamCount(): Int {
        return getIrCamList().size
    }

    /**
     * Together with this::class.toString() this forms the key for the websocket watch, so onPause
     * removes exactly the watch that onResume added.
     */
    private val watchType = "DEVICE_STATUS"
    /**
     * Both the websocket watch and requestDevicesDataUpdate use this listener, so both paths end
     * in the same reload.
     */
    private val onDeviceDataCenterUpdatedListener = object : DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            view?.dismissLoadingDialog()

            val irCamList: ArrayList<Device> = getIrCamList()
            view?.updateIRCamList(irCamList)

            // Old fragments are cleared before loading; if the audio permission dialog is being
            // shown now, IP fragments are loaded later by onAudioPermissionGranted or
            // onAudioPermissionDenied.
            view?.clearVideoFragments()
            if (hasRecordAudioPermission()) {
                view?.loadVideoFragments(getIpCamList())
            }

            if (interactor?.isSupportEzvizDevices() == true) {
                view?.loadEzvizVideoFragment(getEzvizDeviceList())
            }

            view?.loadCloudVideoFragment(getCloudCamDeviceList())

            // Passing the remembered tab keeps the user's selection after a refresh; with none
            // set, the tab is chosen from list sizes.
            setTextViewAccordingToListSizes(mLastPerformClickType)
        }

        override fun onDataUpdatedSuccessfulForControl() {
            view?.dismissLoadingDialog()
        }

        override fun onDataUpdatedFailed() {
            view?.dismissLoadingDialog()

            view?.clearVideoFragments()
            // On failure, IP camera fragments are reloaded only for V6 panels; for other versions
            // the list stays cleared.
            if (interactor?.getXmlVersion() == PanelXmlVersion.V6 && hasRecordAudioPermission()) {
                view?.loadVideoFragments(getIpCamList())
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The receiver is unregistered only in onDestroy, so broadcasts are still handled while
        // paused, whereas the websocket watch stops in onPause.
        view?.registerReceiver()

        interactor?.registerWebsocketReceiver(watchType, this::class.toString(), onDeviceDataCenterUpdatedListener)

        if (toCheckEnable(GlobalInfo.sFeaturePlan.camSub.ipcamSub.vesta)) {
            view?.updateVestaDeviceList()
        }

        requestDevicesDataUpdate()
    }

    override fun onPause() {
        super.onPause()

        interactor?.unregisterWebsocketReceiver(watchType, this::class.toString())
    }

    override fun onDestroy() {
        view?.unregisterReceiver()

        super.onDestroy()
    }

    /**
     * Ezviz deletion drops one fragment, Ezviz updates refetch only the Ezviz list, and Dahua
     * changes trigger a full refresh.
     */
    override fun onBroadcastReceive(ipCamBroadcastType: IPCamBroadcastType) {
        when (ipCamBroadcastType) {
            is IPCamBroadcastType.EzvizDeleted -> {
                view?.clearEzvizDeviceFragment(ipCamBroadcastType.deviceId)
            }
            IPCamBroadcastType.EzvizUpdated -> {
                requestEZVIZDeviceList()
            }
            IPCamBroadcastType.DahuaDeleted,
            IPCamBroadcastType.DahuaAdded -> {
                requestDevicesDataUpdate()
            }
            IPCamBroadcastType.VestaCamOffline -> {
                interactor?.requestVestaDeviceRetryConnect()
            }
        }
    }

    override fun onBroadcastReceive(intent: Intent) {
        when (intent.action) {
            BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action -> {
                requestDevicesDataUpdate()
            }
        }
    }

    override fun onAudioPermissionGranted() {
        view?.loadVideoFragments(getIpCamList())
    }

    /**
     * Fragments load whether or not permission was granted; the answer only ends the request
     * started in hasRecordAudioPermission.
     */
    override fun onAudioPermissionDenied() {
        view?.loadVideoFragments(getIpCamList())
    }

    override fun onCreateOptionsMenu(menu: Menu) {
        if (interactor?.isEnableAddIPCam() == true) {
            view?.setupAddCamMenuItem(menu)
        }

        // Called with no remembered tab, so the tab here comes from feature flags and list sizes
        // alone.
        setTextViewAccordingToListSizes()
    }

    override fun onAddCamMenuItemClicked() {
        // If the interactor is gone, either value is null and the click does nothing.
        val currentIPCamCount = interactor?.getLearnedCamCount() ?: return
        val camMaximum = interactor?.getCamMaximum() ?: return
        var totalCount = currentIPCamCount
        if (interactor?.isSupportEzvizDevices() == true) {
            totalCount += getEzvizDeviceList().size
        }

        // For example, 3 learned cameras plus 1 Ezviz device against a maximum of 4 gives 4 >= 4,
        // so the limit dialog shows instead of setup.
        if (totalCount >= camMaximum) {
            view?.showIPCamMaximumDialog()
        } else {
            router?.navigateToWifiSetupActivity()
        }
    }

    override fun onIPCamTextViewClicked() {
        mLastPerformClickType = IPCamListFragment.PerformClickType.IPCAM

        view?.showListEmptyView(getIpCamCount() == 0)

        // Adding cameras is offered only on the IP tab; onIRCamTextViewClicked always hides the
        // menu item.
        view?.showAddCamMenuItem(interactor?.isEnableAddIPCam() == true)
    }

    override fun onIRCamTextViewClicked() {
        mLastPerformClickType = PerformClickType.IRCAM

        view?.showListEmptyView(getIrCamCount() == 0)

        view?.showAddCamMenuItem(false)
    }

    override fun removeEzvizDevice(deviceId: String) {
        // Returns quietly when no Ezviz device has this serial; otherwise the empty view is
        // recomputed from the remaining counts.
        val ezvizDeviceInfoToRemove = getEzvizDeviceList().firstOrNull { deviceInfo -> deviceInfo.deviceSerial == deviceId } ?: return
        getEzvizDeviceList().remove(ezvizDeviceInfoToRemove)

        view?.showListEmptyView(getIpCamCount() == 0)
    }

    override fun onRequestVestaDeviceListUpdate() {
        interactor?.requestVestaDeviceListUpdate()
    }

    /**
     * Asks once for permission to record audio from camera.
     * @return false only when the permission is missing and the request dialog was shown, otherwise true
     */
    private fun hasRecordAudioPermission(): Boolean {
        // Only the first call ever asks: the flag is set before checking, so later calls return
        // true even if the permission was refused. A null interactor also skips asking.
        if (interactor?.getHadAskedAudioPermission() == false) {
            interactor?.setHadAskedAudioPermission(true)

            if (view?.checkAudioPermission() == false) {
                view?.showRequestAudioPermissionDialog()
                return false
            }
        }

        return true
    }

    private fun setTextViewAccordingToListSizes(lastPerformClickType: PerformClickType? = null) {
        // With the IP feature off, the type block is hidden and IR is forced; otherwise the
        // non-empty tab wins, checking IP first, and IP is the fallback when both are empty.
        val performClickType = when {
            interactor?.isIPCamFeatureEnabled() == false -> {
                view?.showCamTypeBlock(false)
                PerformClickType.IRCAM
            }
            interactor?.isIRCamFeatureEnabled() == false -> {
                view?.showCamTypeBlock(false)
                when {
                    getIpCamCount() > 0 -> PerformClickType.IPCAM
                    getIrCamCount() > 0 -> PerformClickType.IRCAM
                    else -> PerformClickType.IPCAM
                }
            }
            else -> {
                when {
                    getIpCamCount() > 0 -> PerformClickType.IPCAM
                    getIrCamCount() > 0 -> PerformClickType.IRCAM
                    else -> PerformClickType.IPCAM
                }
            }
        }

        // A default-tab setting of false overrides the computed choice, while null, as with no
        // interactor, keeps it. For example, 2 IP cameras would pick IPCAM, but a false setting
        // turns it into IRCAM.
        val finalPerformClickType = if (interactor?.isDefaultIPCamTab() == false) {
            PerformClickType.IRCAM
        } else {
            performClickType
        }

        view?.performClick(lastPerformClickType ?: finalPerformClickType)
    }

    /**
     * The loading dialog is dismissed by whichever listener callback the interactor invokes.
     */
    private fun requestDevicesDataUpdate() {
        view?.showLoadingDialog()

        interactor?.requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener)
    }

    private fun requestEZVIZDeviceList() {
        view?.showLoadingDialog()

        // Unlike a full refresh, this callback only closes the loading dialog and reloads no
        // fragments here.
        interactor?.requestEZVIZDeviceList {
            view?.dismissLoadingDialog()
        }
    }

    private fun requestVestaSDKRetry() {
    }

    /**
     * Events handled by onBroadcastReceive; only EzvizDeleted carries data, the id of the Ezviz
     * device whose fragment is dropped.
     */
    sealed class IPCamBroadcastType {

        class EzvizDeleted(val deviceId: String) :
            IPCamBroadcastType()

        object EzvizUpdated :
            IPCamBroadcastType()

        object DahuaAdded :
            IPCamBroadcastType()

        object DahuaDeleted :
            IPCamBroadcastType()

        object VestaCamOffline :
            IPCamBroadcastType()
    }

}
