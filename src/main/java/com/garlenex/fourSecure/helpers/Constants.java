/*
 * Gathers static values that other code shares by name: permission request codes, string tags,
 * preference key strings, camera and device type numbers, device model id strings, scene names,
 * timing values and camera-setting labels. Most members are literals, but the preference keys are
 * returned by static methods. The three geolocation keys are built on each call from the current
 * MAC id held by GlobalInfo. The nested Secure class holds a second set of key getters and a
 * method that returns most of them as one array. A few fields are filled once by helper calls when
 * the class is first initialized, not written as literals.
 */
package com.garlenex.fourSecure.helpers;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;

/**
 * Static fields are set in textual order when the class is first initialized. That is when the
 * Helper call for the session timeout and the UIHelper lookups for the camera-setting labels run,
 * once, for the life of the loaded class.
 */
public class Constants {

    // Permission Request ID
    public static final int PERMISSION_REQUEST_CODE_AUDIO_RECORD = 100;
    /**
     * The permission codes in this group are all distinct from one another. Two of them reuse
     * numbers found elsewhere in this class: 100 equals REQUEST_TWO_STEP_VERIFY, and 200 here
     * equals SEND_SMS_MANUALLY.
     */
    public static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION = 200;
    public static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 300;
    /**
     * The only code in the group that isn't a multiple of 100, placed one above fine location.
     */
    public static final int PERMISSION_REQUEST_ACCESS_BACKGROUND_LOCATION = 301;
    public static final int PERMISSION_REQUEST_RECORD_AUDIO = 400;
    public static final int PERMISSION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 500;
    public static final int PERMISSION_REQUEST_ACTION_MANAGE_OVERLAY = 600;
    public static final int PERMISSION_REQUEST_CAMERA = 700;
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 800;
    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 900;
    public static final int PERMISSION_REQUEST_STORAGE_AND_BLUETOOTH = 1000;
    public static final int PERMISSION_REQUEST_NOTIFICATION = 1100;
    public static final int PERMISSION_REQUEST_NEARBY_DEVICES = 1200;

    // RWDHandler constants
    public static final String RWD_RULE = "rule";
    /**
     * These tags, like RWD_RULE, are matched by their text, so the Java name can change freely but
     * changing a string value changes the tag seen by every user of the constant.
     */
    public static final String RWD_SCENE = "scene";
    public static final String RWD_SEND_SMS = "send_sms";
    public static final String RWD_DIRECT_TO_AR_HOME = "direct_to_ar_home";
    public static final String RWD_BACK_TO_LOGIN = "back_to_login";
    public static final String RWD_BACK_TO_LIST = "back_to_list";
    public static final String RWD_BACK_TO_PINCODEHOME = "back_to_pin_code_home";
    public static final String RWD_BACK_TO_MAIN_HOME = "back_to_main_home";
    public static final String RWD_BACK_TO_ACCOUNT_HOME = "back_to_account_home";
    public static final String RWD_BACK_TO_ALL_DEVICE_HOME = "back_to_all_device_home";
    public static final String RWD_BACK_TO_GEOFENCING_HOME = "back_to_geofencing_home";
    public static final String RWD_OPEN_BROWSER = "open_browser";
    public static final String RWD_OPEN_BROWSER_URL = "open_browser_url";
    public static final String RWD_CHANGE_PASSWORD = "change_password";
    public static final String RWD_OPEN_TERMS_CONDITION = "open_terms_condition";
    public static final String RWD_TOKEN_EXPIRED = "token_expired";
    public static final String RWD_DONE_LOADING = "done_loading";

    public static final String RWD_SMS_DATA = "sms_data";


    public static final String DAHUA_ADD_DEVICE = "add_dahua_cam";
    public static final String DAHUA_DELETE_DEVICE = "delete_dahua_cam";
    public static final String EZVIZ_DELETE_DEVICE = "delete_ezviz_cam";
    public static final String EZVIZ_DEVICE_UPDATE = "update_ezviz_cam";

    public static final String VESTA_ON_OFFLINE_DEVICE_DATA = "vesta_offline_device_data";
    public static final String ACTION_VESTA_CAM_ONLINE = "vesta_cam_online";
    public static final String ACTION_VESTA_CAM_OFFLINE = "vesta_cam_offline";
    public static final String VESTA_PLAY_BACK_LEAVE = "vesta_play_back_leave";
    public static final String VESTA_CHECK_PLAY_BACK = "vesta_check_play_back";

