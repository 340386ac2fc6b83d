/*
 * Drives the home dashboard screen: it inflates the layout, embeds a flavor-supplied
 * ModeChangeFragment (and optionally a camera dashboard) as child fragments, and fills three tiles
 * (panel, door contacts, devices) with status icons, counts, dots and tap-to-open fault dialogs.
 * Tile data comes from the PANEL_FAULT REST command, which is sent once on creation and again each
 * time the periodic DevicesCenter poll reports a successful update; its listener routes each
 * returned category to updateDashboardUI. A countdown overlay is started through startLoading and
 * run by a LoadingProcess runnable that re-posts itself every 100 ms on loadingTimerHandler until
 * it calls stopLoading. onPause removes that runnable, and onResume rebuilds it from the seconds
 * saved in mCountDown. The fragment also runs the location-permission flow (rationale dialog, fine
 * then background request, settings fallback) and loads the panel's area list on every resume.
 */
package com.garlenex.fourSecure.homeTab;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.PollingCommandFragment;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.helpers.permissions.LocationPermissionExtKt;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.Device;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.Panel;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.panel.PanelType;
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.user.UserRole;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends PollingCommandFragment implements ICustomizeToolbar {
    /**
     * Milliseconds added to the remaining time in LoadingProcess.run so each displayed digit is
     * rounded rather than truncated; with 3 s left exactly the sum is 3500 ms, which still shows
     * "3".
     */
    private final static int ANIMATION_MOVING = 500;
    public ImageView mPanelStatusIcon;
    public ImageView mPanelIconImageView;
    public TextView mPanelStatusDescriptionTextView;
    public TextView mPanelStatusFaultsDescriptionTextView;
    public TextView mTotalDCCountTextview;
    public TextView mDCStatusTextview;
    public ImageView mDCStatusIcon;

    public TextView mTotalDeviceCountTextview;
    public TextView mSupervisionFailureTextview;
    public ImageView mDeviceStatusIcon;
    public ImageView mSosImageView;
    public ImageView mPanicImageView;

    public TextView mPanelStatusTextview;
    public int mDCOpenCount = 0;
    /**
     * Raw map from a device fault status string to an Integer count; updateDeviceStatusUI resets
     * its five keys to zero on every call, and the device dialog reads them back with (int) casts.
     */
    public HashMap mFaultToCount = new HashMap();
    public int mFaultCount = 0;
    public View mPanelStatusDot;
    public View mDCStatusDot;
    public View mDeviceStatusDot;
    public View mDashboardPanelStatus;
    public View mDashboardDoorContact;
    public View mDashboardDeviceStatus;
    /**
     * Holds the five raw status strings parsed by GetPanelStatusResponseListener; its click
     * handler reads them again later, so they must stay in step with what the tile shows.
     */
    public PanelStatus mPanelStatus = new PanelStatus();
    public Panel mPanel = new Panel();
    /**
     * Static, so every instance shares one animation object; onCreateView replaces it each time a
     * view is created, and startLoading/keepCountDown attach it to loadingImage.
     */
    private static RotateAnimation loadingAnimation;

    /**
     * Button passed to startLoading, kept so the abort button can hand it back to
     * modeChangeFragment.checkPinCode.
     */
    private View mModeButton;
    /**
     * Whole seconds last computed by LoadingProcess.run; keepCountDown restarts the countdown from
     * this value after a pause.
     */
    private long mCountDown;

    /**
     * Created in onCreateView from the flavor; the SOS, panic, abort and stopLoading paths all
     * dereference it, so they rely on onCreateView having run first.
     */
    private ModeChangeFragment modeChangeFragment = null;

    /**
     * Runs LoadingProcess ticks on the thread that creates the fragment, so the text updates in
     * run() touch views from that same thread.
     */
    private Handler loadingTimerHandler = new Handler();
    /**
     * The current countdown runnable; null until the first startLoading, which is how onResume
     * tells that a countdown was ever started.
     */
    private Runnable loadingRunnable;

    private Button loadingAbortButton;
    private ConstraintLayout loadingBlock;
    private ImageView loadingImage;
    private ImageView loadingExitButton;
    private TextView loadingCountText;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mSosImageView = view.findViewById(R.id.imageview_sos);
        mPanicImageView = view.findViewById(R.id.imageview_panic);
        mPanelStatusTextview = view.findViewById(R.id.panel_status_textview);
        mDCStatusTextview = view.findViewById(R.id.dc_status_textview);
        mSupervisionFailureTextview = view.findViewById(R.id.supervision_failure_textview);
        mTotalDeviceCountTextview = view.findViewById(R.id.total_device_count_textview);
        mTotalDCCountTextview = view.findViewById(R.id.total_dc_count_textview);
        mPanelStatusDescriptionTextView = view.findViewById(R.id.textview_panel_status);
        mPanelStatusFaultsDescriptionTextView = view.findViewById(R.id.textview_panel_faults);
        mPanelStatusIcon = view.findViewById(R.id.panel_status_icon);
        mPanelStatusDot = view.findViewById(R.id.panel_status_dot);
        mPanelIconImageView = view.findViewById(R.id.imageview_panel_icon);
        mDCStatusIcon = view.findViewById(R.id.dc_status_icon);
        mDCStatusDot = view.findViewById(R.id.dc_status_dot);
        mDeviceStatusIcon = view.findViewById(R.id.device_status_icon);
        mDeviceStatusDot = view.findViewById(R.id.device_status_dot);
        mDashboardPanelStatus = view.findViewById(R.id.dashboard_pane_status);
        mDashboardDoorContact = view.findViewById(R.id.dashboard_door_contact);
        mDashboardDeviceStatus = view.findViewById(R.id.dashboard_device_status);

        // The stored panel-type value selects the panel icon shown on the panel tile.
        PanelType panelType = PanelType.Companion.from(GlobalInfo.INSTANCE.getSPanelType());
        mPanelIconImageView.setImageResource(panelType.getDashboardIconResId());

        // FLAVOR
        if (FlavorFactory.getFlavorInstance().isShowSOSButton() && !GlobalInfo.INSTANCE.getSAppUiStyle().isShowSosButtonOnModeChangeView()) {
            mSosImageView.setVisibility(View.VISIBLE);
        } else {
            mSosImageView.setVisibility(View.INVISIBLE);
        }

        // The listener supplies the current user role along with the touch; returning true
        // consumes every event so the press and release both reach modeChangeFragment.
        mSosImageView.setOnTouchListener(new ModeChangeFragment.OnUserRoleTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event, UserRole userRole) {
                modeChangeFragment.handleSosImageViewTouched((ImageView) v, event, userRole);
                return true;
            }
        });

        if (FlavorFactory.getFlavorInstance().isShowPanicButton()) {
            mPanicImageView.setVisibility(View.VISIBLE);
        } else {
            mPanicImageView.setVisibility(View.INVISIBLE);
        }

        // Panic clicks are likewise delegated to modeChangeFragment together with the user role.
        mPanicImageView.setOnClickListener(new ModeChangeFragment.OnUserRoleClickListener() {
            @Override
            public void onClick(View v, UserRole userRole) {
                modeChangeFragment.handlePanicImageViewClicked(userRole);
            }
        });

        // The faults text starts hidden; the panel branches later toggle it between INVISIBLE and
        // VISIBLE.
        mPanelStatusFaultsDescriptionTextView.setVisibility(View.GONE);

        if (!FlavorFactory.getFlavorInstance().isShowDeviceStatusInSecurityTab()) {
            // INVISIBLE rather than GONE keeps the tile's space in the layout.
            mDashboardDeviceStatus.setVisibility(View.INVISIBLE);
        }

        FragmentManager fm = getChildFragmentManager();
        // The flavor supplies the concrete mode change fragment; it gets a back reference to this
        // fragment before being added to mode_change_container.
        modeChangeFragment = FlavorFactory.getFlavorInstance().getModeChangeFragment();
        modeChangeFragment.m_HomeFragment = this;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.mode_change_container, modeChangeFragment);
        // The camera dashboard goes into the same transaction, so both children are committed
        // together.
        if (FlavorFactory.getFlavorInstance().isShowCamDashboardInHomeTab()) {
            ft.add(R.id.dashboard_cam_container, CamDashboardFragment.Companion.newInstance());
        }
        ft.commit();

        // Only a successful DevicesCenter update triggers a new PANEL_FAULT request; failures and
        // control-only updates leave the tiles as they are.
        setMDevicesCenterListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                doGetDashBoardFault();
            }

            @Override
            public void onDataUpdatedFailed() {
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {
            }
        });

        // One fault request now so the tiles fill immediately, then periodic polling keeps them
        // fresh through the listener above.
        doGetDashBoardFault();
        startPollingDevicesCenterPeriodically(null);

        loadingBlock = (ConstraintLayout) view.findViewById(R.id.loding_block);
        loadingImage = (ImageView) view.findViewById(R.id.countdown_img);
        loadingCountText = (TextView) view.findViewById(R.id.countdown_text);
        loadingExitButton = (ImageView) view.findViewById(R.id.countdown_exit);
        loadingAbortButton = (Button) view.findViewById(R.id.countdown_abort_button);

        // Exit removes the pending tick before stopLoading, so no later tick re-posts itself or
        // calls stopLoading a second time.
        loadingExitButton.setOnClickListener((v) -> {
            loadingTimerHandler.removeCallbacks(loadingRunnable);
            stopLoading();
        });
        // Abort does not end the countdown here; it asks modeChangeFragment to verify a PIN for
        // the button that started it.
        loadingAbortButton.setOnClickListener((v) -> {
            modeChangeFragment.checkPinCode(mModeButton);
        });

        loadingAnimation = getRotateAnimation();
        // Runs on every view creation, so the rationale dialog can reappear each time the view is
        // rebuilt while a permission is still missing.
        checkLocationPermission();

        return view;
    }

    /**
     * Prompts only when SOS is enabled or background location must be requested, and only when
     * fine or background permission is still missing; the OK button in the dialog leads into the
     * request chain.
     */
    private void checkLocationPermission(){
        if(FlavorFactory.getFlavorInstance().isShowSOSButton() || LocationPermissionExtKt.getShouldAskBackgroundLocationPermission()){
            if(LocationPermissionExtKt.isLocationPermissionGranted() && LocationPermissionExtKt.isBackgroundLocationPermissionGranted()){
                return;
            }

            showLocationRationaleDialog(getString(R.string.v2_mg_geo_loc_permission_prominent_disclosure),getString(R.string.v2_ok));
        }
    }

    /**
     * The request code routes the result to the fine-location case of onRequestPermissionsResult.
     */
    private void requestLocationPermission(){
        LocationPermissionExtKt.requestLocationPermission(this,Constants.PERMISSION_REQUEST_ACCESS_FINE_LOCATION);
    }

    /**
     * The request code routes the result to the background-location case of
     * onRequestPermissionsResult.
     */
    private void requestBackgroundLocationPermission(){
        LocationPermissionExtKt.requestBackgroundLocationPermission(this,Constants.PERMISSION_REQUEST_ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Sends PANEL_STATUS with an empty parameter object and the stored token; the listeners get
     * true for their progress-dialog flag.
     */
    private void doGetPanelStatus() {
        //turn on progress dialog
        JSONObject params = new JSONObject();
        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_STATUS(), GlobalInfo.INSTANCE.getSToken(), params, new GetPanelStatusResponseListener(this, true),
                new GetPanelStatusErrorListener(this, true), false, null);
    }
    /**
     * Sends PANEL_FAULT with an empty parameter object and the stored token; the response is split
     * per category by GetPanelFaultResponseListener.
     */
    private void doGetDashBoardFault(){
        JSONObject params = new JSONObject();
        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_FAULT(), GlobalInfo.INSTANCE.getSToken(), params, new GetPanelFaultResponseListener(this, true),
                new GetPanelFaultErrorListener(this, true), false, null);
    }
    /**
     * Static nested class, so it reaches the fragment only through the referencedFragment argument
     * and casts it to HomeFragment.
     */
    private static class GetPanelStatusResponseListener extends VolleyResponseListener {
        public GetPanelStatusResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            HomeFragment callerFragment = (HomeFragment) referencedFragment;

            // The response is parsed only when this check passes; otherwise the panel status text
            // is set to the GSM error string.
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                if (responseJsonObject.has("data")) {
                    // The five fields are read in order, so a missing key aborts the rest; fields
                    // read before the failure keep their new values and later ones keep what they
                    // had.
                    try {
                        callerFragment.mPanelStatus.mAcfail = responseJsonObject.getJSONObject("data").getString("acfail");
                        callerFragment.mPanelStatus.mBattery = responseJsonObject.getJSONObject("data").getString("battery");
                        callerFragment.mPanelStatus.mTamper = responseJsonObject.getJSONObject("data").getString("tamper");
                        callerFragment.mPanelStatus.mEthernetStatus = responseJsonObject.getJSONObject("data").getString("ethernet_status");
                        callerFragment.mPanelStatus.mGSMStatus = responseJsonObject.getJSONObject("data").getString("gsm_status");
                    }
                    catch(JSONException e){
                            Helper.logExecptionStackTrace(e);
                            // Only the Ethernet and GSM fields get a fallback, and only when they
                            // are still null, so a value from an earlier response is kept.
                            if(callerFragment.mPanelStatus.mEthernetStatus == null)
                                callerFragment.mPanelStatus.mEthernetStatus = "main.abnornal";
                            if(callerFragment.mPanelStatus.mGSMStatus == null)
                                callerFragment.mPanelStatus.mGSMStatus = "main.abnornal";
                    }
                    // The panel counts as healthy only when all five strings equal "main.normal";
                    // any other value, including an unknown one, is treated as a fault.
                    if (callerFragment.mPanelStatus.mTamper.equals("main.normal")
                            && callerFragment.mPanelStatus.mBattery.equals("main.normal")
                            && callerFragment.mPanelStatus.mAcfail.equals("main.normal")
                            && callerFragment.mPanelStatus.mEthernetStatus.equals("main.normal")
                            && callerFragment.mPanelStatus.mGSMStatus.equals("main.normal")
                    ) {
                        callerFragment.updateDashBoardIcon(callerFragment.mPanelStatusIcon, R.drawable.icon_status_ok);
                        if(GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusDescriptionsOnPanelDashboard()) {
                            callerFragment.mPanelStatusDescriptionTextView.setVisibility(View.VISIBLE);
                            callerFragment.mPanelStatusIcon.setVisibility(View.VISIBLE);
                            callerFragment.mPanelStatusFaultsDescriptionTextView.setVisibility(View.INVISIBLE);
                        }
                        if (GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusCount())
                            callerFragment.mPanelStatusDot.setVisibility(View.INVISIBLE);
                        // With no faults the tile stops opening a dialog.
                        callerFragment.mDashboardPanelStatus.setOnClickListener(null);
                    }
                    else {
                        // Counts one fault per non-normal field; for example, tamper open and
                        // battery "main.deadbattery" give 2, and the text lists two names joined
                        // by ", ".
                        int fault_count = 0;
                        callerFragment.updateDashBoardIcon(callerFragment.mPanelStatusIcon, R.drawable.icon_status_fault);
                        if(GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusDescriptionsOnPanelDashboard()) {
                            callerFragment.mPanelStatusDescriptionTextView.setVisibility(View.INVISIBLE);
                            callerFragment.mPanelStatusIcon.setVisibility(View.INVISIBLE);
                            callerFragment.mPanelStatusFaultsDescriptionTextView.setVisibility(View.VISIBLE);
                        }
                        if (GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusCount())
                            callerFragment.mPanelStatusDot.setVisibility(View.VISIBLE);
                        ArrayList<String> result = new ArrayList<String>();
                        if (!callerFragment.mPanelStatus.mTamper.equals("main.normal")) {
                            fault_count++;
                            result.add(callerFragment.getString(R.string.v2_cid_1137));
                        }
                        if (!callerFragment.mPanelStatus.mBattery.equals("main.normal")) {
                            fault_count++;

                            // "main.deadbattery" gets its own message; every other non-normal
                            // battery value is shown as low battery.
                            if (callerFragment.mPanelStatus.mBattery.equals("main.deadbattery"))
                                result.add(callerFragment.getString(R.string.v2_panel_battery_no));
                            else {
                                result.add(callerFragment.getString(R.string.v2_de_fault_low_battery));
                            }
                        }
                        if (!callerFragment.mPanelStatus.mAcfail.equals("main.normal")) {
                            fault_count++;
                            result.add(callerFragment.getString(R.string.v2_panel_ac_fail));
                        }
                        if (!callerFragment.mPanelStatus.mEthernetStatus.equals("main.normal")) {
                            fault_count++;
                            result.add(callerFragment.getString(R.string.v2_panel_ac_fail));
                        }
                        if (!callerFragment.mPanelStatus.mGSMStatus.equals("main.normal")) {
                            fault_count++;
                            result.add(callerFragment.getString(R.string.v2_mg_panel_error_gsm));
                        }

                        callerFragment.mPanelStatusTextview.setText(String.valueOf(fault_count));
                        String strFaults = String.join(", ", result);
                        callerFragment.mPanelStatusFaultsDescriptionTextView.setText(strFaults);

                        if(GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusDescriptionsOnPanelDashboard()) {
                            callerFragment.mPanelStatusDescriptionTextView.setVisibility(View.INVISIBLE);
                            callerFragment.mPanelStatusIcon.setVisibility(View.INVISIBLE);
                            callerFragment.mPanelStatusFaultsDescriptionTextView.setVisibility(View.VISIBLE);
                        }
                        // The dialog is built on each tap from the current mPanelStatus, so it
                        // reflects the latest parsed response rather than the one present when the
                        // listener was set.
                        callerFragment.mDashboardPanelStatus.setOnClickListener(view -> {
                            // isAdded guards getContext and getActivity, which need the fragment
                            // to be attached.
                            if (callerFragment.isAdded()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(callerFragment.getContext());
                                LayoutInflater inflater = callerFragment.getActivity().getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_panel_fault_alert, null);
                                View acfailText = dialogView.findViewById((R.id.ac_fault));
                                TextView lowBatteryText = ((TextView) dialogView.findViewById(R.id.lb_fault));
                                View tamperTex = dialogView.findViewById((R.id.tamper_fault));
                                View ethernetview = dialogView.findViewById((R.id.ethernet_fault));
                                View gsmview = dialogView.findViewById(R.id.gsm_fault);
                                // Each fault row in dialog_panel_fault_alert becomes visible only
                                // for a non-normal field; rows for normal fields keep the layout's
                                // default visibility.
                                if (!callerFragment.mPanelStatus.mTamper.equals("main.normal"))
                                    tamperTex.setVisibility(View.VISIBLE);
                                if (!callerFragment.mPanelStatus.mBattery.equals("main.normal")) {
                                    lowBatteryText.setVisibility(View.VISIBLE);
                                    if (callerFragment.mPanelStatus.mBattery.equals("main.deadbattery"))
                                        lowBatteryText.setText(UIHelper.INSTANCE.getResString(R.string.v2_panel_battery_no));
                                }

                                if (!callerFragment.mPanelStatus.mAcfail.equals("main.normal")) {
                                    acfailText.setVisibility(View.VISIBLE);
                                }

                                if (!callerFragment.mPanelStatus.mEthernetStatus.equals("main.normal")) {
                                    ethernetview.setVisibility(View.VISIBLE);
                                }

                                if (!callerFragment.mPanelStatus.mGSMStatus.equals("main.normal")) {
                                    gsmview.setVisibility(View.VISIBLE);
                                }

                                builder.setView(dialogView);
                                Dialog dialog = builder.create();
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);
                                // Tracked in the fragment's dialog list alongside the other
                                // dialogs opened here.
                                callerFragment.getMDialogs().add(dialog);
                                dialog.show();
                            }
                        });
                    }
                }
            } else {
                callerFragment.mPanelStatusTextview.setText(R.string.v2_mg_panel_error_gsm);
            }
        }
    }

    /**
     * Errors from PANEL_STATUS are handled only by the base class; this override adds nothing.
     */
    private static class GetPanelStatusErrorListener extends VolleyErrorListener {
        public GetPanelStatusErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getPANEL_STATUS());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
        }
    }

    /**
     * Inner (non-static) class so it can call updateDashboardUI on the enclosing fragment.
     */
    private class GetPanelFaultResponseListener extends VolleyResponseListener {
        private GetPanelFaultResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }
        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            HomeFragment callerFragment = (HomeFragment) referencedFragment;
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                if (responseJsonObject.has("data")) {
                    try {
                        JSONObject data = responseJsonObject.getJSONObject("data");
                        // Each key of "data" is a category name, such as "panel", "dc" or
                        // "device", and its value must be an object; a JSONException on one key
                        // stops the loop, so later categories keep their previous display.
                        JSONArray key = data.names();
                        for (int i = 0; i < key.length(); i++) {
                            JSONObject type = data.getJSONObject(key.optString(i));
                            updateDashboardUI(type, key.optString(i));
                        }
                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Errors from PANEL_FAULT are handled only by the base class; this override adds nothing.
     */
    private class GetPanelFaultErrorListener extends VolleyErrorListener{
        private GetPanelFaultErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getPANEL_FAULT());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    /**
     * Updates one tile from a category object: "fault_quantity" goes to the fault count, "total"
     * (empty when absent) to the total, and a non-empty "detail" array switches the tile to the
     * fault state. Names other than the three cases are ignored. The StringBuilder is new for each
     * call and is captured by the click listener, so each tap shows the details from the latest
     * response.
     */
    private void updateDashboardUI(JSONObject type, String name) {
        try {
            String total = "";
            // optString yields an empty string when the key is missing, so the count text is
            // cleared rather than left stale.
            String faultQuantity = type.optString("fault_quantity");
            if(type.has("total")){
                total = type.optString("total");
            }
            JSONArray jsonDetail = type.optJSONArray("detail");
            StringBuilder fault = new StringBuilder();
            switch (name){
                case "panel":
                    // A null or empty detail array means no faults, whatever fault_quantity says.
                    if(jsonDetail!=null && jsonDetail.length()!=0) {
                        int iFaultIcon = R.drawable.icon_status_fault;
                        // One UI style swaps in its own panel fault icon; updateDashBoardIcon may
                        // still skip setting it for another style.
                        if(GlobalInfo.INSTANCE.getSAppUiStyle() == AppUiStyle.VestaV2.INSTANCE){
                            iFaultIcon = R.drawable.ic_panel_fault;
                        }
                        updateDashBoardIcon(mPanelStatusIcon,iFaultIcon);
                        if (GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusCount())
                            mPanelStatusDot.setVisibility(View.VISIBLE);
                        mPanelStatusTextview.setText(faultQuantity);
                        if (GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusDescriptionsOnPanelDashboard()) {
                            mPanelStatusDescriptionTextView.setVisibility(View.INVISIBLE);
                            mPanelStatusFaultsDescriptionTextView.setVisibility(View.VISIBLE);
                        }

                        // The tile text joins entries with ", " while the dialog uses one line
                        // each; for detail ["AC fail","Low battery"] the tile reads "AC fail, Low
                        // battery" and the dialog body "AC fail\nLow battery\n".
                        List<String> faultNames = new ArrayList<>();
                        for (int i = 0; i < jsonDetail.length(); i++) {
                            faultNames.add(jsonDetail.optString(i));
                        }
                        String strFaultNames = String.join(", ", faultNames);
                        mPanelStatusFaultsDescriptionTextView.setText(strFaultNames);

                        for (int i = 0; i < jsonDetail.length(); i++) {
                            fault.append(jsonDetail.get(i).toString()).append("\n");
                        }
                        // Replaces any earlier listener, so only the latest fault list is shown on
                        // tap.
                        mDashboardPanelStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogUtils.INSTANCE.showFaultsDialog(getContext(),getResources().getString(R.string.v2_status_panel), fault.toString());
                            }
                        });
                    }
                    else{
                        int iOkIcon = R.drawable.icon_status_ok;
                        if(GlobalInfo.INSTANCE.getSAppUiStyle() == AppUiStyle.VestaV2.INSTANCE){
                            iOkIcon = R.drawable.ic_panel_ok;
                        }
                        updateDashBoardIcon(mPanelStatusIcon,iOkIcon);
                        if (GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusDescriptionsOnPanelDashboard()) {
                            mPanelStatusDescriptionTextView.setVisibility(View.VISIBLE);
                            mPanelStatusFaultsDescriptionTextView.setVisibility(View.INVISIBLE);
                        }
                        if(GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanelStatusCount())
                            mPanelStatusDot.setVisibility(View.INVISIBLE);
                        // Clearing the listener makes a healthy tile do nothing on tap.
                        mDashboardPanelStatus.setOnClickListener(null);
                    }
                    break;
                case "dc":
                    // The total is set before the branch, so it updates in both the fault and the
                    // ok state.
                    mTotalDCCountTextview.setText(total);
                    if(jsonDetail!=null && jsonDetail.length()!=0) {
                        updateDashBoardIcon(mDCStatusIcon, R.drawable.icon_status_fault);
                        mDCStatusDot.setVisibility(View.VISIBLE);
                        mDCStatusTextview.setText(faultQuantity);
                        for (int i = 0; i < jsonDetail.length(); i++) {
                            fault.append(jsonDetail.get(i).toString()).append("\n");
                        }
                        mDashboardDoorContact.setOnClickListener(view -> {
                            DialogUtils.INSTANCE.showFaultsDialog(getContext(), getResources().getString(R.string.v2_de_status_dc_open), fault.toString());
                        });
                    }
                    else{
                        updateDashBoardIcon(mDCStatusIcon, R.drawable.icon_status_ok);
                        mDCStatusDot.setVisibility(View.INVISIBLE);
                        mDashboardDoorContact.setOnClickListener(null);
                    }
                    break;
                case "device":
                    // As with door contacts, the device total is updated whether or not faults are
                    // present.
                    mTotalDeviceCountTextview.setText(total);
                    if(jsonDetail!=null && jsonDetail.length()!=0) {
                        updateDashBoardIcon(mDeviceStatusIcon, R.drawable.icon_status_fault);
                        mDeviceStatusDot.setVisibility(View.VISIBLE);
                        mSupervisionFailureTextview.setText(faultQuantity);
                        for (int i = 0; i < jsonDetail.length(); i++) {
                            fault.append(jsonDetail.get(i).toString()).append("\n");
                        }
                        mDashboardDeviceStatus.setOnClickListener(view -> {
                            DialogUtils.INSTANCE.showFaultsDialog(getContext(), getResources().getString(R.string.v2_status_device), fault.toString());
                        });
                    }
                    else{
                        updateDashBoardIcon(mDeviceStatusIcon, R.drawable.icon_status_ok);
                        mDeviceStatusDot.setVisibility(View.INVISIBLE);
                        mDashboardDeviceStatus.setOnClickListener(null);
                    }
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Area info and a device refresh are requested on every resume; a successful refresh then
        // triggers doGetDashBoardFault through the stored listener.
        getPanelArea();
        DevicesCenter.getInstace().requestDataUpdate(null, this, getMDevicesCenterListener(), false);
        // Resumes the countdown only if one was started and its overlay is still showing;
        // stopLoading and cancelLoading hide the overlay, which prevents a restart.
        if (loadingRunnable != null && loadingBlock.getVisibility() == View.VISIBLE) {
            keepCountDown();
        }
    }

    @Override
    public void onPause() {
        // Stops the ticks while paused; mCountDown keeps the last whole-second value for
        // keepCountDown.
        loadingTimerHandler.removeCallbacks(loadingRunnable);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            // A fine-location grant moves on to the background request when that is needed; a
            // denial re-shows the disclosure if a rationale may be shown, or else offers the
            // settings page.
            case Constants.PERMISSION_REQUEST_ACCESS_FINE_LOCATION:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(LocationPermissionExtKt.getShouldAskBackgroundLocationPermission())
                        requestBackgroundLocationPermission();
                }
                else{
                    // The rationale check is made for coarse location even though this case
                    // answers the fine-location request.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        showLocationRationaleDialog(getString(R.string.v2_mg_geo_loc_permission_prominent_disclosure),getString(R.string.v2_ok));
                    }
                    else{
                        showLocationRationaleDialog(getString(R.string.v2_mg_android_permission_location_manually),getString(R.string.v2_hd_setting));
                    }
                }
                break;
            }
            case Constants.PERMISSION_REQUEST_ACCESS_BACKGROUND_LOCATION:{
                // A background grant needs no further action; a denial follows the same
                // rationale-or-settings choice as the fine case.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }else{
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                    {
                        showLocationRationaleDialog(getString(R.string.v2_mg_geo_loc_permission_prominent_disclosure),getString(R.string.v2_ok));
                    }
                    else{
                        showLocationRationaleDialog(getString(R.string.v2_mg_android_permission_location_manually),getString(R.string.v2_hd_setting));
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The confirm label doubles as the action selector: the localized OK text starts the
     * permission chain (fine first, background only once fine is granted), and the localized
     * settings text opens the app details screen. Any other label does nothing.
     */
    private void showLocationRationaleDialog(String message,String confirmString){
        DialogUtils.INSTANCE.showCommonDialog(requireContext(),null,confirmString,getString(R.string.v2_cancel),message,()->{
            if(confirmString.equals(getString(R.string.v2_ok))) {
                if (!LocationPermissionExtKt.isLocationPermissionGranted())
                    requestLocationPermission();
                else {
                    if(!LocationPermissionExtKt.isBackgroundLocationPermissionGranted())
                        requestBackgroundLocationPermission();
                }
            }
            else if(confirmString.equals(getString(R.string.v2_hd_setting))) {
                // open the app's system settings page so the user can grant location manually
                Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
            }
            // The confirm callback returns null as its result.
            return null;
        },null,null,null,false);
    }

    @Override
    public void initToolbarButtons() {
        ((SingleFragmentActivity) requireActivity()).updateToolbarHeadingButtonVisibility(false);
        ((SingleFragmentActivity) requireActivity()).initToolbarTrailingButton(
                SingleFragmentActivity.ToolbarButtonType.TYPE_SETTINGS, true,
                null);
    }

    /**
     * On success, the shared panel's area count is set to the list size and the list itself is
     * stored; a failure is only logged, so earlier area data stays in place.
     */
    private void getPanelArea(){
        DefaultServerApiNetworkService.INSTANCE.getPanelArea((result)->{
            if(result instanceof Result.Success){
                PanelAreaGetResponse response = (PanelAreaGetResponse) ((Result.Success) result).getData();
                ArrayList<PanelAreaGetResponse.AreaInfo> areaInfo = response.getAreaInfoList();
                PanelCenter.Companion.getInstace().getPanel().setActualNumberOfAreas(areaInfo.size());
                PanelCenter.Companion.getInstace().getPanel().setAreaInfo(areaInfo);
            }
            else if(result instanceof Result.Failure){
                // The cast assumes every failure carries a ServerApiNetworkException.
                ServerApiNetworkException exception = (ServerApiNetworkException) ((Result.Failure) result).getException();
                Log.w(getClass().getSimpleName(),"",exception);
            }

            return null;
        });
    }

    /**
     * Counts devices of type door contact and those reporting an open status, builds one line per
     * open contact, and sets the dialog to show them. For example, two contacts with one open,
     * unnamed, in area 1 zone 5 give total 2 and open 1, and the line "Area 1 / Zone 5" (only
     * "Zone 5" when the XML version is 2).
     */
    private void upateDCOpenUI() {
        // count number of DC and number of open DC
        ArrayList<Device> devices = DevicesCenter.getInstace().getDevices();
        ArrayList<String> mOpenDCName = new ArrayList<String>();
        int nDCNumber = 0;
        // Reset before counting so repeated calls don't accumulate.
        mDCOpenCount = 0;
        for (Device device : devices) {
            if (device.getType().equals("device_type.door_contact")) {
                nDCNumber++;
                if (device.getStatusOpen().equals("device_status.dc_open")) {
                    mDCOpenCount++;
                    // A null or empty name falls back to the area/zone label.
                    if (device.getName() != null && !device.getName().equals(""))
                        mOpenDCName.add(device.getName());
                    else {
                        StringBuilder openDC = new StringBuilder();
                        if(GlobalInfo.INSTANCE.getSXML_Version() != 2) {
                            openDC.append(getString(R.string.v2_area)).append(" ").append(device.getArea()).append(" / ");
                        }
                        openDC.append(getString(R.string.v2_zone)).append(" ").append(device.getZone());
                        mOpenDCName.add(openDC.toString());
                    }
                }
            }
        }
        StringBuilder result = new StringBuilder();
        for (String string : mOpenDCName) {
            result.append(string);
            // Each name is followed by the platform line separator, so the dialog text ends with
            // one.
            result.append(System.getProperty("line.separator"));
        }
        String strDevNames = result.toString();
        mTotalDCCountTextview.setText(String.valueOf(nDCNumber));
        mDCStatusTextview.setText(String.valueOf(mDCOpenCount));

        // Zero open contacts puts the tile in the ok state and removes its tap action.
        if (mDCOpenCount == 0) {
            updateDashBoardIcon(mDCStatusIcon, R.drawable.icon_status_ok);
            mDCStatusDot.setVisibility(View.INVISIBLE);
            mDashboardDoorContact.setOnClickListener(null);
        } else {
            updateDashBoardIcon(mDCStatusIcon, R.drawable.icon_status_fault);
            mDCStatusDot.setVisibility(View.VISIBLE);
            // strDevNames is captured when the listener is set, so the dialog shows the list from
            // this call, not later device changes.
            mDashboardDoorContact.setOnClickListener((v) -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_dc_open_alert, null);
                TextView text = ((TextView) dialogView.findViewById(R.id.dc_open_count));
                text.setText(strDevNames);
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                getMDialogs().add(dialog);
                dialog.show();
            });
        }
    }

    // ByDemesV2 keeps its own dashboard icons
    private void updateDashBoardIcon(ImageView view,int drawable){
        // Only the icon is skipped; callers still update the dots, text and listeners for every
        // style.
        if(GlobalInfo.INSTANCE.getSAppUiStyle() != AppUiStyle.ByDemesV2.INSTANCE) {
            view.setImageResource(drawable);
        }
    }

    /**
     * Counts only the five listed fault strings across all devices; other fault values are
     * ignored, and a device with two listed faults adds 2 to mFaultCount. The total shown is the
     * full device count, whatever each device's type.
     */
    private void updateDeviceStatusUI() {
        // count device faults by fault type
        ArrayList<Device> devices = DevicesCenter.getInstace().getDevices();
        // Resetting the five keys on each call keeps the counts from carrying over between
        // refreshes.
        mFaultToCount.put("device_status.supervision_error", 0);
        mFaultToCount.put("device_status.tamper_open", 0);
        mFaultToCount.put("device_status.low_battery", 0);
        mFaultToCount.put("device_status.control_error", 0);
        mFaultToCount.put("device_status.ac_fail", 0);
        mFaultCount = 0;
        for (Device device : devices) {
            ArrayList<String> faults = device.getStatusFault();
            for (String fault : faults) {
                if (mFaultToCount.containsKey(fault)) {
                    int count = (int) mFaultToCount.get(fault);
                    mFaultToCount.put(fault, count + 1);
                    mFaultCount++;
                }
            }
        }
        mTotalDeviceCountTextview.setText(String.valueOf(devices.size()));
        if (mFaultCount == 0) {
            updateDashBoardIcon(mDeviceStatusIcon, R.drawable.icon_status_ok);
            mDeviceStatusDot.setVisibility(View.INVISIBLE);
            mDashboardDeviceStatus.setOnClickListener(null);
        } else {
            updateDashBoardIcon(mDeviceStatusIcon, R.drawable.icon_status_fault);
            mDeviceStatusDot.setVisibility(View.VISIBLE);
            // The fault count text is written only in the fault branch, so on a return to zero
            // faults it keeps its last value while the dot is hidden.
            mSupervisionFailureTextview.setText(String.valueOf(mFaultCount));
            mDashboardDeviceStatus.setOnClickListener((v) -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_device_fault_alert, null);
                TextView supervisionText = (TextView) dialogView.findViewById(R.id.supervision_fault);
                TextView tamperTex = (TextView) dialogView.findViewById(R.id.tamper_fault);
                TextView lowBatteryText = ((TextView) dialogView.findViewById(R.id.lb_fault));
                TextView controlText = ((TextView) dialogView.findViewById(R.id.control_fault));
                TextView acFailText = ((TextView) dialogView.findViewById(R.id.ac_fault));
                // A row's text is replaced only when its count is above zero; otherwise the
                // layout's default text stays.
                if ((int) mFaultToCount.get("device_status.supervision_error") > 0)
                    supervisionText.setText(String.valueOf(mFaultToCount.get("device_status.supervision_error")));
                if ((int) mFaultToCount.get("device_status.tamper_open") > 0)
                    tamperTex.setText(String.valueOf(mFaultToCount.get("device_status.tamper_open")));
                if ((int) mFaultToCount.get("device_status.low_battery") > 0)
                    lowBatteryText.setText(String.valueOf(mFaultToCount.get("device_status.low_battery")));
                if ((int) mFaultToCount.get("device_status.control_error") > 0)
                    controlText.setText(String.valueOf(mFaultToCount.get("device_status.control_error")));
                if ((int) mFaultToCount.get("device_status.ac_fail") > 0)
                    acFailText.setText(String.valueOf(mFaultToCount.get("device_status.ac_fail")));
                builder.setView(dialogView);
                Dialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                getMDialogs().add(dialog);
                dialog.show();
            });
        }
    }

    /**
     * Shows a clickable, focusable overlay that takes touches away from the views under it, starts
     * the spinner, and posts the first tick with no delay. nCount is in seconds, and the global
     * arm-loading flag stays true until stopLoading or cancelLoading.
     */
    public void startLoading(int nCount, View button) {
        loadingBlock.setVisibility(View.VISIBLE);
        loadingBlock.setClickable(true);
        loadingBlock.setFocusable(true);
        mModeButton = button;
        loadingImage.setImageResource(R.drawable.icon_countdown);
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.start();
        loadingRunnable = new LoadingProcess(nCount);
        this.loadingTimerHandler.postDelayed(this.loadingRunnable, 0);
        GlobalInfo.INSTANCE.setSArmLoading(true);
    }

    /**
     * Hides the overlay, notifies modeChangeFragment through afterLoading, and clears the global
     * flag; it does not remove pending ticks, so callers that are not the final tick remove them
     * first.
     */
    public void stopLoading() {
        loadingBlock.setVisibility(View.GONE);
        modeChangeFragment.afterLoading();
        GlobalInfo.INSTANCE.setSArmLoading(false);
    }

    /**
     * Unlike stopLoading, this does not call afterLoading; it only hides the overlay, clears the
     * flag and removes any pending tick.
     */
    public void cancelLoading() {
        loadingBlock.setVisibility(View.GONE);

        GlobalInfo.INSTANCE.setSArmLoading(false);
        this.loadingTimerHandler.removeCallbacks(this.loadingRunnable);
    }

    /**
     * One full turn about the view's center every 3000 ms at constant speed; a repeat count of -1
     * makes it loop until it is replaced or the view is cleared.
     */
    public static RotateAnimation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0,
                360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(-1);
        return rotateAnimation;
    }

    /**
     * Starts a fresh LoadingProcess from the saved seconds with a new start time, so time spent
     * paused is not subtracted; a saved value of 0 still runs for one second because of the
     * constructor's minimum.
     */
    private void keepCountDown() {
        loadingImage.setImageResource(R.drawable.icon_countdown);
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.start();
        loadingRunnable = new LoadingProcess((int) mCountDown);
        this.loadingTimerHandler.postDelayed(this.loadingRunnable, 0);
    }

    /**
     * Inner class so each tick can update loadingCountText and call stopLoading on the enclosing
     * fragment.
     */
    public class LoadingProcess implements Runnable {
        private long tmStart = 0;
        /**
         * Starts at 100 so the first run always takes the counting branch instead of stopping at
         * once.
         */
        private long countdown = 100;
        private int originalDelay;
        private String nowStatus;

        /**
         * delay is in seconds; it is converted to milliseconds with a floor of 1000, so 0 or a
         * negative value still gives a one-second countdown. The start time is taken here, not
         * when the runnable first runs.
         */
        public LoadingProcess(int delay) {
            originalDelay = delay * 1000;

            if (originalDelay < 1000) {
                originalDelay = 1000;
            }

            this.tmStart = System.currentTimeMillis();

            loadingCountText.setText("");
        }

        public long getCountdown() {
            return countdown;
        }

        public void run() {
            // The stop check uses the value from the previous tick, so the runnable ends one tick
            // after the count first reaches 0 or below.
            if (countdown <= 0) {
                stopLoading();
                loadingTimerHandler.removeCallbacks(this);
            } else {
                // With 3 s requested: elapsed 0 to 500 ms shows 3, up to 1500 shows 2, up to 2500
                // shows 1, and just after 2500 it shows 0, so the next tick about 100 ms later
                // stops it. Negative values between -999 and -1 also become 0 under integer
                // division.
                long delay = originalDelay - (System.currentTimeMillis() - tmStart) + ANIMATION_MOVING;
                countdown = delay / 1000;
                mCountDown = countdown;

                // A negative count is never displayed; the last shown number is left in place
                // until the next tick stops.
                if (countdown >= 0) {
                    loadingCountText.setText(String.format("%d", countdown));
                }
                loadingTimerHandler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Holds the five raw panel status strings from PANEL_STATUS, where "main.normal" marks a
     * healthy value; the fields stay null until a response sets them.
     */
    private class PanelStatus {
        private String mTamper;
        private String mBattery;
        private String mAcfail;
        private String mEthernetStatus;
        private String mGSMStatus;
    }
}
