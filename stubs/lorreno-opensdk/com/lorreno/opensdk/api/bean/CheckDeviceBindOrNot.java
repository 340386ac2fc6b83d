// Stand-in for com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here): the open-API request "is this device bound" and its response.
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.LCOpenSDK_Api;

public class CheckDeviceBindOrNot {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token = "";
        public String deviceId = "";
    }

    public static class Response extends LCOpenSDK_Api.BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        public boolean isBind;
        public boolean isMine;
    }
}
