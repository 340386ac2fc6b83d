/*
 * Keeps process-wide session state in a singleton object: bundle and shared-preference key
 * strings, login identity and credentials, panel and user details, display formats, geofencing
 * settings and feature flags. Every field is a plain property with no synchronization, so any
 * thread sees whatever value was last assigned. sAppUiStyle and the starting sPinCodeMaximum are
 * read from the flavor instance once, when the object is first accessed. sPanelXmlVersion is
 * recomputed from sXML_Version on each read, and the capitalized alias properties at the end read
 * and write the same backing fields.
 */
package com.garlenex.fourSecure

import androidx.lifecycle.MutableLiveData
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.LevelType
import com.garlenex.fourSecure.models.FeaturePlan
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.server.installer.InstallerAccessResponse
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.register.Dealer

object GlobalInfo{
    val BUNDLE_BOOLEAN_LOGIN_INDICATOR = "com.garlenex.4secure.main_activity.bundle.login"
    val BUNDLE_STRING_FW_VERSION = "com.garlenex.4secure.main_activity.bundle.fwversion"

    val SHARED_PREF_KEY_LAST_GCM_ID = "climax.com.fourSecure.main.sharedpref.lastGCMID"
    val SHARED_PREF_KEY_GEO_FENCING = "climax.com.fourSecure.main.sharedpref.geofencing"

    /**
     * Read once when GlobalInfo initializes and never reassigned, because it is a val.
     */
    val sAppUiStyle: AppUiStyle = FlavorFactory.getFlavorInstance().appUiStyle

    var sLoginIdentity = Constants.LOGIN_IDENTITY_USER
    var sIsFingerprintLogin = false     // false: normally login,  true: finger print login

    var sUserRole: UserRole = UserRole.SLAVE

    var sToken = ""
    var sTopic = ""
    var sXML_Version = 6

    var sUserID = ""
    var sUserPw = ""
    var sId = ""
    var sMacID = ""
    var sMasterMacID = ""
    /**
     * Starts as a UserInfo of empty strings and 0 rather than null, so readers get blank values
     * until it is replaced.
     */
    var sUserInfo :UserInfo = UserInfo("","","","","",0,"")
    var sFMVersion = ""
    /**
     * Numeric-looking settings such as this one are held as strings, so callers must parse them
     * before doing arithmetic or numeric comparison.
     */
    var sServicePlanLevel = "0"
    var sRegisterNewPanelUser = true
    var sBioActivated = "0"
    var sIpcamViewTime = "3"
    var sIPCamMaximum = "8"

    var sIdleExpiredTime = 300 * 1

    var sSecomUserLevel: LevelType = LevelType.Manager
    var sSecomAccessLevel = "1"

    var sTempertureFormat = "C"
    var sWeightFormat = "kg"

    var sGeoFencingRadius = 100f
    var sGeofencingMethod = 1

    var sGeofencingDataReady = false
    /**
     * The coordinates default to 0f, which is also a real position, so sGeofencingDataReady is the
     * only field here that starts out showing no data yet.
     */
    var sGeoFencingLat = 0f
    var sGeoFencingLong = 0f
    var sEnableGeoFencing = false

    var sAskedRecordAudioPermission = false

    var sPanelType=""
    var sPanelMaximum="1"
    /**
     * Copied from Dealer.id at initialization, so later changes to Dealer.id do not reach this
     * field unless it is reassigned.
     */
    var sDealerId = Dealer.id
    var sOwnPanelsCount = 1
    var sMasterPanelCount = 0
    /**
     * Starts with an empty string, so observers receive a value as soon as they subscribe. As with
     * any MutableLiveData, setValue must be called on the main thread, while postValue works from
     * other threads.
     */
    val sPanelNameLiveData = MutableLiveData<String>("")

    /**
     * The flavor's digit count is converted to a string once at initialization. Since this is a
     * var, that default can be overwritten later.
     */
    var sPinCodeMaximum = FlavorFactory.getFlavorInstance().pincodeDigits().toString()
    var sSecurity: String = "0"
    var sPers: String = "0"
    var sMedical: String = "0"

    var sWifiSetupType = Constants.WIFI_SETUP_ITEM_VDP3

    var sFeatureCombination = 0

    /**
     * Null until assigned, so every reader must handle the absent case.
     */
    var sFirmwareInfo: InstallerAccessResponse.FirmwareInfo? = null

