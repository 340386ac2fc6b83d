/*
 * Runs a camera settings screen with two tabs: a list of IR cameras, and IP cameras with up to six
 * embedded video previews plus brightness, saturation and contrast sliders and an optional
 * flip-video switch. On each resume it asks DevicesCenter for fresh data. The registered listener
 * then rebuilds ipCamDevices, which holds either every IP camera or the single one whose sid came
 * in the intent extra. It then refreshes the IR list, binds the previews once the audio-permission
 * check allows it, and fetches the current image settings over REST. The settings response moves
 * the sliders and the switch. Releasing a slider or toggling the switch posts every current value
 * back, always for the first entry of ipCamDevices.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.PollingCommandFragment;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.haTab.device.DeviceListAdapter;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.Device;
import com.garlenex.fourSecure.models.DevicesCenter;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls sendRESTCommand and the devices-center listener slot without qualification, so both come
 * from its superclass chain.
 */
public class VideoAdjustmentFragmentBak extends PollingCommandFragment {
    /**
     * Matches the six cam1..cam6 containers and line1..line6 separators in the layout, so any IP
     * cameras past the sixth get no preview.
     */
    private final int MAX_IPCAM_SIZE = 6;
    /**
     * One slot per preview container, where null means not yet bound. Because loadVideoFragments
     * skips non-null slots, a bound slot keeps its first device even when ipCamDevices is rebuilt
     * later.
     */
    private final P2PCameraDeviceFragment[] mFragments = new P2PCameraDeviceFragment[MAX_IPCAM_SIZE];

