/*
 * Holds one device record received as JSON: the constructor copies the keys it knows into strings,
 * lists and flags, and keeps the raw object for toString. Getters then replace missing or rejected
 * values with fixed placeholders, and many of them store the placeholder back and note it in
 * mDebugString, so reading a field can change it. Classification methods combine the type string,
 * type number, mpid, SID prefix and version text to pick enum values, camera codes and icons.
 * Switch and bypass setters change only this object's fields. doNotUpdate and its timer task set
 * and clear the public mShouldUpdate flag, which this class writes but never reads.
 */
package com.garlenex.fourSecure.models;

import androidx.annotation.NonNull;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.StatusSelector;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.models.devices.door_lock.DoorLockType;
import com.garlenex.fourSecure.models.devices.gdc.GDCDoorStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost every value is kept as a String exactly as the JSON supplied it, and numeric meaning is
 * checked only when a getter asks Helper.isNonNegativeNumeric or ExtensionsKt.tryParseInt. Callers
 * therefore compare against the string constants below rather than against numbers.
 */
public class Device {
    //door contact
    public static final String TYPE_DC = "device_type.door_contact";
    /**
     * The TYPE_ constants are matched with equals against the JSON "type" value that getType
     * returns, so a new device kind needs its exact string here before any classification method
     * can recognise it.
     */
    public static final String TYPE_GDC = "device_type.gdc";
    public static final String TYPE_CGMS = "device_type.cgms";

    /**
     * isR1IPcam, isR3Cam and every SID-prefix camera check require this exact type, so a device
     * reported under another type string never gets a camera code other than the VDP ones.
     */
    public static final String TYPE_IPCAM = "device_type.ipcam";
    public static final String TYPE_TEMPERATURE = "device_type.temperature_sensor";
    public static final String TYPE_LIGHT_METER = "device_type.light_meter";
    //motion sensor
    public static final String TYPE_PIR = "device_type.pir";
    //glass
    public static final String TYPE_GLASS = "device_type.glass";
    public static final String TYPE_GLASS_SENSOR = "device_type.glass_sensor";
    //keypad
    public static final String TYPE_KEYPAD = "device_type.keypad";
    public static final String TYPE_RKEYPAD = "device_type.remote_keypad";
    //siren
    public static final String TYPE_SIREN = "device_type.siren";
    //panel
    public static final String TYPE_PANEL = "device_type.panel";
    //repeater
    public static final String TYPE_REPEATER = "device_type.repeater";
    //Light
    public static final String TYPE_SWITCH = "device_type.switch";
    public static final String TYPE_DIMMER = "device_type.dimmer";
    public static final String TYPE_DIMMER_METER = "device_type.dimmer_meter";
    public static final String TYPE_POWER_SWITCH_SENSOR = "device_type.power_switch_sensor";
    public static final String TYPE_POWER_SWITCH_METER = "device_type.power_switch_meter";
    public static final String TYPE_POWER_METER = "device_type.power_meter";
    public static final String TYPE_WATER_METER = "device_type.water_meter";
    public static final String TYPE_GM = "device_type.gas_meter";
    public static final String TYPE_HEAT_METER = "device_type.heat_meter";
    public static final String TYPE_WEIGHT_SCALE = "device_type.weight_scale";
    public static final String TYPE_TAG_READER = "device_type.tag_reader";
    public static final String TYPE_EAR_THERMOMETER = "device_type.ear_thermometer";
    public static final String TYPE_OXIMETER = "device_type.oximeter";
    public static final String TYPE_BED_EXIT = "device_type.bed_exit";
    public static final String TYPE_ENURESIS_DETECTOR = "device_type.enuresis_detector";
    public static final String TYPE_CHAIR_MONITOR = "device_type.chair_monitor";
    public static final String TYPE_POWER_BANK = "device_type.pwb";
    public static final String TYPE_HRRS = "device_type.hrrs";
    public static final String TYPE_PVT = "device_type.pvt";
    public static final String TYPE_SDX = "device_type.sdx";
    //RGBW Light
    public static final String TYPE_HUE = "device_type.hue";
    //night switch light
    public static final String TYPE_NIGHT_SWITCH = "device_type.night_switch";
    //Shutter
    public static final String TYPE_SHUTTER = "device_type.shutter";
    public static final String TYPE_WINDOW_COVERING = "device_type.window_covering";
    //thermostat
    public static final String TYPE_THERMOSTAT = "device_type.thermostat";
    public static final String TYPE_HEATER = "device_type.heater";
    public static final String TYPE_RADIATOR = "device_type.radiator";
    public static final String TYPE_TAISEIA = "device_type.taiseia_hvac";
    //radon
    public static final String TYPE_RADON = "device_type.radon";
    //co and co2
    public static final String TYPE_CO = "device_type.co_detector";
    public static final String TYPE_CO2 = "device_type.co2_detector";
    //CAMCOND(Pet camera)
    public static final String TYPE_PCU = "device_type.pcu";
    public static final String TYPE_IRCAMCORDER = "device_type.ir_camcoder";
    //Rmeote Controller
    public static final String TYPE_RC = "device_type.remote_controller";
    // WiredS
    public static final String TYPE_WIREDS = "device_type.wired_sensor";
    //UT
    public static final String TYPE_UT = "device_type.ut";
    //Smoke detector and heat detector
    public static final String TYPE_SD = "device_type.smoke_detector";
    public static final String TYPE_HD = "device_type.heat_detector";
    //Gas
    public static final String TYPE_GAS = "device_type.gas";
    //FIX Panic
    public static final String TYPE_FIX_PANIC = "device_type.fix_panic";
    public static final String TYPE_PANIC = "device_type.panic_button";
    public static final String TYPE_UNKNOWN = "device_type.unknown";
    //MOBILE LITE
    public static final String TYPE_MOBILE_LITE = "device_type.mobilelite";
    //FALL SENSOR
    public static final String TYPE_FS = "device_type.fall_sensor";
    // PENDANT
    public static final String TYPE_PENDANT = "device_type.pendant";
    // PIC
    public static final String TYPE_PIC = "device_type.pic";
    //IRS(smart ir sensor)
    public static final String TYPE_IRS = "device_type.ir_sensor";
    public static final String TYPE_IR = "device_type.ir";
    public static final String TYPE_ROOM_SENSOR = "device_type.room_sensor";
    //EWS
    public static final String TYPE_EWS = "device_type.expander";
    // NT
    public static final String TYPE_NT = "device_type.nt";
    // LMHT
    public static final String TYPE_LMHT = "device_type.lmht";
    // AQS
    public static final String TYPE_AQS = "device_type.aqs";
    //keypad BLE
    public static final String TYPE_KPT = "device_type.keypad_ble";
    //808RV
    public static final String TYPE_808RV = "device_type.808rv";
    //DECT
    public static final String TYPE_DECT = "device_type.dect";
    public static final String TYPE_UPIC = "device_type.upic";
    //KNX
    public static final String TYPE_KNX = "device_type.knx";
    // KHL
    public static final String TYPE_KHL = "device_type.khl";
    // TSP
    public static final  String TYPE_TSP = "device_type.tsp";

    //VDP
    public static final String TYPE_VDP = "device_type.vdp";

    public static final String TYPE_VCM = "device_type.vcm";

    public static final String TYPE_VCP = "device_type.vcp";

    public static final String TYPE_OV = "device_type.out_view";

    public static final String TYPE_BX = "device_type.bx";
    // wtx
    public static final String TYPE_WTX = "device_type.wrist_tx";
    //bpm
    public static final String TYPE_BPM = "device_type.bpm";
    public static final String TYPE_WTR = "device_type.wtr";
    public static final String TYPE_WTRV = "device_type.wtrv";

    public static final String TYPE_VDP5 = "device_type.vdp5";

    public static final String TYPE_WSS = "device_type.wss";

    public static final String TYPE_PCTR = "device_type.pct_r";

    public static final String TYPE_BRPD = "device_type.brpd";

    public static final String TYPE_FALLA = "device_type.falla";

    public static final String TYPE_FALLC = "device_type.fallc";

    public static final String TYPE_EP = "device_type.ep";

    public static final String TYPE_BGPM = "device_type.bgpm";

    public static final String TYPE_TSL = "device_type.tsl";

    public static final String TYPE_BGM = "device_type.bgm";

    public static final String TYPE_DBT = "device_type.dbt";

    public static final String TYPE_BL3 = "device_type.bl3";

    public static final String TYPE_SSL = "device_type.ssl";
    public static final String TYPE_BR3 = "device_type.br3";

    public static final String TYPE_SS = "device_type.smoke_sensor";

    public static final String TYPE_SMOKE_FOG = "device_type.smoke_fog";

    public static final String TYPE_TILT = "device_type.tilt";

    public static final String TYPE_IRCAM = "device_type.ir_camera";

    public static final String TYPE_DIO52_DI = "device_type.dio52_di";

    public static final String TYPE_DIO52_DO = "device_type.dio52_do";

    public static final String TYPE_DBRA = "device_type.dbra";

    public static final String TYPE_TX = "device_type.universal_tx";

    /**
     * TYPE_LOCK and TYPE_DOOR_LOCK hold the same string, so a check against either one matches the
     * same devices; getLockStatus and getDoorLockType use the first, and the switch helpers use
     * the second.
     */
    public static final String TYPE_LOCK = "device_type.door_lock";

    public static final String TYPE_RH = "device_type.relative_humidity";

    public static final String TYPE_DOOR_LOCK = "device_type.door_lock";

    public static final String TYPE_VDP3 = "device_type.vdp3";

    public static final String TYPE_EIR = "device_type.eir";

    public static final String TYPE_WTGGPS = "device_type.wtggps";

    public static final String TYPE_TG9 = "device_type.tg9";

    public static final String TYPE_LOCKS  = "device_type.door_lock_secure";

    public static final String TYPE_WS  = "device_type.water_sensor";

    public static final String TYPE_WADC  = "device_type.wadc";

    public static final String TYPE_SVGS = "device_type.svgs";

    //DIDO50
    public static final String TYPE_DIDO50 = "device_type.dido50";

    public static final String TYPE_POVS = "device_type.occupancy_sensor";

    /**
     * Unlike the other type strings, this one has no "device_type." prefix, so it cannot be
     * produced by replacing the suffix of another constant.
     */
    public static final String TYPE_DAHUA_IPCAM = "dahua.ipcam";

    public static final String TYPE_SCS = "device_type.scs";

    /**
     * isSwitchedOn compares the switch status against STATUS_ON for every type that is not a
     * thermostat, radiator or lock, and setSwitchedOn and setSwitchedOff write these two values
     * into the same field.
     */
    public static final String STATUS_ON = "device_status.on";
    public static final String STATUS_OFF = "device_status.off";

    public static final String STATUS_TRIGGER = "device_status.trigger";
    public static final String STATUS_NO_TRIGGER = "device_status.no_trigger";

    /**
     * The _OPEN values are what isDCOpen expects as the first element of the JSON "status_open"
     * array for devices other than the GDC type.
     */
    public static final String STATUS_WS_OPEN = "device_status.ws_open";
    public static final String STATUS_WS_CLOSED = "device_status.ws_close";
    public static final String STATUS_DC_OPEN = "device_status.dc_open";
    public static final String STATUS_DC_CLOSED = "device_status.dc_close";

