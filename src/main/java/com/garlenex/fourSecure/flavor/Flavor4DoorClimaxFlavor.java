/*
 * Answers FlavorBase questions with constants for one build flavor. It uses VDP registration
 * before login, a call button on login, the Wi-Fi wizard, QR-code setup, all devices at startup,
 * and FourDoorClimaxMainFragment as the main screen. Roller control, the alarm event segment, lux
 * values, the login settings button, fingerprint and date-format options are turned off. The
 * login, about and event-detail screens use the layouts without the _secom suffix.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.mainfragment.FourDoorClimaxMainFragment;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.register.RegisterUserActivity;

public class Flavor4DoorClimaxFlavor extends FlavorBase {
    @Override public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.VDP;
    }
    @Override public boolean hasCallButtonOnLoginFragment() {
        return true;
    }

    @Override public boolean isShowWifiWizard() {
        return true;
    }

    @Override public MainFragment getMainFragment() {
        return FourDoorClimaxMainFragment.Companion.newInstance();
    }

    @Override public boolean isShowRollerControl(){
        return false;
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
    @Override public boolean isShowLoginSettingButton() { return false; }
    @Override public boolean isShowAlldeviceInStartup() { return true; }
    @Override public boolean isRuleTriggerAlarm_Secom() {return false; }
    @Override public boolean isVDPShowOtherSSID_Secom() { return false; }
    @Override public boolean isShowQRcodeSetup() {return true;}
    @Override public boolean isShowFingerprint(){
        return false;
    }
    @Override public boolean isShowDateFormat(){
        return false;
    }

    /**
     * The sibling flavors that also register with VDP use the _secom login, about and event-detail
     * layouts, but this one uses the plain layouts.
     */
    @Override public int loginFragmentLayoutResourceID() {
        return R.layout.fragment_login;
    }
    @Override public int aboutFragmentLayoutResourceID() { return R.layout.fragment_about; }
    @Override public int eventDetailFragmentLayoutResourceID() {
        return R.layout.fragment_event_detail;
    }
}