    /**
     * Takes no arguments; the camera id is read from the host activity's intent in onCreateView
     * instead.
     */
    public static VideoAdjustmentFragmentBak newInstance(){
        return new VideoAdjustmentFragmentBak();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add item may be missing from the menu, so every use below is null-checked.
        mMenuItemAddButton = menu.findItem(R.id.add_button);
        if(mMenuItemAddButton!=null){
            mMenuItemAddButton.setIcon(R.drawable.icon_add_edit);
        }

        // These listeners use views and ipCamDevices that are set in onCreateView, so that method
        // must run before the menu is built.
        mIRCamsTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIRCamsTextview.setSelected(true);
                mIPCamsTextview.setSelected(false);
                // The IR tab decides the empty view from the live IR device count in
                // DevicesCenter, not from the adapter's copy.
                mIRCamsRecyclerView.setVisibility(View.VISIBLE);
                if( DevicesCenter.getInstace().getDevices(DevicesCenter.IRCAMPredicate).size()==0){
                    mListEmptyView.setVisibility(View.VISIBLE);
                }else{
                    mListEmptyView.setVisibility(View.GONE);
                }
                if(mMenuItemAddButton!=null){
                    mMenuItemAddButton.setVisible(false);
                }
            }
        });

        mIPCamsTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIRCamsTextview.setSelected(false);
                mIPCamsTextview.setSelected(true);
                // INVISIBLE rather than GONE keeps the list's layout space while the IP camera
                // part is shown.
                mIRCamsRecyclerView.setVisibility(View.INVISIBLE);
                if(ipCamDevices.size()==0){
                    mListEmptyView.setVisibility(View.VISIBLE);
                }else{
                    mListEmptyView.setVisibility(View.GONE);
                }

                if(mMenuItemAddButton!=null){
                    mMenuItemAddButton.setVisible(true);
                }
            }
        });

        // Both click listeners must be attached before this call, because it drives the tab choice
        // through performClick.
        setTextViewAccordingToListSizes();
    }

    /**
     * Prefers the IP tab whenever any IP camera exists, otherwise the IR tab, otherwise shows only
     * the empty view. Example: 0 IP cameras and 2 IR cameras selects the IR tab and hides the add
     * item. The explicit GONE after each click matches what the click listener already set.
     */
    private void setTextViewAccordingToListSizes() {

        ArrayList<Device> devices = DevicesCenter.getInstace().getDevices(DevicesCenter.IRCAMPredicate);
        if(ipCamDevices.size()>0){
            mIPCamsTextview.performClick();
            mListEmptyView.setVisibility(View.GONE);
        }else if(devices.size()>0){
            mIRCamsTextview.performClick();
            mListEmptyView.setVisibility(View.GONE);
        }else{
            mListEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty value means all IP cameras are shown; any other value is a device sid that narrows
     * the list to one camera. isDeviceSupportFlipVideo also receives it as its mac argument.
     */
    private String mCamID;
    private View mRoot;
    private TextView mIRCamsTextview;
    private TextView mIPCamsTextview;
    private View mListEmptyView;
    private RecyclerView mIRCamsRecyclerView;

    private SeekBar mContrastSeekbar;
    private TextView mContrastTextView;
    private SeekBar mSaturationSeekbar;
    private TextView mSaturationTextView;
    private SeekBar mBrightnessSeekbar;
    private TextView mBrightnessTextView;
    private Switch mFlipVideoSwitch;
    private DeviceListAdapter mIRCamListAdapter;

    /**
     * Replaced on every successful data update. Entry 0 is the device that both settings requests
     * address.
     */
    private ArrayList<IPCamDevice> ipCamDevices;
    private MenuItem mMenuItemAddButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host intent is expected to carry this extra, since isEmpty is called on it
        // unconditionally below and in the update listener.
        mCamID = getActivity().getIntent().getStringExtra("VieeoAdjustExtra");
        getActivity().getWindow().setBackgroundDrawable(null);
        // Without this, onCreateOptionsMenu and the tab wiring inside it would never run.
        setHasOptionsMenu(true);
        mRoot = inflater.inflate(R.layout.fragment_video_adjustment_bak, container, false);

        mIRCamsTextview = mRoot.findViewById(R.id.ircams_text_view);
        mIPCamsTextview = mRoot.findViewById(R.id.ipcams_text_view);
        mListEmptyView = mRoot.findViewById(R.id.list_empty);

        // Initialize SeekBars
        mContrastSeekbar = (SeekBar) mRoot.findViewById(R.id.contrast_seekBar);
        mSaturationSeekbar = (SeekBar) mRoot.findViewById(R.id.saturation_seekBar);
        mBrightnessSeekbar = (SeekBar) mRoot.findViewById(R.id.brightness_seekBar);

        mBrightnessTextView = (TextView)mRoot.findViewById(R.id.brightness_value);
        mSaturationTextView = (TextView)mRoot.findViewById(R.id.saturation_value);
        mContrastTextView = (TextView)mRoot.findViewById(R.id.contrast_value);


        // The listeners are attached before any server value arrives, so the later setProgress
        // calls also refresh the value labels through onProgressChanged.
        setupBrightnessSeekbar();
        setupContrastSeekbar();
        setupSaturationSeekbar();

        // All preview containers and separators start hidden; loadVideoFragments reveals one pair
        // for each camera it binds.
        mRoot.findViewById(R.id.cam1).setVisibility(View.GONE);
        mRoot.findViewById(R.id.cam2).setVisibility(View.GONE);
        mRoot.findViewById(R.id.cam3).setVisibility(View.GONE);
        mRoot.findViewById(R.id.cam4).setVisibility(View.GONE);
        mRoot.findViewById(R.id.cam5).setVisibility(View.GONE);
        mRoot.findViewById(R.id.cam6).setVisibility(View.GONE);

        mRoot.findViewById(R.id.line1).setVisibility(View.GONE);
        mRoot.findViewById(R.id.line2).setVisibility(View.GONE);
        mRoot.findViewById(R.id.line3).setVisibility(View.GONE);
        mRoot.findViewById(R.id.line4).setVisibility(View.GONE);
        mRoot.findViewById(R.id.line5).setVisibility(View.GONE);
        mRoot.findViewById(R.id.line6).setVisibility(View.GONE);

        mIRCamsRecyclerView = mRoot.findViewById(R.id.ircams_recycler_view);
        mIRCamsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with a snapshot of the IR devices, which the update listener replaces
        // through setDevices.
        mIRCamListAdapter = new DeviceListAdapter(DevicesCenter.getInstace().getDevices(DevicesCenter.IRCAMPredicate), false, false, false, this);
        mIRCamsRecyclerView.setAdapter(mIRCamListAdapter);

        // Example: an empty id with three IP cameras in DevicesCenter gives three entries; a
        // non-empty id always gives exactly one entry, the lookup result for that sid.
        if(mCamID.isEmpty()) {
            ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
        }
        else{
            ipCamDevices = new ArrayList<IPCamDevice>();
            IPCamDevice deviceData = DevicesCenter.getInstace().getCamDeviceBySid(mCamID);
            ipCamDevices.add(deviceData);
        }

        // Fired after the requestDataUpdate call in onResume, so the lists, previews and settings
        // refresh on every resume.
        setMDevicesCenterListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                ArrayList<Device> devices = DevicesCenter.getInstace().getDevices(DevicesCenter.IRCAMPredicate);
                if(mCamID.isEmpty()) {
                    ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
                }
                else{
                    ipCamDevices = new ArrayList<IPCamDevice>();
                    IPCamDevice deviceData = DevicesCenter.getInstace().getCamDeviceBySid(mCamID);
                    ipCamDevices.add(deviceData);
                }
                mIRCamListAdapter.setDevices(devices);
                mIRCamListAdapter.notifyDataSetChanged();
                // With no IP camera, neither previews nor settings are requested; only the tab
                // choice is refreshed.
                if(ipCamDevices.size() > 0) {

                    // When this returns false, a permission dialog is showing and previews load
                    // from onRequestPermissionsResult instead, but only if the user picks OK and
                    // the system answers. If the user cancels, the next successful update finds
                    // the asked flag set and loads them.
                    if(hasRecordAudioPermission()) {
                        loadVideoFragments();
                    }

                    // Request the current IP cam settings
                    doGetIPCAM_Setting();
                }
                // Runs last so the tab choice reflects the lists that were just rebuilt.
                setTextViewAccordingToListSizes();
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() { }

            @Override
            public void onDataUpdatedFailed() {
                // Only for SXML version 6 does a failed update still load previews, using whatever
                // ipCamDevices held from creation or the last success.
                if (GlobalInfo.INSTANCE.getSXML_Version() == 6) {

                    if(hasRecordAudioPermission()) {
                        loadVideoFragments();
                    }
                }
            }
        });

        return mRoot;
    }

    // request permission
    private boolean hasRecordAudioPermission() {
        // The global flag is set before the check, so the dialog can appear at most once while the
        // flag stays set. After that, this returns true whether or not the permission was granted.
        // It returns false only on the call that shows the dialog.
        if(!GlobalInfo.INSTANCE.getSAskedRecordAudioPermission()) {
            GlobalInfo.INSTANCE.setSAskedRecordAudioPermission(true);
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The callbacks return Unit.INSTANCE because the dialog helper takes Kotlin
                // function types.
                DialogUtils.INSTANCE.showCommonDialog(
                        requireContext(),
                        getString(R.string.v2_mg_android_permission_request),
                        getString(R.string.v2_ok),
                        getString(R.string.v2_cancel),
                        getString(R.string.v2_mg_android_permission_record_audio),
                        () -> {
                            // The result arrives in onRequestPermissionsResult under this same
                            // request code.
                            requestPermissions(new String[]{ Manifest.permission.RECORD_AUDIO }, Constants.PERMISSION_REQUEST_RECORD_AUDIO);
                            return Unit.INSTANCE;
                        },
                        () -> {return Unit.INSTANCE;},
                        null, null, false);
                return false;
            }
        }
        return true;
    }

    private void loadVideoFragments() {
        // Example: with two devices and empty slots, only indices 0 and 1 post work; indices 2 to
        // 5 fail the size check.
        for(int index=0; index<MAX_IPCAM_SIZE; index++) {
            if(index < ipCamDevices.size() && mFragments[index] == null) {
                if (index == 0) {
                    // The slot, the visibility change and the binding all happen inside the posted
                    // runnable, so mFragments[index] stays null until the runnable runs.
                    UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable can run after the fragment has been detached, when its
                            // child fragment manager and views are no longer usable.
                            if (!isAdded()) return;
                            P2PCameraDeviceFragment fragment1;
                            // The container hosts a child fragment declared in the layout, which
                            // is found by the container id and cast to the preview type.
                            fragment1 = (P2PCameraDeviceFragment) getChildFragmentManager().findFragmentById(R.id.cam1);
                            mFragments[0] = fragment1;
                            mRoot.findViewById(R.id.line1).setVisibility(View.VISIBLE);
                            mRoot.findViewById(R.id.cam1).setVisibility(View.VISIBLE);
                            // The device is read from ipCamDevices when the runnable runs, not
                            // when it was posted, so a list rebuilt in between is what gets used.
                            mFragments[0].setDevice(ipCamDevices.get(0));
                            // Only the first preview has its control bar hidden; the other five
                            // keep theirs.
                            mFragments[0].setControlBarVisibility(false);
                        }
                    });
                } else if (index == 1) {
                    UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            P2PCameraDeviceFragment fragment2;
                            fragment2 = (P2PCameraDeviceFragment) getChildFragmentManager().findFragmentById(R.id.cam2);
                            mFragments[1] = fragment2;
                            mRoot.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                            mRoot.findViewById(R.id.cam2).setVisibility(View.VISIBLE);
                            mFragments[1].setDevice(ipCamDevices.get(1));
                        }
                    });
                } else if (index == 2) {
                    UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            P2PCameraDeviceFragment fragment3;
                            fragment3 = (P2PCameraDeviceFragment) getChildFragmentManager().findFragmentById(R.id.cam3);
                            mFragments[2] = fragment3;
                            mRoot.findViewById(R.id.line3).setVisibility(View.VISIBLE);
                            mRoot.findViewById(R.id.cam3).setVisibility(View.VISIBLE);
                            mFragments[2].setDevice(ipCamDevices.get(2));
                        }
                    });
                } else if (index == 3) {
                    UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            P2PCameraDeviceFragment fragment4;
                            fragment4 = (P2PCameraDeviceFragment) getChildFragmentManager().findFragmentById(R.id.cam4);
                            mFragments[3] = fragment4;
                            mRoot.findViewById(R.id.line4).setVisibility(View.VISIBLE);
                            mRoot.findViewById(R.id.cam4).setVisibility(View.VISIBLE);
                            mFragments[3].setDevice(ipCamDevices.get(3));
                        }
                    });
                } else if (index == 4) {
                    UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            P2PCameraDeviceFragment fragment5;
                            fragment5 = (P2PCameraDeviceFragment) getChildFragmentManager().findFragmentById(R.id.cam5);
                            mFragments[4] = fragment5;
                            mRoot.findViewById(R.id.line5).setVisibility(View.VISIBLE);
                            mRoot.findViewById(R.id.cam5).setVisibility(View.VISIBLE);
                            mFragments[4].setDevice(ipCamDevices.get(4));
                        }
                    });
                } else {
                    UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            P2PCameraDeviceFragment fragment6;
                            fragment6 = (P2PCameraDeviceFragment) getChildFragmentManager().findFragmentById(R.id.cam6);
                            mFragments[5] = fragment6;
                            mRoot.findViewById(R.id.line6).setVisibility(View.VISIBLE);
                            mRoot.findViewById(R.id.cam6).setVisibility(View.VISIBLE);
                            mFragments[5].setDevice(ipCamDevices.get(5));
                        }
                    });
                }
            }
        }
    }

    private void setupBrightnessSeekbar() {
        mBrightnessSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label shows the signed server value, which is progress minus 100.
                        // Example: progress 150 shows "50". doPostIPCAM_Setting later sends this
                        // label text.
                        mBrightnessTextView.setText(String.valueOf(progress-100));
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Posting only on release sends one request per drag instead of one for
                        // every progress step.
                        doPostIPCAM_Setting();
                    }
                }
        );
    }

    private void setupSaturationSeekbar() {
        mSaturationSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label shows progress minus 64. Example: progress 64 shows "0" and
                        // progress 0 shows "-64".
                        mSaturationTextView.setText(String.valueOf(progress-64));
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        doPostIPCAM_Setting();
                    }
                }
        );
    }

    private void setupContrastSeekbar() {
        mContrastSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Uses the same minus 64 mapping as saturation, and the label text is what
                        // gets posted.
                        mContrastTextView.setText(String.valueOf(progress-64));
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        doPostIPCAM_Setting();
                    }
                }
        );
    }

    /**
     * Called from the settings response with the server flag. "1" checks the switch and any other
     * string leaves it unchecked.
     */
    private void setupFlipVideoBlock(String videoFlipFlag) {
        View flipVideoBlock = mRoot.findViewById(R.id.flip_video_layout);
        View separator2 = mRoot.findViewById(R.id.separator2);

        if(isDeviceSupportFlipVideo(mCamID)) {
            flipVideoBlock.setVisibility(View.VISIBLE);
            separator2.setVisibility(View.VISIBLE);

            mFlipVideoSwitch = (Switch)mRoot.findViewById(R.id.flip_video_switch);
            // The switch is set before its listener is attached on the first call, so the initial
            // state posts nothing. On later responses the earlier listener is still attached, so a
            // changed flag fires a post.
            mFlipVideoSwitch.setChecked(videoFlipFlag.equals("1"));
            mFlipVideoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    doPostIPCAM_Setting();
                }
            });
        } else {
            flipVideoBlock.setVisibility(View.GONE);
            separator2.setVisibility(View.GONE);
        }
    }

    private boolean isDeviceSupportFlipVideo(String mac) {
        // SXML version 6 never shows the flip row, and neither does an empty camera list.
        if(GlobalInfo.INSTANCE.getSXML_Version() == 6) return false;

        if(ipCamDevices == null || ipCamDevices.size() == 0) return false;
        // Is there only a P2P IPCAM? or not select any camera?
        IPCamDevice device = null;
        // An empty id selects the first camera. Otherwise the loop keeps the last entry whose sid
        // equals the id.
        if(mac.isEmpty()) device = ipCamDevices.get(0);
        else {
            // Is this IP Camera mac address is correct?
            for(int i=0; i < ipCamDevices.size(); i++) {
                if(ipCamDevices.get(i).getDeviceData().getSid().equals(mac)) {
                    device = ipCamDevices.get(i);
                }
            }
        }
        // Only the type string "device_type.ipcam" enables the flip row.
        return device.getDeviceData().getType().equals("device_type.ipcam");
    }

    private void updateBrightnessSeekbar(String brightnessStr) {
        // Because seek bar there is no negative number, here plus 100.
        int brightnessProgress = Integer.valueOf(brightnessStr) + 100;
        mBrightnessSeekbar.setProgress(brightnessProgress);
        mBrightnessTextView.setText(String.valueOf(brightnessStr));
    }

    private void updateSaturationSeekbar(String saturationStr) {
        // Because seek bar there is no negative number, here plus 64.
        int saturationProgress = Integer.valueOf(saturationStr) + 64;
        mSaturationSeekbar.setProgress(saturationProgress);
        mSaturationTextView.setText(String.valueOf(saturationStr));
    }

    private void updateContrastSeekbar(String contrastStr) {
        // Because seek bar there is no negative number, here plus 64.
        int contrastProgress = Integer.valueOf(contrastStr) + 64;
        mContrastSeekbar.setProgress(contrastProgress);
        mContrastTextView.setText(String.valueOf(contrastStr));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.INSTANCE.i("climax.4secure", "[VideoAdjustmentFragment][onRequestPermissionsResult] requescode = " + requestCode);
        // Both outcomes load the previews; only the log level differs.
        if(requestCode == Constants.PERMISSION_REQUEST_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.INSTANCE.i("climax.4secure", "[VideoAdjustmentFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO granted");
                loadVideoFragments();
            }
            else {
                LogUtils.INSTANCE.w("climax.4secure", "[VideoAdjustmentFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO rejected");
                loadVideoFragments();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.INSTANCE.i("climax.4secure", "[VideoAdjustmentFragment] onResume");
        // Each resume triggers a fresh update, and with it a new settings fetch through the
        // registered listener.
        DevicesCenter.getInstace().requestDataUpdate(null, this, getMDevicesCenterListener(), true);
    }

    @Override
    public void  onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.i("climax.4secure", "[VideoAdjustmentFragment] onDestroy");
    }

    @Override
    public void  onPause() {
        super.onPause();
        LogUtils.INSTANCE.i("climax.4secure", "[VideoAdjustmentFragment] onPause");
    }

    private void doPostIPCAM_Setting() {
        // An empty or missing list sends nothing.
        if(ipCamDevices == null || ipCamDevices.size() <= 0) return;
        IPCamDevice device = ipCamDevices.get(0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", device.getP2PMACID());
            // The signed values come from the labels, not from slider progress, so they already
            // match the server's range.
            jsonObject.put("brightness", mBrightnessTextView.getText());
            jsonObject.put("saturation", mSaturationTextView.getText());
            jsonObject.put("contrast", mContrastTextView.getText());
            // The flip value is added only when the flavor supports it and the switch has been
            // built by a settings response; otherwise the key is left out.
            if( FlavorFactory.getFlavorInstance().isSupportFlipVideo()) {
                if(mFlipVideoSwitch != null) {
                    jsonObject.put("video_flip", mFlipVideoSwitch.isChecked() ? "1" : "0");
                }
            }
        }catch (JSONException e) {
            LogUtils.INSTANCE.d("climax.4secure", e.getMessage());
        }
        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_SETTING(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new IPCAM_SETTINGResponseListener(this, true),
                new IPCAM_SETTINGErrorListener(this, true),
                true, null);
    }

    /**
     * Sends only the first camera's P2P MAC. IPCAM_DEVICEResponseListener applies the returned
     * values to the sliders.
     */
    private void doGetIPCAM_Setting() {
        if(ipCamDevices == null || ipCamDevices.size() <= 0) return;
        IPCamDevice device = ipCamDevices.get(0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", device.getP2PMACID());
        }catch (JSONException e) {
            LogUtils.INSTANCE.d("climax.4secure", e.getMessage());
        }
        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_DEVICE(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new IPCAM_DEVICEResponseListener(this, true),
                new IPCAM_DEVICEErrorListener(this, true),
                true, null);
    }

    // IP cam setting update
    private static class IPCAM_SETTINGResponseListener extends VolleyResponseListener {
        public IPCAM_SETTINGResponseListener(CommandFragment outerclass, boolean showProgressDalog){
            super(outerclass, showProgressDalog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            // Only checks the reply for a server error and shows the toast; the sliders keep the
            // values the user set.
            Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
        }
    }

    private static class IPCAM_SETTINGErrorListener extends VolleyErrorListener{
        public IPCAM_SETTINGErrorListener(CommandFragment outerclass, boolean isShowing){
            super(outerclass, isShowing, HomePortalCommands.INSTANCE.getIPCAM_SETTING());
        }

        /**
         * Adds no handling of its own for a failed settings post.
         */
        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    private static class IPCAM_DEVICEResponseListener extends VolleyResponseListener {
        public IPCAM_DEVICEResponseListener(CommandFragment outerclass, boolean showProgressDalog){
            super(outerclass, showProgressDalog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            // The data is parsed only when this check returns true and the reply has a data key.
            boolean bErrString = Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            VideoAdjustmentFragmentBak fragment = (VideoAdjustmentFragmentBak)referencedFragment;
            if(bErrString && responseJsonObject.has("data")) {
                try {
                    // Only the first element of the data array is read.
                    JSONObject jsonObject = responseJsonObject.getJSONArray("data").getJSONObject(0);
                    // Applied in a fixed order, so a missing key or a bad number stops the
                    // remaining updates at that point.
                    fragment.updateContrastSeekbar(jsonObject.getString("contrast"));
                    fragment.updateBrightnessSeekbar(jsonObject.getString("brightness"));
                    fragment.updateSaturationSeekbar(jsonObject.getString("saturation"));
                    // The flavor gate decides whether the flip row is considered at all;
                    // setupFlipVideoBlock can still hide it for the device.
                    if( FlavorFactory.getFlavorInstance().isSupportFlipVideo()) {
                        fragment.setupFlipVideoBlock(jsonObject.getString("video_flip"));
                    }
                } catch (Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
            }
        }
    }

    private static class IPCAM_DEVICEErrorListener extends VolleyErrorListener{
        public IPCAM_DEVICEErrorListener(CommandFragment outerclass, boolean isShowing){
            super(outerclass, isShowing, HomePortalCommands.INSTANCE.getIPCAM_DEVICE());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

}
