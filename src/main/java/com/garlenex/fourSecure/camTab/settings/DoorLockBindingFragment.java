/*
 * Lets the user pick which lock-capable devices are bound to the camera named by the "macID"
 * intent extra, then posts that choice to the server. onCreateView builds the candidate rows from
 * DevicesCenter and, for a vdp3 camera with a hardware relay, puts a synthetic relay row first.
 * Each onResume fetches the current binding string, and its response listener rebuilds
 * mBindingList. The adapter's checkboxes read and edit mBindingList. Submit joins mBindingList
 * into a comma-separated string and posts it, and a successful reply closes the activity.
 */
package com.garlenex.fourSecure.camTab.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garlenex.fourSecure.models.devices.door_lock.DoorLockType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorLockBindingFragment extends CommandFragment {

	private RecyclerView mRecyclerView;
	private DoorlockAdapter mAdapter;
	/**
	 * Rows in display order; when isSupportRelay is true, index 0 is always the synthetic relay
	 * row.
	 */
	private ArrayList<Device> mDeviceList = new ArrayList<>();
	/**
	 * Sids currently ticked, in tick order; this list alone decides what submit sends.
	 */
	private ArrayList<String> mBindingList = new ArrayList<>();
	private String mMacID;
	/**
	 * Raw comma-separated binding string from the last successful fetch; it stays null until then.
	 */
	private String mBinding;
	private String BINDING_DEVICE = "1";
	private String UNBINDING_DEVICE = "0";
	/**
	 * Tells the adapter to render row 0 as the relay row, without the area-type text or icon
	 * block.
	 */
	private boolean isSupportRelay = false;

	public static DoorLockBindingFragment newInstance() {
		return new DoorLockBindingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_doorlockbinding, container, false);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		mAdapter = new DoorlockAdapter(getActivity());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mAdapter);

		Intent in = getActivity().getIntent();
		// Used as ipcam_mac in both requests and to look up the camera's own device entry.
		mMacID = in.getStringExtra("macID");

		Button submitBtn = (Button) v.findViewById(R.id.submit_button);
		Button cancelBtn = (Button) v.findViewById(R.id.cancel_button);

		ArrayList<Device> devices = DevicesCenter.getInstace().getDevices();
		// Keeps dido50, door_lock, door_lock_secure, and dio52_do unless its DIO52 mode is "3".
		// Any of these whose lock type is YALE_V2N or YALE_L3 is still dropped.
		for (int i = 0; i < devices.size(); i++) {//for detect doorlock
			Device device = devices.get(i);
			if (
				(device.getType().equals("device_type.dido50") || device.getType().equals("device_type.door_lock") ||
					device.getType().equals("device_type.door_lock_secure") ||
					(device.getType().equals("device_type.dio52_do") && !device.getDIO52Mode().equals("3"))) &&
					device.getDoorLockType() != DoorLockType.YALE_V2N &&
					device.getDoorLockType() != DoorLockType.YALE_L3
			) {
				mDeviceList.add(device);
			}
		}
		Device panelDevice = DevicesCenter.getInstace().getDeviceBySID(mMacID);
		if (panelDevice.getSupportHwRelay()) {//for detect vdp3 relay
			if (panelDevice.getType().equals("device_type.vdp3")) {
				isSupportRelay = true;
				// The synthetic row carries the camera's own sid, so ticking it puts the camera
				// mac into door_lock_list.
				Device tmpDevice = new Device(new JSONObject());
				tmpDevice.setArea("0");
				tmpDevice.setArea("0");
				tmpDevice.setSid(mMacID);
				tmpDevice.setName("VDP3 relay");
				tmpDevice.setType("device_type.vdp3");
				// Both branches leave the relay at index 0, which the adapter's position check
				// relies on.
				if (mDeviceList.size() == 0) {//move vdp3 relay to first item
					mDeviceList.add(tmpDevice);
				} else {
					mDeviceList.add(0, tmpDevice);
				}
			}
		}
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPostIPCamSetting();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishCurrentActivity();
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume rebuilds mBindingList from the server, so ticks that were not
		// submitted are lost when the screen returns.
		doGetIPCAM_Setting();
	}

	/**
	 * Returns the device name, or, when it is null or empty, an area-and-zone label. With one area
	 * the label is just the zone; e.g. two areas, area "1", zone "5" gives area string + "1 " +
	 * zone string + "5".
	 */
	private String getStrNameOrAreaZone(Device d) {
		String str = "";
		str = d.getName();
		if (str == null || str.equals("")) {
			if (PanelCenter.Companion.getInstace().getPanel().getMNumberOfAreas() != 1) {
				String area = d.getArea();
				String zone = d.getZone();
				str = getResources().getString(R.string.v2_area) + area + " " + getResources().getString(R.string.v2_zone) + zone;
			} else {
				String zone = d.getZone();
				str = getResources().getString(R.string.v2_zone) + zone;
			}
			return str;
		} else {
			return str;
		}
	}

	/**
	 * Splits mBinding on commas and compares each trimmed piece exactly; e.g. "A1, B2" with sid
	 * "B2" gives true, and a null mBinding gives false.
	 */
	private boolean isBound(String sid) {
		if (mBinding == null) {
			return false;
		}
		for (String s : mBinding.split(",")) {
			if (s.trim().equals(sid)) {
				return true;
			}
		}
		return false;
	}

	private void doPostIPCamSetting() {
		JSONObject jsonObject = new JSONObject();
		String list = "";
		// Joins without a trailing comma, e.g. ["A1","B2"] becomes "A1,B2". An empty list sends an
		// empty door_lock_list.
		if (mBindingList.size() != 0) {
			for (int i = 0; i < mBindingList.size(); i++) {
				if (i != mBindingList.size() - 1) {
					list += mBindingList.get(i) + ",";
				} else {
					list += mBindingList.get(i);
				}
			}
		}
		try {
			jsonObject.put("ipcam_mac", mMacID);
			jsonObject.put("door_lock_list", list);
		} catch (JSONException e) {
			Helper.logExecptionStackTrace(e);
		}
		// Success closes the activity through the response listener; failure shows a toast and
		// keeps the screen open.
		sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_SETTING(), GlobalInfo.INSTANCE.getSToken(), jsonObject, new PostDoorLockResponseListener(this, true), new PostDoorLockErrorListener(this, true), true, null);
	}

	private void doGetIPCAM_Setting() {
		JSONObject jsonReq = new JSONObject();

		try {
			jsonReq.put("ipcam_mac", mMacID);
		} catch (JSONException e) {
			LogUtils.INSTANCE.d("climax.4secure", e.getMessage());
		}

		sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_DEVICE(), GlobalInfo.INSTANCE.getSToken(), jsonReq, new IPCAM_DEVICEResponseListener(this, true), new IPCAM_DEVICEErrorListener(this, true), true, null);
	}

	//post door lock data to server response
	private static class PostDoorLockResponseListener extends VolleyResponseListener {
		public PostDoorLockResponseListener(CommandFragment fragment, boolean showProgressDialog) {
			super(fragment, showProgressDialog);
		}

		@Override
		public void onResponseExecute(JSONObject response, final CommandFragment fragment) {
			// On a failed status nothing more happens here, so the user can retry.
			boolean commandStatus = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);

			DoorLockBindingFragment doorLockBindingFragment = (DoorLockBindingFragment) fragment;

			if (commandStatus) {
				doorLockBindingFragment.finishCurrentActivity();
			}
		}
	}

	//post door lock data to server error
	private static class PostDoorLockErrorListener extends VolleyErrorListener {
		public PostDoorLockErrorListener(CommandFragment fragment, boolean showProgressDialog) {
			super(fragment, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_SETTING());
		}

		@Override
		public void onErrorExecute(final VolleyError error, CommandFragment fragment) {
			DoorLockBindingFragment doorLockBindingFragment = (DoorLockBindingFragment) fragment;
			Toast.makeText(doorLockBindingFragment.getContext(), doorLockBindingFragment.getResources().getString(R.string.v2_mg_command_error_control_failed), Toast.LENGTH_LONG).show();
		}
	}

	private static class IPCAM_DEVICEResponseListener extends VolleyResponseListener {
		public IPCAM_DEVICEResponseListener(CommandFragment fragment, boolean showProgressDialog) {
			super(fragment, showProgressDialog);
		}

		@Override
		public void onResponseExecute(JSONObject response, CommandFragment fragment) {
			boolean commandStatus = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
			DoorLockBindingFragment doorLockBindingFragment = (DoorLockBindingFragment) fragment;
			if (commandStatus) {
				try {
					// Only the first data element is read. A missing "data" or an empty array
					// throws into the catch before clear(), so the previous ticks survive.
					JSONArray dataArray = response.getJSONArray("data");
					JSONObject object = dataArray.getJSONObject(0);
					// optString yields an empty string when the key is absent, which leaves every
					// row unbound.
					String bindingStatus = object.optString("door_lock_list");
					doorLockBindingFragment.mBinding = bindingStatus;
					doorLockBindingFragment.mBindingList.clear();
					// Only sids of rows shown here are kept, so server entries for other devices
					// are dropped from the next submit. The contains check stops duplicate sids.
					for (Device d : doorLockBindingFragment.mDeviceList) {
						if (doorLockBindingFragment.isBound(d.getSid()) && !doorLockBindingFragment.mBindingList.contains(d.getSid())) {
							doorLockBindingFragment.mBindingList.add(d.getSid());
						}
					}
					// Checkbox state is derived from mBindingList at bind time, so the list must be
					// redrawn after it changes.
					doorLockBindingFragment.mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Helper.logExecptionStackTrace(e);
				}

			}
		}
	}

	/**
	 * A failed fetch leaves mBinding and mBindingList as they were.
	 */
	private static class IPCAM_DEVICEErrorListener extends VolleyErrorListener {
		public IPCAM_DEVICEErrorListener(CommandFragment fragment, boolean showProgressDialog) {
			super(fragment, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_DEVICE());
		}

		@Override
		public void onErrorExecute(final VolleyError error, CommandFragment fragment) {
		}
	}

	/**
	 * Renders mDeviceList rows with a checkbox each, reading and writing the fragment's
	 * mBindingList directly.
	 */
	public class DoorlockAdapter extends RecyclerView.Adapter<DoorlockAdapter.ViewHolder> {

		private Context mContext;

		public DoorlockAdapter(Context context) {
			mContext = context;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_row_multi, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// Recycled holders may carry colors from another row, so they are reset before
			// binding.
			resetViewHolder(holder);

			if (mDeviceList != null) {
				// Image
				int id = UIHelper.INSTANCE.mapTypeToDeviceIconResourceID(mDeviceList.get(position));
				holder.mImage.setImageResource(id);
				String area, zone, sid;
				// The synthetic relay device is shown by its stored name rather than the
				// name-or-zone fallback.
				if (isSupportRelay && position == 0) {
					holder.mDeviceName.setText(mDeviceList.get(position).getName());
					area = mDeviceList.get(position).getArea();
					zone = mDeviceList.get(position).getZone();
					sid = mDeviceList.get(position).getSid();
					holder.mAreaType.setVisibility(View.GONE);
					holder.mIconBlock.setVisibility(View.GONE);
				} else {
					holder.mDeviceName.setText(UIHelper.INSTANCE.getDeviceNameOrZone(mDeviceList.get(position)));
					area = mDeviceList.get(position).getArea();
					zone = mDeviceList.get(position).getZone();
					sid = mDeviceList.get(position).getSid();
					String deviceType = UIHelper.INSTANCE.getDeviceTypeString(mDeviceList.get(position));
					// Area-type and device-type texts are set only when the sid resolves in
					// DevicesCenter.
					Device device = DevicesCenter.getInstace().getDeviceBySID(sid);
					if (device != null) {
						// When the panel hides area types, null is passed so the area text is gone
						// rather than stale.
						if (PanelCenter.Companion.getInstace().getPanel().isShowAreaType()) {
							String areaName = UIHelper.INSTANCE.getAreaName(device);
							ExtensionsKt.showTextOrGone(holder.mAreaType, areaName);
						} else {
							ExtensionsKt.showTextOrGone(holder.mAreaType, null);
						}
						holder.mDeviceType.setText(deviceType);
					}
					holder.mIconBlock.setVisibility(View.VISIBLE);
				}

				// The checkbox shows whether this row's sid is queued in mBindingList, which is
				// seeded from the server's comma-separated list, so a pre-bound row stays bound on
				// submit unless unticked.
				holder.mCheckBox.setChecked(mBindingList.contains(sid));
				// Snapshot of the row's position, area, zone and sid attached to the checkbox.
				holder.mCheckBox.setTag(new DoorLockTagInfo(position, area, zone, sid));
				holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ticking appends the sid and unticking removes its first occurrence. The
						// sid comes from the position captured at bind time.
						boolean checked = ((CheckBox) v).isChecked();
						DoorLockTagInfo doorLockTagInfo = (DoorLockTagInfo) holder.mCheckBox.getTag();
						if (checked) {
							mBindingList.add(mDeviceList.get(position).getSid());
						} else {
							mBindingList.remove(mDeviceList.get(position).getSid());
						}
					}
				});
			}
		}

		private void resetViewHolder(ViewHolder holder) {
			holder.mDeviceName.setTextColor(ContextCompat.getColor(mContext, R.color.generalTextColor));
			holder.mAreaType.setTextColor(ContextCompat.getColor(mContext, R.color.generalTextColor));
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public int getItemCount() {
			// Zero rows when the list is null, so the adapter never indexes into it.
			return (mDeviceList != null) ? mDeviceList.size() : 0;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			private TextView mDeviceName, mAreaType, mDeviceType;
			private TextView mDeviceFault;
			private CheckBox mCheckBox;
			private ImageView mImage;
			private View mIconBlock;

			private LinearLayout mFaultColor;

			public ViewHolder(View v) {
				super(v);
				mDeviceName = (TextView) v.findViewById(R.id.name_text_view);
				mCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
				mAreaType = (TextView) v.findViewById(R.id.area_type_text_view);
				mIconBlock = v.findViewById(R.id.icon_block);
				mImage = (ImageView) v.findViewById(R.id.icon_image_view);
				mDeviceType = (TextView) v.findViewById(R.id.device_type_text_view);
			}
		}

	}

	/**
	 * Plain holder for one row's identity, stored as the checkbox tag.
	 */
	private class DoorLockTagInfo {

		public String mArea;
		public String mZone;
		public String mDeviceId;
		public int mPosition;

		public DoorLockTagInfo(int position, String area, String zone, String deviceId) {

			mArea = area;
			mZone = zone;
			mDeviceId = deviceId;
			mPosition = position;

		}
	}
}
