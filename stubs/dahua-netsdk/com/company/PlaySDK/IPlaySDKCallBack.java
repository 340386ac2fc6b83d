// Stand-in for the Dahua PlaySDK callback holder com.company.PlaySDK.IPlaySDKCallBack (vendor JNI SDK,
// not served here): the callback interfaces that com.quabemex.netsdk.ZNPlaySDKAPI implements.
package com.company.PlaySDK;

import a.a_2;

public interface IPlaySDKCallBack {
    interface fRecordErrorCallBack {
        void invoke(int nPort, long pUserData);
    }

    interface fpFileEndCBFun {
        void invoke(int nPort, long pUserData);
    }

    interface fDemuxCBFun {
        void invoke(int nPort, byte[] pOrgBuffer, int nOrgLen, byte[] pBuffer, int nLen, a_2 pDemuxInfo, long pUserData);
    }

    interface pCallFunction {
        void invoke(byte[] pDataBuffer, int nBufferLen, long pUserData);
    }
}
