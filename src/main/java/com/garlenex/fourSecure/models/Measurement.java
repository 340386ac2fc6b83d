/*
 * Wraps one measurement JSON record and copies the values that suit the given device type into
 * strings returned by getters. Blood-pressure, glucose, ear-thermometer, weight-scale and pvt
 * types each read their own keys. "device_type.bgpm" fills both the pressure and the glucose
 * fields. SpO2, Hb and their time are read for every type. Fields for other types stay null, while
 * keys missing from a matching record become empty strings through `optString`.
 */
package com.garlenex.fourSecure.models;

import com.garlenex.fourSecure.helpers.Helper;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Measurement {
    public String mDebugString = "";
    public int mUserInteractedTimesLeft = 0;
    public boolean mShouldUpdate = true;
    /**
     * Keeps a reference to the source JSON that all fields are read from.
     */
    private JSONObject mJsonData;

    private String mUser;
    private String mName;

    // device_type.bpm
    private String mSystolic;
    private String mDiastolic;
    private String mPulse;

    private String mBp_Data;

    // device_type.bgm
    private String mGlucose_type;
    private String mGlucose;

    private String mBg_Data;

    // device_type.ear_thermometer
    private String mTemperature;
    private String mTemperatureLatestDate;

    // device_type.weight_scale
    private String mWeight;
    private String mBMI;
    private String mWeightLatestDate;

    // device_type.pvt
    private String mTakenLatestDate;

    private String mSpo2;
    private String mHb;
    private String mOxDateTime;

    private Timer mWaitForCommandFinishTimer;

    private String mRp_date;

    public Measurement(JSONObject jsonItem, String deviceType)  {

        mJsonData = jsonItem;

        try {
            // User and name are read only when present; otherwise they stay null unless set
            // through the setters.
            if( mJsonData.has("user")) {
                mUser = mJsonData.getString("user");
            }


            if( mJsonData.has("name")) {
                mName = mJsonData.getString("name");
            }

            // device_type.bpm
            if (isBPDevice(deviceType)) {
                mSystolic = mJsonData.optString("systolic");
                mDiastolic = mJsonData.optString("diastolic");
                mPulse = mJsonData.optString("pulse");

                mBp_Data =  mJsonData.optString("bp_datetime");
            }

            // device_type.bgm
            if (isBGDevice(deviceType)){
                mGlucose_type = mJsonData.optString("glucose_ty");
                mGlucose = mJsonData.optString("glucose");

                mBg_Data =mJsonData.optString("bs_datetime");
            }

            // device_type.ear_thermometer
            if (deviceType.equals("device_type.ear_thermometer")) {
                mTemperature = mJsonData.optString("body_temperature");

                mTemperatureLatestDate = mJsonData.optString("tp_datetime");
            }

            // device_type.weight_scale
            if (deviceType.equals("device_type.weight_scale")) {
                mWeight = mJsonData.optString("weight");
                mBMI = mJsonData.optString("bmi");

                mWeightLatestDate = mJsonData.optString("wh_datetime");
            }

            // device_type.pvt
            if (deviceType.equals("device_type.pvt")) {
                mTakenLatestDate = mJsonData.optString("pvt_datetime");
            }

            // Read for every device type, so a record without these keys still gets empty strings.
            mSpo2 = mJsonData.optString("spo2");

            mHb = mJsonData.optString("hb");

            mOxDateTime = mJsonData.optString("ox_datetime");

        } catch (JSONException e) {
            // If a `getString` call throws, the error is logged and parsing stops there. Fields
            // read before it keep their values and later ones stay null.
            Helper.logExecptionStackTrace(e);
        }
    }

    boolean isBPDevice( String type) {
        // `compareToIgnoreCase` returning 0 means the strings match ignoring case.
        // "device_type.bgpm" passes both this check and `isBGDevice`.
        return (type.compareToIgnoreCase("device_type.bpm") == 0) || (type.compareToIgnoreCase("device_type.bgpm") == 0);
    }

    boolean isBGDevice( String type) {
        return  (type.compareToIgnoreCase("device_type.bgm") == 0) || (type.compareToIgnoreCase("device_type.bgpm") == 0);
    }

    public void setmUser(String mUser) {
        this.mUser = mUser;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getmUser() {
        return mUser;
    }

    public String getmName() {
        return mName;
    }


    public String getmSystolic() {
        return mSystolic;
    }

    public String getmDiastolic() {
        return mDiastolic;
    }

    public String getmPulse() {
        return mPulse;
    }

    public String getmBp_Data() {
        return mBp_Data;
    }

    public String getmGlucose_type() {
        return mGlucose_type;
    }

    public String getmGlucose() {
        return mGlucose;
    }

    public String getmBg_Data() {
        return mBg_Data;
    }

    public String getSpo2() {
        return mSpo2;
    }

    public String getHb() {
        return mHb;
    }

    public String getOxDateTime() {
        return mOxDateTime;
    }

    public String getmTemperature() {
        return mTemperature;
    }

    public String getmTemperatureLatestDate() {
        return mTemperatureLatestDate;
    }

    public String getmWeight() {
        return mWeight;
    }

    public String getmWeightLatestDate() {
        return mWeightLatestDate;
    }

    public String getmBMI() {
        return mBMI;
    }

    public String getmTakenLatestDate() {
        return mTakenLatestDate;
    }
}
