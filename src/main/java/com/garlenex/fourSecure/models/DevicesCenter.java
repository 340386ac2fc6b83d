/*
 * Keeps one process-wide, in-memory list of panel devices, built from device-status replies, and
 * answers filtered and grouped views of it. Each status request sets a shared mode field,
 * ALL_DEVICES or SPECIFIC_DEVICES, which each response listener records when it is built and
 * restores before it merges its reply into mDevices through updateDevicesFromJsonResponse. After a
 * good merge with a listener present, getIPCamDevices rebuilds the camera wrappers in
 * mIpcamDevices from the camera-typed devices, and the caller's listener hears of success or
 * failure. The lookup and grouping methods read mDevices at call time. invalidateInstance empties
 * everything, notifies registered pager adapters and drops the singleton, so the next getInstace
 * starts fresh.
 */
package com.garlenex.fourSecure.models;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached only through getInstace; it backs the DataCenter.DataService methods
 * invalidateInstance and both requestDataUpdate overloads.
 */
public class DevicesCenter implements DataCenter.DataService {

    /**
     * Set lazily by getInstace and reset to null by invalidateInstance; code that kept the old
     * reference keeps working on an emptied object.
     */
    private static DevicesCenter sDevicesCenter;
    /**
     * Searched for anywhere in the firmware version string, not only at its start, to choose
     * between the VDP3 and VDP synthetic device in getDevices(filter).
     */
    private static String VDP3_STAND_ALONE_FW_PREFIX = "VDP3";

