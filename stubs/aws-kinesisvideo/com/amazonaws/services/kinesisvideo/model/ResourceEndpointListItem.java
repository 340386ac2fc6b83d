// Stand-in for com.amazonaws.services.kinesisvideo.model.ResourceEndpointListItem of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

public class ResourceEndpointListItem {
    private String protocol;
    private String resourceEndpoint;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getResourceEndpoint() {
        return resourceEndpoint;
    }

    public void setResourceEndpoint(String resourceEndpoint) {
        this.resourceEndpoint = resourceEndpoint;
    }

    @Override
    public String toString() {
        return "{Protocol: " + protocol + ", ResourceEndpoint: " + resourceEndpoint + "}";
    }
}
