/*
 * Configures a flavor with the VestaV2 UI style, a scrollable tab filter bar, MD5 encoding, R3 and
 * Z-series SD recording, VDP, installer login and IMEI registration. Mode change, area type,
 * arm-status checks and device bypass are off. Tablet detection, account-list hiding and the event
 * filter list are computed on each call from Helper, the inherited single-panel switch and
 * GlobalInfo. The rest return fixed values, apart from getMainFragment, which calls the companion
 * factory.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.models.EncodeType;
import com.garlenex.fourSecure.models.event.EventFilterType;
import com.garlenex.fourSecure.models.panel.PanelXmlVersion;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle;
import com.garlenex.fourSecure.register.RegisterUserActivity;

import java.util.ArrayList;

public class FlavorGXFlavor extends FlavorBase {
    @Override
    public boolean isTablet(){
        // Asks Helper on each call instead of fixing a value, so the answer depends on the device
        // running the app.
        return Helper.checkIsTablet();
    }

    @Override
    public boolean isSupportModeChange(){
        return false;
    }

    @Override
    public boolean isShowAreaType() {
        return false;
    }

    @Override
    public boolean isEnableR3SDRecord(){
        return true;
    }

    @Override
    public boolean isShowInstallerLogin(){
        return true;
    }

    @Override
    public boolean isWaitForVDP3(){
        return true;
    }

    @Override
    public EncodeType getEncodeType() {
        return EncodeType.MD5;
    }

    @Override
    public boolean isEnableZSeriesSDRecord(){
        return true;
    }

    @Override
    public ArrayList<EventFilterType> getScrollableEventFilterList(){
        // Builds a fresh list on each call in tab order All, Media, Alarm, Date. Media is added
        // only when the panel XML version, turned into a string, equals the V9 version text. Other
        // panels get three tabs and V9 panels get four.
        ArrayList<EventFilterType> list = new ArrayList<>();
        list.add(EventFilterType.All.INSTANCE);
        if(String.valueOf(GlobalInfo.INSTANCE.getSXML_Version()).equals(PanelXmlVersion.V9.INSTANCE.getVersion())) {
            list.add(EventFilterType.Media.INSTANCE);
        }
        list.add(EventFilterType.Alarm.INSTANCE);
        list.add(EventFilterType.Date.INSTANCE);
        return list;
    }

    @Override
    public FilterBarStyle getFilterBarStyle() {
        return FilterBarStyle.SCROLLABLE_TAB;
    }

    @Override
    public boolean isShowVDP(){
        return true;
    }

    @Override
    public boolean isAddBRPDTimeZone(){
        return true;
    }

    @Override
    public boolean isHideAccountList(){
        // The account list is hidden exactly when single-panel mode is not enabled, so changing
        // isEnableSinglePanel also flips this.
        return !isEnableSinglePanel();
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }

    @Override
    public boolean isCheckPanelArmStatus(){
        return false;
    }

    @Override
    public boolean isShowArmingReminder(){
        return false;
    }

    @Override
    public MainFragment getMainFragment() {
        return MainFragment.Companion.newInstance();
    }

    @Override
    public boolean isShowAppAliasName(){
        return true;
    }

    @Override
    public int newUserDigits(){
        // New user codes in this flavor take 4 digits.
        return 4;
    }

    @Override
    public boolean isSupportSmartTrackSystem() {
        return false;
    }

    @Override
    public boolean isShowDeviceBypass() {
        return false;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isUsingDefaultMacPrefix(){
        return false;
    }

    @Override
    public boolean doGetTagGroupData(){
        return false;
    }

    @Override
    public boolean isSupportImeiRegistration(){
        return true;
    }

    @Override
    public AppUiStyle getAppUiStyle() {
        return AppUiStyle.VestaV2.INSTANCE;
    }
}
