/*
 * Tunes the shared screens for one build flavor by overriding FlavorBase. It selects the VestaV2
 * UI style with a scrollable filter bar, PANEL registration, MD5 encoding, four-digit new-user
 * codes and a set of device features switched on. Several answers are worked out on each call
 * rather than fixed. Helper.checkIsTablet decides whether the Wi-Fi wizard appears, the ZX panel
 * check decides area types and mode change, the single-panel setting decides the account list, and
 * the global master-user flag decides service and payment.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.models.EncodeType;
import com.garlenex.fourSecure.models.Panel;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle;
import com.garlenex.fourSecure.models.wifi_setup_item;
import com.garlenex.fourSecure.register.RegisterUserActivity;

import java.util.ArrayList;

public class Flavor4SecureEUFlavor extends FlavorBase {
    @Override public AppUiStyle getAppUiStyle() {
        return AppUiStyle.VestaV2.INSTANCE;
    }
    @Override public FilterBarStyle getFilterBarStyle() { return FilterBarStyle.SCROLLABLE_TAB; }
    @Override public RegisterUserActivity.RegisterType registerTypeBeforeLogin() { return RegisterUserActivity.RegisterType.PANEL; }
    @Override public boolean isShowWifiWizard() {
        // Phones get the Wi-Fi wizard and tablets do not, and because isTablet is overridden
        // below, this answer follows Helper.checkIsTablet.
        return !isTablet();
    }
    /**
     * Keeps the base class answer and also hides area types whenever isZXPanel reports true, so if
     * the base answer is false the result is false for any panel.
     */
    @Override public boolean isShowAreaType() { return super.isShowAreaType() && !Panel.Companion.isZXPanel(); }
    @Override public int newUserDigits() { return 4; }
    @Override public boolean isSupportVDPA1(){ return true; }
    @Override public boolean isSupportIRAlert(){ return true; }
    @Override public boolean isSupportZXRegistration(){ return true; }
    @Override public boolean isEnableR3SDRecord(){ return true; }
    @Override public boolean isEnableZSeriesSDRecord(){ return true; }
    @Override public boolean isShowInstallerLogin(){ return true; }
    @Override public boolean isEnableMotionDetected(){return true;}
    @Override public boolean isShowVDP() {return true;}
    /**
     * Mode change is offered unless isZXPanel reports true, and it is checked on each call, so a
     * change in that report takes effect without rebuilding the flavor.
     */
    @Override public boolean isSupportModeChange() {return !Panel.Companion.isZXPanel();}
    /**
     * The account list is hidden whenever single-panel mode is off and shown only when it is on.
     */
    @Override public boolean isHideAccountList() {return !isEnableSinglePanel();}
    @Override public boolean isShowQRcodeSetup(){ return true; }
    @Override public EncodeType getEncodeType(){return EncodeType.MD5;}
    @Override public boolean isTablet(){ return Helper.checkIsTablet(); }
    @Override public boolean isShowAppAliasName(){ return true; }
    @Override public boolean isReplaceIPtoDomain(){ return true; }
    @Override public boolean isSupportOneTimeBypass() {return true;}
    /**
     * Builds a new list on each call with five entries in a fixed order: HPGW, Z1, VDP3, VDP_A1,
     * VCP. Each entry has only its type code set, and changes a caller makes to the list do not
     * carry over to later calls.
     */
    @Override public ArrayList<wifi_setup_item> getWifiSetupItems(){
        ArrayList<wifi_setup_item> ArrSetup = new ArrayList<>();

        wifi_setup_item item = new wifi_setup_item();
        item.setNType(Constants.WIFI_SETUP_ITEM_HPGW);
        ArrSetup.add(item);
        
        wifi_setup_item item2 = new wifi_setup_item();
        item2.setNType(Constants.WIFI_SETUP_ITEM_Z1);
        ArrSetup.add(item2);
        
        wifi_setup_item item3 = new wifi_setup_item();
        item3.setNType(Constants.WIFI_SETUP_ITEM_VDP3);
        ArrSetup.add(item3);
        
        wifi_setup_item item4 = new wifi_setup_item();
        item4.setNType(Constants.WIFI_SETUP_ITEM_VDP_A1);
        ArrSetup.add(item4);
        
        wifi_setup_item item5 = new wifi_setup_item();
        item5.setNType(Constants.WIFI_SETUP_ITEM_VCP);
        ArrSetup.add(item5);
        
        return ArrSetup;
    }
    public boolean isShowServiceAndPayment(){ return GlobalInfo.INSTANCE.getSIsMasterUser(); }
}