    /**
     * STATUS_LOCKED and STATUS_UNLOCKED are written into mStatus1, while the three short forms
     * below go into lockStatus; the two groups live in different fields and must not be mixed when
     * comparing.
     */
    public static final String STATUS_LOCKED = "device_status.lock";
    public static final String STATUS_UNLOCKED = "device_status.unlock";
    public static final String STATUS_LOCK = "lock";
    public static final String STATUS_UNLOCK = "unlock";
    /**
     * A lock in this state counts as switched on in isSwitchedOn, and setSwitchedOn leaves it
     * unchanged instead of downgrading it to plain STATUS_LOCK.
     */
    public static final String STATUS_LOCK_IN_SECURE = "lock_in_secure";

    /**
     * Thermostat and radiator modes are compared as exact strings, so "4" and "04" are different
     * modes. The off state is either "0" or any code that begins with
     * STATUS_THERMO_MODE_OFF_PREFIX.
     */
    public static final String STATUS_THERMO_MODE_OFF = "0";
    public static final String STATUS_THERMO_MODE_AUTO = "1";
    public static final String STATUS_THERMO_MODE_HEAT = "4";
    public static final String STATUS_THERMO_MODE_COOL = "3";
    public static final String STATUS_THERMO_MODE_ECO_HEAT = "11";
    public static final String STATUS_THERMO_MODE_FAN = "6";
    public static final String STATUS_THERMO_MODE_DRY = "8";
    public static final String STATUS_THERMO_MODE_FULL_OPEN = "241";
    public static final String STATUS_THERMO_MODE_AWAY = "240";
    public static final String STATUS_THERMO_MODE_BOOST = "242";
    public static final String STATUS_THERMO_MODE_AUTO_CUSTOMIZED = "14";
    public static final String STATUS_THERMO_MODE_AUTO_CHANGEOVER = "10";
    /**
     * setSwitchedOff turns a running mode into an off code by putting "9" or "900" in front of it,
     * for example cool "3" becomes "9003" and away "240" becomes "9240". isSwitchedOn treats every
     * mode that starts with this prefix as off.
     */
    public static final String STATUS_THERMO_MODE_OFF_PREFIX = "9";

    /**
     * The constructor falls back to STATUS_TEMP_CELCIUS when "status_temp_format" is absent.
     */
    public static final String STATUS_TEMP_CELCIUS = "C";
    public static final String STATUS_TEMP_FAREINHIGH = "F";

    public static final String STATUS_THERMO_REMOTE_MODE_OFF = "0";
    public static final String STATUS_THERMO_REMOTE_MODE_ON = "1";

    /**
     * The generic fan modes and the IR_2900 set reuse some of the same digits with different
     * meanings ("1" against "2" through "5"), so the thermostat type has to be known before a fan
     * mode string is read.
     */
    public static final String STATUS_THERMO_FAN_MODE_AUTO = "0";
    public static final String STATUS_THERMO_FAN_MODE_ON = "1";

    public static final String STATUS_THERMO_FAN_MODE_HIGH_IR_2900 = "3";
    public static final String STATUS_THERMO_FAN_MODE_MEDIUM_IR_2900 = "2";
    public static final String STATUS_THERMO_FAN_MODE_LOW_IR_2900 = "4";
    public static final String STATUS_THERMO_FAN_MODE_AUTO_IR_2900 = "5";

    /**
     * These modes have their own numbering, separate from the thermo modes above. getTaiseiaMode
     * falls back to STATUS_TAISEIA_MODE_AUTO ("3") when no mode was supplied.
     */
    public static final String STATUS_TAISEIA_MODE_COOL = "0";
    public static final String STATUS_TAISEIA_MODE_DRY = "1";
    public static final String STATUS_TAISEIA_MODE_FAN = "2";
    public static final String STATUS_TAISEIA_MODE_AUTO = "3";
    public static final String STATUS_TAISEIA_MODE_HEAT = "4";

    /**
     * getThermoScheduleSetting returns the no-schedule value "0" when the field is null or empty.
     */
    public static final String STATUS_THERMO_SCHEDULE_NO_SCHEDULE = "0";
    public static final String STATUS_THERMO_SCHEDULE_NORMAL = "1";
    public static final String STATUS_THERMO_SCHEDULE_HOLDE = "2";

    /**
     * When the SXML version is 2, this marker is appended to mStatus1 instead of being stored in
     * mTempBypass, and isTempBypassed then looks for it with contains.
     */
    public static final String STATUS_TEMP_BYPASS = "device_status.temp_bypass";

    /**
     * This is the same "-" that several getters below return as their placeholder, so callers can
     * compare a getter's result against this constant.
     */
    public static final String STATUS_VALUE_DEFAULT = "-";

    /**
     * The REQUEST_ values are outgoing command arguments; nothing in this class sends them.
     */
    public static final String REQUEST_VALUE_STATUS_OFF = "0";
    public static final String REQUEST_VALUE_STATUS_ON = "1";

    public static final String REQUEST_VALUE_SHUTTER_DOWN = "0";
    public static final String REQUEST_VALUE_SHUTTER_UP = "1";
    public static final String REQUEST_VALUE_SHUTTER_STOP = "2";

    public static final String REQUEST_WCS_CONTROL_TOGGLE = "2";

    public static final String REQUEST_VALUE_IMAGE = "img";
    public static final String REQUEST_VALUE_VIDEO = "video";

    // fault status
    public static final String STATUS_FAULT_TAMPER_OPEN = "device_status.tamper_open";
    /**
     * Each entry of mStatusFault is the toString of one element of the JSON "status_fault" array
     * and is compared against these strings; hasBatteryStatus looks only for
     * STATUS_FAULT_LOW_BATTERY.
     */
    public static final String STATUS_FAULT_LOW_BATTERY = "device_status.low_battery";
    public static final String STATUS_FAULT_SUPERVISION_ERROR = "device_status.supervision_error";
    public static final String STATUS_FAULT_BY_PASS = "device_status.by_pass";
    public static final String STATUS_FAULT_CONTROL_ERROR = "device_status.control_error";
    public static final String STATUS_FAULT_ANTI_MASKING = "device_status.anti_masking";
    public static final String STATUS_FAULT_AC_FAILURE = "device_status.ac_fail";
    public static final String STATUS_FAULT_BATTERY_MISSING_DEAD = "device_status.battery_no";
    public static final String STATUS_FAULT_OUT_OF_ORDER = "device_status.out_of_order";

    private String mLux;
    /**
     * An empty hardware version is what separates isR1IPcam from isR3Cam, so this field starts as
     * "" and the constructor also sets it to "" when "hwver" is absent.
     */
    private String mHwver = "";
    private boolean mDeviceEntryDelay = false;
    private String mFwver;
    private String mVer;
    /**
     * The raw JSON object is kept so that toString can list every key, including keys the
     * constructor does not copy. Setter changes are not written back to it.
     */
    private JSONObject mJsonData;
    private String mName;
    private String mType;
    private String mArea;
    private String mZone;
    private String mMac;
    private String mSid;
    private String mTypeID;
    private String mStatusPower;
    private String mStatusSwitch;
    private String mStatusTotalEnergy;
    private String mStatusDimLevel;
    private String mSrespButton1;
    private String mSrespButton2;
    private String mSrespButton3;
    private String mSrespButton4;
    /**
     * This status text can also carry the temporary-bypass marker appended by setTempBypass under
     * SXML version 2, so code that compares it with equals can fail after a bypass is set.
     */
    private String mStatus1;
    /**
     * Defaults to "-1" when the key is absent, which getRssi turns into "-" because a negative
     * value is not returned.
     */
    private String mRssi;
    /**
     * Stored as "" when the key is absent, because optString without a fallback returns an empty
     * string.
     */
    private String mSupportDeviceStatusEntryDelay;
    private String deviceGroup;
    private String mAreaName;
    private String mBindDeviceTag;
    private String mSDRecord;
    private String mTempFormat;
    private String mThermoMode;
    private String mStatusHue;
    private String mStatusCmode;
    private String mStatusCtemp;
    private String mHueSaturation;
    private String mColorTemperature;
    private String mStatusSaturation;
    private String mLightness;
    private String mHumidity;
    private String mStatusMotion;
    private String mBypass;
    private String mTempBypass;
    private String mThermoRemote;
    public String mThermoOffset;
    private String mTaiseiaPower;
    private String mTaiseiaMode;
    private String mTaiseiaFan;
    private String mTaiseiaTemp;
    private String mTaiseiaRoomTemp;
    private String mTaiseiaEnergy;
    private String mSceneTrigger;
    private String mCO2Level;
    private String mCO2LevelData;
    private String mAQSLevel;
    private String mAQSLevelData;
    private String mMPID;//zwave manufacturerProductID
    private String mUVLevelData;
    private String mTemperature;
    private String mThermoSetpointHeat;
    private String mThermoSetpointCool;
    private String mThermoSetpointEcoHeat;
    private String mThermoSetpointHeatAway;
    private String mThermoSetpointCoolAway;
    private String mThermoSetpointFurnace;
    private String mThermoSetpointDry;
    private String mThermoSetpointChange;
    /**
     * Filled from "status_fault" in the constructor. It is also created lazily by getStatusFault
     * if the constructor stopped before reaching that step.
     */
    private ArrayList<String> mStatusFault;

    private ArrayList<String> mUPICName;
    /**
     * Holds one entry for each character of the "equipment_templates" string, in order;
     * getUPICType hands out a copy.
     */
    private ArrayList<Character> mUPICType;  // char type array

    private String mExtensionAlarmMediaType;
    private String mExtensionAlarmImageCount;
    private String mIvs;
    private String mDBTmode;
    private String mRoomID;
    private String mRoomName;
    private String mGroupID;
    private String mThermoFanMode;
    private String mThermoScheduleSetting;
    /**
     * Starts as "" so that equals checks in setSwitchedOn and getLockStatus work even when the
     * JSON has no "status_lock" object.
     */
    private String lockStatus = "";
    /**
     * Raw value of the "block_user" flag; isDisableLockRemoteControl also requires a specific lock
     * model and a secure-lock status before reporting it.
     */
    private Boolean isDisableLockRemoteControl = false;
    /**
     * Only the first element of the "status_open" array is kept; an empty array leaves this as "".
     */
    private String mStatusOpen = "";
    private String mStatusBarrier = "";

    private String mDahuaVideoRecordingLength;
    private String mDahuaTimeZone;
    private String mDahuaMotionHuman;
    private String mRtspURL;

    /**
     * The three dio52 values stay "" unless the constructor finds a non-blank "dio52" object
     * inside a non-blank "extension" value.
     */
    private String mDIO52Mode = "";
    private String mDIO52Str0 = "";
    private String mDIO52Str1 = "";
    private String mHWCPin = "";
    private Boolean mSupportHwRelay = false;

    private String mBattery;
    private String mVoltage;
    private String mAmpere;
    private String mAlarmMediaType;
    private String mAlarmImageCount;
    private String mIsBLEKP32;
    private String mRepeaterConnectionMap;

    private boolean mIsSFB3SmokeFog;
    private String mSFBLiquidPercentage;
    private String mSFBHeatingState;
    private String mSFBOperationTime;
    private String mSFBShotNumber;
    /**
     * null, not an empty list, when "status_sfb_fault_list" is absent; getSFBFaultList passes that
     * null on.
     */
    private List<String> mSFBFaultList = null;
    private boolean isSupportKvs = false;
    private boolean hasKvsCredential = false;

    /**
     * Set from "is_cloud_registered" equal to "1". The constructor and parseHikvisionData can both
     * write it, each from the same key.
     */
    private Boolean isRegisteredToCloud = false;
    private DahuaCamInfo mDahuaCamInfo = null;
    private HikvisionCamInfo mHikvisionCamInfo = null;

