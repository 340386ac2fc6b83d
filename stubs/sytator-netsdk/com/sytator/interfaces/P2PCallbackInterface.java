// Stand-in for com.sytator.interfaces.P2PCallbackInterface, the callback of the vendor P2P library
// libnative_net (JNI, not served here). Package, name and signature are the ones the JNI binding of
// com.sytator.api.ZNSDKJNiAPI.znSDKP2pInit passes it under.
package com.sytator.interfaces;

public interface P2PCallbackInterface {
    void onCallback(int success, String message);
}
