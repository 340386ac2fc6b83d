/*
 * Answers FlavorBase questions with fixed values for one build flavor. Registration before login
 * uses the VDP type, and the login screen gets a call button. The Wi-Fi wizard is shown, and the
 * main screen comes from FourControlMainFragment. Areas are shown by learned state, while the
 * alarm event segment and lux readings are hidden. The login, about and event-detail screens use
 * the layouts with the _secom suffix. No method reads state or has side effects.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.FourControlMainFragment;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.register.RegisterUserActivity;

public class Flavor4ControlClimaxFlavor extends FlavorBase {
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
        return FourControlMainFragment.Companion.newInstance();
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
