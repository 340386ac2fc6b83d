/*
 * Overrides FlavorBase with constant answers for one build flavor. It uses VDP registration before
 * login, puts a call button and a settings button on the login screen, shows the Wi-Fi wizard and
 * uses FourDoorSecomMainFragment as the main screen. It hides the logout toast, the date-format
 * option, the alarm event segment and lux readings, and shows areas by learned state. The login,
 * about and event-detail screens use the _secom layouts.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.mainfragment.FourDoorSecomMainFragment;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.register.RegisterUserActivity;

public class Flavor4DoorSecomFlavor extends FlavorBase {
    @Override public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.VDP;
    }
    @Override public boolean hasCallButtonOnLoginFragment() {
        return true;
    }
    @Override public boolean isShowLogoutToast() { return false; }
    @Override public boolean isShowLoginSettingButton() { return true; }
    @Override public boolean isShowDateFormat(){return false;}

    @Override public boolean isShowWifiWizard() {
        return true;
    }
    @Override public MainFragment getMainFragment() {
        return FourDoorSecomMainFragment.Companion.newInstance();
    }

    @Override public boolean isShowingAreaByLearned() {
        return true;
    }
    @Override public boolean shouldShowAlarmEventSegment() {
        return false;
    }
    @Override public boolean isShowingLuxForLuxMeter() {
        return false;
    }

    @Override public int loginFragmentLayoutResourceID() {
        return R.layout.fragment_login_secom;
    }
    @Override public int aboutFragmentLayoutResourceID() { return R.layout.fragment_about_secom; }
    @Override public int eventDetailFragmentLayoutResourceID() {
        return R.layout.fragment_event_detail_secom;
    }
}
