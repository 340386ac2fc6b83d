/*
 * Builds Device objects from two sources. PlayTokenToObject decrypts a play token into a buffer
 * through LCOpenSDK_Utils, parses the JSON, and fills a Device and its stream info.
 * getDeviceStatus sends a DeviceInfo request carrying a token and device id, then copies the
 * response fields into a Device. getDeviceStatus reports its outcome through the static
 * mErrorCode, which every call overwrites, so a caller must read it right after the call.
 */
package com.lorreno.opensdk.utils;

import android.util.Log;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInfo;

import org.json.JSONObject;

public class LCOpenSDK_DeviceInfo_Util {
	private static final String TAG = "Lcopen_DeviceInfo_Util";
	/**
	 * Request timeout in milliseconds: 60 * 1000 = 60000, passed to LCOpenSDK_Api.request.
	 */
	private static final int DMS_TIMEOUT = 60 * 1000;
    /**
     * Holds "0" on success, otherwise the API return code, the HTTP status, or "-1000" after an
     * exception.
     */
    static String mErrorCode;

	/**
	 * 直接将PlayToken转换为device对象
	 */
	public static Device PlayTokenToObject(String playInfo, String decryptInfo, String ivInfo) {
		Device device = new Device();
		// Fixed 500000-byte output buffer. length is a one-element array so the callee can write a
		// value back, and the decode below reads length[0] bytes.
		byte[] resData = new byte[500000];
		int[] length = {500000};
		// The lengths passed are String.length() character counts.
		LCOpenSDK_Utils.decryptPlayToken(playInfo, playInfo.length(), decryptInfo, decryptInfo.length(), ivInfo, ivInfo.length(), resData, length);
		try {
			String res = new String(resData, 0, length[0], "utf-8");
			// The decrypted content holds login credentials and tokens, so only sizes are logged
			Logger.d(TAG, "res length = " + res.length());
			JSONObject deviceBody = new JSONObject(res);
			Logger.d(TAG, "deviceBody fields = " + deviceBody.length());
			// A missing streamInfo returns null without logging. Every other field read with
			// getInt, getString or getBoolean is required, and the catch below turns a missing one
			// into null.
			if(!deviceBody.has("streamInfo")){
				return null;
			}
			JSONObject streamInfoBody = deviceBody.getJSONObject("streamInfo");
			Logger.d(TAG, "streamInfoBody fields = " + streamInfoBody.length());
			device.setPlatForm(deviceBody.getInt("platForm"));
			device.setDevLoginName(deviceBody.getString("devLoginName"));
			device.setDevLoginPassword(deviceBody.getString("devLoginPassword"));
			device.setAbility(deviceBody.getString("ability"));
			device.setEncryptMode(deviceBody.getInt("encryptMode"));
			// streamPort and deviceCatalog are optional. streamPort is read as a string and
			// parsed, so a non-numeric value also ends in the catch.
			if(deviceBody.has("streamPort")) {
				device.setStreamPort(Integer.parseInt(deviceBody.getString("streamPort")));
			}
			if(deviceBody.has("deviceCatalog")) {
				device.setDeviceCatalog(deviceBody.getString("deviceCatalog"));
			}
			DeviceInfo.ResponseData.StreamInfo streamInfo = new DeviceInfo.ResponseData.StreamInfo();
			// This value is always set to "true" and is not read from the token.
			streamInfo.assistStream = "true";
			streamInfo.videoLimit = streamInfoBody.getInt("videoLimit");
			streamInfo.deviceType = streamInfoBody.getString("deviceType");
			streamInfo.skipAuth = streamInfoBody.getString("skipAuth");
			streamInfo.rtspToken = streamInfoBody.getString("rtspToken");
			streamInfo.timeLimit = streamInfoBody.getBoolean("timeLimit");
			streamInfo.requestType = streamInfoBody.getString("requestType");
			streamInfo.encrypt = streamInfoBody.getString("encrypt");
			streamInfo.type = streamInfoBody.getString("type");
			streamInfo.endTime = streamInfoBody.getString("endTime");
			streamInfo.owner = streamInfoBody.getString("owner");
			streamInfo.duration = streamInfoBody.getString("duration");
			streamInfo.windowNum = streamInfoBody.getString("windowNum");
			streamInfo.recordId = streamInfoBody.getString("recordId");
			streamInfo.startTime = streamInfoBody.getString("startTime");
			streamInfo.ownerType = streamInfoBody.getString("ownerType");
			// The int is stored as its decimal string, so 3 becomes "3".
			streamInfo.channelId = String.valueOf(streamInfoBody.getInt("channelId"));
			streamInfo.streamId = streamInfoBody.getString("streamId");
			streamInfo.streamEntryAddr = streamInfoBody.getString("streamEntryAddr");
			streamInfo.project = streamInfoBody.getString("project");
			device.setStreamInfo(streamInfo);
		} catch (Exception je){
			je.printStackTrace();
			Log.e(TAG, "JSONException: " + Log.getStackTraceString(je));
			return null;
		}
		return device;
	}

	/**
	 * 获取device状态
	 */
	public static Device getDeviceStatus(String token,String deviceId){
	    // Resetting first means a successful call, or one with null data, leaves "0".
	    mErrorCode = "0" ;
		Device device = new Device();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.data.token = token;
		deviceInfo.data.deviceId = deviceId;
		try {
			DeviceInfo.Response response = (DeviceInfo.Response) LCOpenSDK_Api.request(deviceInfo, DMS_TIMEOUT);
			// Fields are copied only when the HTTP status is 200 and the API return code is "0".
			if (response.getCode() == 200) {
				if (response.getApiRetCode().equals("0")) {
					if (response.data == null) {
						return device;
					}
					// The encrypt flag is set only when ability contains "HSEncrypt"; otherwise it
					// keeps the Device default.
					if (response.data.ability.contains("HSEncrypt")) {
						device.setEncrypt(true);
					}
					device.setEncryptMode(response.data.encryptMode);
					device.setPlatForm(response.data.platForm);
					device.setDevLoginName(response.data.devLoginName);
					device.setDevLoginPassword(response.data.devLoginPassword);
					device.setRtspPort(response.data.rtspPort);
					device.setHttpPort(response.data.httpPort);
					device.setPort(response.data.port);
					device.setAbility(response.data.ability);
					Logger.d(TAG , "(DeviceEncrypt)Request True, Encrypt ："+device.isEncrypt()+", Mode : "+response.data.encryptMode);
        			return device;
				}

				Logger.w(TAG , "(DeviceEncrypt)Business Code : "+response.getApiRetCode()+", Msg ："+response.getApiRetMsg()+", ！NO_Encrypt！");
				mErrorCode = response.getApiRetCode();
			}else {
				Logger.e(TAG , "(DeviceEncrypt)HTTP Code : "+response.getCode()+", Msg ："+response.getDesc()+", ！NO_Encrypt！");
				// An HTTP failure stores its status, for example 500 becomes "500".
				mErrorCode = String.valueOf(response.getCode());
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed cast of the response, sets "-1000".
			mErrorCode = "-1000";
			Logger.e(TAG, " mErrorCode : "+mErrorCode+"  getDeviceStatus  Exception  : "+e.toString());
		}
		// Every failure path returns an empty Device rather than null, so only mErrorCode tells
		// failure from success.
		return device;
    }

}