    var sInstallerCodeCount: Int = 0

    var sMultiAreaChangeMode: Boolean = false

    var sFeaturePlan : FeaturePlan.Features = FeaturePlan.Features()

    var sIsMasterUser = false
    var sIsDeviceStatusManualPooling = false
    var sArmLoading = false

    /**
     * Has no backing field: each read passes the current sXML_Version, 6 by default, through
     * PanelXmlVersion.from, so assigning sXML_Version changes what this returns.
     */
    val sPanelXmlVersion: PanelXmlVersion
        get() {
            return PanelXmlVersion.from(sXML_Version)
        }

    var sPlatformType = "1"
    var sDaHuaToken = ""
    var sHikVisionToken = ""
    var sMediaRequest = "1"

    // the same values under the names that Kotlin callers read (the Java getter spelling)
    @get:JvmName("getSAppUiStyleAlias") val SAppUiStyle get() = sAppUiStyle
    /**
     * Each alias forwards to its lowercase field: for example, setting SFMVersion stores into
     * sFMVersion. The JvmName annotations give these accessors distinct JVM names so they do not
     * clash with the getSFMVersion and setSFMVersion accessors already generated for the original
     * field.
     */
    @get:JvmName("getSFMVersionAlias") @set:JvmName("setSFMVersionAlias") var SFMVersion get() = sFMVersion; set(value) { sFMVersion = value }
    @get:JvmName("getSGeoFencingLatAlias") @set:JvmName("setSGeoFencingLatAlias") var SGeoFencingLat get() = sGeoFencingLat; set(value) { sGeoFencingLat = value }
    @get:JvmName("getSGeoFencingLongAlias") @set:JvmName("setSGeoFencingLongAlias") var SGeoFencingLong get() = sGeoFencingLong; set(value) { sGeoFencingLong = value }
    @get:JvmName("getSGeoFencingRadiusAlias") @set:JvmName("setSGeoFencingRadiusAlias") var SGeoFencingRadius get() = sGeoFencingRadius; set(value) { sGeoFencingRadius = value }
    @get:JvmName("getSGeofencingDataReadyAlias") @set:JvmName("setSGeofencingDataReadyAlias") var SGeofencingDataReady get() = sGeofencingDataReady; set(value) { sGeofencingDataReady = value }
    @get:JvmName("getSLoginIdentityAlias") @set:JvmName("setSLoginIdentityAlias") var SLoginIdentity get() = sLoginIdentity; set(value) { sLoginIdentity = value }
    @get:JvmName("getSMacIDAlias") @set:JvmName("setSMacIDAlias") var SMacID get() = sMacID; set(value) { sMacID = value }
    @get:JvmName("getSPlatformTypeAlias") @set:JvmName("setSPlatformTypeAlias") var SPlatformType get() = sPlatformType; set(value) { sPlatformType = value }
    @get:JvmName("getSServicePlanLevelAlias") @set:JvmName("setSServicePlanLevelAlias") var SServicePlanLevel get() = sServicePlanLevel; set(value) { sServicePlanLevel = value }
    @get:JvmName("getSTempertureFormatAlias") @set:JvmName("setSTempertureFormatAlias") var STempertureFormat get() = sTempertureFormat; set(value) { sTempertureFormat = value }
    @get:JvmName("getSTokenAlias") @set:JvmName("setSTokenAlias") var SToken get() = sToken; set(value) { sToken = value }
    @get:JvmName("getSUserIDAlias") @set:JvmName("setSUserIDAlias") var SUserID get() = sUserID; set(value) { sUserID = value }
    @get:JvmName("getSUserInfoAlias") @set:JvmName("setSUserInfoAlias") var SUserInfo get() = sUserInfo; set(value) { sUserInfo = value }
    @get:JvmName("getSWeightFormatAlias") @set:JvmName("setSWeightFormatAlias") var SWeightFormat get() = sWeightFormat; set(value) { sWeightFormat = value }
    /**
     * Writing through this alias also changes sPanelXmlVersion, because that property is derived
     * from sXML_Version on every read.
     */
    @get:JvmName("getSXML_VersionAlias") @set:JvmName("setSXML_VersionAlias") var SXML_Version get() = sXML_Version; set(value) { sXML_Version = value }
}
