/*
 * Configures the app for one build variant by overriding FlavorBase hooks. Most methods return
 * fixed feature switches, layout IDs or fragment factories, while a few build lists or bind views.
 * The camera-settings builders assemble ordered lists of Constants setting keys. They consult the
 * flavor returned by FlavorFactory.getFlavorInstance() and the master-user flag in GlobalInfo, so
 * their output depends on which flavor that factory returns and on login state at call time. The
 * two air-quality hooks share one level-to-icon mapping and open the same chart dialog on tap.
 * Each setup-item builder returns a fresh list on every call.
 */
package com.garlenex.fourSecure.flavor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.haTab.device.deviceDetail.SecomWssDetailFragment;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.mainfragment.FourDoorSecomMainFragment;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.mainfragment.Secom4SecureMainFragment;
import com.garlenex.fourSecure.models.EncodeType;
import com.garlenex.fourSecure.models.wifi_setup_item;
import com.garlenex.fourSecure.register.RegisterUserActivity;

import java.util.ArrayList;
import java.util.List;

public class FlavorSecomMergeFlavor extends FlavorBase {
    @Override
    public boolean shouldShowLanScanFragment() {
        return true;
    }

    @NonNull
    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

    @Override
    public MainFragment getMainFragment() {
        // Creates a new fragment through the companion factory on every call rather than reusing
        // one; the same holds for getMainFragment_vdp.
        return Secom4SecureMainFragment.Companion.newInstance();
    }

    @Override
    public MainFragment getMainFragment_vdp() {
        return FourDoorSecomMainFragment.Companion.newInstance();
    }

    @Override
    public boolean isSendingUserInformationToCrashlytics() {
        return false;
    }

    @Override
    public boolean isShowDeviceSelectedMode() {
        return true;
    }

    @Override
    public boolean isCheckContainsSpecialCharException() {
        return true;
    }

    @Override
    public boolean isEnableR3SDRecord() {
        return true;
    }

    @Override
    public boolean isEnableZSeriesSDRecord() {
        return true;
    }

    @Override
    public EncodeType getEncodeType() {
        return EncodeType.MD5;
    }

    @Override
    public boolean isSecomUPIC() {
        return true;
    }

    @Override
    public boolean isShowDateFormat() {
        return false;
    }

    @Override
    public boolean isShowingLuxForLuxMeter() {
        return false;
    }

    @Override
    public boolean isHideRegisterPanelName() {
        return true;
    }

    @Override
    public boolean isStopNotifyInForeground() {
        return true;
    }

    @Override
    public int disconnetTimeOut() {
        return 600_000;
    }

    @Override
    public boolean isRuleTriggerAlarm_Secom() {
        return true;
    }

    @Override
    public boolean isCachingEnabledInPrivateSettingWebView() {
        return false;
    }

    public boolean showEditingExtraEmail(){
        return false;
    }

    @Override
    public boolean doGetTagGroupData() {
        return true;
    }

    @Override
    public boolean isCheckNonClimaxCam() {
        return true;
    }

    @Override
    public boolean showRadiatorAndThermostat() {
        return false;
    }

    @Override
    public boolean isSupportOneTimeBypass() {
        return false;
    }

    @Override
    public boolean isShowAlldeviceInStartup() {
        return false;
    }

    @Override
    public boolean isVDPShowOtherSSID_Secom() {
        return true;
    }

    @Override
    public boolean isUsingDefaultMacPrefix() {
        return false;
    }

    @Override
    public boolean isUsingAlarmNotifySound() {
        return false;
    }

    @Override
    public boolean isSupportDCOpenForWhile() {
        return false;
    }

    @Override
    public boolean isCam_Full_View_CheckR1R3() {
        return true;
    }

    @Override
    public boolean isShowAnnouncement_Secom() {
        return true;
    }

    /**
     * Builds a fresh detail fragment per call, handing the device udid to the fragment's factory.
     */
    @Override
    public Fragment getWSSDetailFragment(@NonNull String udid) {
        return SecomWssDetailFragment.Companion.newInstance(udid);
    }

    @Override
    public boolean isShowShutterControlWarning() {
        return true;
    }

    @Override
    public boolean isShowInstallerLogin_Secom() {
        return false;
    }

    @Override
    public boolean isShowFingerprint() {
        return true;
    }

    @Override
    public boolean hasCallButtonOnLoginFragment() {
        return true;
    }

    @Override
    public int loginFragmentLayoutResourceID() {
        return R.layout.fragment_login_secom;
    }

    @Override
    public int aboutFragmentLayoutResourceID() {
        return R.layout.fragment_about_secom;
    }

    @Override
    public int eventDetailFragmentLayoutResourceID() {
        return R.layout.fragment_event_detail_secom;
    }

    @Override
    public boolean isShowingAreaByLearned() {
        return true;
    }

    @Override
    public boolean hideFaultAccordingToServicePlan() {
        return true;
    }