    /**
     * The premium-plus value contains a dot, unlike the basic and premium plan strings.
     */
    public static final String SERVICE_PLAN_PREMIUM = "premium";
    public static final String SERVICE_PLAN_BASIC = "basic";
    public static final String SERVICE_PLAN_PREMIUM_PLUS = "premium.plus";
    /**
     * Returns the same text as Secure.getSharedPrefKeyUserName, so both methods name one key;
     * changing one without the other would split them apart.
     */
    public static String getSharedPrefKeyUserName(){
        return "com.bydemes.smarthomesec_username";
    }
    public static String getSharedPrefKeyRememberUserCheckboxState(){
        return "com.bydemes.smarthomesec_rememberme";
    }
    public static String getSharedPrefKeySpinnerFragment(){
        return "com.bydemes.smarthomesec_z1home_spinnerfragment";
    }
    public static String getSharedPrefKeyStartupPage(){ return "com.bydemes.smarthomesec_startuppage";}
    public static String getSharedPreKeyUserLoginType(){ return "com.bydemes.smarthomesec_logintype";}
    public static String getSharedPreKeyInstallerLoginType() { return "com.bydemes.smarthomesec_installer_logintype"; }
    public static String getSharedPreKeyCaregiverLoginType() { return "com.bydemes.smarthomesec_caregiver_logintype"; }
    public static String getShareIsBioLoginActived(){
        return "com.bydemes.smarthomesec_loginActive";
    }
    public static String getShareIsInstallerBioLoginActived() {
        return "com.bydemes.smarthomesec_installer_loginActive";
    }
    public static String getShareIsCaregiverBioLoginActived() {
        return "com.bydemes.smarthomesec_caregiver_loginActive";
    }

    /**
     * Concatenates first and then replaces, so colons are stripped from the whole key; the fixed
     * prefix has none, so only the MAC id is affected. With an id of AA:BB:CC the key ends in
     * geo_lat_AABBCC. The key follows the MAC id current at call time, giving each id its own
     * stored latitude. A null id becomes the text null through string concatenation.
     */
    public static String getSharePreKeyGeoLatKey(){
        return ("com.bydemes.smarthomesec_geo_lat_" + GlobalInfo.INSTANCE.getSMacID()).replace(":", "");
    }

    /**
     * Built the same way as the latitude key, so the same MAC id yields matching latitude and
     * longitude keys.
     */
    public static String getSharePreKeyGeoLongKey(){
        return ("com.bydemes.smarthomesec_geo_long_" + GlobalInfo.INSTANCE.getSMacID()).replace(":", "");
    }

    /**
     * Built like the other two geolocation keys; the capital R in Radius is part of the key text
     * and must match wherever the value was stored.
     */
    public static String getSharePreKeyGeoRadiusKey(){
        return ("com.bydemes.smarthomesec_geo_Radius_" + GlobalInfo.INSTANCE.getSMacID()).replace(":", "");
    }

    /**
     * Same text as Secure.getSharedPrefKeyInstallerName, so both name one key.
     */
    public static String getSharedPrefKeyInstallerName() { return "com.bydemes.smarthomesec_installer_name"; }
    /**
     * Same text as Secure.getSharedPrefKeyCaregiverName, so both name one key.
     */
    public static String getSharedPrefKeyCaregiverName() { return "com.bydemes.smarthomesec_caregiver_name"; }
    public static String getSharedPrefKeyRememberInstallerCheckboxState(){
        return "com.bydemes.smarthomesec_installer_rememberme";
    }
    public static String getSharedPrefKeyRememberCaregiverCheckboxState() {
        return "com.bydemes.smarthomesec_caregiver_rememberme";
    }
    public static String getSharedPrefKeyInstallerToggleState(){
        return "com.bydemes.smarthomesec_installer_toggle";
    }
    public static String getSharedPrefKeyTranslVer(){
        return "com.bydemes.smarthomesec_translationVersion";
    }
    public static String getSharedPrefKeySipAccount(){ return "com.bydemes.smarthomesec_sip_account";}
    public static String getSharedPrefKeyAppLogoName(){return "com.bydemes.smarthomesec_logo_name";}
    public static String getSharedPrefKeyInstallerAppLogoName(){return "com.bydemes.smarthomesec_installer_logo_name";}
    public static String getSharedPrefKeyOptexRtspType() {return "com.bydemes.smarthomesec_optex_type";}
    public static String getSharedPrefKeyDealerId() {return "com.bydemes.smarthomesec_dealer_id";}
    public static String getSharedPrefKeySmartTrackSystemToggleState(){
        return "com.bydemes.smarthomesec_toggle_smart_track_system";
    }
    public static String getSharedPrefKeyMultiAreaPinCode(){
        return "com.bydemes.smarthomesec_multi_area_pin_code";
    }

