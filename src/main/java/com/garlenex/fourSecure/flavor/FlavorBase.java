/*
 * Supplies the default answers for app-wide feature switches, limits, layout choices, fragment
 * factories and ordered setting lists that the rest of the app queries. Most answers are fixed
 * constants. The rest are worked out on each call from the shared GlobalInfo.INSTANCE state: the
 * feature plan, the master-user flag, the panel maximum, the XML version and the firmware version
 * string. Some methods build on others here; for example, the panel-name and account-list switches
 * both negate the single-panel check. The camera setting lists consult the instance from
 * FlavorFactory.getFlavorInstance() for their optional entries. No fields are kept, so nothing is
 * cached and each list-building call returns a fresh collection.
 */
package com.garlenex.fourSecure.flavor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.billing.ServiceManager;
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType;
import com.garlenex.fourSecure.drawerMenu.service.basic.ServiceBasicDefaultFragment;
import com.garlenex.fourSecure.drawerMenu.service.premium.ServicePremiumDefaultFragment;
import com.garlenex.fourSecure.drawerMenu.service.premiumPlus.ServicePremiumPlusDefaultFragment;
import com.garlenex.fourSecure.haTab.device.deviceDetail.WssDetailFragment;
import com.garlenex.fourSecure.helpers.AppType;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.homeTab.ModeChangeFragment;
import com.garlenex.fourSecure.mainfragment.FourDoorClimaxMainFragment;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.models.EncodeType;
import com.garlenex.fourSecure.models.FeaturePlan;
import com.garlenex.fourSecure.models.ReportingPage;
import com.garlenex.fourSecure.models.event.EventFilterType;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle;
import com.garlenex.fourSecure.models.wifi_setup_item;
import com.garlenex.fourSecure.register.CountryCode;
import com.garlenex.fourSecure.register.RegisterUserActivity;
import com.garlenex.fourSecure.ui.builder.CodeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Every method is a public, non-final instance method, so a subclass can replace any single
 * answer. Calls made through this, such as isShowVDP inside getWifiSetupItems or getAppUiStyle
 * inside loginFragmentLayoutResourceID, then pick up the replacement.
 */
