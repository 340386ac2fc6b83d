// Stand-in for com.lorreno.opensdk.media.DeviceInfo of the Imou/Lorreno LCOpenSDK (vendor SDK, not
// served here): the open-API request for a camera's stream settings, and its response.
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.LCOpenSDK_Api;

/**
 * Bundles the open-API request for a camera's stream settings with its response. Response.data
 * starts as null until it is filled, while the request's token and deviceId start as empty
 * strings.
 */
public class DeviceInfo {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token = "";
        public String deviceId = "";
    }

    public static class Response extends LCOpenSDK_Api.BaseResponse {
        public ResponseData data;
    }

    public static class ResponseData {
        public String ability = "";
        public int encryptMode;
        public int platForm;
        public String devLoginName = "";
        public String devLoginPassword = "";
        public int rtspPort;
        public int httpPort;
        public int port;

        public static class StreamInfo {
            public String assistStream;
            public int videoLimit;
            public String deviceType;
            public String skipAuth;
            public String rtspToken;
            public boolean timeLimit;
            public String requestType;
            public String encrypt;
            public String type;
            public String endTime;
            public String owner;
            public String duration;
            public String windowNum;
            public String recordId;
            public String startTime;
            public String ownerType;
            public String channelId;
            public String streamId;
            public String streamEntryAddr;
            public String project;
        }
    }
}