    /**
     * Non-null only while a delayed task from doNotUpdate is pending; doNotUpdate and the task
     * itself cancel it and set it back to null.
     */
    private Timer mWaitForCommandFinishTimer;

    /**
     * Collects one line for each getter that found its field null and stored a placeholder. The
     * text only grows, so repeated getter calls on a null field add no further lines because the
     * field is then set.
     */
    public String mDebugString = "";
    /**
     * Set to the round count passed to doNotUpdate and reset to 0 when the timer task calls
     * canUpdate; this class never decrements it in between.
     */
    public int mUserInteractedTimesLeft = 0;
    /**
     * Cleared by every doNotUpdate call and set again only by the timer task. A doNotUpdate(0)
     * call therefore leaves it false until another call with a non-zero round schedules a task.
     */
    public boolean mShouldUpdate = true;

    /**
     * getRadiatorType picks a value from the mpid first, and only when no mpid matches does it
     * choose between the two generic values by SID.
     */
    public enum RadiatorType {
        Climax_ZW,
        Climax_ZB,
        AeoTec_ZW,
        MCO_4901_ZW,
    }

    /**
     * getThermostatType returns NONE for any device that is not a thermostat and for any type
     * number it does not list.
     */
    public enum ThermostatType {
        Thermostat,
        Thermostat2,
        Thermostat3,
        Thermostat4,
        Thermostat5,
        MCO_4919_ZW,
        MCO_MH_3928_ZW,
        MCO_MH_4959_ZW,
        MCO_IR_2900_ZW_700,
        MCO_IR_2900_ZW_800,
        TMST15_ZB,
        TMST15_ZW,
        Heatit_Z_TRM6,
        HeatOnly,
        NONE
    }

    /**
     * getAQSType returns only AQS_ZB, AQS_1_ZW to AQS_4_ZW or NONE; the other constants are never
     * produced by this class.
     */
    public enum AQSType {
        AQS_ZB,
        AQS_1_ZW,
        AQS_2_ZW,
        AQS_3_ZW,
        AQS_4_ZW,
        IndoorAQ,
        IndoorP,
        Default,
        AEONTRC,
        Basic,
        NONE
    }

    /**
     * getRoomSensorType returns the second value only for one fixed mpid, and the first value in
     * every other case.
     */
    public enum RoomSensorType {
        Climax,
        AeoTec_M7,
    }

    /**
     * getWSSType returns only the first two constants.
     */
    public enum WSSType {
        WSS,
        PHILIO_PSR04,
        Type1Button,
        Type2Buttons,
        Type4Buttons
    }

    /**
     * Parses one device record. Every lookup runs inside a single try block, so a JSONException
     * from any getString or getJSONArray on a missing key ends parsing at that point. Fields after
     * it keep their declared defaults or null, and the object is still created.
     */
    public Device(JSONObject jsonObject) {
        mJsonData = jsonObject;

        // The required keys run from "name" to "status1" here, then "thermo_mode", "status_lux",
        // "status_humi", "status_open" and "status_fault" further down. If any of them is absent,
        // everything parsed after it is skipped.
        try {
            mName = jsonObject.getString("name");
            mType = mJsonData.getString("type");
            mArea = mJsonData.getString("area");
            mZone = mJsonData.getString("no");
            mMac = mJsonData.getString("mac");
            mSid = mJsonData.getString("device_id");
            mTypeID = mJsonData.getString("type_no");
            mStatusPower = mJsonData.getString("status_power");
            mStatusSwitch = mJsonData.getString("status_switch");
            mStatusTotalEnergy = mJsonData.getString("status_total_energy");
            mStatusDimLevel = mJsonData.getString("status_dim_level");
            mSrespButton1 = mJsonData.getString("sresp_button_1");
            mSrespButton2 = mJsonData.getString("sresp_button_2");
            mSrespButton3 = mJsonData.getString("sresp_button_3");
            mSrespButton4 = mJsonData.getString("sresp_button_4");
            mStatus1 = mJsonData.getString("status1");
            // The rssi, entry delay and device group values use opt lookups, so a missing key
            // cannot abort the constructor at this step.
            mRssi = mJsonData.optString("rssi", "-1");
            mDeviceEntryDelay = mJsonData.optBoolean("device_entry_delay", false);
            mSupportDeviceStatusEntryDelay = mJsonData.optString("is_support_entry_delay_time");
            deviceGroup = mJsonData.optString("device_group");

            // Stores "" rather than null when the key is absent, so getmAreaName's null fallback
            // is reached only when parsing stopped before this line.
            if (mJsonData.has("area_name")) {
                mAreaName = mJsonData.optString("area_name");
            }
            else {
                mAreaName = "";
            }

            if (mJsonData.has("bind_device_tag")) {
                mBindDeviceTag = mJsonData.getString("bind_device_tag");
            }
            // The hardware version, firmware version and loop-record keys default to "" when
            // absent, so isR1IPcam, isR3Cam and isEnableSDRecord can call equals without a null
            // check.
            if (mJsonData.has("hwver")) {
                mHwver = mJsonData.getString("hwver");
            }
            else {
                mHwver = "";
            }
            if (mJsonData.has("version"))
                mFwver = mJsonData.getString("version");
            else
                mFwver = "";
            mVer = mJsonData.optString("ver");
            if (mJsonData.has("loop_record"))
                mSDRecord = mJsonData.getString("loop_record");
            else
                mSDRecord = "";
            if (mJsonData.has("status_temp_format"))
                mTempFormat = mJsonData.getString("status_temp_format");
            else
                mTempFormat = "C";
            mThermoMode = mJsonData.getString("thermo_mode");
            mStatusHue = mJsonData.optString("status_hue");
            // Colour mode and colour temperature are read only as a pair; if either key is
            // missing, both stay null, and their getters then return "" and "0".
            if(mJsonData.has("status_cmode") && mJsonData.has("status_ctemp")) {
                mStatusCmode = mJsonData.getString("status_cmode");
                mStatusCtemp = mJsonData.getString("status_ctemp");
            }
            // hue_saturation and color_temperature come from a nested optional object and stay
            // null when that object is absent.
            JSONObject statusColorCap = mJsonData.optJSONObject("status_color_cap");
            if (null != statusColorCap) {
                mHueSaturation = statusColorCap.optString("hue_saturation");
                mColorTemperature = statusColorCap.optString("color_temperature");
            }
            mStatusSaturation = mJsonData.optString("status_saturation");
            mLightness = mJsonData.getString("status_lux");
            mHumidity = mJsonData.getString("status_humi");
            mStatusMotion = mJsonData.optString("status_motion");
            // The bypass value is stored only when it is non-blank, so a blank value leaves
            // mBypass null and isBypassed returns false. The temp_bypass line below follows the
            // same rule.
            if (mJsonData.has("bypass") && mJsonData.getString("bypass")!=null && mJsonData.getString("bypass").trim().length()!=0)
                mBypass = mJsonData.getString("bypass");
            if (mJsonData.has("temp_bypass") && mJsonData.getString("temp_bypass")!=null && mJsonData.getString("temp_bypass").trim().length()!=0)
                mTempBypass = mJsonData.getString("temp_bypass");
            if (mJsonData.has("thermo_remote"))
                mThermoRemote = mJsonData.getString("thermo_remote");
            if (mJsonData.has("thermo_offset"))
                mThermoOffset = mJsonData.optString("thermo_offset");
            // The nested status object is read only when the key is present with non-blank text.
            // Each of its six keys is copied only if present, so missing ones stay null and their
            // getters return "".
            if (mJsonData.has("saanet_status") && mJsonData.getString("saanet_status")!=null && mJsonData.getString("saanet_status").trim().length()!=0) {
                JSONObject saanetStatus = mJsonData.getJSONObject("saanet_status");
                if (saanetStatus.has("power"))
                    mTaiseiaPower = saanetStatus.getString("power");
                if (saanetStatus.has("mode"))
                    mTaiseiaMode = saanetStatus.getString("mode");
                if (saanetStatus.has("fan_speed"))
                    mTaiseiaFan = saanetStatus.getString("fan_speed");
                if (saanetStatus.has("temperature"))
                    mTaiseiaTemp = saanetStatus.getString("temperature");
                if (saanetStatus.has("room_temperature"))
                    mTaiseiaRoomTemp = saanetStatus.getString("room_temperature");
                if (saanetStatus.has("energy_used"))
                    mTaiseiaEnergy = saanetStatus.getString("energy_used");
            }
            // getJSONArray throws when "status_open" is missing, which stops the rest of parsing.
            // Only element 0 is kept, cast to String.
            JSONArray jsonArray = mJsonData.getJSONArray("status_open");
            if (jsonArray.length() != 0)
                mStatusOpen = (String)mJsonData.getJSONArray("status_open").get(0);
            mStatusBarrier = mJsonData.optString("status_barrier");

            // The lock object supplies lockStatus through optString, which gives "" when absent,
            // and the remote-control block flag through optBoolean, which gives false.
            if (mJsonData.has("status_lock")) {
                JSONObject statusLock = mJsonData.getJSONObject("status_lock");
                lockStatus = statusLock.optString("status");
                isDisableLockRemoteControl = statusLock.optBoolean("block_user");
            }
            if (mJsonData.has("scene_trigger"))
                mSceneTrigger = mJsonData.getString("scene_trigger");
            // isNull is true both for a missing key and for a JSON null, so the CO2, PM2.5,
            // temperature and setpoint fields below stay null in either case, and their getters
            // then return placeholders.
            if (!mJsonData.isNull("status_co2_level")) {
                mCO2Level = String.valueOf(mJsonData.getString("status_co2_level"));
            }
            if (!mJsonData.isNull("status_co2")) {
                mCO2LevelData = mJsonData.getString("status_co2");
            }
            if (!mJsonData.isNull("status_pm2_5_ug_m3_level")) {
                mAQSLevel = String.valueOf(mJsonData.getString("status_pm2_5_ug_m3_level"));
            }
            if (!mJsonData.isNull("status_pm2_5_ug_m3")) {
                mAQSLevelData = mJsonData.getString("status_pm2_5_ug_m3");
            }
            // The model id is "" when absent, so the switch statements on mMPID in getRadiatorType
            // and in the type "73" branch of getThermostatType get a non-null value once parsing
            // has reached this line.
            if (mJsonData.has("mpid"))
                mMPID = mJsonData.getString("mpid");
            else
                mMPID = "";
            if (mJsonData.has("status_uv_idx"))
                mUVLevelData = mJsonData.optString("status_uv_idx");
            if (!mJsonData.isNull("status_temp")) {
                mTemperature = String.valueOf(mJsonData.getString("status_temp"));
            }
            if (!mJsonData.isNull("thermo_setpoint")) {
                mThermoSetpointHeat = String.valueOf(mJsonData.getString("thermo_setpoint"));
            }
            if (!mJsonData.isNull("thermo_c_setpoint")) {
                mThermoSetpointCool = String.valueOf(mJsonData.getString("thermo_c_setpoint"));
            }
            // The eco, furnace, dry and change setpoints use optString and become "" when missing.
            // Their getters then return the fallback values instead of an empty string.
            mThermoSetpointEcoHeat = mJsonData.optString("thermo_setpoint_energy");
            if (!mJsonData.isNull("thermo_setpoint_away")) {
                mThermoSetpointHeatAway = String.valueOf(mJsonData.getString("thermo_setpoint_away"));
            }
            if (!mJsonData.isNull("thermo_c_setpoint_away")) {
                mThermoSetpointCoolAway = String.valueOf(mJsonData.getString("thermo_c_setpoint_away"));
            }
            mThermoSetpointFurnace = mJsonData.optString("thermo_setpoint_furnace");
            mThermoSetpointDry = mJsonData.optString("thermo_setpoint_dry");
            mThermoSetpointChange = mJsonData.optString("thermo_setpoint_change");

            // The list is created before the required "status_fault" lookup, so it exists even
            // when that lookup throws. Each array element is stored through toString, so
            // non-string entries become their JSON text.
            mStatusFault = new ArrayList<>();
            JSONArray jsonFaultArray = mJsonData.getJSONArray("status_fault");

            if (jsonFaultArray != null && jsonFaultArray.length() > 0) {
                for (int i = 0; i < jsonFaultArray.length(); i++) {
                    String statusString = jsonFaultArray.get(i).toString();
                    mStatusFault.add(statusString);
                }
            }

            // Custom names are copied in array order; a missing key or an empty array leaves the
            // list empty, not null.
            mUPICName = new ArrayList<>();
            if (mJsonData.has("customizeName")) {
                JSONArray jsonUPICNameArray = mJsonData.getJSONArray("customizeName");
                if (jsonUPICNameArray != null && jsonUPICNameArray.length() > 0) {
                    for (int i = 0; i < jsonUPICNameArray.length(); i++) {
                        String statusString = jsonUPICNameArray.get(i).toString();
                        mUPICName.add(statusString);
                    }
                }
            }

            // The template string is split into single characters, for example "ab" gives the
            // entries 'a' and 'b'; an absent or empty value leaves an empty list.
            mUPICType = new ArrayList<>();
            if (mJsonData.has("equipment_templates")) {
                String equipmentTemplateByte = mJsonData.getString("equipment_templates");
                if (equipmentTemplateByte != null && equipmentTemplateByte.length() > 0) {
                    char[] charArray = equipmentTemplateByte.toCharArray();
                    for (char character : charArray) {
                        mUPICType.add(character);  // char
                    }
                }
            }
            // The extension object is read only when its text is non-blank. The dio52 block and
            // the onvif block inside it are each optional.
            if (mJsonData.has("extension") && mJsonData.getString("extension")!=null && mJsonData.getString("extension").trim().length()!=0) {
                JSONObject extension = mJsonData.getJSONObject("extension");
                // Missing dio52 keys become "", matching the declared defaults of the three
                // fields.
                if (!extension.isNull("dio52") && extension.has("dio52") && extension.getString("dio52").trim().length()!=0) {
                    JSONObject dio52Json = extension.getJSONObject("dio52");
                    mDIO52Mode = dio52Json.has("dio52_mode") ? dio52Json.getString("dio52_mode") : "";
                    mDIO52Str0 = dio52Json.has("dio52_str0") ? dio52Json.getString("dio52_str0") : "";
                    mDIO52Str1 = dio52Json.has("dio52_str1") ? dio52Json.getString("dio52_str1") : "";
                }
                // optJSONObject returns null when "onvif" is missing or is not an object, and both
                // alarm fields then stay null.
                JSONObject extensionOnvif = extension.optJSONObject("onvif");
                if (extensionOnvif != null) {
                    mExtensionAlarmMediaType = extensionOnvif.optString("alarm_media_type");
                    mExtensionAlarmImageCount = extensionOnvif.optString("alarm_image_count");
                }
            }
            // The ivs, dbt15, room, tag, fan mode and schedule keys are each copied only when
            // present; an absent key leaves the field null for the getter to handle.
            if (mJsonData.has("ivs_connection")) {
                mIvs = mJsonData.optString("ivs_connection");
            }

            if (mJsonData.has("dbt15_mode")) {
                mDBTmode = mJsonData.getString("dbt15_mode");
            }

            if (mJsonData.has("room_id")) {
                mRoomID = mJsonData.getString("room_id");
            }
            if (mJsonData.has("room_name")) {
                mRoomName = mJsonData.getString("room_name");
            }
            if (mJsonData.has("tag")) {
                mGroupID = mJsonData.getString("tag");
            }
            if(mJsonData.has("thermo_fan_mode")) {
                mThermoFanMode = mJsonData.getString("thermo_fan_mode");
            }
            if(mJsonData.has("thermo_schd_setting")) {
                mThermoScheduleSetting = mJsonData.getString("thermo_schd_setting");
            }
            // When this key holds a non-empty object, the companion fromJson factory receives the
            // whole device object, not just the nested one. The cloud-registered flag is computed
            // the same way in both branches.
            if (mJsonData.has("dahua") && !Objects.requireNonNull(mJsonData.optJSONObject("dahua")).toString().trim().isEmpty()) {
                mDahuaCamInfo = DahuaCamInfo.Companion.fromJson(jsonObject);
                isRegisteredToCloud = mJsonData.optString("is_cloud_registered", "0").equals("1");
            } else {
                isRegisteredToCloud = mJsonData.optString("is_cloud_registered", "0").equals("1");
            }

            // These three use optString, so missing keys become "". That keeps
            // isEnableDahuaHumanDetection from seeing null once parsing has reached this point.
            mDahuaVideoRecordingLength = mJsonData.optString("dahua_video_record_length");
            mDahuaTimeZone = mJsonData.optString("dahua_timezone");
            mDahuaMotionHuman = mJsonData.optString("dahua_motion_human");

            // A non-empty nested camera object is handed to parseHikvisionData, which builds the
            // camera info and rewrites isRegisteredToCloud from the same key.
            if(mJsonData.has("hikvision") && !mJsonData.optJSONObject("hikvision").toString().trim().isEmpty()) {
                parseHikvisionData(mJsonData);
            }

                mRtspURL = mJsonData.optString("rtsp_url");

            // The relay flag keeps its declared false when the key is absent.
            if (mJsonData.has("supportHwRelay"))
                mSupportHwRelay = mJsonData.optBoolean("supportHwRelay", false);

            mBattery = mJsonData.optString("status_battery");
            mVoltage = mJsonData.optString("status_bus_v");
            mAmpere = mJsonData.optString("status_bus_c");
            mAlarmMediaType = mJsonData.optString("alarm_media_type");
            mAlarmImageCount = mJsonData.optString("alarm_image_count");

            // Defaults to "0", so the private isBLEKP32 check is true only for an explicit "1".
            mIsBLEKP32 = mJsonData.optString("isBLEKP32", "0");
            mRepeaterConnectionMap = mJsonData.optString("repeater_connection_map");

            // A null fallback is passed on purpose so that the SFB getters can tell an absent key
            // (null) from a value that does not parse (which gives "-").
            mIsSFB3SmokeFog = mJsonData.optBoolean("isSFB3SmokeFog");
            mSFBLiquidPercentage = mJsonData.optString("status_sfb_fogleft", null);
            mSFBHeatingState = mJsonData.optString("status_sfb_tboil", null);
            mSFBOperationTime = mJsonData.optString("status_sfb_ontime", null);
            mSFBShotNumber = mJsonData.optString("status_sfb_shotnum", null);
            // The fault list is created only when the key exists, so getSFBFaultList returns null
            // for devices without it and an empty list for an empty array.
            if (mJsonData.has("status_sfb_fault_list")) {
                mSFBFaultList = new ArrayList<>();
                JSONArray jsonArr = mJsonData.getJSONArray("status_sfb_fault_list");
                for (int i=0; i<jsonArr.length(); i++) {
                    mSFBFaultList.add(jsonArr.getString(i));
                }
            }
            // The two KVS flags use optBoolean and are false when absent.
            isSupportKvs = mJsonData.optBoolean("supportKVS");
            hasKvsCredential = mJsonData.optBoolean("useKVS");
        } catch (JSONException e ) {
            e.printStackTrace();
            Helper.logExecptionStackTrace(e);
        }
    }

