// Stand-in for com.lorreno.opensdk.api.LCOpenSDK_Api of the Imou/Lorreno LCOpenSDK (vendor SDK,
// not served here): keeps the parameters the open API was set up with, and sends an open-API
// request to the host it was given (the alarm cloud's Dahua/Imou current_domain): the request's
// data as JSON to http://<host>/openapi/<method>, the method named after the request's class
// (CheckDeviceBindOrNot: checkDeviceBindOrNot); an HTTP 200 answer {code, msg, data} fills its
// Response, any other fails with an IOException.
package com.lorreno.opensdk.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LCOpenSDK_Api {
    private static InitParams sInitParams;

    public static void initOpenApi(InitParams initParams) {
        sInitParams = initParams;
    }

    public static InitParams getInitParams() {
        return sInitParams;
    }

    public static BaseResponse request(Object request, int timeout) throws IOException {
        String method = request.getClass().getSimpleName();
        URL url = new URL("http://" + sInitParams.getHost() + "/openapi/" + Character.toLowerCase(method.charAt(0)) + method.substring(1));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        Gson gson = new Gson();
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(request.getClass().getField("data").get(request)).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("open API answered HTTP " + connection.getResponseCode());
            BaseResponse response = (BaseResponse) Class.forName(request.getClass().getName() + "$Response").getDeclaredConstructor().newInstance();
            response.code = HttpURLConnection.HTTP_OK;
            JsonObject body = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            response.apiRetCode = body.get("code").getAsString();
            response.apiRetMsg = body.get("msg").getAsString();
            Field data = response.getClass().getField("data");
            data.set(response, gson.fromJson(body.get("data"), data.getType()));
            return response;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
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
