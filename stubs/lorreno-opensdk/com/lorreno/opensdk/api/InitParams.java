// Stand-in for com.lorreno.opensdk.api.InitParams of the Imou/Lorreno LCOpenSDK (vendor SDK, not
// served here): the context, API host and user token the open API is set up with.
package com.lorreno.opensdk.api;

import android.content.Context;

public class InitParams {
    private final Context context;
    private final String host;
    private final String token;

    public InitParams(Context context, String host, String token) {
        this.context = context;
        this.host = host;
        this.token = token;
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "InitParams{host=" + host + "}";
    }
}
