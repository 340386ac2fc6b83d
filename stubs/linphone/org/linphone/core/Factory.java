/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

import android.content.Context;

public final class Factory {
    private static final Factory INSTANCE = new Factory();
    private String logCollectionPath;
    private LogCollectionState logCollectionState = LogCollectionState.Disabled;
    private boolean debugMode;
    private String debugTag;

    public static Factory instance() { return INSTANCE; }

    public void setLogCollectionPath(String path) { logCollectionPath = path; }
    public String getLogCollectionPath() { return logCollectionPath; }
    public void enableLogCollection(LogCollectionState state) { logCollectionState = state; }
    public LogCollectionState getLogCollectionState() { return logCollectionState; }
    public void setDebugMode(boolean enable, String tag) { debugMode = enable; debugTag = tag; }
    public boolean isDebugMode() { return debugMode; }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core(configPath, factoryConfigPath);
    }
}
