// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, not served
// here). No watch is ever connected: data items fail with "no wearable connected", listeners are kept
// but never called.
package com.google.android.gms.wearable;

public class PutDataRequest {
    private final String path;
    private final DataMap dataMap;
    private boolean urgent;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public String getPath() {
        return path;
    }
}