    /**
     * Nested static class with its own key getters. Its username, installer-name and
     * caregiver-name getters return the same strings as the outer getters of those names.
     */
    public static class Secure{
        /**
         * Builds a new twelve-entry array on each call, so a caller may change it without
         * affecting others. Unqualified calls here resolve to Secure's own methods where Secure
         * declares one of that name; for the shared names this gives the same strings anyway. A
         * getter added to Secure is not in this array unless it is also listed here.
         */
        public static String[] getAllSecureSharedPrefKeys(){
            return new String[]{ getSharedPrefKeyUserName(), getSharedPrefKeyUserID(),
                    getSharedPrefKeyPassword(), getSharedPreKeyFingerprintBindingUserID(),
                    getSharedPreKeyFingerprintBindingInstallerID(),
                    getSharePreKeyFingerprintBindingUserLoginInfo(),
                    getSharePreKeyFingerprintBindingInstallerLoginInfo(),
                    getSharePreKeyMacID(),getSharedPrefKeyLastLoginUserName(),
                    getSharedPrefKeyInstallerName(),getSharedPrefKeyInstallerUserID(),
                    getSharedPrefKeyLastInstallerLoginUserName() };
        }

        public static String getSharedPrefKeyUserName(){
            return "com.bydemes.smarthomesec_username";
        }
        public static String getSharedPrefKeyUserID(){return "com.bydemes.smarthomesec_userid";}
        public static String getSharedPrefKeyPassword(){return "com.bydemes.smarthomesec_password";}
        public static String getSharedPreKeyFingerprintBindingUserID(){
            return "com.bydemes.smarthomesec_fingerprint_bindinguser";
        }
        public static String getSharedPreKeyFingerprintBindingInstallerID() {
            return "com.bydemes.smarthomesec_installer_fingerprint_bindinguser";
        }
        public static String getSharedPreKeyFingerprintBindingCaregiverID() {
            return "com.bydemes.smarthomesec_caregiver_fingerprint_bindinguser";
        }
        public static String getSharePreKeyFingerprintBindingUserLoginInfo(){
            return "com.bydemes.smarthomesec_fingerprint_bindinguser_logininfo";
        }
        public static String getSharePreKeyFingerprintBindingInstallerLoginInfo() {
            return "com.bydemes.smarthomesec_fingerprint_bindinginstaller_logininfo";
        }
        public static String getSharePreKeyFingerprintBindingCaregiverLoginInfo() {
            return "com.bydemes.smarthomesec_fingerprint_bindingcaregiver_logininfo";
        }
        public static String getSharePreKeyMacID(){
            return "com.bydemes.smarthomesec_MacID";
        }
        public static String getSharedPrefKeyLastLoginUserName(){
            return "com.bydemes.smarthomesec_lastloginusername";
        }
        public static String getSharedPrefKeyInstallerName(){ return "com.bydemes.smarthomesec_installer_name";}
        public static String getSharedPrefKeyInstallerUserID(){return "com.bydemes.smarthomesec_installer_userid";}
        public static String getSharedPrefKeyLastInstallerLoginUserName() {
            return "com.bydemes.smarthomesec_installer_lastloginusername";
        }
        public static String getSharedPrefKeyCaregiverName() {
            return "com.bydemes.smarthomesec_caregiver_name";
        }
        public static String getSharedPrefKeyCaregiverUserID() {
            return "com.bydemes.smarthomesec_caregiver_userid";
        }
        public static String getSharedPrefKeyLastCaregiverLoginUserName() {
            return "com.bydemes.smarthomesec_caregiver_lastloginusername";
        }
    }

    //IP camera keep alive
    public static final int IPCAM_SEC_PERIODIC_CHECK_PERIOD = 10000;
    /**
     * Read once from Helper.getIPCamViewTime() during class initialization. It is not a
     * compile-time constant, so it isn't inlined into callers, but a later change in the value
     * Helper returns is not seen here.
     */
    public static final int IPCAM_SEC_MAX_SESSION_TIMEOUT = Helper.getIPCamViewTime();
    public static final int IPCAM_KEEPALIVE_START_DELAY = 5000;

    // For P2P IP camera
    public static final int P2P_KEEP_ALIVE_TIMEOUT = 60;
    public static final int P2P_SESSION_KICK_PERIOD = 20000;
    // Agora channel options (io.agora.rtc2.Constants values), as AgoraCameraDeviceFragment also sets them
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    /**
     * Both values are written here as literals instead of being read from the library class, so
     * they must be kept equal to the library's values by hand.
     */
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    //For Z1 Panic Reminder
    public static final int Z1_PANIC_BEEP_DURATION_SECS = 180;