public class FlavorBase
{
    public boolean isDefaultIPCamTab() { return true; }
    public boolean isEnableR3SDRecord() { return false; }
    public boolean isEnableZSeriesSDRecord() { return false; }
    public boolean isShowWifiWizard() { return false; }
    public boolean isShowShutterControlWarning() { return false; }
    public boolean isShowTabText() { return false; }
    public boolean isHideIPCamAddButton_el() { return false; }
    /**
     * Adding IP cameras follows the master-user flag as read from GlobalInfo at call time, not a
     * fixed value.
     */
    public boolean isEnableAddIPCam() { return GlobalInfo.INSTANCE.getSIsMasterUser();}
    /**
     * Maps voucher level 1 to 2 and level 2 to 3; any other value, including 0 or a negative,
     * falls back to 1. The levels from getVoucherLevel, 1 and 2, therefore become 2 and 3.
     */
    public int mapVoucherLevelToCustomizeLevel(int level) { switch (level) { case 1: return 2; case 2: return 3; default: return 1; } }
    public boolean hideFaultAccordingToServicePlan() { return false; }
    public int getSceneMaxCount() { return 10; }
    public boolean isTablet() { return false; }
    public boolean isUsingDefaultMacPrefix() { return true; }
    public boolean isCheckContainsSpecialCharException() { return false; }
    public boolean isReplaceP2PtoRelay() { return true; }
    public boolean isReplaceIPtoDomain() { return false; }
    public boolean isReplaceInchInQRcode() { return false; }
    public int getBasicTipCount() { return 8; }
    public boolean isUsingAlarmNotifySound() { return true; }
    public boolean isShowAppAliasName() { return false; }
    public int getPremiumTipCount() { return 6; }
    public int getPremiumPlusTipCount() { return 6; }
    public boolean isSupportR1IPCam() { return false; }
    /**
     * Returns null rather than a URL, so a caller has to handle the absent value.
     */
    public String getGuideUrl() { return null; }
    public boolean isSupportVDPA1() { return false; }
    public boolean isHideLoginAppTitle() { return false; }
    public boolean isShowBlaupunktMasterCode() { return false; }
    public boolean isShowBlaupunktFirstTimeRegistration() { return false; }
    public boolean isFilterBlaupunktMotionDevice() { return false; }
    public boolean isEnableUserAccountLimit() { return true; }
    public boolean hasCallButtonOnLoginFragment() { return false; }
    public boolean isEnableServicePlanLevel() { return false; }
    public boolean isSupportIRAlert() { return false; }
    public boolean showRadiatorAndThermostat() { return true; }
    public boolean hasCustomizedEventCidIcons() { return false; }
    public boolean isShowCCTV_Sp() { return false; }
    public boolean isSupportSmartTrackSystem() { return false; }
    public boolean isHideModeChangeText() { return false; }
    public boolean isShowAllModeChangeText() { return false; }
    public boolean isDisplayAllUserPinCode() { return false; }
    public boolean isSupportRulePincodeAccess() { return false; }
    public boolean isEnableFeaturePlan() { return true; }
    public boolean isAllowArmToHome() { return false; }
    public boolean isAllDeviceShowZoneNum() { return false; }
    public boolean isAllDeviceShowDeviceId() { return false; }
    public boolean shouldShowAlarmEventSegment() { return true; }
    public boolean shouldExpandInstallerDashboard() { return true; }
    public boolean isShowInternetConnection() { return false; }
    public int installerCodeDigits() { return 4; }
    public boolean isSupportImeiRegistration() { return false; }
    public boolean isCachingEnabledInPrivateSettingWebView() { return true; }
    public boolean isHideRegisterPanelName() { return false; }
    public boolean isReplacePasscodeToMasterCode() { return true; }
    public boolean isCheckNonClimaxCam() { return false; }
    /**
     * The style returned here also drives loginFragmentLayoutResourceID; VestaV1 leads that method
     * to the plain login layout.
     */
    public AppUiStyle getAppUiStyle() { return AppUiStyle.VestaV1.INSTANCE; }
    public boolean doGetTagGroupData() { return true; }
    public boolean isShowOverlaysAndNotificationPermission() { return true; }
    public boolean isShowRPConnectionMap() { return false; }
    //Check login panel
    public boolean isCheckPanelArmStatus() { return true; }
    /**
     * Returns null rather than an empty list, so a caller must check before iterating.
     */
    public ArrayList<Integer> getRequireCheckingResId() { return null; }
    public boolean isGotCountriesByApi() { return true; }
    public boolean isLimitSceneRuleMaxCounts() { return true; }
    /**
     * Together with the minimum below, this sets the camera stream zoom range to 1x through 8x.
     */
    public float getCamStreamViewMaxZoomScale() { return 8f; }
    public float getCamStreamViewMinZoomScale() { return 1f; }
    public int getRoomMaxCount() { return 20; }
    /**
     * Null here means no country code is locked.
     */
    public CountryCode getLockCountryCode() { return null; }
    public boolean isShowDealerIdForInstaller() { return false; }
    public boolean isSecomUPIC() { return false; }
    public boolean isRuleTriggerAlarm_Secom() { return false; }
    public boolean isRuleTriggerAlarm_SSAM() { return false; }
    public boolean isShowAnnouncement_Secom() { return false; }
    public boolean isShowInstallerLogin_Secom() { return false; }
    public boolean isCam_Full_View_CheckR1R3() { return false; }
    public int eventDetailFragmentLayoutResourceID() { return R.layout.fragment_event_detail; }
    public int aboutFragmentLayoutResourceID() { return R.layout.fragment_about; }
    public boolean isShowPhoneNumber_ntact() { return false; }
    public boolean isHideR3QRcode() { return false; }
    public boolean isBOGPSupportScene() { return false; }
    public boolean isShowDateFormat() { return true; }
    public boolean isShowFullName() { return false; }
    public boolean isSupportDCOpenForWhile() { return true; }
    public boolean isEnableExcludeDevice() { return false; }
    public boolean isLatchDefaultTicked() { return false; }
    public boolean isShowLatchCheckbox() { return true; }
    /**
     * Zero digits for a new user here, while pincodeDigits, pincodeDigitsForWidget and
     * installerCodeDigits give 6, 6 and 4.
     */
    public int newUserDigits() { return 0; }
    public boolean isShowTMST15ZBSOffMode() { return false; }
    public boolean isShowFingerprint() { return true; }
    public boolean isShowLoginSettingButton() { return false; }
    public boolean isEnableMotionDetected() { return false; }
    public boolean isEnableNightModeForVDP() { return false; }
    public boolean isShowingAreaByLearned() { return false; }
    public boolean isShowingLuxForLuxMeter() { return true; }
    /**
     * Area types are shown only when the XML version read from GlobalInfo is exactly 3; any other
     * version, older or newer, gives false.
     */
    public boolean isShowAreaType() { return GlobalInfo.INSTANCE.getSXML_Version() == 3; }
    public boolean isEnablePushManagement() { return true; }
    /**
     * The panel maximum is read as a string: "1" gives true and "2" gives false. Text that is not
     * a plain integer, such as an empty string, " 1" with a space, or null, makes parseInt throw
     * NumberFormatException. That exception is caught and treated as not single-panel.
     */
    public boolean isEnableSinglePanel() { try { return Integer.parseInt(GlobalInfo.INSTANCE.getSPanelMaximum()) == 1; } catch (NumberFormatException e) { return false; } }

