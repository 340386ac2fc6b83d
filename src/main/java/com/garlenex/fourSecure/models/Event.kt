/*
 * Holds one event record parsed from a JSON object, with media URL lists, CID text, location and
 * alarm flags, and is Serializable so it can be passed whole. The JSON constructor fills the
 * fields from optString lookups with defaults. The query members derive display values from those
 * fields: date and time split mTime at spaces, the has checks look at the first media entry or the
 * coordinate strings, and the human detection members pair each jpg URL with the aiList entry at
 * the same index. isHideDetail also reads the global login identity, so its result depends on
 * state outside the event.
 */
package com.garlenex.fourSecure.models

import android.util.Log
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Constants
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Every field defaults to empty, null or false, so the no-argument call made by the JSON
 * constructor starts from a blank event that parsing then fills in.
 */
class Event(var mEventType: String = "",
            var mTime: String = "",
            var mEventTime: String = "",
            var mMediaType: String = "",
            var mDeviceType: String = "",
            var mJpg_list: Array<String>? = null,
            var aiList: ArrayList<String> = ArrayList(),
            var mVideo_list: Array<String>? = null,
            var mArea: String = "",
            var mZone: String = "",
            var mName: String = "",
            var mCIDSource: String = "",
            var mMediaRequestType: String = "",
            var mRead: String = "",
            var mID: String = "",
            var mCaptureID: String = "",
            var mIsCaptureID: Boolean = false,
            var mBaseID: String = "",
            var mcidCode: String = "",
            var mUser: String = "",
            var mUserTrans: String = "",
            var mCidCategory: String = "",
            var mCidIconName: String = "",
            var mCidTrans: String = "",
            var mAreaTrans: String = "",
            var mErrorTrans: String = "",
            var mLatitude: String = "",
            var mLongitude: String = "",
            var mIsAlarm: Boolean = false,
            var mUnionId: String = "",
            var mDeviceId: String = ""): Serializable {


    companion object {
        private const val TAG = "Event"
        val MEDIA_REQUEST_TYPE_ALARM_IMAGE = 1
        val MEDIA_REQUEST_TYPE_REQ_IMAGE = 2
        val MEDIA_REQUEST_TYPE_ALARM_VIDEO = 11
        val MEDIA_REQUEST_TYPE_REQ_VIDEO = 12
    }

    /**
     * Gives 0 when no jpg URLs were parsed, because a missing or empty jpg_list leaves mJpg_list
     * null.
     */
    val imageCount: Int
        get() = mJpg_list?.size ?: 0

    constructor(record: JSONObject): this() {

        // If the JSON array reads throw, the fields set so far keep their parsed values and all
        // later fields keep their defaults.
        try {
            mEventType = record.optString("event_type")
            mTime = record.optString("time")

            mEventTime = record.optString("event_time")
            mMediaType = record.optString("media_type")

            // When the key is absent, the type falls back to the string device_type.ipcam.
            mDeviceType = record.optString("type", "device_type.ipcam")

            //Get all jpg images if any
            val jpgList = record.optJSONArray("jpg_list")
            // An empty array is treated like a missing one, so mJpg_list stays null rather than
            // becoming an empty array.
            if (jpgList != null && jpgList.length() > 0) {
                val length = jpgList.length()
                val array = Array(length) {""}
                for (i in 0 until length) {
                    array[i] = jpgList.getString(i)
                }
                mJpg_list = array
            }

            val aiListArray = record.optJSONArray("ai")
            if (aiListArray != null) {
                val length = aiListArray.length()
                if (length > 0) {
                    // The list is cleared only when the ai array has entries; an empty or missing
                    // array keeps the default empty list. Entries line up with mJpg_list by index.
                    aiList.clear()
                    for (i in 0 until length) {
                        aiList.add(aiListArray.getString(i))
                    }
                }
            }

            //Get all video files if any
            val videoList = record.optJSONArray("video_list")
            if (videoList != null && videoList.length() > 0) {
                val length = videoList.length()
                val array = Array(length) {""}
                for (i in 0 until length) {
                    array[i] = videoList.getString(i)
                }
                mVideo_list = array
            }

            val info = record.optJSONObject("info")
            if (info != null) {
                mDeviceId = info.optString("deviceId", "")
            }

            mArea = record.optString("area")
            mZone = record.optString("zone")

            mName = record.optString("name")

            mCIDSource = record.optString("cid_source")
            // When request_type is absent, the value defaults to "0".
            mMediaRequestType = record.optString("request_type", "0")

            // A record without a read key counts as read in isRead.
            mRead = record.optString("read", "true")

            mID = record.optString("id")
            if (mID.isEmpty()) {
                Log.e(TAG, "[Event] No event id found!")
            }

            mCaptureID = record.optString("capture_id")
            // optString gives an empty string for a missing capture_id, which leaves the flag
            // false.
            mIsCaptureID = (mCaptureID.length > 0)
            mBaseID = record.optString("base_id")

            mcidCode = record.optString("cid_code")
            mUser = record.optString("user")
            mUserTrans = record.optString("user_trans")
            mCidCategory = record.optString("category")


            mCidIconName = record.optString("cid_icon")
            mCidTrans = record.optString("cid_trans")
            mAreaTrans = record.optString("area_trans")
            mErrorTrans = record.optString("error_trans")

            mLatitude = record.optString("latitude")
            mLongitude = record.optString("longitude")

            // Check for event is EMERGENCY.
            mIsAlarm = record.optBoolean("is_alarm")

            mUnionId = record.optString("union_id")
        } catch (e: JSONException) {
            Log.wtf("Event", e)
        }
    }

    /**
     * Rebuilt on every access. Each URL maps to the ai entry at its index, or "0" when aiList is
     * shorter. For example, jpg [a,b,c] with ai ["1"] gives {a:1, b:0, c:0}. Duplicate URLs
     * collapse into one key, and the later index wins.
     */
    private val humanDetectedMap: LinkedHashMap<String, String>
        get() {
            val map = linkedMapOf<String, String>()
            mJpg_list?.forEachIndexed { index, url ->
                map[url] = aiList.getOrNull(index) ?: "0"
            }
            return map
        }

    fun isHumanDetectionImage(jpgUrl: String): Boolean {
        return (humanDetectedMap[jpgUrl] ?: "0") == "1"
    }

    val hasHumanDetection: Boolean
        get() = humanDetectedMap.containsValue("1")

    /**
     * Takes the first URL flagged "1" in list order and returns its first position in mJpg_list.
     * For example, jpg [a,b] with ai ["0","1"] gives 1. With no flagged image, first() throws, the
     * exception is caught and the method returns -1.
     */
    fun getFirstHumanDetectionImageIndex(): Int {
        try {
            val items = humanDetectedMap.filterValues { it == "1" }
            val url = items.keys.first()
            return mJpg_list?.indexOf(url) ?: -1
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }
        return -1
    }

    fun date(): String {
        // The split is at single spaces and trailing empty parts are dropped. When mTime is empty
        // or only spaces, every part is dropped and mTime itself is returned.
        val dateTime = mTime.split(Regex(" ")).dropLastWhile({ it.isEmpty() }).toTypedArray()
        return if (dateTime.isNotEmpty())
            dateTime[0]
        else
            mTime
    }

    fun time(): String {
        val dateTime = mTime.split(Regex(" ")).dropLastWhile({ it.isEmpty() }).toTypedArray()
        // This needs a second part. When mTime contains no space, the whole string is returned, so
        // date() and time() give the same value.
        return if (dateTime.size > 1)
            dateTime[1]
        else
            mTime
    }

    //check event contains jpg image or not
    fun hasImage(): Boolean {
        // Only the first URL is checked, so an empty first entry counts as no image even when
        // later entries exist.
        return mJpg_list?.get(0)?.isNotEmpty() ?: false
    }


    //check event contains Video file or not
    fun hasVideo(): Boolean {
        if (mVideo_list == null || mVideo_list!![0].isEmpty()) {
            return false
        } else {
            return true
        }
    }

    //check event contains Geolocation data or not
    fun hasGeoData(): Boolean {
        // The literal "null" is rejected as well, because optString turns a JSON null into that
        // text.
        return mLongitude.length > 0 && mLatitude.length > 0 &&
                mLongitude != "null" && mLatitude != "null"
    }

    val isEmergency: Boolean get() {
        return mIsAlarm
    }

    val isRead: Boolean get() {
        return (mRead == "true")
    }

    // For login identity 0 details are hidden whenever there is no geo data;
    // otherwise only when there is no geo data, media or error text.
    val isHideDetail: Boolean get() {
        // For example, an event with an image but no coordinates is hidden for the installer
        // identity and shown for every other identity.
        if (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) {
            if (!hasGeoData()) {
                return true
            }
        } else {
            if (!hasGeoData() && !hasImage() && !hasVideo() && mErrorTrans.isEmpty()) {
                return true
            }
        }
        return false
    }
}