    public String getmHwver() {
        return mHwver;
    }

    public String getmFwver() {
        return mFwver;
    }

    public String getmVer() {
        return mVer;
    }

    /**
     * Enabled only for an exact "1"; the "" stored when "loop_record" is absent reads as disabled.
     */
    public boolean isEnableSDRecord() {
        return mSDRecord.equals("1");
    }

    public void setmSDRecord(String mSDRecord) {
        this.mSDRecord = mSDRecord;
    }

    public void setPermanentBypass(boolean isBypass) {
        mBypass = isBypass ? "1" : "0";
    }

    /**
     * The SXML version decides where the temporary bypass lives. For versions other than 2, it is
     * a "1" or "0" in mTempBypass. For version 2, it is a marker inside mStatus1, so setting it
     * twice appends the marker twice, and clearing it removes every copy.
     */
    public void setTempBypass(boolean isTempBypass) {
        if (GlobalInfo.INSTANCE.getSXML_Version() != 2) {
            mTempBypass = isTempBypass ? "1" : "0";
        } else {
            // Example: mStatus1 "device_status.on" becomes
            // "device_status.ondevice_status.temp_bypass", and clearing it restores
            // "device_status.on".
            if (isTempBypass) {
                mStatus1 = mStatus1 + STATUS_TEMP_BYPASS;
            } else {
                mStatus1 = mStatus1.replace(STATUS_TEMP_BYPASS, "");
            }
        }
    }

    public void setmBypass(String mBypass) {
        this.mBypass = mBypass;
    }

    /**
     * Only "1" counts as bypassed; null, "" or "0" all return false.
     */
    public boolean isBypassed() {
        return mBypass != null && mBypass.equals("1");
    }

    /**
     * This must read the same place that setTempBypass wrote for the current SXML version; if the
     * version changes between the two calls, the flag is read from the other field.
     */
    public boolean isTempBypassed() {
        if (GlobalInfo.INSTANCE.getSXML_Version() != 2) {
            return mTempBypass != null && mTempBypass.equals("1");
        } else {
            return mStatus1 != null && mStatus1.contains(STATUS_TEMP_BYPASS);
        }
    }

    public void setZone(String zone) {
        mZone = zone;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public String getMac() {
        return mMac;
    }


    public void setSid(String sid) { mSid = sid; }

    public void setmBindDeviceTag(String mBindDeviceTag) { this.mBindDeviceTag = mBindDeviceTag; }

    public void setName(String name) {
        mName = name;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setTypeID(String typeID) {
        mTypeID = typeID;
    }

    public String getTypeID() {
        return  mTypeID;
    }

    public void setThermoRemote(String thermoRemote) {
        mThermoRemote = thermoRemote;
    }

    public String getThermoRemote() {
        return mThermoRemote;
    }

    public void setThermoOffset(String thermoOffset) {
        mThermoOffset = thermoOffset;
    }

    public String getmThermoOffset() {
        return mThermoOffset;
    }

    /**
     * Pauses updates by clearing mShouldUpdate. With withRound 0 any pending timer is cancelled and
     * none is started, so the flag stays false until a later call with a non-zero round lets its
     * timer run. Otherwise the round count is stored, and after 15 seconds the timer restores the
     * flag and sets the count back to 0.
     */
    public void doNotUpdate(int withRound) {
        mShouldUpdate = false;
        // A zero round cancels any pending task and schedules none, so nothing in this class will
        // set mShouldUpdate back to true until a later call with a non-zero round.
        if (withRound == 0) {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + "zone:" + mZone + " doNotUpdate forever ");
            if (mWaitForCommandFinishTimer != null) mWaitForCommandFinishTimer.cancel();
            mWaitForCommandFinishTimer = null;
            return;
        }

        // The round count is stored before the timer starts, and canUpdate resets it to 0 when the
        // delay expires.
        mUserInteractedTimesLeft = withRound;

        // Cancelling the previous timer means only the latest call's 15-second countdown can
        // restore updates, so repeated calls keep pushing the restore time back.
        if (mWaitForCommandFinishTimer != null) {
            mWaitForCommandFinishTimer.cancel();
            mWaitForCommandFinishTimer = null;
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + "zone:" + mZone + " cancels WaitForCommandFinishTimerTask ");
        }

        // The timer runs on a daemon thread, so a pending task does not keep the process alive.
        mWaitForCommandFinishTimer = new Timer(true);
        mWaitForCommandFinishTimer.schedule(new WaitForCommandFinishTimerTask(), 15000L);

        LogUtils.INSTANCE.d("climax.4secure", mName + " / " + "zone:" + mZone + " starts WaitForCommandFinishTimerTask ");
    }