    /**
     * Ordered so that a higher number names a higher tier: 0 is suspension, below basic at 1.
     */
    public static final int VOUCHER_LEVEL_SUSPEND = 0;
    public static final int VOUCHER_LEVEL_BASIC = 1;
    public static final int VOUCHER_LEVEL_PREMIUM = 2;
    public static final int VOUCHER_LEVEL_PREMIUM_PLUS = 3;

    //For TypeCam
    public static final int CAM_TYPE_Z_SERIES = 2;
    /**
     * Camera type numbers run from 2 to 15 without gaps; this class defines no type for 0 or 1.
     */
    public static final int CAM_TYPE_VDP = 3;
    public static final int CAM_TYPE_R1 = 4;
    public static final int CAM_TYPE_R3 = 5;
    public static final int CAM_NOT_CLIMAX = 6;
    public static final int CAM_TYPE_DAHUA = 7;
    public static final int CAM_TYPE_VDP3 = 8;
    public static final int CAM_TYPE_HIKVISION = 9;
    public static final int CAM_TYPE_EZVIZ = 10;
    public static final int CAM_TYPE_IMOU = 11;
    public static final int CAM_TYPE_VDP5 = 12;
    public static final int CAM_TYPE_OPTEX = 13;
    public static final int CAM_TYPE_CLOUD = 14;
    public static final int CAM_TYPE_VESTA = 15;

    /**
     * Same value as PERMISSION_REQUEST_ACCESS_COARSE_LOCATION.
     */
    public static final int SEND_SMS_MANUALLY = 200;

    // Device model ids (MPID)
    public static final String AQS_1_MPID = "018e00040030";
    /**
     * Model ids are kept as Strings so their leading zeros survive, which an int field would drop;
     * each one is twelve characters long.
     */
    public static final String AQS_2_CLIMAX_MPID = "018e00040032";
    public static final String AQS_3_MPID = "018e00040031";
    public static final String AQS_4_MCO_MPID = "015f09025102";
    public static final String ROOMSENSOR_AEOTEC_MPID = "037100020018";

    public static final String AGORA_COMMAND_DIGIT = "1234";
    public static final String WSS_PHILIO_PSR04 = "013c00090022";

    public static final String TRV_MCO_4901_MPID = "015f49017102";
    public static final String TRV_AEOTEC_MPID = "037100020015";

    public static final String THERMOSTAT_MCO_IR_2900_ZW_700_MPID = "015f29007102";
    /**
     * Differs from the ZW_700 id only in its last character, so a match must compare the whole
     * string.
     */
    public static final String THERMOSTAT_MCO_IR_2900_ZW_800_MPID = "015f29007103";
    public static final String THERMOSTAT_MCO_4919_MPID = "015f49007102";
    public static final String THERMOSTAT_MCO_MH_3928_MPID = "015f39285102";
    public static final String THERMOSTAT_MCO_MH_4959_MPID = "015f49598101";
    public static final String THERMOSTAT_Heatit_Z_TRM6_ZW_MPID = "019b00303001";

    // WIFI SETUP tasks
    public static final int WIFI_SETUP_LOGIN = 0;
    public static final int WIFI_SETUP_ADD_CAM = 1;
    public static final int WIFI_SETUP_EDIT_CAM = 2;

    //Z1 Smart Scene Type
    public static final String SCENE_TYPE_ARM = "arm";
    public static final String SCENE_TYPE_DISARM = "disarm";
    public static final String SCENE_TYPE_HOME = "home";
    public static final String SCENE_TYPE_HEAT = "heat";
    public static final String SCENE_TYPE_COLD = "cold";
    public static final String SCENE_TYPE_SLEEP = "sleep";
    public static final String SCENE_TYPE_WAKEUP = "wakeup";
    public static final String SCENE_TYPE_PARTY = "party";

    //Add device type
    public static final int WIFI_SETUP_ITEM_HPGW = 0;
    /**
     * Item numbers run from 0 to 13 without gaps, one per setup entry listed here.
     */
    public static final int WIFI_SETUP_ITEM_Z1 = 1;
    public static final int WIFI_SETUP_ITEM_VDP_A1 = 2;
    public static final int WIFI_SETUP_ITEM_R1 = 3;
    public static final int WIFI_SETUP_ITEM_R3 = 4;
    public static final int WIFI_SETUP_ITEM_VCP = 5;
    public static final int WIFI_SETUP_ITEM_DH = 6;
    public static final int WIFI_SETUP_ITEM_VDP3 = 7;
    public static final int WIFI_SETUP_ITEM_HV = 8;
    public static final int WIFI_SETUP_ITEM_EZ = 9;
    public static final int WIFI_SETUP_ITEM_IMOU = 10;
    public static final int WIFI_SETUP_ITEM_VDP5 = 11;
    public static final int WIFI_SETUP_ITEM_OPTEX = 12;
    public static final int WIFI_SETUP_ITEM_VESTA = 13;

