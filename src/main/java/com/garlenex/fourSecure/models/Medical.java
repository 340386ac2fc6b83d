package com.garlenex.fourSecure.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The last readings of one health-care device, as "GET device/medical_latest" lists them:
 * <pre>
 * {"area": "1", "zone": "3", "sid": "...", "name": "...", "type": "device_type.bpm",
 *  "measure_data": [{"user": "1", "name": "...", "bp_date": "2024-01-01T08:00:00.000Z",
 *                    "systolic": "120", "diastolic": "80", "pulse": "70",
 *                    "bg_date": "...", "glucose": "95", "glucose_type": "1",
 *                    "weight": "70.5", "weight_date": "...", "temperature": "36.6",
 *                    "temperature_date": "...", "taken_date": "...",
 *                    "spo2": "98", "hb": "70", "ox_date": "..."}, ...]}
 * </pre>
 * Each entry of measure_data holds one measurement user's latest values; the list keeps the
 * server's order, and getMeasureData finds an entry by its user number.
 */
public class Medical {
    public String mArea;
    public String mZone;
    public String mSid;
    public String mName;
    public String mType;
    public ArrayList<MeasureData> mMeasurements = new ArrayList<>();

    public Medical(JSONObject jsonObject) {
        mArea = jsonObject.optString("area");
        mZone = jsonObject.optString("zone");
        mSid = jsonObject.optString("sid");
        mName = jsonObject.optString("name");
        mType = jsonObject.optString("type");
        JSONArray measureArray = jsonObject.optJSONArray("measure_data");
        if (measureArray != null) {
            for (int i = 0; i < measureArray.length(); i++) {
                JSONObject measureObject = measureArray.optJSONObject(i);
                if (measureObject != null) {
                    mMeasurements.add(new MeasureData(measureObject));
                }
            }
        }
    }

    public String getArea() { return mArea; }
    public String getZone() { return mZone; }
    public String getSid() { return mSid; }
    public String getName() { return mName; }
    public String getType() { return mType; }

    /**
     * The readings of the measurement user with this number ("1" is the first user), or null when
     * the device has none for that user.
     */
    public MeasureData getMeasureData(String userNo) {
        for (MeasureData measureData : mMeasurements) {
            if (userNo.equals(measureData.mUser)) {
                return measureData;
            }
        }
        return null;
    }

    /** One measurement user's latest values; a value the device did not send is "". */
    public static class MeasureData {
        public String mUser;
        public String mName;
        public String mBp_Data;
        public String mSystolic;
        public String mDiastolic;
        public String mPulse;
        public String mBg_Data;
        public String mGlucose;
        public String mGlucose_type;
        public String mWeight;
        public String mWeightLatestDate;
        public String mTemperature;
        public String mTemperatureLatestDate;
        public String mTakenLatestDate;
        public String spo2;
        public String hb;
        public String oxDateTime;

        public MeasureData(JSONObject jsonObject) {
            mUser = jsonObject.optString("user");
            mName = jsonObject.optString("name");
            mBp_Data = jsonObject.optString("bp_date");
            mSystolic = jsonObject.optString("systolic");
            mDiastolic = jsonObject.optString("diastolic");
            mPulse = jsonObject.optString("pulse");
            mBg_Data = jsonObject.optString("bg_date");
            mGlucose = jsonObject.optString("glucose");
            mGlucose_type = jsonObject.optString("glucose_type");
            mWeight = jsonObject.optString("weight");
            mWeightLatestDate = jsonObject.optString("weight_date");
            mTemperature = jsonObject.optString("temperature");
            mTemperatureLatestDate = jsonObject.optString("temperature_date");
            mTakenLatestDate = jsonObject.optString("taken_date");
            spo2 = jsonObject.optString("spo2");
            hb = jsonObject.optString("hb");
            oxDateTime = jsonObject.optString("ox_date");
        }

        public String getmName() { return mName; }
        public String getmBp_Data() { return mBp_Data; }
        public String getmSystolic() { return mSystolic; }
        public String getmDiastolic() { return mDiastolic; }
        public String getmPulse() { return mPulse; }
        public String getmBg_Data() { return mBg_Data; }
        public String getmGlucose() { return mGlucose; }
        public String getmGlucose_type() { return mGlucose_type; }
        public String getmWeight() { return mWeight; }
        public String getmWeightLatestDate() { return mWeightLatestDate; }
        public String getmTemperature() { return mTemperature; }
        public String getmTemperatureLatestDate() { return mTemperatureLatestDate; }
        public String getmTakenLatestDate() { return mTakenLatestDate; }
    }
}
