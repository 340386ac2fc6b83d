/*
 * Shows either a list of panel faults to acknowledge or a list of panel devices to bypass,
 * choosing the mode in onCreateView by whether the host intent carries a "faults_list" extra. In
 * fault mode the faults are parsed from that JSON and the button only becomes enabled once every
 * row is checked, then the activity finishes with RESULT_OK or RESULT_CANCELED. In device mode the
 * devices are fetched from the server, and each checkbox toggle records a "1"/"0" entry in the
 * adapter's bypass map. Pressing the button posts those entries, then on success calls the panel
 * device update, then clears the map. The inner adapter reads the fragment's fields directly
 * (mBypassList, mFaultsMap, bypassType, mButtonBypass), so the fragment and adapter share that
 * state.
 */
package com.garlenex.fourSecure.drawerMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.flavor.FlavorELFlavor;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.flavor.FlavorMyZenoFlavor;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.Device;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.panel.PanelDevice;
import com.garlenex.fourSecure.models.panel.PanelXmlVersion;
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse;
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams;
import com.garlenex.fourSecure.models.user.UserRole;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ByPassFragment extends CommandFragment {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    private ByPassAdapter mAdapter;
    /**
     * Fault rows keyed by their index in the "faults_list" JSON array, so adapter positions 0..n-1
     * map straight to entries; stays null in device mode.
     */
    private SparseArray<Faults> mFaultsMap;
    /**
     * Number of fault rows currently checked; the button is enabled only when this equals
     * mFaultsMap.size().
     */
    private int mFautCheckCount = 0;
    private Button mButtonBypass;
    /**
     * Chosen by the caller through the "bypass_type" argument; decides which bypass state a
     * checkbox shows and changes, and is sent with every posted device.
     */
    private DeviceBypassParams.BypassType bypassType;
    /**
     * When present and the role is not installer, the fetched devices are narrowed to one area by
     * filterAreaData.
     */
    private AuthChangeRolePostResponse changeRoleData;
    private ByPassActivity.Entry entry;
    /**
     * Device rows to show; null until the fetch completes, and the adapter falls back to fault
     * rows whenever it is null or empty.
     */
    private ArrayList<PanelDevice> mBypassList;
    private View mAreaNameBlock;
    private TextView mAreaNameTextView;

    public static ByPassFragment newInstance() {
        return new ByPassFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them entry, bypassType and changeRoleData stay null, so
        // the area-name block stays hidden and onDestroyView reports nothing.
        Bundle args = getArguments();
        if (args != null) {
            entry = (ByPassActivity.Entry) args.getSerializable("entry");
            bypassType = (DeviceBypassParams.BypassType) args.getSerializable("bypass_type");
            changeRoleData = (AuthChangeRolePostResponse) args.getSerializable("change_role_data");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bypass, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mAreaNameBlock = view.findViewById(R.id.area_name_block);
        mAreaNameTextView = view.findViewById(R.id.area_name_text_view);
        Intent intent = requireActivity().getIntent();
        // The area name is shown only for non-V2 panel XML versions opened from MODE_CHANGE; every
        // other combination hides the block.
        if (GlobalInfo.INSTANCE.getSPanelXmlVersion() != PanelXmlVersion.V2.INSTANCE && entry == ByPassActivity.Entry.MODE_CHANGE) {
            String areaName = intent.getStringExtra("bypass_area_name");
            mAreaNameBlock.setVisibility(View.VISIBLE);
            mAreaNameTextView.setText(areaName);
        } else {
            mAreaNameBlock.setVisibility(View.GONE);
        }
        mAdapter = new ByPassAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        Button cancelButton;

        // The presence of this extra selects the mode: a JSON array string means fault
        // acknowledgement, null means fetching devices to bypass.
        String faultsList = intent.getStringExtra("faults_list");

        if (faultsList != null) {
            LinearLayout faultBlock = view.findViewById(R.id.fault_block);
            cancelButton = view.findViewById(R.id.cancel_button);
            mButtonBypass = view.findViewById(R.id.bypass_button);

            faultBlock.setVisibility(View.VISIBLE);
            // Two flavors label the confirm button as OK instead of Bypass, since in this mode it
            // only acknowledges the listed faults.
            if ((FlavorFactory.getFlavorInstance() instanceof FlavorELFlavor) || (FlavorFactory.getFlavorInstance() instanceof FlavorMyZenoFlavor)) {
                mButtonBypass.setText(R.string.v2_ok);
            } else {
                mButtonBypass.setText(R.string.v2_bypass);
            }

            mFaultsMap = new SparseArray<>();

            JSONArray faultsListArray = null;
            // A malformed array is only logged; faults parsed before the error stay in the map, so
            // the list can show fewer rows than the string held.
            try {
                faultsListArray = new JSONArray(faultsList);

                for (int i = 0; i < faultsListArray.length(); i++) {
                    Faults f = new Faults(faultsListArray.getJSONObject(i));
                    mFaultsMap.put(i, f);
                }
            } catch (JSONException e) {
                Helper.logExecptionStackTrace(e);
            }
            // The adapter is attached only after mFaultsMap exists, because getItemCount reads
            // mFaultsMap.size() while mBypassList is null.
            mRecyclerView.setAdapter(mAdapter);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ByPassFragment.this.requireActivity().setResult(Activity.RESULT_CANCELED);
                    finishCurrentActivity();
                }
            });

            mButtonBypass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button state is checked here, since the fault-mode result is only
                    // accepted once every fault row has been checked.
                    if (mButtonBypass.isEnabled()) {
                        ByPassFragment.this.requireActivity().setResult(Activity.RESULT_OK);
                        finishCurrentActivity();
                    }
                }
            });
        } else {
            LinearLayout faultBlock = view.findViewById(R.id.fault_block);
            cancelButton = view.findViewById(R.id.cancel_button);
            mButtonBypass = view.findViewById(R.id.bypass_button);

            faultBlock.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCurrentActivity();
                }
            });

            // In device mode the adapter is attached inside doGetByPassDevice, not here, because
            // mFaultsMap is null and getItemCount would fail before mBypassList is set.
            mButtonBypass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPostDeviceBypass(bypassType, mAdapter.getBypassMap());
                }
            });
            doGetByPassDevice();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the installer exit event only for permanent bypass sessions on flavors that report
        // installer enter and exit; the flag passed is true when the current role is not
        // INSTALLER.
        if (bypassType == DeviceBypassParams.BypassType.PERMANENTLY
            && FlavorFactory.getFlavorInstance().isReportInstallerEnterExitEvents()
        ) {
            UIHelper.INSTANCE.reportInstallerExitEvent(
                    GlobalInfo.INSTANCE.getSUserRole() != UserRole.INSTALLER, null);
        }
    }

    private void updateBypassButton() {
        // Enabled only while there are pending toggles; for example one checked device gives a map
        // of size 1 and enables it, and clearing the map after a successful update disables it
        // again.
        mButtonBypass.setEnabled(mAdapter.getBypassMap().size() > 0);
    }

    /**
     * One parsed entry of the faults JSON array; an entry with several keys is read as a device
     * fault, while a one-key entry only supplies its "fault" text.
     */
    private class Faults {
        private String mArea, mZone, mDeviceID, mName, mType, mTypeNo, mFault;

        private Faults(JSONObject faultData) {
            try {
                // If "fault" is missing, getString throws and every field stays null; optString
                // fills the other fields with an empty string when their keys are absent.
                if (faultData.length() > 1) {
                    this.mFault = faultData.getString("fault");
                    this.mArea = faultData.optString("area");
                    this.mZone = faultData.optString("zone");
                    this.mDeviceID = faultData.optString("device_id");
                    this.mName = faultData.optString("name");
                    // mType is set only when "type" is present, because isDeviceFault uses a
                    // non-null mType to tell device faults from panel faults.
                    if (faultData.has("type")) {
                        this.mType = faultData.getString("type");
                    }
                    this.mTypeNo = faultData.optString("type_no");
                } else {
                    this.mFault = faultData.getString("fault");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private boolean isDeviceFault() {
            return this.mType != null;
        }
    }

    /**
     * Identifies one device row in the pending bypass map; it does not override equals or
     * hashCode, so map lookups depend on reusing the same instance for a row.
     */
    private class BypassTagInfo {
        public String mArea;
        public String mZone;
        private String mDeviceId;
        private int mPosition;

        private BypassTagInfo(int position, String area, String zone, String deviceId) {
            this.mArea = area;
            this.mZone = zone;
            this.mDeviceId = deviceId;
            this.mPosition = position;
        }
    }

    private void doGetByPassDevice() {
        // The progress dialog is cleared at the start of the callback, on both success and
        // failure.
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.getPanelDevice(null, new Function1<Result<? extends JSONObject, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                clearCommandSentDialog();
                if (result instanceof Result.Success) {
                    Result.Success<? extends JSONObject> ret = (Result.Success) result;

                    try {
                        // Each element of the response's "data" array becomes one PanelDevice; a
                        // missing or malformed array is only logged, leaving mBypassList as it
                        // was.
                        JSONArray rawData = ret.getData().getJSONArray("data");
                        ArrayList<PanelDevice> deviceList = new ArrayList<>();
                        for (int i = 0; i < rawData.length(); i++) {
                            PanelDevice data = new PanelDevice(rawData.getJSONObject(i));
                            deviceList.add(data);
                        }
                        if (bypassType == DeviceBypassParams.BypassType.ONE_TIME) {
                            mBypassList = getBypassListByPanel(deviceList);
                        } else {
                            mBypassList = deviceList;
                        }
                        // Non-installer roles see only privileged devices in the area returned by
                        // isMasterArea; installers and sessions without role data see the full
                        // list.
                        if (changeRoleData != null && !changeRoleData.isInstaller()) {
                            mBypassList = filterAreaData(mBypassList, changeRoleData.isMasterArea());
                        }
                        // The first successful fetch attaches the adapter; later calls only
                        // refresh it, which keeps scroll position and the cached tag objects.
                        if (mRecyclerView.getAdapter() == null) {
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } catch (JSONException ex) {
                        Log.e(TAG, "", ex);
                    }
                } else if (result instanceof Result.Failure) {
                    Result.Failure<? extends NetworkException> ret = (Result.Failure) result;
                    // The failure is cast to ServerApiNetworkException so handleException can tell
                    // an invalid token apart from other errors.
                    ServerApiNetworkException exception = (ServerApiNetworkException) ret.getException();

                    handleException(exception);
                }
                return null;
            }
        });
    }

    private ArrayList<PanelDevice> getBypassListByPanel(ArrayList<PanelDevice> mBypassList) {
        GlobalInfo.INSTANCE.getSXML_Version();
        return mBypassList;
    }

    /**
     * Turns every pending entry of the map into one DeviceBypass carrying the row's area, zone and
     * device id plus the "1" (bypass) or "0" (unbypass) command, then posts them all in a single
     * request.
     */
    private void doPostDeviceBypass(DeviceBypassParams.BypassType bypassType, Map<BypassTagInfo, String> thisBypassMap) {

        ArrayList<DeviceBypassParams.DeviceBypass> devices = new ArrayList<>();
        ArrayList<BypassTagInfo> keyList = new ArrayList<>(thisBypassMap.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            BypassTagInfo key = keyList.get(i);
            DeviceBypassParams.DeviceBypass device = new DeviceBypassParams.DeviceBypass(key.mArea, key.mZone, key.mDeviceId,
                    bypassType, Objects.requireNonNull(thisBypassMap.get(key)));
            devices.add(device);
        }
        
        showCommandSentDialog();
        DeviceBypassParams params = new DeviceBypassParams(devices);
        DefaultServerApiNetworkService.INSTANCE.doPostDeviceBypassV2(params, new Function1<Result<? extends JSONObject, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                clearCommandSentDialog();
                if (result instanceof Result.Success) {
                    // The panel device update runs only after the bypass post succeeds, so a
                    // failed post keeps the pending map and button state for another try.
                    doPutByPassDevice();
                } else if (result instanceof Result.Failure) {
                    Result.Failure<? extends NetworkException> ret = (Result.Failure) result;
                    ServerApiNetworkException exception = (ServerApiNetworkException) ret.getException();
                    handleException(exception);
                }
                return null;
            }
        });
    }

    private void doPutByPassDevice() {
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.doPutPanelDevice(new Function1<Result<? extends JSONObject, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                clearCommandSentDialog();
                if (result instanceof Result.Success) {
                    // The pending map is cleared only after both requests succeed; if clearing
                    // throws, the button and success message are left unchanged.
                    if (mAdapter.clearBypassMap()) {
                        updateBypassButton();
                        showMessageDialog(getString(R.string.v2_mg_update_successful));
                    }
                } else if (result instanceof Result.Failure) {
                    Result.Failure<? extends NetworkException> ret = (Result.Failure) result;
                    ServerApiNetworkException exception = (ServerApiNetworkException) ret.getException();
                    handleException(exception);
                }
                return null;
            }
        });
    }

    /**
     * Binds either fault rows or device rows depending on whether mBypassList holds data, and
     * keeps per-row selection state that survives view recycling.
     */
    public class ByPassAdapter extends RecyclerView.Adapter<ByPassAdapter.ViewHolder> {

        /**
         * Positions of checked fault rows, used to restore checkbox state when a recycled view is
         * bound again.
         */
        private ArrayList<Integer> mSelectedIndexList;
        /**
         * Pending changes keyed by row tag, valued "1" to bypass or "0" to remove a bypass; a
         * second toggle of the same row removes its entry.
         */
        private HashMap<BypassTagInfo, String> bypassMap;
        /**
         * Caches one BypassTagInfo per position so repeated binds of a row hand back the same key
         * object for bypassMap.
         */
        private HashMap<Integer, BypassTagInfo> tagInfoMap;

        public ByPassAdapter() {
            this.mSelectedIndexList = new ArrayList<>();
            this.bypassMap = new HashMap<>();
            this.tagInfoMap = new HashMap<>();
        }

         public class ViewHolder extends RecyclerView.ViewHolder {
            private ViewGroup mFaultColor;
            private CheckBox mCheckBox;
            private TextView mPanelFaultTextView;
            private View mDeviceBlock;
            private TextView mDeviceNameTextView;
            private TextView mDeviceAreaTextView;
            private TextView mDeviceFaultTextView;

            public ViewHolder(View v) {
                super(v);
                mFaultColor = v.findViewById(R.id.fault_color);
                mCheckBox = v.findViewById(R.id.check_bypass);
                mPanelFaultTextView = v.findViewById(R.id.panel_fault_text_view);
                mDeviceBlock = v.findViewById(R.id.device_block);
                mDeviceNameTextView = v.findViewById(R.id.device_name_text_view);
                mDeviceAreaTextView = v.findViewById(R.id.device_area_text_view);
                mDeviceFaultTextView = v.findViewById(R.id.device_fault_text_view);
            }

            /**
             * Resets visibility and colors on each bind, since a recycled holder may still carry
             * fault styling from another row.
             */
            public void init() {
                mPanelFaultTextView.setVisibility(View.GONE);
                mDeviceBlock.setVisibility(View.GONE);

                mDeviceNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.generalTextColor));
                mDeviceAreaTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.deviceAreaTypeTextColor));
                mDeviceFaultTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.outOfOrderColorDeviceNameColor));
            }

            public void displayPanelUi() {
                mPanelFaultTextView.setVisibility(View.VISIBLE);
            }

            public void displayDeviceUi() {
                mDeviceBlock.setVisibility(View.VISIBLE);

                // The area text is shown only when the current panel reports that area types
                // should be displayed.
                if (PanelCenter.Companion.getInstace().getPanel().isShowAreaType()) {
                    mDeviceAreaTextView.setVisibility(View.VISIBLE);
                } else {
                    mDeviceAreaTextView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bypass_list_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.init();

            // The row kind depends on the shared list: with no device data each position is read
            // from mFaultsMap instead.
            if (mBypassList == null || mBypassList.isEmpty()) {        // Show Panel Faults
                Faults f = mFaultsMap.get(position);
                holder.mFaultColor.setBackgroundColor(ContextCompat.getColor(ByPassFragment.this.getContext(), R.color.outOfOrderListRowBackgoundColor));
                if (f.isDeviceFault()) {
                    holder.displayDeviceUi();
                    holder.mDeviceNameTextView.setTextColor(ContextCompat.getColor(ByPassFragment.this.getContext(), R.color.outOfOrderColorDeviceNameColor));
                    holder.mDeviceAreaTextView.setTextColor(ContextCompat.getColor(ByPassFragment.this.getContext(), R.color.outOfOrderColorDeviceNameColor));
                    holder.mDeviceFaultTextView.setTextColor(ContextCompat.getColor(ByPassFragment.this.getContext(), R.color.outOfOrderColorDeviceNameColor));
                    holder.mDeviceFaultTextView.setVisibility(View.VISIBLE);

                    // The device is looked up by the fault's area and zone so the row shows the
                    // same name and area text as the device list does.
                    Device d = DevicesCenter.getInstace().getDeviceByAreaZone(f.mArea, f.mZone);
                    holder.mDeviceNameTextView.setText(getDeviceNameOrZone(d));
                    holder.mDeviceAreaTextView.setText(getDeviceArea(d));
                    holder.mDeviceFaultTextView.setText(f.mFault);
                } else {
                    holder.displayPanelUi();
                    holder.mPanelFaultTextView.setText(f.mFault);
                    holder.mPanelFaultTextView.setTextColor(ContextCompat.getColor(ByPassFragment.this.getContext(), R.color.outOfOrderColorDeviceNameColor));
                }

                // A click listener is used rather than a checked-change listener, so the
                // setChecked call below that restores state does not change the count; for example
                // with 3 faults, checking all 3 enables the button and unchecking one disables it.
                holder.mCheckBox.setOnClickListener(v -> {
                    if (((CheckBox) v).isChecked()) {
                        mSelectedIndexList.add(position);
                        mFautCheckCount++;
                        if (mFautCheckCount == mFaultsMap.size()) {
                            ByPassFragment.this.mButtonBypass.setEnabled(true);
                        }
                    } else {
                        mSelectedIndexList.remove(Integer.valueOf(position));
                        mFautCheckCount--;
                        if (mFautCheckCount != mFaultsMap.size()) {
                            ByPassFragment.this.mButtonBypass.setEnabled(false);
                        }
                    }
                });

                holder.mCheckBox.setChecked(mSelectedIndexList.contains(position));
            } else {        // Show devices to bypass
                holder.displayDeviceUi();
                Device device = mBypassList.get(position);
                holder.mDeviceNameTextView.setText(getDeviceNameOrZone(device));
                holder.mDeviceAreaTextView.setText(getDeviceArea(device));

                // Computed per bind from the current device model, so rows reflect changes made by
                // tempSetBypassData on earlier clicks.
                final boolean isCheckable = isCheckable(device);

                setDeviceStatusAppearance(holder, device, isCheckable);

                BypassTagInfo tagInfo;
                // Reusing the cached tag matters because bypassMap uses identity-based keys; a new
                // tag per bind would stop a second toggle from removing the first entry.
                if (tagInfoMap.containsKey(position)) {
                    tagInfo = tagInfoMap.get(position);
                } else {
                    tagInfo = new BypassTagInfo(position, device.getArea(), device.getZone(), device.getSid());
                    tagInfoMap.put(position, tagInfo);
                }
                boolean isChecked = isChecked(device);

                holder.mCheckBox.setChecked(isChecked);
                holder.mCheckBox.setTag(tagInfo);
                holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on rows that cannot be toggled are undone by restoring the bound
                        // state, since the click has already flipped the box, and a dialog
                        // explains the device is already permanently bypassed.
                        if (isCheckable) {
                            BypassTagInfo tag = (BypassTagInfo) holder.mCheckBox.getTag();
                            CheckBox checkBox = (CheckBox) v;
                            String bypassCommand = checkBox.isChecked() ? "1" : "0";
                            // The device model is updated together with the pending map so that
                            // rebinding the row after scrolling shows the user's choice.
                            tempSetBypassData(bypassType, checkBox.isChecked(), device);
                            setupBypassMap(tag, bypassCommand);
                            updateBypassButton();
                        } else {
                            holder.mCheckBox.setChecked(isChecked);
                            DialogUtils.INSTANCE.showCommonDialog(getContext(), getString(R.string.v2_mg_already_bypassed_permanently));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Falls back to the fault map only when mBypassList is null, so the adapter must not
            // be attached in device mode before the fetch assigns the list.
            return mBypassList != null ? mBypassList.size() : mFaultsMap.size();
        }

        private void initViewHolder(ByPassAdapter.ViewHolder holder) {
            holder.mPanelFaultTextView.setVisibility(View.VISIBLE);
            holder.mDeviceNameTextView.setVisibility(View.GONE);
            holder.mDeviceFaultTextView.setVisibility(View.GONE);
        }

        /**
         * For ONE_TIME the box shows checked if the device is bypassed or temporarily bypassed,
         * the latter read from its flag or from a "device_status.temp_bypass" entry in status1;
         * other types look only at isBypassed.
         */
        private boolean isChecked(Device device) {
            if (device == null) {
                return false;
            }
            boolean isBypass = device.isBypassed();
            boolean isTempBypass = device.isTempBypassed() || device.getStatus1().contains("device_status.temp_bypass");
            switch (bypassType) {
                case ONE_TIME:
                    return isBypass || isTempBypass;
                default:
                    return isBypass;
            }
        }

        /**
         * ONE_TIME bypass can only be set on devices that are not already bypassed; every other
         * type leaves all non-null devices toggleable.
         */
        private boolean isCheckable(Device device) {
            if (device == null) {
                return false;
            }
            boolean isBypass = device.isBypassed();
            if (bypassType == DeviceBypassParams.BypassType.ONE_TIME) {
                return !isBypass;
            }
            return true;
        }


        public Map<BypassTagInfo, String> getBypassMap() {
            return bypassMap;
        }

        /**
         * Acts as a toggle: the first click on a row stores its command and a second click removes
         * the entry, so checking then unchecking leaves nothing to send.
         */
        private void setupBypassMap(BypassTagInfo tag, String bypassData) {
            if (bypassMap.containsKey(tag)) {
                bypassMap.remove(tag);
            } else {
                bypassMap.put(tag, bypassData);
            }
        }

        /**
         * Returns whether the clear succeeded; callers only update the button and show the success
         * message when it is true.
         */
        public Boolean clearBypassMap() {
            Boolean isSuccess = true;
            try {
                bypassMap.clear();
            } catch (UnsupportedOperationException e) {
                Log.e(TAG, "", e);
                isSuccess = false;
            }
            return isSuccess;
        }

        /**
         * Only PERMANENTLY and ONE_TIME change the device model; any other bypass type leaves it
         * untouched.
         */
        private void tempSetBypassData(DeviceBypassParams.BypassType bypassType, boolean isCheck, Device device) {
            switch (bypassType) {
                case PERMANENTLY:
                    device.setPermanentBypass(isCheck);
                    break;
                case ONE_TIME:
                    device.setTempBypass(isCheck);
                    break;
            }
        }
    }

    /**
     * Colors a device row red-toned when it reports any status fault and dims rows that cannot be
     * toggled to 60% opacity.
     */
    private void setDeviceStatusAppearance(ByPassAdapter.ViewHolder holder, Device device, boolean isCheckable) {
        if (device == null) {
            return;
        }
        String defFault = "";
        ArrayList<String> faultList = device.getStatusFault();
        // On flavors that hide faults by service plan, a plan level of "0" returns before any
        // fault coloring or opacity is applied.
        if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan()) {
            String level = GlobalInfo.INSTANCE.getSServicePlanLevel();
            if (level.equals("0")) {
                return;
            }
        }
        if (faultList.size() != 0) {
            holder.mFaultColor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.outOfOrderListRowBackgoundColor));
            holder.mDeviceNameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.outOfOrderColorDeviceNameColor));
            holder.mDeviceAreaTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.outOfOrderColorDeviceNameColor));
            holder.mDeviceFaultTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.outOfOrderColorDeviceNameColor));
            holder.mDeviceFaultTextView.setVisibility(View.VISIBLE);
            defFault = getFaultText(device);
            holder.mDeviceFaultTextView.setText(defFault);
        } else {
            holder.mFaultColor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.listRowBackgoundColor));
            holder.mDeviceFaultTextView.setVisibility(View.GONE);
        }
        holder.mFaultColor.setAlpha(isCheckable ? 1.0f : 0.6f);
    }

    /**
     * Maps each known status key to its localized text and joins them with ", "; for example
     * low_battery plus tamper_open yields the two texts separated by a comma, while unrecognized
     * keys add nothing and can leave an empty string.
     */
    private String getFaultText(Device device) {
        String result;
        ArrayList<String> defFault = new ArrayList<>();
        if (device != null) {
            for (int i = 0; i < device.getStatusFault().size(); i++) {
                String fault = device.getStatusFault().get(i);
                switch (fault) {
                    case "device_status.battery_no":
                        defFault.add(getResources().getString(R.string.v2_panel_battery_no));
                        break;
                    case "device_status.low_battery":
                        defFault.add(getResources().getString(R.string.v2_de_fault_low_battery));
                        break;
                    case "device_status.supervision_error":
                        defFault.add(getResources().getString(R.string.v2_de_fault_supervision_error));
                        break;
                    case "device_status.ac_fail":
                        defFault.add(getResources().getString(R.string.v2_de_fault_ac_failure));
                        break;
                    case "device_status.tamper_open":
                        defFault.add(getResources().getString(R.string.v2_de_fault_tamper_open));
                        break;
                    case "device_status.anti_masking":
                        defFault.add(getResources().getString(R.string.v2_de_fault_anti_masking));
                        break;
                    case "device_status.control_error":
                        defFault.add(getResources().getString(R.string.v2_de_fault_control_error));
                        break;
                }
            }
            result = TextUtils.join(", ", defFault);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * An invalid token logs the user out instead of showing a dialog, because further requests in
     * this session would fail the same way.
     */
    private void handleException(ServerApiNetworkException exception) {
        String msg = exception.getErrorMessage();
        Log.w(TAG, msg);
        if(exception instanceof ServerApiNetworkException.TokenInvalid) {
            UIHelper.INSTANCE.logout((SingleFragmentActivity)requireActivity(), null);
        } else {
            showMessageDialog(msg);
        }
    }

    private String getDeviceNameOrZone(Device device) {
        return UIHelper.INSTANCE.getDeviceNameOrZone(device);
    }

    private String getDeviceArea(Device device) {
        return UIHelper.INSTANCE.getAreaName(device);
    }

    private String getStrNameOrAreaZone(JSONObject j) {
        String strName = null;
        String strArea;
        String strZone;
        try {
            strName = j.getString("name");
            if (strName == null || strName.equals("")) {
                if (PanelCenter.Companion.getInstace().getPanel().getMNumberOfAreas() != 1) {
                    strArea = j.getString("area");
                    strZone = j.getString("no");
                    strName = getResources().getString(R.string.v2_area) + strArea + " " + getResources().getString(R.string.v2_zone) + strZone;
                } else {
                    strZone = j.getString("no");
                    strName = getResources().getString(R.string.v2_zone) + strZone;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            strName = null;
        }
        return strName;
    }

    /**
     * Empty messages are skipped so a failure without text opens no blank dialog.
     */
    private void showMessageDialog(String str) {
        if (!str.isEmpty()) {
            DialogUtils.INSTANCE.showCommonDialog(requireContext(), str);
        }
    }

    /**
     * Keeps only devices that report a privilege and whose area string equals requireArea exactly;
     * order is preserved, and an unmatched area yields an empty list.
     */
    private ArrayList<PanelDevice> filterAreaData(ArrayList<PanelDevice> deviceList, String requireArea) {
        ArrayList<PanelDevice> filterDeviceList = new ArrayList<>();
        for (int index = 0; index < deviceList.size(); index++) {
            PanelDevice d = deviceList.get(index);
            if (d.hasPrivilege()) {
                String area = d.getArea();
                if (area.equals(requireArea)) {
                    filterDeviceList.add(d);
                }
            }
        }

        return filterDeviceList;
    }

}
