// Stand-in for com.videogo.openapi.EZGlobalSDK of the EZVIZ Open SDK (vendor SDK with native
// libraries, not served here). Written from its callers: initLib creates the instance, which keeps
// the access token and server and creates players; the players can't reach any camera.
package com.videogo.openapi;

import android.app.Application;

public class EZGlobalSDK {
    private static EZGlobalSDK sInstance;
    private static boolean sShowLog;
    private static boolean sP2PEnabled;

    private final String mAppKey;
    private String mAccessToken;
    private String mApiUrl;
    private String mAuthUrl;

    private EZGlobalSDK(String appKey) {
        mAppKey = appKey;
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    public static void enableP2P(boolean enable) {
        sP2PEnabled = enable;
    }

    /** Creates the instance; false without an app key. */
    public static boolean initLib(Application application, String appKey) {
        if (application == null || appKey == null || appKey.isEmpty()) {
            return false;
        }
        sInstance = new EZGlobalSDK(appKey);
        return true;
    }

    /** Null until initLib has run. */
    public static EZGlobalSDK getInstance() {
        return sInstance;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setServerUrl(String apiUrl, String authUrl) {
        mApiUrl = apiUrl;
        mAuthUrl = authUrl;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }
}
