// Stand-in for com.amazonaws.services.kinesisvideo.model.ChannelRole of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

public enum ChannelRole {
    MASTER("MASTER"),
    VIEWER("VIEWER");

    private final String value;

    ChannelRole(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
