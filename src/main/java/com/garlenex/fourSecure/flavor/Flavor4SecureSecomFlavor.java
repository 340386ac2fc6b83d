/*
 * Adapts the shared screens for one build flavor by overriding FlavorBase. It uses PANEL
 * registration, a call button and a settings button on login, the alarm event segment, hourly
 * schedules, LAN scan and Secom4SecureMainFragment as the main screen, and it skips loading
 * tag-group data. Besides constant answers, it supplies view hooks named after the screen and step
 * they extend. One retitles the IP camera screen, one builds the WSS detail fragment for a zone,
 * and two paint the air-quality level icon and wire a tap that opens the chart dialog.
 */
package com.garlenex.fourSecure.flavor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.haTab.device.deviceDetail.SecomWssDetailFragment;
import com.garlenex.fourSecure.mainfragment.MainFragment;
import com.garlenex.fourSecure.mainfragment.Secom4SecureMainFragment;
import com.garlenex.fourSecure.register.RegisterUserActivity;

public class Flavor4SecureSecomFlavor extends FlavorBase {
    @Override public RegisterUserActivity.RegisterType registerTypeBeforeLogin() { return RegisterUserActivity.RegisterType.PANEL; }
    @Override public boolean hasCallButtonOnLoginFragment() { return true; }
    @Override public boolean doGetTagGroupData() { return false; }
    @Override public boolean shouldShowAlarmEventSegment() { return true; }
    @Override public boolean isShowingLuxForLuxMeter() { return false; }
    @Override public MainFragment getMainFragment() { return Secom4SecureMainFragment.Companion.newInstance(); }
    @Override public boolean hideFaultAccordingToServicePlan() { return true;  }
    public boolean showEditingExtraEmail() { return false; }
    @Override public boolean isShowLoginSettingButton() { return true; }
    @Override public boolean isShowingAreaByLearned() { return true;  }
    @Override public boolean isShowScheduleHourly() { return true; }
    @Override public boolean shouldShowLanScanFragment(){ return true; }
    @Override public boolean isShowShutterControlWarning(){ return true; }
    /**
     * Passes zoneID straight to SecomWssDetailFragment without checking it, so the detail screen
     * is built for whatever zone the caller names.
     */
    @Override public Fragment getWSSDetailFragment(String zoneID){
        return SecomWssDetailFragment.Companion.newInstance(zoneID);
    }
    /**
     * Replaces whatever title the IP camera screen already set with the v2_de_type_ipcam string,
     * read from the given context's resources.
     */
    @Override public void onPost_IPCamDeviceFragment_onCreateView_setTitle(TextView txtTitle, Context context){
        txtTitle.setText(context.getResources().getString(R.string.v2_de_type_ipcam));
    }
    /**
     * Styles one air-quality row in a device list: strItem is the level text and bControl decides
     * whether the row reacts to taps.
     */
    @Override public void onPost_DeviceListAdapterDelegate_setDeviceDynamicControl_AQS(View itemLayout, String strItem, final Context context, boolean bControl){
        // Setting clickable from bControl first means a row bound with bControl false ignores
        // taps, even if an earlier bind left a listener on it.
        itemLayout.setClickable(bControl);

        // The second image slot is made visible before its icon is chosen, and a level outside "1"
        // to "6", such as "7", keeps whatever icon the view already had.
        ImageView img = itemLayout.findViewById(R.id.aqs_img2);
        img.setVisibility(View.VISIBLE);
        // Level "1" is good, "2" slightly polluted, "3" to "6" polluted or worse
        switch (strItem){
            case "1":
                img.setImageResource(R.drawable.indicator_co_2_green_l);
                break;
            case "2":
                img.setImageResource(R.drawable.indicator_co_2_orange_l);
                break;
            case "3":
            case "4":
            case "5":
            case "6":
                img.setImageResource(R.drawable.indicator_co_2_red_l);
                break;
        }

        // The listener is attached only for controllable rows, because setting a listener would
        // make the row clickable again and undo the call above.
        if(bControl) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds and shows a new dialog in the CustomDialog style, whose
                    // content is inflated from the dialog_aqs_chart layout.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
                    LayoutInflater.from(context);
                    builder.setView(R.layout.dialog_aqs_chart);
                    builder.create().show();
                }
            });
        }
    }
    /**
     * Applies the same level-to-icon mapping as the device-list hook to the detail view, and here
     * the chart dialog opens on every tap with no control flag.
     */
    @Override public void onPost_AQSDetailFragment_updateViews(View v,String strLevel,final Context context){
        ImageView img = v.findViewById(R.id.aqs_img2);
        img.setVisibility(View.VISIBLE);
        // Level "1" is good, "2" slightly polluted, "3" to "6" polluted or worse
        switch (strLevel){
            case "1":
                img.setImageResource(R.drawable.indicator_co_2_green_l);
                break;
            case "2":
                img.setImageResource(R.drawable.indicator_co_2_orange_l);
                break;
            case "3":
            case "4":
            case "5":
            case "6":
                img.setImageResource(R.drawable.indicator_co_2_red_l);
                break;
        }

        // setOnClickListener replaces any listener already on v, so calling this hook again on the
        // same view still leaves exactly one listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
                LayoutInflater.from(context);
                builder.setView(R.layout.dialog_aqs_chart);
                builder.create().show();
            }
        });
    }
    /**
     * The login, about and event-detail screens all use the layouts with the _secom suffix.
     */
    @Override public int loginFragmentLayoutResourceID() {
        return R.layout.fragment_login_secom;
    }
    @Override public int aboutFragmentLayoutResourceID() { return R.layout.fragment_about_secom; }
    @Override public int eventDetailFragmentLayoutResourceID() {
        return R.layout.fragment_event_detail_secom;
    }
}
