/*
 * Implements the IP camera list Interactor by delegating every call to process-wide objects:
 * GlobalInfo statics, the FlavorFactory flavor instance, DevicesCenter, WebsocketReceiver and
 * VestaCamSDKManager. It keeps no state of its own, so each call reflects the global values at
 * that moment. The device lists it returns are the ones DevicesCenter hands back. The
 * audio-permission flag is written straight into GlobalInfo, so the value is shared with every
 * other reader of sAskedRecordAudioPermission.
 */
package com.garlenex.fourSecure.camTab.vdpList

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.HikvisionCamInfo
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import java.util.ArrayList

class IPCamListInteractor : BaseInteractor<IPCamListContract.InteractorOutput>(), IPCamListContract.Interactor {

    /**
     * Parses GlobalInfo.sXML_Version anew on every call, so later changes to that value are seen
     * by isEnableAddIPCam.
     */
    override fun getXmlVersion() = PanelXmlVersion.from(GlobalInfo.sXML_Version)

    override fun getHadAskedAudioPermission(): Boolean {
        return GlobalInfo.sAskedRecordAudioPermission
    }

    override fun setHadAskedAudioPermission(value: Boolean) {
        GlobalInfo.sAskedRecordAudioPermission = value
    }

    /**
     * Adding is allowed only when the flavor does not hide the add button and the panel XML
     * version is not V6. Only then does the flavor's own isEnableAddIPCam decide. For example, a
     * flavor that shows the button still returns false on a V6 panel.
     */
    override fun isEnableAddIPCam(): Boolean {
        return if (!FlavorFactory.getFlavorInstance().isHideIPCamAddButton_el() && getXmlVersion() != PanelXmlVersion.V6) {
            FlavorFactory.getFlavorInstance().isEnableAddIPCam()
        } else false
    }

    override fun isSupportDahuaDevices(): Boolean {
        return FlavorFactory.getFlavorInstance().isSupportDaHuaDevices()
    }
    override fun isSupportEzvizDevices(): Boolean {
        return FlavorFactory.getFlavorInstance().isSupportEzvizDevices()
    }

    override fun isDefaultIPCamTab(): Boolean {
        return FlavorFactory.getFlavorInstance().isDefaultIPCamTab()
    }

    /**
     * Both feature checks pass the matching camSub entry of the current feature plan through
     * toCheckEnable, ipcam here and ircam below.
     */
    override fun isIPCamFeatureEnabled(): Boolean {
        return toCheckEnable(GlobalInfo.sFeaturePlan.camSub.ipcam)
    }

    override fun isIRCamFeatureEnabled(): Boolean {
        return toCheckEnable(GlobalInfo.sFeaturePlan.camSub.ircam)
    }

    override fun getLearnedCamCount(): Int {
        return DevicesCenter.getInstace().getLearnedCamCount()
    }

    override fun getCamMaximum(): Int {
        return GlobalInfo.sIPCamMaximum.toInt()
    }

    override fun getIpCamList(): ArrayList<IPCamDevice> {
        return DevicesCenter.getInstace().getIPCamDevices()
    }

    /**
     * Filters DevicesCenter's devices with IRCAMPredicate rather than reading a dedicated list as
     * the other getters do.
     */
    override fun getIrCamList(): ArrayList<Device> {
        return DevicesCenter.getInstace().getDevices(DevicesCenter.IRCAMPredicate)
    }

    override fun getDahuaCamList(): ArrayList<DahuaCamInfo> {
        return DevicesCenter.getInstace().getmDahuaCams()
    }

    override fun getEzvizCamList(): ArrayList<HikvisionCamInfo> {
        return DevicesCenter.getInstace().getmEZVIZCams()
    }

    override fun getCloudCamList(): ArrayList<DahuaCamInfo> {
        return DevicesCenter.getInstace().getmCloudCams()
    }

    /**
     * Registers with the WebsocketReceiver singleton under the dataType and key pair; the
     * unregister method below removes the listener by that same pair.
     */
    override fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        WebsocketReceiver.getInstance().setOnDataChangeListener(dataType, key, onDataCenterUpdatedListener)
    }

    override fun unregisterWebsocketReceiver(dataType: String, key: String) {
        WebsocketReceiver.getInstance().removeOnDataChangeListener(dataType, key)
    }

    override fun requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        // Passes null as the first argument, so only the listener is supplied to the update
        // request.
        DevicesCenter.getInstace().requestDataUpdate(null, onDeviceDataCenterUpdatedListener)
    }

    /**
     * Forwards the optional callback unchanged, null included.
     */
    override fun requestEZVIZDeviceList(callback: (() -> Unit)?) {
        DevicesCenter.getInstace().doGetEZVIZDeviceList(callback)
    }

    /**
     * The Vesta requests go to the VestaCamSDKManager singleton: this one updates the device list,
     * and the next one starts its retry timer.
     */
    override fun requestVestaDeviceListUpdate() {
        VestaCamSDKManager.getInstance().updateDeviceList()
    }

    override fun requestVestaDeviceRetryConnect() {
        VestaCamSDKManager.getInstance().startRetryTimer()
    }
}
