package com.garlenex.fourSecure.models;

import org.json.JSONObject;

/**
 * One measurement user of a health-care device, as "GET device/medical_user" lists them:
 * {"id": "31", "name": "..."}. The name is "" when the user has none.
 */
public class MedicalUser {
    public String mUserId;
    public String mName;

    public MedicalUser(JSONObject jsonObject) {
        mUserId = jsonObject.optString("id");
        mName = jsonObject.optString("name");
    }

    public String getmName() { return mName; }
}
