// Stand-in for com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult of aws-android-sdk-kinesisvideo-signaling
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.ArrayList;
import java.util.List;

public class GetIceServerConfigResult {
    private List<IceServer> iceServerList = new ArrayList<>();

    public List<IceServer> getIceServerList() {
        return iceServerList;
    }

    public void setIceServerList(List<IceServer> iceServerList) {
        this.iceServerList = iceServerList;
    }
}
