// Stand-in for com.lorreno.opensdk.api.LCOpenSDK_Api of the Imou/Lorreno LCOpenSDK (vendor SDK,
// not served here): keeps the parameters the open API was set up with. The vendor's open-API cloud
// is not reachable from here, so request() fails with an IOException ("not connected").
package com.lorreno.opensdk.api;

import java.io.IOException;

public class LCOpenSDK_Api {
    private static InitParams sInitParams;

    public static void initOpenApi(InitParams initParams) {
        sInitParams = initParams;
    }

    public static InitParams getInitParams() {
        return sInitParams;
    }

    public static BaseResponse request(Object request, int timeout) throws IOException {
        throw new IOException("Imou open API not connected");
    }

    /** Envelope of an open-API answer: HTTP code, description, business code and message. */
    public static class BaseResponse {
        protected int code;
        protected String desc = "";
        protected String apiRetCode = "";
        protected String apiRetMsg = "";

        public int getCode() { return code; }
        public String getDesc() { return desc; }
        public String getApiRetCode() { return apiRetCode; }
        public String getApiRetMsg() { return apiRetMsg; }
    }
}
