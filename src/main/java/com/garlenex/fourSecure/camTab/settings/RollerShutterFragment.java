/*
 * Lets the user pick one window-covering device to bind to the camera named by the launching
 * intent's "macID" extra. On creation it filters the shared device list down to window-covering
 * devices. On each resume it fetches the camera's current binding into mBinding and refreshes the
 * list. When the adapter binds rows, the server value becomes a checked row and seeds
 * mBindingResult; radio taps then toggle that value. Submit posts mBindingResult as
 * "rolling_door_list" and calls finishCurrentActivity once the server accepts it.
 */
package com.garlenex.fourSecure.camTab.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.Device;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.PanelCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollerShutterFragment extends CommandFragment {
    /**
     * Backs the adapter, and adapter positions index straight into it; it is filled in
     * onCreateView with window-covering devices only.
     */
    private ArrayList<Device> mDeviceList = new ArrayList<>();
    private RollerShutterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Camera MAC from the hosting activity's intent, sent as "ipcam_mac" by both the fetch and the
     * post; null if the extra is absent.
     */
    private String mMacID;
    /**
     * Sid last returned by the server in rolling_door_list; the first row whose sid equals it sets
     * it to "" so it is applied only once.
     */
    private String mBinding;
    /**
     * Value submitted as rolling_door_list: null until a row matches mBinding or is tapped, a sid
     * when a row is selected, "" after the selected row is tapped again. While null,
     * JSONObject.put drops the key from the request.
     */
    private String mBindingResult;

    public RollerShutterFragment() {
    }

    public static RollerShutterFragment newInstance() {
        return new RollerShutterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doorlockbinding, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new RollerShutterAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // getActivity() must be non-null here, which holds while the fragment is being created
        // inside its activity.
        mMacID = getActivity().getIntent().getStringExtra("macID");
        Button submit_button = view.findViewById(R.id.submit_button);
        Button cancel_button = view.findViewById(R.id.cancel_button);
        //Fetch every roller shutter device
        ArrayList<Device> devices = DevicesCenter.getInstace().getDevices();
        // The match is on the exact type string, and each device's getType() must be non-null
        // because equals is called on it.
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device.getType().equals("device_type.window_covering")) {
                mDeviceList.add(device);
            }
        }
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whatever mBindingResult holds at tap time, including null or "".
                doPostIPCamSetting();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the server binding and re-seeds
        // mBinding.
        doGetIPCAM_Setting();
    }

    /**
     * Returns the device name, or, when it is null or empty, a label built from string resources.
     * With any area count other than 1 it gives area label + area + " " + zone label + zone. For
     * example, area "1" and zone "5" give v2_area + "1 " + v2_zone + "5". With exactly one area
     * only the zone part is used.
     */
    private String getStrNameOrAreaZone(Device device) {
        String name = device.getName();
        if (name == null || name.equals("")) {
            if (PanelCenter.Companion.getInstace().getPanel().getMNumberOfAreas() != 1) {
                String area = device.getArea();
                String zone = device.getZone();
                name = getResources().getString(R.string.v2_area) + area + " " + getResources().getString(R.string.v2_zone) + zone;
            } else {
                String zone = device.getZone();
                name = getResources().getString(R.string.v2_zone) + zone;
            }
        }
        return name;
    }

    private class ShutterTagInfo {
        public String mArea;
        public String mZone;
        public String mDeviceId;
        public int mPosition;

        public ShutterTagInfo(int position, String area, String zone, String deviceId) {
            mArea = area;
            mZone = zone;
            mDeviceId = deviceId;
            mPosition = position;
        }
    }


    /**
     * Asks the IPCAM_DEVICE endpoint, with the session token, for this camera's stored settings;
     * the response is handled by IPCAM_DEVICEResponseListener.
     */
    private void doGetIPCAM_Setting() {
        JSONObject postData = new JSONObject();

        try {
            postData.put("ipcam_mac", mMacID);
        } catch (JSONException e) {
            LogUtils.INSTANCE.d("climax.4secure", e.getMessage());
        }

        String cmdUrl = HomePortalCommands.INSTANCE.getIPCAM_DEVICE();
        sendRESTCommand(cmdUrl, GlobalInfo.INSTANCE.getSToken(), postData, new IPCAM_DEVICEResponseListener(this, true),
                new IPCAM_DEVICEErrorListener(this, true),true, null);

    }

    /**
     * Sends the camera MAC and the chosen sid to the IPCAM_SETTING endpoint; the outcome is
     * handled by the two PostRollerShutter listeners.
     */
    private void doPostIPCamSetting() {
        JSONObject postData = new JSONObject();

        try {
            postData.put("ipcam_mac", mMacID);
            postData.put("rolling_door_list", mBindingResult);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        String cmdUrl = HomePortalCommands.INSTANCE.getIPCAM_SETTING();
        sendRESTCommand(cmdUrl, GlobalInfo.INSTANCE.getSToken(), postData, new PostRollerShutterResponseListener(this, true),
                new PostRollerShutterErrorListener(this, true),true, null);

    }

    /**
     * Static nested class that gets the fragment through referencedFragment rather than an outer
     * reference; the cast is valid because only RollerShutterFragment creates it.
     */
    private static class PostRollerShutterResponseListener extends VolleyResponseListener{

        public PostRollerShutterResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            boolean success = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            RollerShutterFragment fragment = (RollerShutterFragment) referencedFragment;
            // If the response check fails, the screen stays open so the user can submit again.
            if (success) {
                fragment.finishCurrentActivity();
            }
        }
    }


    private static class PostRollerShutterErrorListener extends VolleyErrorListener{

        public PostRollerShutterErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_SETTING());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            RollerShutterFragment fragment = (RollerShutterFragment) referencedFragment;
            // Network-level failure of the post shows a long toast and leaves the screen open.
            Toast.makeText(fragment.getContext(),fragment.getResources().getString(R.string.v2_mg_command_error_control_failed), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads data[0].rolling_door_list into mBinding and triggers a full rebind so the matching row
     * gets checked. For example, data [{"rolling_door_list":"12"}] sets mBinding to "12", and the
     * row with sid "12" is checked and copied into mBindingResult.
     */
    private static class IPCAM_DEVICEResponseListener extends VolleyResponseListener{

        public IPCAM_DEVICEResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            if(CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                RollerShutterFragment fragment = (RollerShutterFragment) referencedFragment;
                try {

                    // A missing or empty data array throws here; it is caught and logged, leaving
                    // mBinding and the list unchanged.
                    JSONArray jsonArray = responseJsonObject.getJSONArray("data");
                    JSONObject subJsonObject = jsonArray.getJSONObject(0);
                    // optString yields "" when the key is absent, and "" matches no sid, so
                    // nothing is preselected.
                    String rolling_door_list = subJsonObject.optString("rolling_door_list");
                    fragment.mBinding = rolling_door_list;
                    fragment.mAdapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    Helper.logExecptionStackTrace(ex);
                }
            }
        }
    }

    private static class IPCAM_DEVICEErrorListener extends VolleyErrorListener{

        public IPCAM_DEVICEErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_DEVICE());
        }

        /**
         * Fetch failures get no extra handling here, so the list stays as built with no server
         * preselection.
         */
        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    /**
     * Inner (non-static) class so it reads and writes the fragment's mDeviceList, mBinding and
     * mBindingResult directly.
     */
    public class RollerShutterAdapter extends RecyclerView.Adapter<RollerShutterAdapter.ViewHolder> {
        private Context mContext;
        /**
         * Position of the last tapped row, -1 before any tap; only that row can show checked from
         * mBindingResult.
         */
        private int lastCheckedPos = -1;

        public RollerShutterAdapter(Context context) {
            mContext = context;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_row_single, parent, false);
            return new ViewHolder((view));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Holders are recycled, so text colors are set back to the default on every bind.
            resetViewHolder(holder);

            if (mDeviceList != null) {
                holder.mDeviceName.setText(getStrNameOrAreaZone(mDeviceList.get(position)));
                holder.mIcon.setImageResource(UIHelper.INSTANCE.mapTypeToDeviceIconResourceID(mDeviceList.get(position)));
                String sid = mDeviceList.get(position).getSid();
                // Re-reads the device from DevicesCenter by sid to get its current details; when
                // that lookup returns null, the area-type and device-type views are left as they
                // are.
                Device device = DevicesCenter.getInstace().getDeviceBySID(sid);

                if (device != null) {
                    if (PanelCenter.Companion.getInstace().getPanel().isShowAreaType()) {
                        String areaType = UIHelper.INSTANCE.getAreaName(device);
                        ExtensionsKt.showTextOrGone(holder.mAreaType, areaType);
                    } else {
                        ExtensionsKt.showTextOrGone(holder.mAreaType, null);
                    }
                    holder.mDeviceType.setText(UIHelper.INSTANCE.getDeviceTypeString(device));
                }
                // tapping the already selected row clears the selection
                if(lastCheckedPos == position){
                    // mBindingResult holds what submit will send. The tap listener toggles it
                    // between this sid and "", and the row shows that state.
                    holder.mRadioButton.setChecked(mBindingResult != null && mBindingResult.equals(sid));
                }
                else{
                    // Every row other than the last tapped one starts unchecked, which keeps at
                    // most one tap-selected row.
                    holder.mRadioButton.setChecked(false);
                }

                // The server value is matched against the whole sid. mBinding is cleared
                // after the first match so later rebinds do not force the row back on after the
                // user changes the choice.
                if(mBinding != null && mBinding.equals(sid)){
                    holder.mRadioButton.setChecked(true);
                    mBinding = "";
                    mBindingResult = sid;
                }
            }
        }

        private void resetViewHolder(ViewHolder holder) {
            holder.mDeviceName.setTextColor(ContextCompat.getColor(mContext, R.color.generalTextColor));
            holder.mAreaType.setTextColor(ContextCompat.getColor(mContext, R.color.generalTextColor));
        }

        @Override
        public int getItemCount() {
            // Drives how many rows are bound; 0 yields an empty list with nothing to select.
            return  mDeviceList != null ? mDeviceList.size() : 0;
        }

        /**
         * Also wires the radio button, whose listener updates the adapter's selection state.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mDeviceName, mAreaType, mDeviceType;
            private ImageView mIcon;
            private RadioButton mRadioButton;

            public ViewHolder(View v) {
                super(v);
                mDeviceName = v.findViewById(R.id.name_text_view);
                mRadioButton = v.findViewById(R.id.radio_button);
                mAreaType = v.findViewById(R.id.area_type_text_view);
                mIcon = v.findViewById(R.id.icon_image_view);
                mDeviceType = v.findViewById(R.id.device_type_text_view);
                mRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is recorded and the choice toggled here. The full rebind
                        // then shows it and unchecks the previously checked row.
                        int pos = getAdapterPosition();
                        // NO_POSITION occurs while the holder is being removed or laid out;
                        // returning avoids indexing mDeviceList with -1.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        lastCheckedPos = pos;
                        String sid = mDeviceList.get(pos).getSid();
                        // For example, with mBindingResult "7", tapping the row with sid "7" sets
                        // it to "" and the rebind shows it unchecked; tapping sid "9" instead sets
                        // it to "9".
                        if (mBindingResult != null && mBindingResult.equals(sid)) {
                            mBindingResult = "";
                        } else {
                            mBindingResult = sid;
                        }
                        // A full refresh is needed because the previously checked row's position
                        // is not stored, so only a rebind of all rows clears it.
                        notifyDataSetChanged();
                    }
                });
            }
        }

    }
}
