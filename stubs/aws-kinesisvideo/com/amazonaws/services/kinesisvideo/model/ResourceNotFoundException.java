// Stand-in for com.amazonaws.services.kinesisvideo.model.ResourceNotFoundException of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

import com.amazonaws.AmazonServiceException;

/** The named signaling channel does not exist. */
public class ResourceNotFoundException extends AmazonServiceException {
    public ResourceNotFoundException(String message) {
        super(message);
    }
}
