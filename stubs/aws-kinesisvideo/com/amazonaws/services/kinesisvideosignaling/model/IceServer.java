// Stand-in for com.amazonaws.services.kinesisvideosignaling.model.IceServer of aws-android-sdk-kinesisvideo-signaling
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.ArrayList;
import java.util.List;

public class IceServer {
    private List<String> uris = new ArrayList<>();
    private String username;
    private String password;
    private Integer ttl;

    public List<String> getUris() {
        return uris;
    }

    /**
     * Stores this very list, and uris starts empty; the SDK copies the collection and starts null.
     */
    public void setUris(List<String> uris) {
        this.uris = uris;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getTtl() {
        return ttl;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }
}
