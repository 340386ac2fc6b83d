// Stand-in for com.quabemex.netsdk.NetSDKLib, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk;

import android.util.Log;

import com.company.NetSDK.CB_fSDKLogCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;

/** Holder of the NetSDK log settings. */
public class NetSDKLib {
    private static NetSDKLib instance;

    public static synchronized NetSDKLib getInstance() {
        if (instance == null) {
            instance = new NetSDKLib();
        }
        return instance;
    }

    /** Routes the SDK log to logcat; returns whether the SDK accepted the settings. */
    public boolean openLogByCallback() {
        LOG_SET_PRINT_INFO setLog = new LOG_SET_PRINT_INFO();
        setLog.bSetPrintStrategy = true;
        setLog.nPrintStrategy = 1;
        setLog.bSetFilePath = false;
        setLog.cbSDKLogCallBack = new CB_fSDKLogCallBack() {
            @Override
            public int invoke(byte[] buffer, int length) {
                Log.d("NetSDK", new String(buffer, 0, Math.min(length, buffer.length)).trim());
                return 1;
            }
        };
        return INetSDK.LogOpen(setLog);
    }
}