    /**
     * Runs on the timer's background thread when the delay expires and restores both public update
     * fields to their idle values.
     */
    private void canUpdate() {
        mShouldUpdate = true;
        mUserInteractedTimesLeft = 0;
    }

    /**
     * Each doNotUpdate call with a non-zero round schedules a new instance; after running, the
     * task cancels its own timer so that the timer's thread ends.
     */
    private class WaitForCommandFinishTimerTask extends TimerTask {
        @Override
        public void run() {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + "zone:" + mZone + " finishes WaitForCommandFinishTimerTask ");
            canUpdate();
            // Clearing the reference lets the next doNotUpdate call see that no task is pending
            // and skip the cancel step.
            if (mWaitForCommandFinishTimer != null) {
                mWaitForCommandFinishTimer.cancel();
                mWaitForCommandFinishTimer = null;
            }
        }
    }

    /**
     * Like the other "0" fallback getters in this class, this one writes the placeholder into the
     * field and logs the event in mDebugString once; later calls then return "0" with no new log
     * line.
     */
    public String getName() {
        if (mName == null) {
            mName = "0";
            mDebugString = mDebugString + "mName == null\n";
        }
        return mName;
    }

    public String getType() {
        if (mType == null) {
            mType = "0";
            mDebugString = mDebugString + "mType == null\n";
        }
        return mType;
    }

    public String getArea() {
        if (mArea == null) {
            mArea = "0";
            mDebugString = mDebugString + "area == null\n";
        }
        return mArea;
    }

    public String getZone() {
        if (mZone == null) {
            mZone = "0";
            mDebugString = mDebugString + "zone == null\n";
        }
        return mZone;
    }

    /**
     * Returns "" when the JSON had no area name, and "0" only when the constructor never reached
     * this field.
     */
    public String getmAreaName() {
        if (mAreaName == null) {
            mAreaName = "0";
            mDebugString = mDebugString + "mSid == null\n";
        }

        return mAreaName;
    }

    public String getmBindDeviceTag() {
        if (mBindDeviceTag == null) {
            mBindDeviceTag = "0";
            mDebugString = mDebugString + "bind_device_tag == null\n";
        }
        return mBindDeviceTag;
    }

    public String getStatusOpen() {
        return mStatusOpen;
    }

    public String getStatusBarrier() {
        return mStatusBarrier;
    }

    /**
     * Non-lock devices always get "", so callers can use equals on the result without first
     * checking the type.
     */
    public String getLockStatus() {
        return getType().equals(TYPE_LOCK) ? lockStatus : "";
    }

    /**
     * Returns true only for a lock whose version string gives one of the two listed models, whose
     * lock status is lock_in_secure, and whose remote-control block flag is set. Every other
     * combination returns false.
     */
    public boolean isDisableLockRemoteControl() {
        if (getType().equals(TYPE_LOCK)) {
            switch (getDoorLockType()) {
                case YALE_V2N:
                case YALE_L3:
                    if (getLockStatus().equals(STATUS_LOCK_IN_SECURE) && isDisableLockRemoteControl) {
                        return true;
                    }
                    break;
                default: break;
            }
        }
        return false;
    }

    public String getSid() {
        if (mSid == null) {
            mSid = "0";
            mDebugString = mDebugString + "mSid == null\n";
        }

        return mSid;
    }

    /**
     * Values that Helper.isNonNegativeNumeric rejects, including null, are logged and replaced
     * with "-". Unlike the "0" fallback getters, the field is not changed.
     */
    public String getStatusPower() {
        if (Helper.isNonNegativeNumeric(mStatusPower)) {
            return mStatusPower;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusPower is " + mStatusPower);
            return "-";
        }
    }

    public String getStatusSwitch() {
        if (mStatusSwitch == null) {
            mStatusSwitch = "0";
            mDebugString = mDebugString + "mStatusSwitch == null\n";
        }

        return mStatusSwitch;
    }

    public void setStatusSwitch(String mStatusSwitch) {
        this.mStatusSwitch = mStatusSwitch;
    }

    /**
     * Same rule as getStatusPower: a rejected total energy value is returned as "-".
     */
    public String getStatusTotalEnergy() {
        if (Helper.isNonNegativeNumeric(mStatusTotalEnergy)) {
            return mStatusTotalEnergy;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusTotalEnergy is " + mStatusTotalEnergy);
            return "-";
        }
    }

    /**
     * A rejected dim level returns "0" instead of "-", so callers can always treat the result as a
     * level.
     */
    public String getStatusDimLevel() {
        if (Helper.isNonNegativeNumeric(mStatusDimLevel)) {
            return mStatusDimLevel;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusDimLevel is " + mStatusDimLevel);
            return "0";
        }
    }

    /**
     * The CO2, UV and PM2.5 getters return "" for a rejected value, while the setpoint getters
     * return fixed numbers.
     */
    public String getCO2Level() {
        if (Helper.isNonNegativeNumeric(mCO2Level)) {
            return mCO2Level;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mCO2Level is " + mCO2Level);
            return "";
        }
    }

    public String getCO2LevelData () {
        if (Helper.isNonNegativeNumeric(mCO2LevelData)) {
            return mCO2LevelData;
        }
        LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mCO2LevelData is " + mCO2LevelData);
        return "";
    }

    public String getUVLevelData () {
        if (Helper.isNonNegativeNumeric(mUVLevelData)) {
            return mUVLevelData;
        }
        LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mUVLevelData is " + mUVLevelData);
        return "";
    }

    public String getAQSLevel() {
        if (Helper.isNonNegativeNumeric(mAQSLevel)) {
            return mAQSLevel;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mAQSLevel is " + mAQSLevel);
            return "";
        }
    }

    public String getAQSLevelData () {
        if (Helper.isNonNegativeNumeric(mAQSLevelData)) {
            return mAQSLevelData;
        }
        LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mAQSLevelData is " + mAQSLevelData);
        return "";
    }

    @NonNull
    public AQSType getAQSType() {
        // Only AQS-type devices are classified. A listed mpid picks a specific variant, and any
        // other mpid, including "", falls through to AQS_ZB.
        if (mMPID != null && getType().equals(TYPE_AQS)) {
            switch (mMPID) {
                case "018e00040030":
                    return AQSType.AQS_1_ZW;
                case "018e00040031":
                    return AQSType.AQS_3_ZW;
                case "018e00040032":
                    return AQSType.AQS_2_ZW;
                case "015f09025102":
                    return AQSType.AQS_4_ZW;
                default:
                    break;
            }
            // Reached for every mpid the switch does not list.
            return AQSType.AQS_ZB;
        }
        return AQSType.NONE;
    }

    @NonNull
    public ThermostatType getThermostatType() {
        // The type number picks the family. Type "73" is split further by mpid, and type "100" by
        // SID prefix and mpid. Example: type "100" with SID "ZW:..." and an unlisted mpid gives
        // TMST15_ZW, while the same type with SID "ZB:..." gives TMST15_ZB.
        if (getTypeID() != null && getType().equals(TYPE_THERMOSTAT)) {
            switch (getTypeID()) {
                case "51":
                    return ThermostatType.Thermostat;
                case "56":
                    return ThermostatType.Thermostat2;
                case "68":
                    return ThermostatType.Thermostat3;
                case "71":
                    return ThermostatType.Thermostat4;
                case "73":
                    // This inner switch requires a non-null mpid. The constructor supplies "" when
                    // the key is absent, and that value falls to the Thermostat5 default.
                    switch (mMPID) {
                        case "015f29007102":
                            return ThermostatType.MCO_IR_2900_ZW_700;
                        case "015f29007103":
                            return ThermostatType.MCO_IR_2900_ZW_800;
                        case "015f39285102":
                            return ThermostatType.MCO_MH_3928_ZW;
                        case "015f49598101":
                            return ThermostatType.MCO_MH_4959_ZW;
                        case "015f49007102":
                            return ThermostatType.MCO_4919_ZW;
                        default:
                            return ThermostatType.Thermostat5;
                    }
                // Only a SID beginning with "ZW" reaches the mpid check; every other SID returns
                // TMST15_ZB whatever the mpid is.
                case "100":
                    if (getSid().startsWith("ZW")) {
                        if (mMPID.equals("019b00303001")) {
                            return ThermostatType.Heatit_Z_TRM6;
                        }
                        return ThermostatType.TMST15_ZW;
                    }
                    return ThermostatType.TMST15_ZB;
            }
        }
        return ThermostatType.NONE;
    }

    public RadiatorType getRadiatorType() {
        String sid = getSid();
        // Two fixed mpids map to their own radiator types. Any other mpid falls back to choosing
        // by SID with ExtensionsKt.isZWDevice, so classification depends on mMPID being non-null.
        switch (mMPID) {
            case "037100020015":
                return RadiatorType.AeoTec_ZW;
            case "015f49017102":
                return RadiatorType.MCO_4901_ZW;
            default:
                return ExtensionsKt.isZWDevice(sid) ? RadiatorType.Climax_ZW : RadiatorType.Climax_ZB;
        }
    }

    public RoomSensorType getRoomSensorType() {
        // Unlike getRadiatorType, this method checks mMPID for null first, so it returns the first
        // enum value even when parsing stopped before the mpid step.
        if (mMPID != null && mMPID.equals("037100020018")) {
            return RoomSensorType.AeoTec_M7;
        }
        return RoomSensorType.Climax;
    }

    public WSSType getWSSType() {
        getSid();
        if (mMPID != null && mMPID.equals("013c00090022")) {
            return WSSType.PHILIO_PSR04;
        }
        return WSSType.WSS;
    }

    public DoorLockType getDoorLockType() {
        // DEFAULT is returned for non-lock types, for version strings that do not match the
        // pattern, and for any failure while reading the group.
        DoorLockType doorLockType = DoorLockType.DEFAULT;
        if (getType().equals(TYPE_LOCK)) {
            // the two digits after the dash and a two-digit prefix identify the lock model
            Matcher matcher = Pattern.compile("\\w+-\\d{2}(02|58)\\d+").matcher(getmVer());
            // matches() requires the whole version string to fit the pattern. Because \w cannot
            // match "-", the string must have exactly one dash. Example: "AB-1058123" matches with
            // group 1 equal to "58", while "AB-1058" fails because at least one digit must follow
            // the model digits.
            if (matcher.matches()) {
                try {
                    // Group 1 can only be "02" or "58" when the match succeeds, so the default
                    // branch is never reached.
                    switch (Objects.requireNonNull(matcher.group(1))) {
                        case "02":
                            doorLockType = DoorLockType.YALE_V2N;
                            break;
                        case "58":
                            doorLockType = DoorLockType.YALE_L3;
                            break;
                        default:
                            break;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return doorLockType;
    }

    /**
     * Only five mode codes map to named modes. Every other code, including off codes such as
     * "9004" and a null mode, becomes Off.
     */
    public StatusSelector.DeviceMode getRadiatorMode() {
        if (mThermoMode == null) {
            return StatusSelector.DeviceMode.Off;
        }

        switch (this.mThermoMode) {
            case Device.STATUS_THERMO_MODE_HEAT:
                return StatusSelector.DeviceMode.Heating;
            case Device.STATUS_THERMO_MODE_ECO_HEAT:
                return StatusSelector.DeviceMode.EcoHeating;
            case Device.STATUS_THERMO_MODE_AWAY:
                return StatusSelector.DeviceMode.Away;
            case Device.STATUS_THERMO_MODE_BOOST:
                return StatusSelector.DeviceMode.Boost;
            case Device.STATUS_THERMO_MODE_FULL_OPEN:
                return StatusSelector.DeviceMode.FullOpen;
            default:
                return StatusSelector.DeviceMode.Off;
        }
    }

    public void setStatusDimLevel(String mStatusDimLevel) {
        this.mStatusDimLevel = mStatusDimLevel;
    }


    /**
     * Returns the live list rather than a copy, so changes made by the caller change this device's
     * fault state.
     */
    public ArrayList<String> getStatusFault() {
        if (mStatusFault == null) {
            mStatusFault = new ArrayList<String>();
            mDebugString = mDebugString + "mStatusFault == null\n";
        }

        return mStatusFault;
    }

    public String getSrespButton1() {
        if (mSrespButton1 == null) {
            mSrespButton1 = "0";
            mDebugString = mDebugString + "mSrespButton1 == null\n";
        }

        return mSrespButton1;
    }

    public String getSrespButton2() {
        if (mSrespButton2 == null) {
            mSrespButton2 = "0";
            mDebugString = mDebugString + "mSrespButton2 == null\n";
        }

        return mSrespButton2;
    }

    public String getSrespButton3() {
        if (mSrespButton3 == null) {
            mSrespButton3 = "0";
            mDebugString = mDebugString + "mSrespButton3 == null\n";
        }

        return mSrespButton3;
    }

    public String getSrespButton4() {
        if (mSrespButton4 == null) {
            mSrespButton4 = "0";
            mDebugString = mDebugString + "mSrespButton4 == null\n";
        }

        return mSrespButton4;
    }

    /**
     * The constructor already supplies "C" when the key is absent, so the "0" fallback appears
     * only when parsing stopped early.
     */
    public String getTempFormat() {
        if (mTempFormat == null) {
            mTempFormat = "0";
            mDebugString = mDebugString + "mTempFormat == null\n";
        }

        return mTempFormat;
    }

    @NonNull
    public String getTemperature() {
        // Returns "-" for a rejected temperature and leaves the field unchanged; the method is
        // annotated non-null because every path returns a string.
        if (Helper.isNonNegativeNumeric(mTemperature)) {
            return mTemperature;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mTemperature is " + mTemperature);
            return "-";
        }
    }

    public String getStatus1() {
        if (mStatus1 == null) {
            mStatus1 = "0";
            mDebugString = mDebugString + "mStatus1 == null\n";
        }

        return mStatus1;
    }

    public String getThermoMode() {
        // A null mode or "-1" is replaced and stored: TMST15 thermostats get "3" (cool) and all
        // other devices get "1" (auto). This makes isSwitchedOn report a device with no mode as
        // switched on.
        if (mThermoMode == null || mThermoMode.equals("-1")) {
            if (getThermostatType() == ThermostatType.TMST15_ZW || getThermostatType() == ThermostatType.TMST15_ZB) {
                mThermoMode = "3";
            } else {
                mThermoMode = "1";
            }
            mDebugString = mDebugString + "mThermoMode == null\n";
        }

        return mThermoMode;
    }

    public String getTaiseiaMode() {
        // As with getThermoMode, a null mode or "-1" is replaced permanently, here with the auto
        // mode "3".
        if (mTaiseiaMode == null || mTaiseiaMode.equals("-1")) {
            mTaiseiaMode = STATUS_TAISEIA_MODE_AUTO;
            mDebugString = mDebugString + "mTaiseiaMode == null\n";
        }

        return mTaiseiaMode;
    }

    public boolean isSwitchedOn() {
        // Thermostats and radiators count as off when the mode is "0" or starts with "9". For
        // example, "9003" is off and "4" is on. getThermoMode runs first and may replace a missing
        // mode.
        if (getType().equals(Device.TYPE_THERMOSTAT)) {
            return !(getThermoMode().startsWith(Device.STATUS_THERMO_MODE_OFF_PREFIX) || getThermoMode().equals(Device.STATUS_THERMO_MODE_OFF));
        } else if (getType().equals(Device.TYPE_RADIATOR)) {
            return !(getThermoMode().startsWith(Device.STATUS_THERMO_MODE_OFF_PREFIX) || getThermoMode().equals(Device.STATUS_THERMO_MODE_OFF));
        } else if (getType().equals(Device.TYPE_DOOR_LOCK)){
            // A lock counts as on when it is locked, either plainly or in secure mode; lockStatus
            // is "" for locks without a "status_lock" object, which reads as off.
            return getLockStatus().equals(Device.STATUS_LOCK) || getLockStatus().equals(Device.STATUS_LOCK_IN_SECURE);
        } else {
            // Every other type compares the switch status with STATUS_ON; getStatusSwitch turns
            // null into "0", which reads as off.
            return getStatusSwitch().equals(STATUS_ON);
        }
    }

    public void setSwitchedOn() {
        // A radiator is always switched on into heat mode, whatever mode it had before it was
        // switched off.
        if (getType().equals(Device.TYPE_RADIATOR)) {
            mThermoMode = Device.STATUS_THERMO_MODE_HEAT;
        }
        else if (getType().equals(Device.TYPE_THERMOSTAT)) {
            String prevMode = mThermoMode;

            // The off codes written by setSwitchedOff are mapped back to their running modes, and
            // "9000" also becomes heat. Modes not listed, including any running mode, are left
            // unchanged. The switch needs a non-null mThermoMode.
            switch (prevMode) {
                case "9000":
                case "9004":
                    mThermoMode = Device.STATUS_THERMO_MODE_HEAT;
                    break;
                case "9001":
                    mThermoMode = Device.STATUS_THERMO_MODE_AUTO;
                    break;
                case "9003":
                    mThermoMode = Device.STATUS_THERMO_MODE_COOL;
                    break;
                case "9240":
                    mThermoMode = Device.STATUS_THERMO_MODE_AWAY;
                    break;
                default:
                    break;
            }
        }
        else if (getType().equals(Device.TYPE_DOOR_LOCK)) {
            mStatus1 = STATUS_LOCKED;
            // A lock already locked in secure mode keeps that status.
            if (!lockStatus.equals(STATUS_LOCK_IN_SECURE)) lockStatus = STATUS_LOCK;
        } else {
            setStatusSwitch(STATUS_ON);
        }
    }

    public void setSwitchedOff() {
        // A radiator always gets the off code "9004", so setSwitchedOn later restores heat even if
        // the radiator was in away or boost mode before.
        if (getType().equals(Device.TYPE_RADIATOR)) {
            mThermoMode = "9004";
        }
        else if (getType().equals(Device.TYPE_THERMOSTAT)) {
            String prevMode = mThermoMode;
            // Only auto, cool, heat and away have off codes. Eco-heat "11" and other modes are
            // left unchanged, so isSwitchedOn still reports them as on after this call.
            switch (prevMode) {
                case Device.STATUS_THERMO_MODE_AUTO:
                    mThermoMode = "9001";
                    break;
                case Device.STATUS_THERMO_MODE_COOL:
                    mThermoMode = "9003";
                    break;
                case Device.STATUS_THERMO_MODE_HEAT:
                    mThermoMode = "9004";
                    break;
                case Device.STATUS_THERMO_MODE_AWAY:
                    mThermoMode = "9240";
                    break;
                default:
                    break;
            }
        }
        else if (getType().equals(Device.TYPE_DOOR_LOCK)) {
            // Both lock fields are updated together so that isSwitchedOn, which reads lockStatus,
            // and any reader of mStatus1 agree.
            mStatus1 = STATUS_UNLOCKED;
            lockStatus = STATUS_UNLOCK;
        }
        else {
            setStatusSwitch(STATUS_OFF);
        }
    }

    public String getDIO52Mode() {return mDIO52Mode; };

    public String getDIO52Str0() { return mDIO52Str0; };

    public String getDIO52Str1() { return mDIO52Str1; };

    public String getHWCPin() { return mHWCPin; };

    public boolean getSupportHwRelay() {
        return mSupportHwRelay;
    }

    /**
     * Each setpoint getter returns the stored string when the helper accepts it, and otherwise a
     * fixed fallback ("900" here, "3200" for the cool setpoints, "500" for eco heat), without
     * changing the field.
     */
    @NonNull
    public String getThermoSetpointHeat() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointHeat)) {
            return mThermoSetpointHeat;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointHeat is " + mThermoSetpointHeat);
            return "900";
        }
    }

    public String getThermoSetpointCool() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointCool)) {
            return mThermoSetpointCool;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointCool is " + mThermoSetpointCool);
            return "3200";
        }
    }

    public String getThermoSetpointEcoHeat() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointEcoHeat)) {
            return mThermoSetpointEcoHeat;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointEcoHeat is " + mThermoSetpointEcoHeat);
            return "500";
        }
    }

    public String getThermoSetpointHeatAway() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointHeatAway)) {
            return mThermoSetpointHeatAway;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointHeatAway is " + mThermoSetpointHeatAway);
            return "900";
        }
    }

    public String getThermoSetpointCoolAway() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointCoolAway)) {
            return mThermoSetpointCoolAway;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointCoolAway is " + mThermoSetpointCoolAway);
            return "3200";
        }
    }

    public String getThermoSetpointFurnace() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointFurnace)) {
            return mThermoSetpointFurnace;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointFurnace is " + mThermoSetpointFurnace);
            return "900";
        }
    }

    public String getThermoSetpointDry() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointDry)) {
            return mThermoSetpointDry;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointDry is " + mThermoSetpointDry);
            return "900";
        }
    }

    public String getThermoSetpointChange() {
        if (Helper.isNonNegativeNumeric(mThermoSetpointChange)) {
            return mThermoSetpointChange;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mThermoSetpointChange is " + mThermoSetpointChange);
            return "900";
        }
    }

    /**
     * Returns "" for a rejected or missing power value, like the other getters for the nested
     * status block.
     */
    public String getTaiseiaPower() {
        if (Helper.isNonNegativeNumeric(mTaiseiaPower)) {
            return mTaiseiaPower;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mTaiseiaRoomTemp is " + mTaiseiaRoomTemp);
            return "";
        }
    }

    public String getTaiseiaRoomTemp() {
        if (Helper.isNonNegativeNumeric(mTaiseiaRoomTemp)) {
            return mTaiseiaRoomTemp;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mTaiseiaRoomTemp is " + mTaiseiaRoomTemp);
            return "";
        }
    }

    public String getTaiseiaTemp() {
        if (Helper.isNonNegativeNumeric(mTaiseiaTemp)) {
            return mTaiseiaTemp;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mTaiseiaTemp is " + mTaiseiaTemp);
            return "";
        }
    }

    public String getTaiseiaFan() {
        if (Helper.isNonNegativeNumeric(mTaiseiaFan)) {
            return mTaiseiaFan;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mTaiseiaFan is " + mTaiseiaFan);
            return "";
        }
    }

    public String getTaiseiaEnergy() {
        if (Helper.isNonNegativeNumeric(mTaiseiaEnergy)) {
            return mTaiseiaEnergy;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mTaiseiaEnergy is " + mTaiseiaEnergy);
            return "";
        }
    }

    @Override
    public String toString() {
        // Lists each key of the original JSON as "key:value" on its own line, in the order the
        // iterator returns them. Keys whose value cannot be read are logged and skipped.
        String returnString = "";
        Iterator<?> keys = mJsonData.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                returnString  = returnString + key + ":" + mJsonData.get(key).toString()+"\n";
            } catch (JSONException e) {
                Helper.logExecptionStackTrace(e);
            }
        }
        return returnString;
    }

    /**
     * A rejected hue returns "0", and the saturation and colour temperature getters below follow
     * the same rule, so a colour light without these keys shows zero values.
     */
    public String getStatusHue() {
        if (Helper.isNonNegativeNumeric(mStatusHue)) {
            return mStatusHue;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusHue is " + mStatusHue);
            return "0";
        }
    }

    public void setStatusHue(String mStatusHue) {
        this.mStatusHue = mStatusHue;
    }

    public String getStatusCmode() {
        if (Helper.isNonNegativeNumeric(mStatusCmode)) {
            return mStatusCmode;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusCmode is " + mStatusCmode);
            return "";
        }
    }

    public void setStatusCmode(String mStatusCmode) {
        this.mStatusCmode = mStatusCmode;
    }

    public String getStatusCtemp() {
        if (Helper.isNonNegativeNumeric(mStatusCtemp)) {
            return mStatusCtemp;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusCmode is " + mStatusCtemp);
            return "0";
        }
    }

    public void setStatusCtemp(String mStatusCtemp) {
        this.mStatusCtemp = mStatusCtemp;
    }

    public String getHueSaturation() {
        return mHueSaturation;
    }

    public String getColorTemperature() {
        return mColorTemperature;
    }

    public String getStatusSaturation() {
        if (Helper.isNonNegativeNumeric(mStatusSaturation)) {
            return mStatusSaturation;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mStatusSaturation is " + mStatusSaturation);
            return "0";
        }
    }

    public void setStatusSaturation(String mStatusSaturation) {
        this.mStatusSaturation = mStatusSaturation;
    }

    public String getStatusMotion() {
        return mStatusMotion;
    }

    public String getSceneTrigger() {
        if (mSceneTrigger == null) {
            mSceneTrigger = "0";
            mDebugString = mDebugString + "mSceneTrigger == null\n";
        }

        return mSceneTrigger;
    }

    public String getThermoFanMode() {
        // An empty string is treated the same as null and replaced with "0", which is also the
        // generic automatic fan mode.
        if (mThermoFanMode == null || mThermoFanMode.isEmpty()) {
            mThermoFanMode = "0";
            mDebugString = mDebugString + "mThermoFanMode == null\n";
        }

        return mThermoFanMode;
    }

    public void setThermoFanMode(String mThermoFanMode) {
        this.mThermoFanMode = mThermoFanMode;
    }

    public String getThermoScheduleSetting() {
        if (mThermoScheduleSetting  == null || mThermoScheduleSetting.isEmpty()) {
            mThermoScheduleSetting = "0";
            mDebugString = mDebugString + "mThermoScheduleSetting == null\n";
        }

        return mThermoScheduleSetting;
    }

    public void setThermoScheduleSetting(String mThermoScheduleSetting) {
        this.mThermoScheduleSetting = mThermoScheduleSetting;
    }

    public String getRoomID() {
        // a "null" or empty string means no room
        if (this.mRoomID != null && this.mRoomID.equals("null")) {
            this.mRoomID = null;
        }
        // The normalisation is stored back, so after the first call the field holds null instead
        // of "null" or "".
        if (this.mRoomID != null && this.mRoomID.equals("")) {
            this.mRoomID = null;
        }
        return mRoomID;
    }

    public String getRoomName() {
        // a "null" or empty string means no room name
        if (this.mRoomName != null && this.mRoomName.equals("null")) {
            this.mRoomName = null;
        }
        if (this.mRoomName != null && this.mRoomName.equals("")) {
            this.mRoomName = null;
        }
        return mRoomName;
    }

    public String getGroupID() {
        // a "null" or empty string means no group
        if (this.mGroupID != null && this.mGroupID.equals("null")) {
            this.mGroupID = null;
        }
        if (this.mGroupID != null && this.mGroupID.equals("")) {
            this.mGroupID = null;
        }
        return mGroupID;
    }

    /**
     * A rejected humidity returns "-", while a rejected lightness just below returns "".
     */
    public String getStatusHumidity() {
        if (Helper.isNonNegativeNumeric(mHumidity)) {
            return mHumidity;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mHumidity is " + mHumidity);
            return "-";
        }
    }

    public String getLightness() {
        if (Helper.isNonNegativeNumeric(mLightness)) {
            return mLightness;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " lightness is " + mLightness);
            return "";
        }
    }

    /**
     * The setpoint setters store the value unchecked; the matching getters apply the numeric check
     * and fallback only when the value is read.
     */
    public void setThermoSetpointHeat(String thermoSetpointHeat) {
        mThermoSetpointHeat = thermoSetpointHeat;
    }

    public void setThermoSetpointCool(String thermoSetpointCool) {
        mThermoSetpointCool = thermoSetpointCool;
    }

    public void setThermoSetpointHeatAway(String thermoSetpointHeatAway) {
        mThermoSetpointHeatAway = thermoSetpointHeatAway;
    }

    public void setThermoSetpointCoolAway(String thermoSetpointCoolAway) {
        mThermoSetpointCoolAway = thermoSetpointCoolAway;
    }

    public void setThermoSetpointFurnace(String thermoSetpointFurnace) {
        mThermoSetpointFurnace = thermoSetpointFurnace;
    }

    public void setThermoSetpointDry(String thermoSetpointDry) {
        mThermoSetpointDry = thermoSetpointDry;
    }

    public void setThermoSetpointChange(String thermoSetpointChange) {
        mThermoSetpointChange = thermoSetpointChange;
    }

    public void setThermoSetpointEcoHeat(String thermoSetpointEcoHeat) {
        mThermoSetpointEcoHeat = thermoSetpointEcoHeat;
    }

    public void setThermoMode(String thermoMode) {
        mThermoMode = thermoMode;
    }

    public void setTaiseiaPower(String taiseiaPower) {
        this.mTaiseiaPower = taiseiaPower;
    }

    public void setTaiseiaMode(String taiseiaMode) {
        this.mTaiseiaMode = taiseiaMode;
    }

    public void setTaiseiaEnergy(String taiseiaEnergy) {
        this.mTaiseiaEnergy = taiseiaEnergy;
    }

    public void setTaiseiaTemp(String taiseiaTemp) {
        this.mTaiseiaTemp = taiseiaTemp;
    }

    public void setTaiseiaRoomTemp(String taiseiaRoomTemp) {
        mTaiseiaRoomTemp = taiseiaRoomTemp;
    }

    public void setTaiseiaFan(String taiseiaFan) {
        this.mTaiseiaFan = taiseiaFan;
    }

    public boolean isR1IPcam() {
        // isR1IPcam and isR3Cam split every device of the ipcam type by whether the hardware
        // version is empty, so for any such device exactly one of them is true.
        if (mType.equals(Device.TYPE_IPCAM) && mHwver.equals("")) {
            return true;
        }
        return false;
    }

    public boolean isR3Cam() {
        if (mType.equals(Device.TYPE_IPCAM) && !mHwver.equals("")) {
            return true;
        }
        return false;
    }

    public boolean isVDPCam() {
        if (mType.equals(Device.TYPE_VDP)) {
            return true;
        }
        return false;
    }

    public boolean isVDP3Cam() {
        return mType.equals(Device.TYPE_VDP3);
    }

    /**
     * Check if is VDP5 intercom.
     * @return boolean result
     */
    public boolean isVDP5Cam() {
        return mType.equals(Device.TYPE_VDP5);
    }

    public boolean isZSeriesCam() {
        // The device counts as a Z-series camera when its SID, with "XF:" and all colons removed,
        // matches the global MAC without colons, ignoring case, and the global firmware version
        // starts with "Z". Example: SID "XF:00:1A:2B:3C:4D:5E" becomes "001A2B3C4D5E".
        String camZID = getSid();
        String MacId = GlobalInfo.INSTANCE.getSMacID().replace(":","");

        if (camZID != null) {
            camZID = camZID.replace("XF:", "");
            camZID = camZID.replace(":", "");
        } else {
            return false;
        }

        if (GlobalInfo.INSTANCE.getSFMVersion().startsWith("Z") && (MacId.equalsIgnoreCase(camZID))) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the stripped SID does not begin with the fixed prefix "001d94". The
     * comparison is case-sensitive, so an upper-case SID also counts as a match here.
     */
    private boolean isNotClimaxCam() {
        String camZID = getSid();

        if (camZID != null) {
            camZID = camZID.replace("XF:", "");
            camZID = camZID.replace(":", "");
        } else {
            return false;
        }

        return !camZID.startsWith("001d94");
    }

    public Boolean isDahuaCam() {
        // These camera checks require the ipcam type and a two-letter SID prefix ("DH", "IM",
        // "VT", "HV", "EZ", "OP"). Since getSid turns null into "0", a device without a SID
        // matches none of them.
        if (mType.equals(Device.TYPE_IPCAM) && getSid().startsWith("DH")) {
            return true;
        }
        return false;
    }

    public Boolean isImouCam() {
        if (mType.equals(Device.TYPE_IPCAM) && getSid().startsWith("IM")) {
            return true;
        }
        return false;
    }

    public Boolean isVestaCam() {
        if (mType.equals(Device.TYPE_IPCAM) && getSid().startsWith("VT")) {
            return true;
        }
        return false;
    }

    public Integer getDefaultCamImageIconId() {
        // Checks run in order and the first match wins. The "IM" and "VT" prefixes share one icon,
        // VDP5 devices get their own, and everything else, including "HV" and "EZ" cameras, gets
        // the error icon.
        if (isDahuaCam()) {
            return R.drawable.icon_cam_dahua;
        }
        else if (isImouCam()) {
            return R.drawable.icon_cam_vesta;
        }
        else if (isVestaCam()) {
            return R.drawable.icon_cam_vesta;
        }
        else if (isVDP5Cam()) {
            return R.drawable.icon_cam_vdp5;
        }
        else if (isOptexCam()) {
            return R.drawable.icon_cam_optex;
        }
        else return R.drawable.icon_cam_error;
    }

    public Boolean isHikvisionCam() {
        if (mType.equals(Device.TYPE_IPCAM) && getSid().startsWith("HV")) {
            return true;
        }
        return false;
    }

    public Boolean isEZvizCam() {
        if (mType.equals(Device.TYPE_IPCAM) && getSid().startsWith("EZ")) {
            return true;
        }
        return false;
    }

    public Boolean isOptexCam() {
        if (mType.equals(Device.TYPE_IPCAM) && getSid().startsWith("OP")) {
            return true;
        }
        return false;
    }


    public int getCamType() {
        // The order of checks decides the code. VDP comes first; then, if the flavor enables the
        // check, any SID that lacks the fixed prefix returns 6 before any brand test. Example:
        // with the check enabled, an ipcam with SID "DH..." returns 6, not 7.
        if (isVDPCam()) {
            return 3;
        }

        if (FlavorFactory.getFlavorInstance().isCheckNonClimaxCam() && isNotClimaxCam()) {
            return 6;
        }
        else if (isDahuaCam()) {
            return 7;
        }
        else if (isImouCam()) {
            return 11;
        }
        else if (isVestaCam()) {
            return 15;
        }
        else if (isHikvisionCam()) {
            return 9;
        }
        else if (isZSeriesCam()) {
            return 2;
        }
        else if (isOptexCam()) {
            return 13;
        }
        else if (isR1IPcam()){
            return 4;
        }
        else if (isR3Cam()){
            return 5;
        }
        else if (isVDP3Cam()){
            return 8;
        }
        else if (isEZvizCam()){
            return 10;
        }
        else if (isVDP5Cam()){
            return 12;
        }
        else
            return -1;
    }

    public ArrayList<String> getUPICName() {
        // Both getters return new lists, so callers can change them without affecting this device.
        return new ArrayList<>(mUPICName);
    }

    public ArrayList<Character> getUPICType() {
        return new ArrayList<>(mUPICType);
    }

    public boolean isHWC_Device() {
        if (getType().equals(TYPE_DC)&&getSid().split(":")[0].equals("")){

        }
        return false;
    }

    @NonNull
    public String isDBTmode() {
        // Returns the stored dbt15 mode when the helper accepts it, and otherwise "0".
        if (Helper.isNonNegativeNumeric(mDBTmode)) {
            return mDBTmode;
        } else {
            LogUtils.INSTANCE.d("climax.4secure", mName + " / " + mZone + " mDBTmode is " + mDBTmode);
            return "0";
        }
    }


    public Boolean isRegisteredToCloud(){
        return isRegisteredToCloud;
    }

    private void parseDahuaData(final JSONObject responseObj) {

        try {
            isRegisteredToCloud = responseObj.optString("is_cloud_registered", "0").equals("1");

            JSONObject dahuaObj = responseObj.optJSONObject("dahua");

            if (dahuaObj != null){

                String deviceId = dahuaObj.optString("device_id");
                String deviceType = dahuaObj.optString("type");
                String name = dahuaObj.optString("name");
                String mac = dahuaObj.optString("mac");
                String model = dahuaObj.optString("device_model");
                String channelNum = dahuaObj.optString("channel_num");
                String status = dahuaObj.optString("status");
                String version = dahuaObj.optString("version");
                String isCloudOnly = dahuaObj.optString("is_cloud_only");
                String is_support_thermal_imaging = dahuaObj.optString("is_support_thermal_imaging");
                Boolean isSupportThermalImaging = ExtensionsKt.toCheckEnable(is_support_thermal_imaging);

                JSONArray jsonChannelInfoArray = dahuaObj.optJSONArray("channels");

                ArrayList<ChannelsInfo> mListChnInfo = new ArrayList<>();
                if (jsonChannelInfoArray != null) {
                    for (int index = 0; index < jsonChannelInfoArray.length(); index++) {
                        ChannelsInfo chnInfo = new ChannelsInfo();
                        JSONObject jsonObject = jsonChannelInfoArray.getJSONObject(index);
                        chnInfo.setMId(jsonObject.optString("channelId"));
                        chnInfo.setMName(jsonObject.optString("channelName"));
                        chnInfo.setMOnline(jsonObject.optString("channelOnline"));
                        mListChnInfo.add(chnInfo);
                    }
                }

                mDahuaCamInfo = new DahuaCamInfo(deviceId ,name, status, channelNum, true, mListChnInfo, "", isSupportThermalImaging, isCloudOnly);
            }
        } catch (JSONException jsonException) {
            if (jsonException.getMessage() != null)
                LogUtils.INSTANCE.d("climax.4secure", jsonException.getMessage());
        }
    }

    public DahuaCamInfo getDahuaCamInfo() {
        return mDahuaCamInfo;
    }

    public String getDahuaVideoRecordingLength() {
        return mDahuaVideoRecordingLength == null ? "" : mDahuaVideoRecordingLength;
    }

    public void setDahuaVideoRecordingLength(String dahuaVideoRecordingLength) {
        mDahuaVideoRecordingLength = dahuaVideoRecordingLength;
    }

    public String getDahuaTimeZone() {
        return mDahuaTimeZone == null ? "" : mDahuaTimeZone;
    }

    public void setDahuaTimeZone(String dahuaTimeZone) {
        mDahuaTimeZone = dahuaTimeZone;
    }

    /**
     * "-1" means the constructor saw no "ivs_connection" key; otherwise the raw value is returned.
     */
    public String getSubscriptionStatus() {
        return mIvs == null ? "-1" : mIvs;
    }

    public String getmRtspURL() {
        return mRtspURL;
    }

    private void parseHikvisionData(final JSONObject responseObj) {
        // The cloud flag is recomputed from the same key the constructor uses, so the result is
        // the same whichever of the two writes it last.
        isRegisteredToCloud = responseObj.optString("is_cloud_registered", "0").equals("1");

       JSONObject vestaObj = responseObj.optJSONObject("hikvision");
        if (vestaObj != null){
            String deviceId = vestaObj.optString("device_serial");
            String name = vestaObj.optString("device_name");
            String model = vestaObj.optString("model");
            String deviceType = vestaObj.optString("device_type");
            String status = vestaObj.optString("status");
            String isEncrypt = vestaObj.optString("isEncrypt");
            String version = vestaObj.optString("device_version");
            String vaildateCode = vestaObj.optString("validate_code");
            // optString turns every missing field into "", and the demo flag is always false for
            // records parsed here.
            Boolean isDemo = false;
            mHikvisionCamInfo = new HikvisionCamInfo(deviceId, name, model, deviceType,
                    status, isEncrypt, version, vaildateCode, isDemo);
        }
    }

    public HikvisionCamInfo getHikvisionCamInfo() {
        return mHikvisionCamInfo;
    }

    public String getRawBattery() {
        return mBattery;
    }

    /**
     * getRawBattery gives the unchecked value, while this getter replaces a rejected value with
     * "-".
     */
    public String getBattery() {
        if (Helper.isNonNegativeNumeric(mBattery)) {
            return mBattery;
        }

        return "-";
    }

    public boolean hasBatteryStatus() {
        // A low-battery entry in the fault list counts as battery information even without a
        // numeric level. Example: battery "" with that fault present returns true; battery "" with
        // no such fault returns false.
        boolean isLowBatteryFlag = false;
        for (String statusFault : getStatusFault()) {
            if (statusFault.equals(Device.STATUS_FAULT_LOW_BATTERY)) {
                isLowBatteryFlag = true;
                break;
            }
        }

        // The result is true when either source is present: a numeric level that the helper
        // accepts, or the low-battery fault.
        if (!Helper.isNonNegativeNumeric(mBattery) && (!isLowBatteryFlag)) {
            return false;
        }
        return true;
    }

    public String getVoltage() {
        if (Helper.isNonNegativeNumeric(mVoltage)) {
            return mVoltage;
        }

        return "-";
    }

    public String getAmpere() {
        if (Helper.isNonNegativeNumeric(mAmpere)) {
            return mAmpere;
        }

        return "-";
    }

    public String getAlarmMediaType() {
        return mAlarmMediaType;
    }

    public String getAlarmImageCount() {
        return mAlarmImageCount;
    }

    public String getmExtensionAlarmMediaType() {
        return mExtensionAlarmMediaType;
    }

    public String getmExtensionAlarmImageCount() {
        return mExtensionAlarmImageCount;
    }

    public String getRssi() {
        String returnValue = "-";
        // The result stays "-" unless the helper accepts the value and tryParseInt gives a number
        // of 0 or more. A null or negative parse throws an exception that the local catch prints,
        // so "-" is still returned.
        try {
            if (Helper.isNonNegativeNumeric(mRssi)) {
                Integer integer = ExtensionsKt.tryParseInt(mRssi);
                // Example: "5" returns "5"; a value the helper accepts but tryParseInt cannot read
                // goes through the throw and returns "-".
                if ( integer != null && integer >= 0) {
                    returnValue = String.valueOf(integer) ;
                } else {
                    String errMsg = String.format("[%s] Rssi(%s) value is available in 0~9 or -1 if unknown.", this.getSid(), this.mRssi);
                    throw new UnsupportedOperationException(errMsg) ;
                }
            }
        }catch(Exception exception){
           exception.printStackTrace();
        }
        return returnValue ;
    }

    public boolean isSFB3SmokeFogDevice() {
        return mIsSFB3SmokeFog;
    }

    public String getSFBLiquidPercentage() {
        // The liquid and heating getters return null for an absent key but "-" for a value that is
        // not an integer. The operation time and shot count getters below return "-" in both
        // cases.
        if (this.mSFBLiquidPercentage == null) return null;
        Integer value = ExtensionsKt.tryParseInt(this.mSFBLiquidPercentage);
        return value != null ? value.toString()  : "-";
    }

    public String getSFBHeatingState() {
        if (this.mSFBHeatingState == null) return null;
        Integer value = ExtensionsKt.tryParseInt(this.mSFBHeatingState);
        return value != null ? value.toString() : "-";
    }

    /**
     * Example: "120" returns "120", "abc" returns "-", and a missing key also returns "-".
     */
    public String getSFBOperationTime() {
        if (this.mSFBOperationTime == null) return "-";
        Integer value = ExtensionsKt.tryParseInt(this.mSFBOperationTime);
        return value != null ? value.toString() : "-";
    }

    public String getSFBShotNumber() {
        if (this.mSFBShotNumber == null) return "-";
        Integer value = ExtensionsKt.tryParseInt(this.mSFBShotNumber);
        return value != null ? value.toString() : "-";
    }

    /**
     * Returns the stored list itself, which is null when the key was absent.
     */
    public List<String> getSFBFaultList() {
        return this.mSFBFaultList;
    }

    public boolean hasEntryDelay() {
        return mDeviceEntryDelay;
    }

    public String getSupportDeviceStatusEntryDelay() {
        return mSupportDeviceStatusEntryDelay;
    }

    public String getDeviceGroup() {
        return deviceGroup;
    }

    private boolean isBLEKP32() {
        // True only for an exact "1"; the constructor's "0" default reads as false.
        return mIsBLEKP32.equals("1") ? true : false;
    }

    public boolean isSupportRPConnectionMap() {
        // Only a repeater whose map value is exactly "1" supports the connection map; other types
        // return false without reading the map value.
        return mType.equals(Device.TYPE_REPEATER) && mRepeaterConnectionMap.equals("1");
    }

    public boolean isSupportKvs(){
        return this.isSupportKvs;
    }

    public boolean hasKvsCredential(){
        return this.hasKvsCredential;
    }

    public Boolean isEnableDahuaHumanDetection() {
        // The value comes from optString, so a missing key gives "" and returns false.
        return mDahuaMotionHuman.equals("1");
    }

    public boolean isBUSDevice() {
        // A SID starting with "IN:" counts with any non-empty version, "RF:" needs "COMB" in the
        // version, and "MQ:" needs "BUS". Example: SID "RF:12" with version "x-COMB-1" returns
        // true.
        return ((mSid.startsWith("IN:") && !mVer.isEmpty()) ||
                (mSid.startsWith("RF:") && mVer.contains("COMB")) ||
                (mSid.startsWith("MQ:") && mVer.contains("BUS")));
    }

    public boolean isDCOpen(){
        // GDC devices compare their barrier status with the open barrier value of GDCDoorStatus,
        // using Objects.equals so that a null barrier simply returns false.
        if (TYPE_GDC.equals(getType())){
            return (Objects.equals(this.getStatusBarrier(), GDCDoorStatus.Open.INSTANCE.getBarrier()));
        }
        // Every other type compares the first element of "status_open" with STATUS_DC_OPEN, so an
        // empty array, stored as "", reads as closed.
        return this.getStatusOpen().equals(STATUS_DC_OPEN);


    }

}
