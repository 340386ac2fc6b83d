// Stand-in for com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointResult of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

import java.util.ArrayList;
import java.util.List;

public class GetSignalingChannelEndpointResult {
    private List<ResourceEndpointListItem> resourceEndpointList = new ArrayList<>();

    public List<ResourceEndpointListItem> getResourceEndpointList() {
        return resourceEndpointList;
    }

    public void setResourceEndpointList(List<ResourceEndpointListItem> resourceEndpointList) {
        this.resourceEndpointList = resourceEndpointList;
    }
}
