// Stand-in for com.lorreno.opensdk.device.LCOpenSDK_DeviceInit of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here): the LAN device search and initialisation. The real SDK multicasts
// on the local network; this stand-in sends nothing, finds no device (the search listener is never
// called) and reports every initialisation as failed.
package com.lorreno.opensdk.device;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.media.DeviceInitInfo;

public class LCOpenSDK_DeviceInit {
    private static final String TAG = "LCOpenSDK_DeviceInit";
    private static LCOpenSDK_DeviceInit sInstance;
    private boolean mSearching;

    public interface ISearchDeviceListener {
        void onSearchDeviceInitInfo(String deviceSn, DeviceInitInfo deviceInitInfo);
    }

    public interface IInitDeviceListener {
        void onInitDevice(boolean isSuccess);
    }

    public static synchronized LCOpenSDK_DeviceInit getInstance() {
        if (sInstance == null) {
            sInstance = new LCOpenSDK_DeviceInit();
        }
        return sInstance;
    }

    /** Starts a search; no camera answers here, so the listener is never called. */
    public void searchDeviceInitInfoExs(String deviceSn, int timeout, ISearchDeviceListener listener) {
        mSearching = true;
        Logger.d(TAG, "searchDeviceInitInfoExs " + deviceSn + " (stand-in: no device answers)");
    }

    public void stopSearchDeviceExs() {
        mSearching = false;
    }

    public boolean isSearching() {
        return mSearching;
    }

    public void initDeviceEx(DeviceInitInfo deviceInitInfo, String password, IInitDeviceListener listener) {
        if (listener != null) {
            listener.onInitDevice(false);
        }
    }

    /** Logs in to the device at ip:port with key; no device answers here, so -1 (not reached). */
    public int checkPwdValidity(String deviceId, String ip, int port, String key) {
        return -1;
    }

    public void initDeviceByIpEx(DeviceInitInfo deviceInitInfo, String password, IInitDeviceListener listener) {
        if (listener != null) {
            listener.onInitDevice(false);
        }
    }
}