    /**
     * Each type predicate calls equals on getType(), so a device with a null type throws
     * NullPointerException rather than being rejected.
     */
    public static final Predicate<Device> DCPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getType().equals("device_type.door_contact") || input.getType().equals("device_type.wadc") || input.getType().equals("device_type.gdc");
        }
    };

    public static final Predicate<Device> IRCAMPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getType().equals("device_type.ir_camera") || input.getType().equals("device_type.ir_camcoder") || input.getType().equals("device_type.out_view");
        }
    };

    public static final Predicate<Device> BRPDPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getType().equals("device_type.brpd") || input.getType().equals("device_type.wtr");
        }
    };

    /**
     * Covers vdp3 and vdp5 as well as ipcam and vdp, unlike AllCamerasPredicate; getIPCamDevices
     * uses this set to decide which devices get camera wrappers.
     */
    public static final Predicate<Device> IPCAMPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getType().equals("device_type.ipcam") || input.getType().equals("device_type.vdp") || input.getType().equals("device_type.vdp3") || input.getType().equals("device_type.vdp5");
        }
    };

    public static final Predicate<Device> HAPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return isHA_Device(input);
        }
    };

    /**
     * Starts from isHA_Device and then also rejects the listed camera types by exact type string.
     */
    public static final Predicate<Device> NonCameraHAPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return ( isHA_Device(input) )
                    && !input.getType().equals("device_type.ipcam")
                    && !input.getType().equals("device_type.vdp")
                    && !input.getType().equals("device_type.ir_camera")
                    && !input.getType().equals("device_type.ir_camcoder")
                    && !input.getType().equals("device_type.out_view")
                    ;
        }
    };

    /**
     * Selects by device group code rather than type; a device whose getDeviceGroup() is null
     * throws NullPointerException here.
     */
    public static final Predicate<Device> SensorPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getDeviceGroup().equals("000") || input.getDeviceGroup().equals("002");
        }
    };

    public static final Predicate<Device> KeypadPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getType().equals("device_type.remote_keypad") || input.getType().equals("device_type.keypad")  || input.getType().equals("device_type.keypad_ble");
        }
    };

    public static final Predicate<Device> SirenPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getType().equals("device_type.siren") || input.getType().equals("device_type.bx");
        }
    };

    /**
     * Lets callers use the predicate form of getDevices without filtering; that call can still
     * insert the synthetic device under SXML version 6.
     */
    public static final Predicate<Device> AllDevicesPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return true;
        }
    };

    /**
     * Works on camera wrappers and reads the type from the wrapped Device; only ipcam and vdp
     * match, so vdp3 and vdp5 wrappers are left out.
     */
    public static final Predicate<IPCamDevice> AllCamerasPredicate = new Predicate<IPCamDevice>() {
        @Override
        public boolean apply(IPCamDevice input) {
            return input.getDeviceData().getType().equals("device_type.ipcam") || input.getDeviceData().getType().equals("device_type.vdp");
        }
    };

    /**
     * The area predicates compare the area as a string, so "1" matches but "01" does not, and a
     * null area throws NullPointerException.
     */
    public static final Predicate<Device> Area1Predicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getArea().equals("1");
        }
    };

    public static final Predicate<Device> Area2Predicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getArea().equals("2");
        }
    };

    public static final Predicate<Device> Area3Predicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getArea().equals("3");
        }
    };

    public static final Predicate<Device> Area4Predicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getArea().equals("4");
        }
    };

    public static final Predicate<Device> Area5Predicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return input.getArea().equals("5");
        }
    };

    /**
     * A device counts as faulted when its fault status string is non-empty; a null status throws
     * NullPointerException.
     */
    public static final Predicate<Device> FaultDevicesPredicate = new Predicate<Device>() {
        @Override
        public boolean apply(Device input) {
            return !input.getStatusFault().isEmpty();
        }
    };

    /**
     * Private, so the only way in is getInstace; every list starts empty and the mode starts as
     * ALL_DEVICES, so a reply that arrives before any request is merged as a full list.
     */
    private DevicesCenter() {
        mGetStatusType = GetStatusType.ALL_DEVICES;
        mLearnedCamCount = 0;
        mDevices = new ArrayList<>();
        mIpcamDevices = new ArrayList<>();
        mDahuaCams = new ArrayList<>();
        mEZVIZCams = new ArrayList<>();
        mAgoraCams = new ArrayList<>();
        mCloudCams = new ArrayList<>();
        mFragmentPagerAdapters = new ArrayList<>();
        mFragmentStatePagerAdapters = new ArrayList<>();
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances; after
     * invalidateInstance the field is null again and the next call creates a new, empty instance.
     */
    public static synchronized DevicesCenter getInstace() {
        if (sDevicesCenter == null) {
            sDevicesCenter = new DevicesCenter();
        }

        return sDevicesCenter;
    }

    /**
     * Tears down all state. It stops every camera wrapper's channels, empties every list, asks
     * each still-live pager adapter to refresh against the empty data, drops the adapter
     * registrations, then clears the singleton. Response listeners that arrive later call
     * getInstace, so they merge into the new instance, not this one.
     */
    @Override
    public synchronized void invalidateInstance() {
        for (IPCamDevice ipCamDevice : mIpcamDevices) {
            ipCamDevice.mCurrentStatus = "";
            ipCamDevice.killChannels();
        }

        mIpcamDevices.clear();
        mDahuaCams.clear();
        mEZVIZCams.clear();
        mAgoraCams.clear();
        mCloudCams.clear();
        mDevices.clear();

        // Adapters whose owners were already collected return null and are skipped.
        for (WeakReference<FragmentPagerAdapter> weakReference : mFragmentPagerAdapters) {
            FragmentPagerAdapter devicePagerAdapter = weakReference.get();
            if (devicePagerAdapter != null) {
                devicePagerAdapter.notifyDataSetChanged();
            }
        }

        mFragmentPagerAdapters.clear();

        for (WeakReference<FragmentStatePagerAdapter> weakReference : mFragmentStatePagerAdapters) {
            FragmentStatePagerAdapter adapter = weakReference.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        mFragmentStatePagerAdapters.clear();

        sDevicesCenter = null;
    }

    /**
     * Empties only the device list; the camera wrappers, camera-info lists and adapter
     * registrations stay until the next getIPCamDevices or invalidateInstance.
     */
    public synchronized void invalidateDevices(){
        mDevices.clear();
    }

    /**
     * Stops channels on every camera wrapper but keeps the wrappers in the list; the next
     * getIPCamDevices replaces or removes them.
     */
    public synchronized void invalidateIPCams(){
        if (mIpcamDevices != null) {
            for (IPCamDevice ipCamDevice : mIpcamDevices) {
                ipCamDevice.killChannels();
            }
        }
    }

    /**
     * Selects the merge rule in updateDevicesFromJsonResponse. ALL_DEVICES treats the reply as the
     * full list and removes absent devices; SPECIFIC_DEVICES only updates or appends the devices
     * in the reply.
     */
    private enum GetStatusType {
        ALL_DEVICES,
        SPECIFIC_DEVICES
    }

    /**
     * Shared between requests; written by each request method and overwritten by each response
     * listener just before it merges.
     */
    private GetStatusType mGetStatusType;
    /**
     * Taken from total_learned_ipcam when the reply's data is an object; optInt gives 0 when the
     * key is absent, and an array-shaped reply leaves the old value.
     */
    private int mLearnedCamCount;

    /**
     * Order is kept across full merges: surviving devices stay at their index and new ones are
     * appended in reply order.
     */
    private ArrayList<Device> mDevices;
    /**
     * Camera wrappers built from IPCAMPredicate devices; getIPCamDevices returns this list itself,
     * not a copy.
     */
    private ArrayList<IPCamDevice> mIpcamDevices;
    private ArrayList<DahuaCamInfo> mDahuaCams;
    private ArrayList<HikvisionCamInfo> mEZVIZCams;
    private ArrayList<AgoraCamInfo> mAgoraCams;
    /**
     * Filled from cloud_list entries by addCloudCams, one entry per device ID.
     */
    private ArrayList<DahuaCamInfo> mCloudCams;
    /**
     * Weak references so that registering does not keep an adapter alive; entries are removed only
     * by invalidateInstance, and the same adapter may be registered more than once.
     */
    private ArrayList<WeakReference<FragmentPagerAdapter>> mFragmentPagerAdapters;
    private ArrayList<WeakReference<FragmentStatePagerAdapter>> mFragmentStatePagerAdapters;

    /**
     * The setters store the caller's list object and the getters return the stored list, so caller
     * and center share and can both change the same list.
     */
    public void setmDahuaCams(ArrayList<DahuaCamInfo> dahuaCams) {
        mDahuaCams = dahuaCams;
    }

    public ArrayList<DahuaCamInfo> getmDahuaCams() {
        return mDahuaCams;
    }

    public ArrayList<DahuaCamInfo> getmCloudCams() {
        return mCloudCams;
    }

    public void setmCloudCams(ArrayList<DahuaCamInfo> cloudCams) {
        mCloudCams = cloudCams;
    }

    public void setAgoraCams(ArrayList<AgoraCamInfo> agoraCams) {
        mAgoraCams = agoraCams;
    }

    public ArrayList<AgoraCamInfo> getmAgoraCams() {
        return mAgoraCams;
    }

    public ArrayList<HikvisionCamInfo> getmEZVIZCams(){
        return mEZVIZCams;
    }

    /**
     * Returns the stored list itself; callers that change it change the stored devices, and the
     * merge code relies on this when it edits through getDevices().
     */
    public ArrayList<Device> getDevices() {
        return mDevices;
    }

    /**
     * Under SXML version 6, an empty list is seeded with one synthetic device before filtering, so
     * even an empty reply leaves one entry. The seed has area and zone "0" and the unit's MAC ID
     * as its sid; its name and type follow the firmware version.
     */
    public ArrayList<Device> getDevices(Predicate<Device> filter) {

        if (GlobalInfo.INSTANCE.getSXML_Version() == 6) {
            if (mDevices.size() == 0) {
                Device vdp = new Device(new JSONObject());
                vdp.setArea("0");
                vdp.setZone("0");
                vdp.setSid(GlobalInfo.INSTANCE.getSMacID());

                if (GlobalInfo.INSTANCE.getSFMVersion().contains(VDP3_STAND_ALONE_FW_PREFIX)) {
                    vdp.setName("VDP3");
                    vdp.setType("device_type.vdp3");
                } else {
                    vdp.setName("VDP");
                    vdp.setType("device_type.vdp");
                }

                // The seed goes into mDevices itself, so later unfiltered reads see it too, and a
                // later full merge removes it if the reply lacks its sid.
                mDevices.add(vdp);
            }
        }

        // Filtering is handed to Helper.filterList with the given predicate.
        return Helper.filterList(mDevices, filter);
    }

    /**
     * Each stored sid is first put into colon form by makeP2PMacID, so the argument must use that
     * form: "0a:1b:2c:3d:4e:5f" finds a device stored as "XF:0a1b2c3d4e5f". Returns the first
     * match, or null.
     */
    public Device getDeviceBySID(String sid) {

        Device targetDevice = null;

        for (Device device : mDevices) {
            String p2pID = makeP2PMacID(device.getSid());

            if (p2pID.equals(sid)) {
                targetDevice = device;
                break;
            }
        }

        return targetDevice;
    }

    /**
     * Turns an "XF:"-prefixed sid into colon-separated pairs built from the first twelve
     * characters after the prefix, e.g. "XF:0a1b2c3d4e5f" becomes "0a:1b:2c:3d:4e:5f". Other sids
     * come back unchanged. Fewer than twelve characters after the prefix makes substring throw
     * StringIndexOutOfBoundsException, and characters past the twelfth are dropped.
     */
    private String makeP2PMacID(String p2pMacID) {

        String formattedMacID = "";

        if (p2pMacID.startsWith("XF:")) {
            String tmp = p2pMacID.substring(3);

            formattedMacID = tmp.substring(0, 2) + ":" +
                    tmp.substring(2, 4) + ":" +
                    tmp.substring(4, 6) + ":" +
                    tmp.substring(6, 8) + ":" +
                    tmp.substring(8, 10) + ":" +
                    tmp.substring(10, 12);
        } else {
            formattedMacID = p2pMacID;
        }

        return formattedMacID;
    }

    /**
     * Returns the first device whose area and zone both match, or null. Area comes first here,
     * while getDeviceByZoneAndArea takes zone first.
     */
    public Device getDeviceByAreaZone(String area, String zone) {

        Device targetDevice = null;

        for (Device device : mDevices) {
            if (device.getArea().equals(area) && device.getZone().equals(zone)) {
                targetDevice = device;
                break;
            }
        }

        return targetDevice;
    }

    /**
     * Registered adapters receive notifyDataSetChanged only from invalidateInstance.
     */
    public void registerDatasetChangedForViewPagerAdapter(FragmentPagerAdapter adapter) {
        mFragmentPagerAdapters.add(new WeakReference<FragmentPagerAdapter>(adapter));
    }

    public void registerDatasetChangedForViewPagerStateAdapter(FragmentStatePagerAdapter adapter) {
        mFragmentStatePagerAdapters.add(new WeakReference<FragmentStatePagerAdapter>(adapter));
    }

    /**
     * Exact sid match, without the "XF:" reformatting that getDeviceBySID applies.
     */
    private Device getDeviceInAListBySID(String sid, ArrayList<Device> devices) {

        Device targetDevice = null;

        for (Device device : devices) {
            if (device.getSid().equals(sid)) {
                targetDevice = device;
                break;
            }
        }

        return targetDevice;
    }

    /**
     * Merges a device-status reply into mDevices and reports whether it parsed. The data field may
     * be an object holding list, an optional cloud_list and the learned-camera count, or a bare
     * array of devices. Any other shape returns false without touching mDevices.
     */
    private boolean updateDevicesFromJsonResponse(JSONObject jsonResponse) {
        JSONArray jsonDevices;
        JSONArray jsonCloudDevices;
        try {
            Object data = jsonResponse.opt("data");
            if (data instanceof JSONObject) {
                jsonDevices = jsonResponse.getJSONObject("data").getJSONArray("list");
                // optJSONArray, so a reply without cloud_list still merges its device list.
                jsonCloudDevices = jsonResponse.getJSONObject("data").optJSONArray("cloud_list");
                mLearnedCamCount = jsonResponse.getJSONObject("data").optInt("total_learned_ipcam");
            } else if (data instanceof JSONArray) {
                jsonDevices = jsonResponse.getJSONArray("data");
                jsonCloudDevices = null;
            } else {
                jsonDevices = null;
                jsonCloudDevices = null;
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
            return false;
        }

        // Cloud entries are handled before the device list; a bad entry returns false with the
        // earlier entries already applied and mDevices untouched.
        if (jsonCloudDevices != null) {
            for (int i = 0; i < jsonCloudDevices.length(); i ++) {
                try {
                    JSONObject jsonCloudDevice = jsonCloudDevices.getJSONObject(i);
                    if (jsonCloudDevice != null) {
                        addCloudCams(jsonCloudDevice);
                    }
                } catch (JSONException e) {
                    Helper.logExecptionStackTrace(e);
                    return false;
                }
            }
        }

        if (jsonDevices == null) {
            return false;
        } else {
            // Full merge. Both maps keep insertion order, and the device list changes only after
            // every reply entry has parsed, so a bad entry returns false with the old list intact.
            if (mGetStatusType == GetStatusType.ALL_DEVICES) {

                Map<String, Device> polledDevices = new LinkedHashMap<>();
                Map<String, Device> componentDevices = new LinkedHashMap<>();

                try {
                    for (int i = 0; i < jsonDevices.length(); i++) {
                        Device device = new Device(jsonDevices.getJSONObject(i));
                        // A sid that appears twice in the reply keeps its first position but takes
                        // the later entry's data.
                        polledDevices.put(device.getSid(), device);
                    }

                    ArrayList<Device> devices = getDevices();

                    for (Device device : devices) {
                        componentDevices.put(device.getSid(), device);
                    }

                    // Removal runs before insertion so that the index lookups below see the
                    // trimmed list. Example: stored A,B,C and reply C,D,A leave A,C after this
                    // loop; C is then replaced in place, D appended and A replaced, giving
                    // A',C',D.
                    for (String sid : componentDevices.keySet()) {
                        if (!polledDevices.containsKey(sid)) {
                            Device device = componentDevices.get(sid);
                            getDevices().remove(device);
                        }
                    }

                    for (String sid : polledDevices.keySet()) {
                        if (!componentDevices.containsKey(sid)) {
                            Device device = polledDevices.get(sid);
                            getDevices().add(device);
                        } else {
                            // indexOf finds the stored object through equals, and the freshly
                            // parsed device takes over that slot, so the device keeps its
                            // position.
                            int existedDevicesIndex = getDevices().indexOf(componentDevices.get(sid));
                            Device device = polledDevices.get(sid);
                            getDevices().set(existedDevicesIndex, device);
                        }
                    }

                    polledDevices.clear();
                    componentDevices.clear();

                } catch (JSONException e) {
                    Helper.logExecptionStackTrace(e);
                    return false;
                }

            } else {
                // Partial merge: each device in the reply replaces the stored device with the same
                // sid, or is appended if none has it; stored devices missing from the reply are
                // kept.
                try {

                    ArrayList<Device> interactedDevices = checkUserInteraction();

                    for (int i = 0; i < jsonDevices.length(); i++) {
                        JSONObject jsonDevice = jsonDevices.getJSONObject(i);
                        if (jsonDevice != null) {
                            Device newDevice = new Device(jsonDevice);
                            Device interactedDevice = getDeviceInAListBySID(newDevice.getSid(), interactedDevices);

                            if (interactedDevice == null) {
                                // j counts the stored devices checked; it reaches the list size
                                // only when no sid matched, which triggers the append below.
                                int j = 0;
                                for (Device oldDevice : getDevices()) {
                                    if (oldDevice.getSid().equals(newDevice.getSid())) {
                                        getDevices().set(j, newDevice);
                                        break;
                                    }
                                    j++;
                                }

                                if (j == mDevices.size()) {
                                    // If not in current devices list, add to it
                                    getDevices().add(newDevice);
                                }
                            } else {
                                // keep current device status
                                getDevices().add(interactedDevice);
                                LogUtils.INSTANCE.d("climax.4secure", interactedDevice.getName() + " / " + interactedDevice.getZone() + " is interacting, insert old device in polled list");
                            }
                        }

                    }
                } catch (JSONException e) {
                    Helper.logExecptionStackTrace(e);
                    return false;
                }
            }

            LogUtils.INSTANCE.d("climax.4secure", "parseGetDeviceStatusResponse "+ getInstace().getDevices().size() + " devices");
        }

        return true;
    }

    /**
     * Orders devices by area string, ignoring case; the comparison is lexical, so area "10" sorts
     * before "2".
     */
    private void sortByAreas(ArrayList<Device> devices) {
        Collections.sort(devices, new Comparator<Device>() {
            @Override
            public int compare(Device clientInfo1, Device clientInfo2) {
                return clientInfo1.getArea().compareToIgnoreCase(clientInfo2.getArea());
            }
        });
    }

    /**
     * Replaces the cloud camera with the same device ID at its index, or appends it if none
     * matches. Objects.equals lets two null IDs count as equal, and returning after set means only
     * the first match is replaced.
     */
    private void addCloudCams(JSONObject object) {
        DahuaCamInfo cloudCam = DahuaCamInfo.Companion.fromJson(object);
        for (DahuaCamInfo existingCloudCam : mCloudCams) {
            if (Objects.equals(existingCloudCam.getMDeviceID(), cloudCam.getMDeviceID())) {
                mCloudCams.set(mCloudCams.indexOf(existingCloudCam), cloudCam);
                return;
            }
        }
        mCloudCams.add(cloudCam);
    }

    /**
     * Returns a new empty list on every call; the request methods and the partial merge consult
     * it.
     */
    private ArrayList<Device> checkUserInteraction() {
        return new ArrayList<>();
    }

    /**
     * Fragment-bound request: the reply goes through the fragment's REST sender with the progress
     * flag on. The listener is held directly, not weakly, so it stays alive until the reply
     * arrives.
     */
    @Override
    public void requestDataUpdate(JSONObject jsonRequest, final CommandFragment referencedCommandFragment, final DataCenter.OnDataCenterUpdatedListener listener, boolean showWaitingWindow) {

        // Skips sending while any device is reported as being interacted with.
        if (checkUserInteraction().size() != 0) {
            return;
        }

        JSONObject jsonRequestObject;
        // A null request becomes an empty body, which has no deviceId and so is merged as a full
        // list; a given request object is changed in place by the put below.
        if (jsonRequest == null) {
            jsonRequestObject = new JSONObject();
        } else {
            jsonRequestObject = jsonRequest;
        }

        try {
            jsonRequestObject.put("version", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The mode is kept in a shared field; each response listener captures it when created and
        // restores it before its reply is parsed, so every reply is merged by its own request's mode.
        mGetStatusType = jsonRequestObject.has("deviceId") ? GetStatusType.SPECIFIC_DEVICES : GetStatusType.ALL_DEVICES;

        // The listeners are constructed after the mode is set, so their field initializers capture
        // this request's mode.
        referencedCommandFragment.sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_DEVICE_STATUS(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonRequestObject,
                new DeviceStatusResponseListener(referencedCommandFragment, true, listener),
                new DeviceStatusErrorListener(referencedCommandFragment, true, listener),
                showWaitingWindow,
                null);
    }

    /**
     * Request without a fragment, sent through a new Command. The listener is held through a
     * WeakReference so a screen that has gone away can be collected; its callbacks are then
     * skipped.
     */
    @Override
    public void requestDataUpdate(JSONObject jsonRequest, final DataCenter.OnDataCenterUpdatedListener listener) {

        if (checkUserInteraction().size() != 0) {
            return;
        }

        Command command = new Command();

        JSONObject jsonRequestObject;
        if (jsonRequest == null) {
            jsonRequestObject = new JSONObject();
        } else {
            jsonRequestObject = jsonRequest;
        }

        try {
            jsonRequestObject.put("version", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mGetStatusType = jsonRequestObject.has("deviceId") ? GetStatusType.SPECIFIC_DEVICES : GetStatusType.ALL_DEVICES;

        // One weak reference is shared by the success listener and the error listener.
        WeakReference<DataCenter.OnDataCenterUpdatedListener> weakReference = new WeakReference<>(listener);
        command.sendCommand(HomePortalCommands.INSTANCE.getPANEL_DEVICE_STATUS(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonRequestObject,
                new DeviceStatusNoFragmentResponseListener(weakReference),
                new DeviceStatusNoFragmentErrorListener(weakReference),
                null);
    }

    /**
     * Same as the fragment-free requestDataUpdate, except that success is reported through
     * onDataUpdatedSuccessfulForControl.
     */
    public void requestDataUpdateForControl(JSONObject jsonRequest, final DataCenter.OnDataCenterUpdatedListener listener) {

        if (checkUserInteraction().size() != 0) {
            return;
        }

        Command command = new Command();

        JSONObject jsonRequestObject;
        if (jsonRequest == null) {
            jsonRequestObject = new JSONObject();
        } else {
            jsonRequestObject = jsonRequest;
        }

        try {
            jsonRequestObject.put("version", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mGetStatusType = jsonRequestObject.has("deviceId") ? GetStatusType.SPECIFIC_DEVICES : GetStatusType.ALL_DEVICES;

        WeakReference<DataCenter.OnDataCenterUpdatedListener> weakReference = new WeakReference<>(listener);
        command.sendCommand(HomePortalCommands.INSTANCE.getPANEL_DEVICE_STATUS(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonRequestObject,
                new DeviceStatusNoFragmentResponseListenerForControl(weakReference),
                new DeviceStatusNoFragmentErrorListener(weakReference),
                null);
    }

    /**
     * Handles replies for the fragment-bound request. When the reply passes the server-error
     * check, the captured mode is restored and the reply merged; after a good merge the camera
     * wrappers are rebuilt and success is reported. A failed check reports failure, but a reply
     * that passes the check and then fails to parse gets no callback at all.
     */
    private static class DeviceStatusResponseListener extends VolleyResponseListener {

        private DataCenter.OnDataCenterUpdatedListener mListenerWeakReference;

        private final GetStatusType mStatusType = getInstace().mGetStatusType;

        public DeviceStatusResponseListener(CommandFragment referencedCommandFragment, boolean showProgressDialog, DataCenter.OnDataCenterUpdatedListener listener) {
            super(referencedCommandFragment, showProgressDialog);
            mListenerWeakReference = listener;
        }

        @Override
        public void onResponseExecute(JSONObject jsonResponse, CommandFragment referencedCommandFragment) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonResponse)) {

                DataCenter.OnDataCenterUpdatedListener listener = mListenerWeakReference;
                getInstace().mGetStatusType = mStatusType;
                // Merging happens even when no listener was given; only the camera rebuild and the
                // callback need one.
                if (getInstace().updateDevicesFromJsonResponse(jsonResponse)) {
                    if (listener != null) {
                        // The returned list is ignored; the call is made to rebuild mIpcamDevices
                        // from the merged devices.
                        DevicesCenter.getInstace().getIPCamDevices();
                        listener.onDataUpdatedSuccessful();
                    }
                }
            } else {
                if (mListenerWeakReference != null) {
                    mListenerWeakReference.onDataUpdatedFailed();
                }
            }
        }
    }

    /**
     * Reports any network error to the listener as a plain failure; mDevices is left as it was.
     */
    private static class DeviceStatusErrorListener extends VolleyErrorListener {

        private DataCenter.OnDataCenterUpdatedListener mListenerWeakReference;

        public DeviceStatusErrorListener(CommandFragment referencedCommandFragment, boolean showProgressDialog, DataCenter.OnDataCenterUpdatedListener listener) {
            super(referencedCommandFragment, showProgressDialog, HomePortalCommands.INSTANCE.getPANEL_DEVICE_STATUS());
            mListenerWeakReference = listener;
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedCommandFragment) {
            if (mListenerWeakReference != null) {
                mListenerWeakReference.onDataUpdatedFailed();
            }
        }
    }

    /**
     * Same flow as DeviceStatusResponseListener, but the listener may have been collected by then.
     * The reply is still merged, while the camera rebuild and the success callback are skipped.
     */
    private static class DeviceStatusNoFragmentResponseListener implements Response.Listener<JSONObject> {

        private WeakReference<DataCenter.OnDataCenterUpdatedListener> mListenerWeakReference;

        private final GetStatusType mStatusType = getInstace().mGetStatusType;

        public DeviceStatusNoFragmentResponseListener(WeakReference<DataCenter.OnDataCenterUpdatedListener> weakReference) {
            mListenerWeakReference = weakReference;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                DataCenter.OnDataCenterUpdatedListener listener = mListenerWeakReference.get();
                getInstace().mGetStatusType = mStatusType;
                if (getInstace().updateDevicesFromJsonResponse(response)) {
                    if (listener != null) {
                        DevicesCenter.getInstace().getIPCamDevices();
                        listener.onDataUpdatedSuccessful();
                    }
                }
            } else {
                DataCenter.OnDataCenterUpdatedListener listener = mListenerWeakReference.get();
                if (listener != null) {
                    listener.onDataUpdatedFailed();
                }
            }
        }
    }

    /**
     * Differs from DeviceStatusNoFragmentResponseListener only in calling
     * onDataUpdatedSuccessfulForControl on success.
     */
    private static class DeviceStatusNoFragmentResponseListenerForControl implements Response.Listener<JSONObject> {

        private WeakReference<DataCenter.OnDataCenterUpdatedListener> mListenerWeakReference;

        private final GetStatusType mStatusType = getInstace().mGetStatusType;

        public DeviceStatusNoFragmentResponseListenerForControl(WeakReference<DataCenter.OnDataCenterUpdatedListener> weakReference) {
            mListenerWeakReference = weakReference;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                DataCenter.OnDataCenterUpdatedListener listener = mListenerWeakReference.get();
                getInstace().mGetStatusType = mStatusType;
                if (getInstace().updateDevicesFromJsonResponse(response)) {
                    if (listener != null) {
                        DevicesCenter.getInstace().getIPCamDevices();
                        listener.onDataUpdatedSuccessfulForControl();
                    }
                }
            } else {
                DataCenter.OnDataCenterUpdatedListener listener = mListenerWeakReference.get();
                if (listener != null) {
                    listener.onDataUpdatedFailed();
                }
            }
        }
    }

    /**
     * Used by both fragment-free requests; a listener that has been collected gets no callback.
     */
    private static class DeviceStatusNoFragmentErrorListener implements Response.ErrorListener {

        private WeakReference<DataCenter.OnDataCenterUpdatedListener> mListenerWeakReference;

        public DeviceStatusNoFragmentErrorListener(WeakReference<DataCenter.OnDataCenterUpdatedListener> weakReference) {
            mListenerWeakReference = weakReference;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            DataCenter.OnDataCenterUpdatedListener listener = mListenerWeakReference.get();
            if (listener != null) {
                listener.onDataUpdatedFailed();
            }
        }
    }

    /**
     * Fetches a camera list from the server API. On success the stored list is cleared and
     * refilled in place, so anyone holding it from the getter sees the new entries. On failure the
     * server's error message is shown as a toast and the old list is kept. The callback, if not
     * null, runs in both cases.
     */
    public void doGetEZVIZDeviceList(Function0<Unit> callback) {
        DefaultServerApiNetworkService.INSTANCE.getEzvizDeviceList(new Function1<Result<? extends ArrayList<HikvisionCamInfo>, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<? extends ArrayList<HikvisionCamInfo>, ? extends NetworkException> result) {
                if (result instanceof Result.Success) {
                    final ArrayList<HikvisionCamInfo> arrHikvisionCamIds = (ArrayList<HikvisionCamInfo>) ((Result.Success) result).getData();
                    mEZVIZCams.clear();
                    mEZVIZCams.addAll(arrHikvisionCamIds);
                } else if (result instanceof Result.Failure) {
                    final ServerApiNetworkException networkException = (ServerApiNetworkException) ((Result.Failure) result).getException();
                    final String errorMessage = networkException.getErrorMessage();

                    UIHelper.INSTANCE.showToast(errorMessage);
                }

                if (callback != null) {
                    callback.invoke();
                }

                return null;
            }
        });
    }

    /**
     * Matches by exact type string; a null type throws NullPointerException from the string
     * switch. Together with isSensor_HA_Device it defines isHA_Device.
     */
    public static boolean isControllable_HA_Device(Device device) {
        boolean is_HA_device = false;
        String type = device.getType();
        switch (type) {
            case "device_type.radiator":
            case "device_type.dio52_di":
            case "device_type.dio52_do":
            case "device_type.dido50":
            case "device_type.dimmer":
            case "device_type.switch":
            case "device_type.power_switch_sensor":
            case "device_type.upic":
            case "device_type.thermostat":
            case "device_type.door_lock":
            case "device_type.taiseia_hvac":
            case "device_type.dbt":
            case "device_type.gdc":
            case "device_type.hue":
            case "device_type.power_switch_meter":
            case "device_type.shutter":
            case "device_type.window_covering":
            case "device_type.dimmer_meter":
            case "device_type.knx":
            case "device_type.scs":
            case "device_type.vcm":
            case "device_type.wss":
                is_HA_device = true;
                break;
            default:
                break;
        }

        return is_HA_device;
    }

    /**
     * Second half of the HA set used by isHA_Device; no type string appears in both this switch
     * and the one in isControllable_HA_Device.
     */
    public static boolean isSensor_HA_Device(Device device) {
        boolean is_HA_device = false;
        String type = device.getType();
        switch (type) {
            case "device_type.power_meter":
            case "device_type.temperature_sensor":
            case "device_type.lmht":
            case "device_type.light_meter":
            case "device_type.co2_detector":
            case "device_type.room_sensor":
            case "device_type.aqs":
            case "device_type.pwb":
                is_HA_device = true;
                break;
            default:
                break;
        }

        return is_HA_device;
    }

    public static boolean isHA_Device(Device device) {
        return isControllable_HA_Device(device) || isSensor_HA_Device(device);
    }

    /**
     * Lists switch-type devices that are not members of groupID. A device whose comma-separated
     * group list contains groupID exactly is left out: with groupID "3", groups "1,3" exclude the
     * device while "1,4" or "13" include it. A device with no group list is included.
     */
    public ArrayList<Device> getGroup_Switches(String groupID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.dio52_do":
                    // dio52_do devices qualify only in DIO52 mode "1" or "2": in those modes
                    // control falls through into the shared case below, otherwise break skips the
                    // device. A null mode throws NullPointerException.
                    String dio_mode = device.getDIO52Mode();
                    if (!dio_mode.equals("1") && !dio_mode.equals("2"))
                        break;
                case "device_type.vcm":
                case "device_type.power_switch_sensor":
                case "device_type.power_switch_meter": {
                    if (groupID != "") {
                        if (device.getGroupID() != null) {
                            String[] group_ids = device.getGroupID().split(",");
                            Boolean check_group = false;
                            for (int i = 0 ; i < group_ids.length ;i ++)
                            {

                                if (group_ids[i].equals(groupID))
                                {

                                    check_group = true;
                                    break;
                                }
                            }
                            if (!check_group)
                            {

                                devices.add(device);
                            }
                        } else {

                            devices.add(device);
                        }
                    } else {
                        devices.add(device);
                    }
                    break;
                }

                default:
                    break;
            }

        }

        return devices;
    }
    /**
     * Same not-in-group selection as getGroup_Switches, applied to dimmer, dimmer_meter and hue
     * devices; a hue device can therefore also appear in getGroup_Hues.
     */
    public ArrayList<Device> getGroup_Dimmers(String groupID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.dimmer":
                case "device_type.dimmer_meter":
                case "device_type.hue": {
                    if (groupID != "") {
                        if (device.getGroupID() != null) {
                            String[] group_ids = device.getGroupID().split(",");
                            Boolean check_group = false;
                            for (int i = 0 ; i < group_ids.length ;i ++)
                            {
                                if (group_ids[i].equals(groupID))
                                {

                                    check_group = true;
                                    break;
                                }
                            }
                            if (!check_group)
                            {

                                devices.add(device);
                            }
                        } else {

                            devices.add(device);
                        }
                    } else {
                        devices.add(device);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return devices;
    }

    /**
     * The not-in-group selection of getGroup_Switches, limited to hue devices.
     */
    public ArrayList<Device> getGroup_Hues(String groupID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.hue":
                   { if (groupID != "") {
                        if (device.getGroupID() != null) {
                            String[] group_ids = device.getGroupID().split(",");
                            Boolean check_group = false;
                            for (int i = 0 ; i < group_ids.length ;i ++)
                            {

                                if (group_ids[i].equals(groupID))
                                {

                                    check_group = true;
                                    break;
                                }
                            }
                            if (!check_group)
                            {

                                devices.add(device);
                            }
                        } else {

                            devices.add(device);
                        }
                    } else {
                        devices.add(device);
                    }
                    break; }
                default:
                    break;
            }
        }

        return devices;
    }


    /**
     * The not-in-group selection of getGroup_Switches, limited to shutter devices; window_covering
     * is not included.
     */
    public ArrayList<Device> getGroup_Shutters(String groupID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.shutter":
                { if (groupID != "") {
                    if (device.getGroupID() != null) {
                        String[] group_ids = device.getGroupID().split(",");
                        Boolean check_group = false;
                        for (int i = 0 ; i < group_ids.length ;i ++)
                        {

                            if (group_ids[i].equals(groupID))
                            {

                                check_group = true;
                                break;
                            }
                        }
                        if (!check_group)
                        {

                            devices.add(device);
                        }
                    } else {

                        devices.add(device);
                    }
                } else {
                    devices.add(device);
                }
                    break; }
                default:
                    break;
            }
        }

        return devices;
    }

    /**
     * The not-in-group selection of getGroup_Switches, limited to radiator devices.
     */
    public ArrayList<Device> getGroup_Radiators(String groupID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.radiator":
                { if (groupID != "") {
                    if (device.getGroupID() != null) {
                        String[] group_ids = device.getGroupID().split(",");
                        Boolean check_group = false;
                        for (int i = 0 ; i < group_ids.length ;i ++)
                        {

                            if (group_ids[i].equals(groupID))
                            {

                                check_group = true;
                                break;
                            }
                        }
                        if (!check_group)
                        {

                            devices.add(device);
                        }
                    } else {

                        devices.add(device);
                    }
                } else {
                    devices.add(device);
                }
                    break; }
                default:
                    break;
            }
        }

        return devices;
    }




    /**
     * The not-in-group selection of getGroup_Switches, limited to thermostat devices.
     */
    public ArrayList<Device> getGroup_Thermostats(String groupID) {

        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.thermostat":
                {    if (groupID != "") {
                    if (device.getGroupID() != null) {
                        String[] group_ids = device.getGroupID().split(",");
                        Boolean check_group = false;
                        for (int i = 0 ; i < group_ids.length ;i ++)
                        {

                            if (group_ids[i].equals(groupID))
                            {

                                check_group = true;
                                break;
                            }
                        }
                        if (!check_group)
                        {

                            devices.add(device);
                        }
                    } else {

                        devices.add(device);
                    }
                } else {
                    devices.add(device);
                }

                    break; }
                default:
                    break;
            }
        }

        return devices;
    }


    /**
     * Collects switch-like HA types with no group filter. Unlike getGroup_Switches, it takes
     * dio52_do in any mode and also dio52_di, dimmers, shutters and the other listed types.
     */
    public ArrayList<Device> getHA_Switches() {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.dio52_di":
                case "device_type.dio52_do":
                case "device_type.dido50":
                case "device_type.dimmer":
                case "device_type.power_switch_sensor":
                case "device_type.power_switch_meter":
                case "device_type.shutter":
                case "device_type.window_covering":
                case "device_type.hue":
                case "device_type.dimmer_meter":
                case "device_type.knx":
                case "device_type.scs":
                case "device_type.vcm":
                case "device_type.wss":
                    devices.add(device);
                    break;
                default:
                    break;
            }
        }

        return devices;
    }

    /**
     * Only door_lock devices, in stored order.
     */
    public ArrayList<Device> getHA_Locks() {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.door_lock":
                    devices.add(device);
                    break;
                default:
                    break;
            }
        }

        return devices;
    }

    /**
     * radiator, thermostat and taiseia_hvac devices, in stored order.
     */
    public ArrayList<Device> getHA_HVACs() {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.radiator":
                case "device_type.thermostat":
                case "device_type.taiseia_hvac":
                    devices.add(device);
                    break;
                default:
                    break;
            }
        }

        return devices;
    }

    /**
     * Returns HA devices whose type is not named in the empty cases. Traced against the two HA
     * lists, that leaves dio52_di, dio52_do, switch, taiseia_hvac, dbt, gdc and knx, plus every
     * sensor HA type.
     */
    public ArrayList<Device> getHA_Others() {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : mDevices) {
            String type = device.getType();
            switch (type) {
                case "device_type.dido50":
                case "device_type.upic":
                case "device_type.scs":
                case "device_type.vcm":
                case "device_type.wss":
                case "device_type.hue":
                case "device_type.dimmer":
                case "device_type.door_lock":
                case "device_type.thermostat":
                case "device_type.power_switch_sensor":
                case "device_type.power_switch_meter":
                case "device_type.shutter":
                case "device_type.window_covering":
                case "device_type.dimmer_meter":
                case "device_type.radiator":
                    break;
                default: {
                    if (isHA_Device(device)) {
                        devices.add(device);
                    }
                    break;
                }

            }
        }
        return devices;
    }

    /**
     * Same match as getDeviceByAreaZone with the arguments swapped; zone comes first here.
     */
    public Device getDeviceByZoneAndArea(String zone, String area) {

        Device targetDevice = null;

        for (Device device : mDevices) {
            if (device.getZone().equals(zone) && device.getArea().equals(area)) {
                targetDevice = device;
                break;
            }
        }

        return targetDevice;
    }

    /**
     * Devices with no room ID are skipped, so a null roomID never matches.
     */
    public ArrayList<Device> getDevicesByRoomID(String roomID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : getDevices()) {
            if (device.getRoomID() != null) {
                if (device.getRoomID().equals(roomID))
                    devices.add(device);
            }
        }

        return devices;
    }


    /**
     * Matches groupID against each comma-separated entry exactly; break stops at the first hit, so
     * a group list like "2,2" adds the device once.
     */
    public ArrayList<Device> getDevicesByGroupID(String groupID) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : getDevices()) {
            if (device.getGroupID() != null) {
                String[] group_ids = device.getGroupID().split(",");
                for (int i = 0 ; i < group_ids.length ;i ++)
                {

                 if (group_ids[i].equals(groupID))
                 {
                     devices.add(device);
                     break;
                 }
                }
            }
        }

        return devices;
    }

    /**
     * Devices with a null area are skipped.
     */
    public ArrayList<Device> getDevicesByArea(String area) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : getDevices()) {
            if (device.getArea() != null) {
                if (device.getArea().equals(area))
                    devices.add(device);
            }
        }

        return devices;
    }

    /**
     * Devices with a null type are skipped, so a null type argument never matches.
     */
    public ArrayList<Device> getDevicesByType(String type) {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : getDevices()) {
            if (device.getType() != null) {
                if (device.getType().equals(type))
                    devices.add(device);
            }
        }

        return devices;
    }

    /**
     * HA devices that belong to no room; non-HA devices without a room are not included.
     */
    public ArrayList<Device> getNonRoomDevices() {
        ArrayList<Device> devices = new ArrayList<>();

        for (Device device : getDevices()) {
            if (device.getRoomID() == null) {
                if (isHA_Device(device))
                    devices.add(device);
            }
        }

        return devices;
    }


    /**
     * Brings the camera wrappers in line with the current IPCAMPredicate devices and returns the
     * wrapper list itself. Wrappers whose sid is gone are collected first, then have their
     * channels stopped and are removed, so the list is not changed while it is iterated. Each
     * remaining device then gets a new wrapper, appended if the sid is new or placed in the old
     * wrapper's slot.
     */
    public ArrayList<IPCamDevice> getIPCamDevices() {

        // Goes through getDevices(filter), so under SXML version 6 an empty device list gets the
        // synthetic device, and with it a camera wrapper.
        ArrayList<Device> devices = getInstace().getDevices(IPCAMPredicate);

        ArrayList<IPCamDevice> deletedList = new ArrayList<>();
        for (IPCamDevice ipCamDevice : mIpcamDevices) {
            if (containsDevice(devices, ipCamDevice.getDeviceData().getSid()) == null) {
                deletedList.add(ipCamDevice);
            }
        }

        for (IPCamDevice deletedDevice : deletedList) {
            deletedDevice.killChannels();
            mIpcamDevices.remove(deletedDevice);
            LogUtils.INSTANCE.w("climax.4secure", "[IPCAM] delete no longer existed ipcam: zone" + deletedDevice.getDeviceData().getZone());
        }

        for (Device device : devices) {
            IPCamDevice ipCamDevice = containsIPCamDevice(mIpcamDevices, device.getSid());
            if (ipCamDevice == null) {
                ipCamDevice = new IPCamDevice(device);

                mIpcamDevices.add(ipCamDevice);
            } else {
                // A fresh wrapper replaces the old one even when the device is unchanged, so state
                // held in the old wrapper object is not carried over.
                mIpcamDevices.set(mIpcamDevices.indexOf(ipCamDevice), new IPCamDevice(device));
            }
        }

        // test lookup of a fixed camera ID; the result is not used
        ArrayList<IPCamDevice> temp = new ArrayList<>();
        if (mIpcamDevices.size() > 0) {
            IPCamDevice testDevice = containsIPCamDevice(mIpcamDevices, "XF:001d94046c7d");
            temp.add(testDevice);
        }

        return mIpcamDevices;
    }
    /**
     * Rebuilds the wrapper list on every call, then matches the raw sid exactly, with no "XF:"
     * reformatting; returns null when no camera has it.
     */
    public IPCamDevice getCamDeviceBySid(String sid) {
        for (IPCamDevice camDevice : getIPCamDevices()) {
            if (camDevice.getDeviceData().getSid().equals(sid)) {
                return camDevice;
            }
        }
        return null;
    }

    /**
     * Returns the first wrapper whose Device sid equals sid exactly, or null.
     */
    private IPCamDevice containsIPCamDevice(ArrayList<IPCamDevice> list, String sid) {
        IPCamDevice targetDevice = null;

        for (IPCamDevice ipCamDevice : list) {
            if (ipCamDevice.getDeviceData().getSid().equals(sid)) {
                targetDevice = ipCamDevice;
                break;
            }
        }

        return targetDevice;
    }

    /**
     * Returns the first device whose sid equals sid exactly, or null; getIPCamDevices uses it to
     * spot wrappers whose device is gone.
     */
    private Device containsDevice(ArrayList<Device> list, String sid) {
        Device targetDevice = null;

        for (Device device : list) {
            if (device.getSid().equals(sid)) {
                targetDevice = device;
                break;
            }
        }

        return targetDevice;
    }

    /**
     * Value from the last object-shaped reply, or 0 before any such reply.
     */
    public int getLearnedCamCount() {
        return mLearnedCamCount;
    }

    /**
     * Single-method filter used by the static predicates and by getDevices(filter).
     */
    public interface Predicate<T> {
        boolean apply(T input);
    }
}
