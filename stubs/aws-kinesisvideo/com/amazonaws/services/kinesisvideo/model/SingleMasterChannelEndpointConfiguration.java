// Stand-in for com.amazonaws.services.kinesisvideo.model.SingleMasterChannelEndpointConfiguration of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SingleMasterChannelEndpointConfiguration {
    private List<String> protocols;
    private String role;

    public List<String> getProtocols() {
        return protocols;
    }

    public SingleMasterChannelEndpointConfiguration withProtocols(Collection<String> protocols) {
        this.protocols = protocols == null ? null : new ArrayList<>(protocols);
        return this;
    }

    public String getRole() {
        return role;
    }

    public SingleMasterChannelEndpointConfiguration withRole(String role) {
        this.role = role;
        return this;
    }

    public SingleMasterChannelEndpointConfiguration withRole(ChannelRole role) {
        this.role = role.toString();
        return this;
    }
}