    @Override
    public boolean isShowLoginSettingButton() {
        return true;
    }

    @Override
    public boolean isShowLogoutToast() {
        return false;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return false;
    }

    @Override
    public boolean isShowRollerControl() {
        return true;
    }

    @Override
    public boolean isShowScheduleHourly() {
        return true;
    }

    @Override
    public boolean isShowVDP() {
        return true;
    }

    @Override
    public boolean isShowWifiWizard() {
        return true;
    }

    @Override
    public boolean isSupportR1IPCam() {
        return true;
    }

    @Override
    public boolean shouldShowAlarmEventSegment() {
        return true;
    }

    @Override
    public void onPost_IPCamDeviceFragment_onCreateView_setTitle(TextView textView, Context context) {
        // Replaces whatever title the text view holds with the localized IP-camera type string.
        textView.setText(context.getResources().getString(R.string.v2_de_type_ipcam));
    }

    @Override
    public void onPost_DeviceListAdapterDelegate_setDeviceDynamicControl_AQS(View dynamicItem, String AQS_Level, final Context context, boolean isLinkToAirQualityFragment) {
        // Clickability follows the flag, so an unlinked row ignores taps; the listener below is
        // attached only in the linked case.
        dynamicItem.setClickable(isLinkToAirQualityFragment);
        ImageView AQS_img = dynamicItem.findViewById(R.id.aqs_img2);
        AQS_img.setVisibility(View.VISIBLE);
        // Maps the level string to an icon: "1" is green, "2" is orange, and "3" through "6" are
        // red. Any other string matches no case and leaves the view's current drawable in place,
        // though the view is still made visible. A null level throws NullPointerException from the
        // string switch.
        switch (AQS_Level) {
            case "1":
                AQS_img.setImageResource(R.drawable.indicator_co_2_green_l);
                break;
            case "2":
                AQS_img.setImageResource(R.drawable.indicator_co_2_orange_l);
                break;
            case "3":
            case "4":
            case "5":
            case "6":
                AQS_img.setImageResource(R.drawable.indicator_co_2_red_l);
                break;
        }
        if(isLinkToAirQualityFragment) {
            // Each tap builds and shows a new dialog from the static chart layout; nothing in it
            // depends on the current level.
            dynamicItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomDialog);
                    LayoutInflater.from(context);
                    alert.setView(R.layout.dialog_aqs_chart);
                    AlertDialog ad = alert.create();
                    ad.show();
                }
            });
        }

    }

    /**
     * Uses the same level-to-icon mapping as the device-list hook, but here the tap listener is
     * always attached, with no flag to gate it.
     */
    @Override
    public void onPost_AQSDetailFragment_updateViews(View dynamicItem, String AQS_Level, final Context ctx) {
        ImageView AQS_img = dynamicItem.findViewById(R.id.aqs_img2);
        AQS_img.setVisibility(View.VISIBLE);
        switch (AQS_Level) {
            case "1":
                AQS_img.setImageResource(R.drawable.indicator_co_2_green_l);
                break;
            case "2":
                AQS_img.setImageResource(R.drawable.indicator_co_2_orange_l);
                break;
            case "3":
            case "4":
            case "5":
            case "6":
                AQS_img.setImageResource(R.drawable.indicator_co_2_red_l);
                break;
        }
        // Setting a click listener makes an Android view clickable, so this item always opens the
        // chart dialog on tap.
        dynamicItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ctx, R.style.CustomDialog);
                LayoutInflater.from(ctx);
                alert.setView(R.layout.dialog_aqs_chart);
                AlertDialog ad = alert.create();
                ad.show();
            }
        });
    }


    /**
     * Keys come in this order: device name, video adjustment, optional motion detection, speaker
     * volume, door-lock binding, optional roller-shutter binding. For example, a non-master user
     * with roller control on gets five keys, and a master user with motion detection and roller
     * control both on gets six. No Wi-Fi setup entry is added for this camera type.
     */
    @NonNull
    @Override
    public String[] getZSeriesCamSettings() {
        List<String> settingTypes = new ArrayList<>();
        settingTypes.add(Constants.CAM_SETTING_DEVICE_NAME);
        settingTypes.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);
        // Motion detection needs both the active flavor's switch and a master user, read at the
        // moment of the call. An array built earlier does not follow later changes to login state.
        if(FlavorFactory.getFlavorInstance().isEnableMotionDetected() && GlobalInfo.INSTANCE.getSIsMasterUser()) {
            settingTypes.add(Constants.CAM_SETTING_MOTION_DETECTED);
        }
        settingTypes.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        settingTypes.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        // Queries the factory's flavor rather than this object's own isShowRollerControl, so a
        // different active flavor can drop this entry.
        if(FlavorFactory.getFlavorInstance().isShowRollerControl()) {
            settingTypes.add(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING);
        }
        return settingTypes.toArray( new String[0]);
    }

    /**
     * Unlike the Z-series list, door-lock binding is conditional here, Wi-Fi setup is always
     * appended last, and motion detection is never offered. With door lock and roller control both
     * enabled the result is six keys: name, video, speaker, door lock, roller, Wi-Fi setup.
     */
    @NonNull
    public String[] getVDPCamSettings() {
        List<String> settingTypes = new ArrayList<>();
        settingTypes.add(Constants.CAM_SETTING_DEVICE_NAME);
        settingTypes.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);

        settingTypes.add(Constants.CAM_SETTING_SPEAKER_VOLUME);
        if(FlavorFactory.getFlavorInstance().isShowDoorLock()) {
            settingTypes.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        }

        if(FlavorFactory.getFlavorInstance().isShowRollerControl()) {
            settingTypes.add(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING);
        }

        settingTypes.add(Constants.CAM_SETTING_WIFI_SETUP);
        return settingTypes.toArray( new String[0]);
    }

    /**
     * Has the same shape as the VDP list without the speaker-volume entry. The result therefore
     * holds at most five keys and at least three: name, video and Wi-Fi setup.
     */
    @Override
    public String[] getR1CamSettings() {
        List<String> settingTypes = new ArrayList<>();
        settingTypes.add(Constants.CAM_SETTING_DEVICE_NAME);
        settingTypes.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);

        if(FlavorFactory.getFlavorInstance().isShowDoorLock()) {
            settingTypes.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        }

        if(FlavorFactory.getFlavorInstance().isShowRollerControl()) {
            settingTypes.add(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING);
        }

        settingTypes.add(Constants.CAM_SETTING_WIFI_SETUP);
        return settingTypes.toArray( new String[0]);
    }

    /**
     * The firmware version is not consulted, so every R3 camera gets the same list, identical in
     * content and order to getVDPCamSettings.
     */
    @Override
    public String[] getR3CamSettings(@Nullable String firmwareVersion) {
        List<String> settingTypes = new ArrayList<>();
        settingTypes.add(Constants.CAM_SETTING_DEVICE_NAME);
        settingTypes.add(Constants.CAM_SETTING_VIDEO_ADJUSTMENT);
        settingTypes.add(Constants.CAM_SETTING_SPEAKER_VOLUME);

        if(FlavorFactory.getFlavorInstance().isShowDoorLock()) {
            settingTypes.add(Constants.CAM_SETTING_DOORLOCK_BINDING);
        }
        if(FlavorFactory.getFlavorInstance().isShowRollerControl()) {
            settingTypes.add(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING);
        }

        settingTypes.add(Constants.CAM_SETTING_WIFI_SETUP);
        return settingTypes.toArray( new String[0]);
    }


    /**
     * Returns a new single-element list holding only the VDP3 setup type, so callers see exactly
     * one choice.
     */
    @Override
    public ArrayList<wifi_setup_item> getWifiSetupItems() {
        ArrayList<wifi_setup_item> list = new ArrayList<>();

        wifi_setup_item wifi = new wifi_setup_item();
        wifi.setNType(Constants.WIFI_SETUP_ITEM_VDP3);
        list.add(wifi);

        return list;
    }

    /**
     * Items are ordered VDP3, then R1, then R3. This class returns true from isSupportR1IPCam, so
     * all three are present unless a subclass overrides that method.
     */
    @Override
    public ArrayList<wifi_setup_item> getIPCAMSetupItems() {
        ArrayList<wifi_setup_item> list = new ArrayList<>();

        wifi_setup_item wifi = new wifi_setup_item();
        wifi.setNType(Constants.WIFI_SETUP_ITEM_VDP3);
        list.add(wifi);

        // Calls the overridable method on this instance, unlike the camera-settings builders,
        // which go through FlavorFactory.
        if(isSupportR1IPCam()) {
            wifi_setup_item channel = new wifi_setup_item();
            channel.setNType(Constants.WIFI_SETUP_ITEM_R1);
            list.add(channel);
        }

        wifi_setup_item ip_address = new wifi_setup_item();
        ip_address.setNType(Constants.WIFI_SETUP_ITEM_R3);
        list.add(ip_address);

        return list;
    }

    /**
     * Builds four scene labels from string resources in the order leisure, away, home, sleep;
     * callers that map array positions to scenes depend on this order. Labels are resolved through
     * the given context, so they follow its locale.
     */
    @Override
    public String [] getSceneButtonPressedArray(Context context) {
        List<String> pressedArray = new ArrayList<>();

        pressedArray.add(context.getString(R.string.v2_de_wss_leisure));
        pressedArray.add(context.getString(R.string.v2_de_wss_away));
        pressedArray.add(context.getString(R.string.v2_de_wss_home));
        pressedArray.add(context.getString(R.string.v2_de_wss_sleep));
        return pressedArray.toArray(new String[0]);
    }

}