    public static final int INPUT_MAX_LENGTH_PHONE_NUMBER = 20;


    //Login type
    public static final int LOGIN_FROM_EDITTEXT = 0;
    public static final int LOGIN_FROM_FINGERPRINT = 1;

    // Login Account Identity
    public static final int LOGIN_IDENTITY_INSTALLER = 0;
    public static final int LOGIN_IDENTITY_USER = 1;
    /**
     * Installer is 0, user 1 and caregiver 2. The LOGIN_FROM values above reuse 0 and 1 with a
     * different meaning, so the two groups must not be mixed.
     */
    public static final int LOGIN_IDENTITY_CAREGIVER = 2;

    // Shared Pref key
    public static final String ISENCRYPTED = "_isEncrypted";

    //OTP
    public static final int REQUEST_TWO_STEP_VERIFY = 100;

    /**
     * for HB device
     */
    public static final String PREFIX_DEVICE_ID_HB = "HB";

    /**
     * Single-letter unit tags, compared by their exact text.
     */
    public static final String TEMPERATURE_UNIT_C = "C";
    public static final String TEMPERATURE_UNIT_F = "F";

    //camera setting value
    public static final String CAM_SETTING_DEVICE_NAME = UIHelper.INSTANCE.getResString(R.string.v2_de_name);
    public static final String CAM_SETTING_VIDEO_ADJUSTMENT = UIHelper.INSTANCE.getResString(R.string.v2_cm_hd_video_adjustment);
    public static final String CAM_SETTING_TIMESTAMP_LOCATION = UIHelper.INSTANCE.getResString(R.string.v2_cm_hd_timestamp_location);
    public static final String CAM_SETTING_SPEAKER_VOLUME = UIHelper.INSTANCE.getResString(R.string.v2_hd_chime_volume);
    public static final String CAM_SETTING_MOTION_DETECTED = UIHelper.INSTANCE.getResString(R.string.v2_cm_motion_detection);
    public static final String CAM_SETTING_HUMAN_DETECTED= UIHelper.INSTANCE.getResString(R.string.v2_cm_human_detection);
    public static final String CAM_SETTING_SD_CARD_RECORDING= UIHelper.INSTANCE.getResString(R.string.v2_cm_setting_sdrecording);
    public static final String CAM_SETTING_DOORLOCK_BINDING= UIHelper.INSTANCE.getResString(R.string.v2_cm_doorlock_binding);
    public static final String CAM_SETTING_ROLLER_SHUTTER_BINDING= UIHelper.INSTANCE.getResString(R.string.v2_cm_roller_shutter_binding);
    public static final String CAM_SETTING_TIMEZONE= UIHelper.INSTANCE.getResString(R.string.v2_hd_timezone);
    public static final String CAM_SETTING_WIFI_SETUP= UIHelper.INSTANCE.getResString(R.string.v2_wifi_setup);
    public static final String CAM_SETTING_ALARM_MEDIA= UIHelper.INSTANCE.getResString(R.string.v2_cm_alarm_media);
    /**
     * The delete label uses the generic remove string, not a camera-specific one.
     */
    public static final String CAM_SETTING_DELETE_DEVICE= UIHelper.INSTANCE.getResString(R.string.v2_remove);
    public static final String CAM_SETTING_VIDEO_RECORDING_LENGTH= UIHelper.INSTANCE.getResString(R.string.v2_cm_video_record_length);
    public static final String CAM_SETTING_FORMAT_SD_CARD= UIHelper.INSTANCE.getResString(R.string.v2_cm_sd_format);

    /**
     * wait time in milliseconds before the verification e-mail can be resent
     */
    public static final int RESEND_VERIFY_EMAIL_TIME = 2 * 60 * 1000;



    /**
     * 999 × 60 × 1000 evaluates to 59,940,000, well under Integer.MAX_VALUE (2,147,483,647), so
     * the int product does not overflow. RESEND_VERIFY_EMAIL_TIME above is built the same way and
     * comes to 120,000.
     */
    public static final int UNLIMIT_TIMEOUT_SEC = 999 * 60 * 1000;




}
