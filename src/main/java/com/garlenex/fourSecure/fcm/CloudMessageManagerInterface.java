package com.garlenex.fourSecure.fcm;

/**
 * What a push-token holder offers: the token kept for this install, and sending it to the cloud
 * server so pushes reach this phone.
 */
public interface CloudMessageManagerInterface {
    void setRegistrationID(String refreshedToken);

    String getRegistrationID();

    void sendRegistrationToServer();

    void sendRegistrationToServer(String registerId);
}