    public void onPost_IPCamDeviceFragment_onCreateView_setTitle(TextView titleTextView, Context context)
    {
        // The title joins the IP camera type name and the VDP type name with " / " between them.
        String title = context.getResources().getString(R.string.v2_de_type_ipcam) + " / ";
        title = title + context.getResources().getString(R.string.v2_de_type_vdp);
        titleTextView.setText(title);
    }

    public void onPost_DeviceListAdapterDelegate_setDeviceDynamicControl_AQS(View view, String sensorValue, final Context baseActivity, boolean isClick)
    {
        // The image is made visible before the switch, so any value other than "1" to "6" leaves
        // it visible with whatever image it already showed. A null sensorValue throws
        // NullPointerException at the switch, as Java does for a switch on a null String.
        ImageView img = view.findViewById(R.id.aqs_img);
        img.setVisibility(View.VISIBLE);
        switch (sensorValue) {
            case "1":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1);
                break;
            case "2":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2);
                break;
            case "3":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3);
                break;
            case "4":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_4);
                break;
            case "5":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_5);
                break;
            case "6":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_6);
                break;
            default:
                break;
        }
    }

    public void onPost_AQSDetailFragment_updateViews(View view, String sensorValue, final Context baseActivity)
    {
        // Uses the same value-to-icon mapping as the device list method above, so the list and
        // detail views stay consistent only while both switches match.
        ImageView img = view.findViewById(R.id.aqs_img);
        img.setVisibility(View.VISIBLE);
        switch (sensorValue) {
            case "1":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1);
                break;
            case "2":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2);
                break;
            case "3":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3);
                break;
            case "4":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_4);
                break;
            case "5":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_5);
                break;
            case "6":
                img.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_6);
                break;
            default:
                break;
        }
    }

    public String getTOSLink()
    {
        // Builds the link from the tos_link string resource, then ?lang= and the language from
        // Helper.getDefaultLanguage(). It is rebuilt on every call, so a later language change is
        // picked up.
        return UIHelper.INSTANCE.getResString(R.string.tos_link) + "?lang=" + Helper.getDefaultLanguage();
    }

    public boolean isShowPanelNameAtSettings()
    {
        // The panel name in settings is hidden only when the panel maximum parses to exactly 1; an
        // unparsable maximum therefore shows it.
        return !isEnableSinglePanel();
    }

    public boolean isSupportGeofencing()
    {
        // Reads the geofencing flag from the current feature plan on each call, so a plan replaced
        // in GlobalInfo takes effect at once.
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getSmartAlertSub().getGeofencing());
    }

    public boolean isShowChangePlanButton() { return false; }
    public boolean isShowDeviceSelectedMode() { return false; }
    public boolean isShowByPassColor() { return false; }
    public boolean isSupportCountDownAlert() { return false;}
    public boolean isShowExtraDescription() { return true; }
    public boolean isSupportFCM() { return true; }
    public boolean isVDPShowOtherSSID_Secom() { return false; }
    public boolean isSupportOneTimeBypass() { return true; }

    public boolean isShowCode() {
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCode());
    }

    public boolean isAddBRPDTimeZone() { return false; }

    public int pinCodeLayoutResourceID() { return R.layout.fragment_pin_code_2; }
    /**
     * Picks the layout with installer login only for the VestaV2 and ByDemesV2 styles; with this
     * class's VestaV1 default it returns the plain login layout. The equals call is made on the
     * getAppUiStyle result, which therefore must not be null.
     */
    public int loginFragmentLayoutResourceID() { return (getAppUiStyle().equals(AppUiStyle.VestaV2.INSTANCE) || getAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE))?  R.layout.fragment_login_with_installer:R.layout.fragment_login; }

    public boolean isShowToolbarTitle() { return true; }
    public boolean isShowToolbarSubLogo() { return false; }

    public int pincodeDigitsForWidget() { return 6; }

    public String toModeString(Context context, String mode) {
        // Starts as an empty string, so an unrecognised mode code returns "" rather than null.
        String s = "";
        // Mode "0" maps to disarm, "1" to away and "2" to home; a null mode throws
        // NullPointerException at the switch.
        switch (mode) {
            case "0":
                s = context.getString(R.string.v2_security_mode_disarm);
                break;
            case "1":
                s = context.getString(R.string.v2_security_mode_away);
                break;
            case "2":
                s = context.getString(R.string.v2_security_mode_home);
                break;
            default:
                break;
        }
        return s;
    }

    public int pincodeDigits() { return 6; }

    public CodeDialog.Builder.ValidateType pinCodeCheckType() {
        return CodeDialog.Builder.ValidateType.MASTER_CODE;
    }

    // 30 minutes for login identity 0 when installer login is shown, otherwise 3 minutes
    public int disconnetTimeOut() {
        // isShowInstallerLogin returns false in this class, so the longer timeout is reached only
        // where that method is overridden. Because && short-circuits, the login identity in
        // GlobalInfo is read only when that first check passes.
        if (isShowInstallerLogin() && GlobalInfo.INSTANCE.getSLoginIdentity() == Constants.LOGIN_IDENTITY_INSTALLER)
            return 1800000;
        return 180000;
    }

    public ReportingType getDefaultReportingType() { return ReportingType.None; }
    public EncodeType getEncodeType() { return EncodeType.None; }

    public boolean isSupportEditEquipmentName() { return true; }

    public boolean isSupportExportRecordVideo() { return true; }

    public boolean isSupportFlipVideo() { return true; }

    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() { return RegisterUserActivity.RegisterType.PANEL; }

    /**
     * Collections.emptyList is immutable, so a caller that adds to the result gets
     * UnsupportedOperationException; an override that needs entries has to return its own list.
     */
    public List<Integer> getSkipBasicTipList() { return Collections.emptyList(); }
    public List<Integer> getSkipPremiumTipList() { return Collections.emptyList(); }
    public List<Integer> getSkipPremiumPlusTipList() { return Collections.emptyList(); }

    public ArrayList<Integer> getVoucherLevel() {
        // Returns a new mutable list holding 1 and 2 on each call; mapVoucherLevelToCustomizeLevel
        // turns these into 2 and 3.
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(1);
        arrayList.add(2);
        return arrayList;
    }

    public boolean isHideRegisterPhone() { return false; }

    public boolean isEnableInAppPurchase() {
        // In-app purchase follows the service-payment flag of the current feature plan, passed
        // through toCheckEnable.
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getServicePayment());
    }

    /**
     * Each of these three getters constructs a new default Service on every call.
     */
    public ServiceManager.Service getBasicService() { return new ServiceManager.Service(); }
    public ServiceManager.Service getPremiumService() { return new ServiceManager.Service(); }
    public ServiceManager.Service getPremiumPlusService() { return new ServiceManager.Service(); }


    /**
     * False here, which keeps the VDP3 entry out of getWifiSetupItems unless a subclass overrides
     * it.
     */
    public boolean isShowVDP() { return false; }
    public boolean isWaitForVDP3() { return false; }
    public boolean isSupportVDPTrigger() { return true; }

    public boolean isShowSMS() {
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getNotificationSub().getSms());
    }

    public boolean isShowCamDashboardInHomeTab() {
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCam());
    }

    public boolean isShowReportingSetting() {
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getReporting());
    }

    @Nonnull
    public ReportingPage getReportingPage() {
        // getReportingSub is read once, and its four flags are passed in the order getNone,
        // getVoip, getScaip, getEmergencyContact. That order must match the ReportingPage
        // constructor's parameters.
        FeaturePlan.ReportingSub reportingSub = GlobalInfo.INSTANCE.getSFeaturePlan().getReportingSub();
        return new ReportingPage(ExtensionsKt.toCheckEnable(reportingSub.getNone()),
                ExtensionsKt.toCheckEnable(reportingSub.getVoip()),
                ExtensionsKt.toCheckEnable(reportingSub.getScaip()),
                ExtensionsKt.toCheckEnable(reportingSub.getEmergencyContact()));
    }

    // Compares the firmware version between the first '.' and the first ','
    public boolean isShowTagGroup() {
        // The version string must contain a ',' after its first '.'. Without a ',', indexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException. A ',' before the first
        // '.' makes the begin index pass the end, which also throws.
        String smfVersion = GlobalInfo.INSTANCE.getSFMVersion();
        int plusIndex = smfVersion.indexOf(',');
        int firstDotIndex = smfVersion.indexOf('.');
        // Worked trace: "X.0.3.2,Y" has its first '.' at index 1 and its ',' at index 7, so
        // substring(2, 7) yields "0.3.2".
        smfVersion = smfVersion.substring(firstDotIndex+1, plusIndex);
        // Each dot-separated part is compared by its number first, then by any trailing letters.
        // "0.3.1H", "0.3.2", "0.3.10" and "0.10.0" pass. "0.3.1" fails because it has no
        // trailing letter.
        if ( compareVersion(smfVersion, "0.3.1H") >= 0)
            return true;
        return false;

    }

    /**
     * Compares dot-separated versions part by part without parsing integers, so a part of any
     * length cannot overflow. The first part that differs decides the sign, and only the sign of
     * the result is meaningful. If all shared parts tie, the version with more parts is greater:
     * "0.3.1H.1" against "0.3.1H" returns 4 - 3 = 1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < pa.length && i < pb.length; i++) {
            int da = 0, db = 0;
            while (da < pa[i].length() && pa[i].charAt(da) >= '0' && pa[i].charAt(da) <= '9') da++;
            while (db < pb[i].length() && pb[i].charAt(db) >= '0' && pb[i].charAt(db) <= '9') db++;
            // Stripping leading zeros lets length stand for magnitude, so "007" equals "7" and "0"
            // becomes "" and equals "00".
            String na = pa[i].substring(0, da).replaceFirst("^0+", ""), nb = pb[i].substring(0, db).replaceFirst("^0+", "");
            // A longer digit run is larger, so "10" beats "9"; equal lengths fall back to
            // character order, which matches numeric order for digits.
            int c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
            // On equal numbers, the text after the digits is compared as a plain string, so "1"
            // sorts before "1H", which sorts before "1I".
            if (c == 0) c = pa[i].substring(da).compareTo(pb[i].substring(db));
            if (c != 0) return c;
        }
        return pa.length - pb.length;
    }

    public boolean isShowRollerControl() {
        return false;
    }

    public boolean isShowDoorLock() { return true; }
    public boolean isShowTimeZone() { return false; }
    public boolean isShowPanelLocation() {return false;}
    public boolean isShowMultipleAccountDropDown() {return false;}
    public boolean isHideAllDeviceDetail() {return false;}
    public boolean isShowAlldeviceInStartup() { return true; }
    public boolean isShowNewUser() { return true; }

    public boolean isHideIPIRCamSelectType() { return false; }

    public boolean isSupportInstallerAddEquipmentWizard() { return true; }
    public boolean isShowRememberPIN() { return true; }
    /**
     * Each fragment getter from here on creates a new fragment instance per call rather than
     * reusing one.
     */
    public MainFragment getMainFragment() { return MainFragment.Companion.newInstance(); }
    /**
     * FourDoorClimaxMainFragment is handed back through the MainFragment type, so callers see only
     * MainFragment's methods.
     */
    public MainFragment getMainFragment_vdp() { return FourDoorClimaxMainFragment.Companion.newInstance(); }
    public Fragment getWSSDetailFragment(String deviceId) { return WssDetailFragment.Companion.newInstance(deviceId); }
    public ModeChangeFragment getModeChangeFragment() { return ModeChangeFragment.newInstance(); }
    public ArrayList<wifi_setup_item> getWifiSetupItems() {
        ArrayList<wifi_setup_item> arrayList = new ArrayList<>();
        // The HPGW and Z1 entries are always present, in that order. VDP3 is appended only when
        // isShowVDP, called on this, returns true, so this class alone yields two items.
        wifi_setup_item item = new wifi_setup_item();
        item.setNType(Constants.WIFI_SETUP_ITEM_HPGW);
        arrayList.add(item);

        item = new wifi_setup_item();
        item.setNType(Constants.WIFI_SETUP_ITEM_Z1);
        arrayList.add(item);

        if (isShowVDP()) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_VDP3);
            arrayList.add(item);
        }
        return arrayList;
    }

    public ArrayList<wifi_setup_item> getIPCAMSetupItems() {
        ArrayList<wifi_setup_item> arrayList = new ArrayList<>();
        // This first item is allocated before any check and used only when VDP3 is enabled; every
        // later enabled type gets its own new object, so no entry is shared. Entries follow the
        // fixed order of the checks. Enabling only the R3 and Ezviz flags yields the R3 entry then
        // the EZ entry, and a plan with none enabled yields an empty list.
        wifi_setup_item item = new wifi_setup_item();
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getVdp3())) {
            item.setNType(Constants.WIFI_SETUP_ITEM_VDP3);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getVdp_a1())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_VDP_A1);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getR1())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_R1);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getR3())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_R3);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getDahua())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_DH);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getHikvision())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_HV);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getEzviz())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_EZ);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getImou())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_IMOU);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getVesta())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_VESTA);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getVdp5())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_VDP5);
            arrayList.add(item);
        }
        if (ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getOptex())) {
            item = new wifi_setup_item();
            item.setNType(Constants.WIFI_SETUP_ITEM_OPTEX);
            arrayList.add(item);
        }
        return arrayList;
    }
    
    public String[] getStandaloneCamSettings() {
        ArrayList<String> list = new ArrayList<String>();
        // Device name is added only for the master user, and time zone needs both the flavor flag
        // and the master user. Flags are read from FlavorFactory.getFlavorInstance(), not this, so
        // the factory's current instance decides. A non-master user gets just video adjustment and
        // speaker volume.
        if (GlobalInfo.INSTANCE.getSIsMasterUser())
            list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);
        list.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        if (FlavorFactory.getFlavorInstance().isShowTimeZone() && GlobalInfo.INSTANCE.getSIsMasterUser())
            list.add(Constants.CAM_SETTING_TIMEZONE);
        return list.toArray(new String[list.size()]);
    }

    public String[] getZSeriesCamSettings() {
        // Door-lock binding is added unconditionally here, unlike in the VDP, R1 and R3 lists,
        // where isShowDoorLock gates it. Roller-shutter binding depends on isShowRollerControl
        // from the factory instance.
        ArrayList<String> list = new ArrayList<String>();
        if (GlobalInfo.INSTANCE.getSIsMasterUser())
            list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);
        if (FlavorFactory.getFlavorInstance().isEnableMotionDetected() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_MOTION_DETECTED);
        list.add(Constants.CAM_SETTING_TIMESTAMP_LOCATION);
        list.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        list.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        if(FlavorFactory.getFlavorInstance().isShowRollerControl())
            list.add(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING);
        if (FlavorFactory.getFlavorInstance().isShowTimeZone() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_TIMEZONE);

        return list.toArray(new String[list.size()]);
    }

    /**
     * Wi-Fi setup is always added last, so a VDP5 camera can remove it along with speaker volume and
     * time zone.
     */
    public String[] getVDPCamSettings(int camType) {
        // For a master user of a VDP5 camera with door lock and time zone shown, the list first
        // grows to seven entries. It then loses speaker volume, time zone and Wi-Fi setup, leaving
        // device name, video adjustment, timestamp location and door-lock binding.
        ArrayList<String> list = new ArrayList<String>();
        if (GlobalInfo.INSTANCE.getSIsMasterUser())
            list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);
        list.add(Constants.CAM_SETTING_TIMESTAMP_LOCATION);
        list.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        if(FlavorFactory.getFlavorInstance().isShowDoorLock())
            list.add(Constants.CAM_SETTING_DOORLOCK_BINDING);

        if (FlavorFactory.getFlavorInstance().isShowTimeZone() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_TIMEZONE);

        list.add(Constants.CAM_SETTING_WIFI_SETUP);

        if (camType == Constants.CAM_TYPE_VDP5) {
            // ArrayList.remove(Object) drops the first equal entry and does nothing when the entry
            // was never added, as with time zone when it was not shown.
            list.remove(Constants.CAM_SETTING_SPEAKER_VOLUME);
            list.remove(Constants.CAM_SETTING_TIMEZONE);
            list.remove(Constants.CAM_SETTING_WIFI_SETUP);
        }

        return list.toArray(new String[list.size()]);
    }

    public String[] getR1CamSettings() {
        // The R1 and R3 lists use the same order and conditions and both end with Wi-Fi setup.
        // Unlike the VDP list, they have no camera-type branch that removes entries afterwards.
        ArrayList<String> list = new ArrayList<String>();
        if (GlobalInfo.INSTANCE.getSIsMasterUser())
            list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);
        if (FlavorFactory.getFlavorInstance().isEnableMotionDetected() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_MOTION_DETECTED);
        list.add(Constants.CAM_SETTING_TIMESTAMP_LOCATION);
        list.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        if(FlavorFactory.getFlavorInstance().isShowDoorLock())
            list.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        if (FlavorFactory.getFlavorInstance().isShowTimeZone() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_TIMEZONE);
        list.add(Constants.CAM_SETTING_WIFI_SETUP);
        return list.toArray(new String[list.size()]);
    }

    public String[] getR3CamSettings(String cam1FW) {
        ArrayList<String> list = new ArrayList<String>();
        if (GlobalInfo.INSTANCE.getSIsMasterUser())
            list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);

        if (FlavorFactory.getFlavorInstance().isEnableMotionDetected() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_MOTION_DETECTED);
        list.add(Constants.CAM_SETTING_TIMESTAMP_LOCATION);
        list.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        if(FlavorFactory.getFlavorInstance().isShowDoorLock())
            list.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        if (FlavorFactory.getFlavorInstance().isShowTimeZone() && GlobalInfo.INSTANCE.getSIsMasterUser() )
            list.add(Constants.CAM_SETTING_TIMEZONE);
        list.add(Constants.CAM_SETTING_WIFI_SETUP);
        return list.toArray(new String[list.size()]);
    }

    public String[] getDahuaCamSettings() {
        ArrayList<String> list = new ArrayList<String>();
        // The Dahua, Hikvision, EZVIZ and Imou lists include device name regardless of the
        // master-user flag, and each ends with delete device. The Dahua and Hikvision lists are
        // identical.
        list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_ALARM_MEDIA);
        list.add(Constants.CAM_SETTING_DELETE_DEVICE);
        return list.toArray(new String[list.size()]);
    }

    public String[] getHikvisionCamSettings() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_ALARM_MEDIA);
        list.add(Constants.CAM_SETTING_DELETE_DEVICE);
        return list.toArray(new String[list.size()]);
    }

    public String[] getEZVIZCamSettings() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_DELETE_DEVICE);
        return list.toArray(new String[list.size()]);
    }

    public String[] getImouCamSettings() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(Constants.CAM_SETTING_DEVICE_NAME);
        list.add(Constants.CAM_SETTING_HUMAN_DETECTED);
        list.add(Constants.CAM_SETTING_ALARM_MEDIA);
        list.add(Constants.CAM_SETTING_VIDEO_RECORDING_LENGTH);
        // Time zone is always present for Imou, with no flavor or master-user condition, unlike
        // the standalone, Z-series, VDP, R1 and R3 lists.
        list.add(Constants.CAM_SETTING_TIMEZONE);
        list.add(Constants.CAM_SETTING_FORMAT_SD_CARD);
        list.add(Constants.CAM_SETTING_DELETE_DEVICE);
        return list.toArray(new String[list.size()]);
    }

    public String[] getNotClimaxCamSettings() {
        // Holds only the two binding entries, door lock and roller shutter, with no conditions.
        ArrayList<String> list = new ArrayList<String>();
        list.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        list.add(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING);
        return list.toArray(new String[list.size()]);
    }

    public String[] getSceneButtonPressedArray(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        // Each label is the button string plus a space and its number, giving exactly four entries
        // numbered 1 to 4.
        list.add(context.getString(R.string.v2_ha_upic_button) + " 1");
        list.add(context.getString(R.string.v2_ha_upic_button) + " 2");
        list.add(context.getString(R.string.v2_ha_upic_button) + " 3");
        list.add(context.getString(R.string.v2_ha_upic_button) + " 4");
        return list.toArray(new String[list.size()]);
    }

    public boolean isShowConfirmEmail() { return false; }

    public boolean isSupportModeChange() { return true; }
    public boolean isShowChangePinCode() { return false; }
    public boolean isShowQRcodeSetup() { return false; }
    public boolean isStopNotifyInForeground() { return false; }
    public boolean isEnableAddDevice() { return false; }
    public boolean isEnableEditDevice() { return false; }
    public boolean isEnableDeleteEvents() { return false; }
    public boolean isSupportZXRegistration() { return false; }
    public boolean isSupportAreaPrivilege() { return false; }
    public boolean isSupportMultiHome() { return false; }
    public boolean isShowScheduleHourly() { return true; }
    public boolean isShowDeviceBypass() { return true; }
    public boolean isShowInstallerLogin() { return false; }
    public boolean isShowInstallerPasscode() { return false; }
    public boolean isShowGSMInfoInHomeTab() { return false; }
    public boolean isShowLogoutToast() { return true; }
    public boolean isShowArmingReminder() { return true; }
    public boolean isSendingUserInformationToCrashlytics() { return true; }

    public boolean isSupportBRPD() {
        // True only when the current AppType is _GX.
        return AppType.Companion.getCurrent() == AppType._GX;
    }

    public boolean isShowDeviceStatusInSecurityTab() { return true; }

    public boolean isShowSOSButton() {
        return ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getSos_button());
    }

    public boolean isShowPanicButton() {
        return ExtensionsKt.toCheckEnable (GlobalInfo.INSTANCE.getSFeaturePlan().getSiren_button());
    }

    /**
     * Uses the same negation of isEnableSinglePanel as isShowPanelNameAtSettings, so only a
     * single-panel setup keeps the account list visible.
     */
    public boolean isHideAccountList() { return !isEnableSinglePanel(); }

    public boolean isSupportAlarmsOrFailsForNotifications() { return false; }

    public boolean isSupportDaHuaDevices() {
        // Both flags are read before they are combined, so Imou being enabled alone is enough to
        // report Dahua device support.
        boolean isSupportDahua = ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getDahua());
        boolean isSupportImou = ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getImou());
        return isSupportDahua || isSupportImou;
    }

    public boolean isSupportHikvisionDevices() {
        return ExtensionsKt.toCheckEnable (GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getHikvision());
    }

    public boolean isSupportEzvizDevices() {
        return ExtensionsKt.toCheckEnable (GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getIpcamSub().getEzviz());
    }

    public ArrayList<EventFilterType> getScrollableEventFilterList() {
        // Filters come back in a new list each call, in the order All, Media, Alarm, Date.
        ArrayList<EventFilterType> arrayList = new ArrayList<>();
        arrayList.add(EventFilterType.All.INSTANCE);
        arrayList.add(EventFilterType.Media.INSTANCE);
        arrayList.add(EventFilterType.Alarm.INSTANCE);
        arrayList.add(EventFilterType.Date.INSTANCE);

        return arrayList;
    }

    public boolean shouldShowLanScanFragment() { return false; }
    public FilterBarStyle getFilterBarStyle() { return FilterBarStyle.FIXED_TAB; }

    public boolean isHideLockinAutomation() { return false; }

    public boolean isSupportChangeAppIcon() { return false; }

    public boolean isReportInstallerEnterExitEvents() { return false; }

    public Fragment getServiceBasicFragment() { return ServiceBasicDefaultFragment.Companion.newInstance(); }
    public Fragment getServicePremiumFragment() { return ServicePremiumDefaultFragment.Companion.newInstance(); }
    public Fragment getServicePremiumPlusFragment() { return ServicePremiumPlusDefaultFragment.Companion.newInstance(); }

}
