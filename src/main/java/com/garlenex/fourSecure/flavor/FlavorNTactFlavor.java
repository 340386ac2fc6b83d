/*
 * Configures a flavor with registration locked to the USA. It lists the nine form fields that must
 * be checked and adds phone number, full name, time zone and panel location fields. It also
 * enables a Wi-Fi wizard with a single WIFI_SETUP_ITEM_HPGW item, service plans with voucher
 * levels, event deletion and night mode for VDP. Adding, editing and excluding devices follow the
 * master-user flag in GlobalInfo, read on each call.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.models.wifi_setup_item;
import com.garlenex.fourSecure.register.CountryCode;
import com.garlenex.fourSecure.register.RegisterUserActivity;

import java.util.ArrayList;

public class FlavorNTactFlavor extends FlavorBase {

    @Override
    public boolean isHideIPIRCamSelectType(){
        return true;
    }

    @Override
    public boolean isShowPhoneNumber_ntact(){
        return true;
    }

    @Override
    public boolean isShowFullName(){
        return true;
    }

    @Override
    public boolean isShowWifiWizard(){
        return true;
    }

    @Override
    public ArrayList<wifi_setup_item> getWifiSetupItems(){
        // Returns a new list holding one item whose type is WIFI_SETUP_ITEM_HPGW.
        ArrayList<wifi_setup_item> array = new ArrayList<>();
        wifi_setup_item w1 = new wifi_setup_item();
        w1.setNType(Constants.WIFI_SETUP_ITEM_HPGW);
        array.add(w1);

        return array;

    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return false;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

    @Override
    public boolean isShowPanelLocation(){
        return true;
    }

    @Override
    public CountryCode getLockCountryCode(){
        return CountryCode.USA;
    }

    @Override
    public boolean isGotCountriesByApi(){
        // Countries come from the API only when no lock country is set. Because getLockCountryCode
        // returns USA here, this gives false unless a subclass overrides that method to return
        // null.
        return getLockCountryCode() == null;
    }

    @Override
    public ArrayList<Integer> getRequireCheckingResId(){
        // Builds a new list of nine view ids that registration must check, in form order from
        // first name to account number.
        ArrayList<Integer> array = new ArrayList<>();

        array.add(R.id.first_name_text_field);
        array.add(R.id.last_name_text_field);
        array.add(R.id.phone_number_text_field);
        array.add(R.id.time_zone_spinner);
        array.add(R.id.address_text_field);
        array.add(R.id.city_text_field);
        array.add(R.id.state_spinner);
        array.add(R.id.zip_code_text_field);
        array.add(R.id.account_no_editText);

        return array;
    }

    @Override
    public boolean isAllowArmToHome(){
        return true;
    }

    @Override
    public boolean isEnableServicePlanLevel(){
        return true;
    }

    public boolean isShowServiceAndPayment(){
        return true;
    }

    @Override
    public boolean isEnableUserAccountLimit(){
        return true;
    }

    @Override
    public ArrayList<Integer> getVoucherLevel(){
        // The voucher levels offered are 1, 2 and 3, and mapVoucherLevelToCustomizeLevel keeps
        // each of them unchanged.
        ArrayList<Integer> array = new ArrayList<>();
        array.add(1);
        array.add(2);
        array.add(3);
        return array;
    }

    @Override
    public int mapVoucherLevelToCustomizeLevel(int level){
        // Levels 0, 2 and 3 map to themselves; anything else maps to 1
        switch (level){
            case 0: return 0;
            case 2: return 2;
            case 3: return 3;

            // For example, level 5 or -1 becomes 1; level 1 also lands here and stays 1.
            default:
                return 1;
        }
    }

    @Override
    public boolean isEnableAddDevice(){
        // Add, edit and exclude all read the master-user flag at call time, so their answers
        // change when the logged-in user changes.
        return GlobalInfo.INSTANCE.getSIsMasterUser();
    }

    @Override
    public boolean isEnableEditDevice(){
        return GlobalInfo.INSTANCE.getSIsMasterUser();
    }

    @Override
    public boolean isEnableExcludeDevice(){
        return GlobalInfo.INSTANCE.getSIsMasterUser();
    }

    @Override
    public boolean isEnableDeleteEvents(){
        return true;
    }

    @Override
    public boolean isShowChangePlanButton() {
        return true;
    }

    @Override
    public boolean isEnableNightModeForVDP(){
        return true;
    }

    @Override
    public boolean isShowTimeZone(){
        return true;
    }

    @Override
    public boolean isHideLoginAppTitle(){
        return true;
    }

}
