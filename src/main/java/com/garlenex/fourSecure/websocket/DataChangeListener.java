/*
 * Keeps registries of callbacks, each keyed by a caller-chosen string, so that a subclass
 * receiving pushed updates can pass them on to every interested screen. The two
 * setOnDataChangeListener overloads route a listener by data type into one map. Device status,
 * mode change and panel online take DataCenter.OnDataCenterUpdatedListener; report, capture and
 * percentage take OnDataChangeListener. Registering again under the same key replaces the earlier
 * listener, while a null listener or a type the overload does not handle is ignored. Removal and
 * clearing touch only the device-status map.
 */
package com.garlenex.fourSecure.websocket;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.garlenex.fourSecure.models.DataCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class DataChangeListener {

    /**
     * Each value equals a refreshed_type string that WebsocketReceiver switches on, so a listener
     * registered under a type is told about pushed messages of that type.
     */
    public static final String DATA_TYPE_ALARM           ="ALARM";
    public static final String DATA_TYPE_DAVICE_STATUS   ="DEVICE_STATUS";
    public static final String DATA_TYPE_MODE_CHANGE     ="MODE_CHANGE";
    public static final String DATA_TYPE_PANEL_ONLINE    ="PANEL_ONLINE";//panel connection change

    public static final String DATA_TYPE_REPORT          ="REPORT";
    public static final String DATA_TYPE_CAPTURE         ="CAPTURE";
    public static final String DATA_TYPE_PERCENTAGE      ="TCP_PERCENTAGE";

    /**
     * With SOURCE retention this is only a lint check on callers; at run time any other string
     * just reaches a default branch and is ignored.
     */
    @StringDef({
            DATA_TYPE_ALARM,
            DATA_TYPE_DAVICE_STATUS,
            DATA_TYPE_MODE_CHANGE,
            DATA_TYPE_PANEL_ONLINE,

            DATA_TYPE_REPORT,
            DATA_TYPE_CAPTURE,

            DATA_TYPE_PERCENTAGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {}

    /**
     * Filled by the first overload and read by WebsocketReceiver's relay, which calls every value
     * here when a device refresh finishes.
     */
    protected HashMap<String, DataCenter.OnDataCenterUpdatedListener> mDevicesStatusListener = new HashMap<>();
    protected HashMap<String, DataCenter.OnDataCenterUpdatedListener> mModeChangeListener = new HashMap<>();
    protected HashMap<String, DataCenter.OnDataCenterUpdatedListener> mEventReportListener = null;
    protected HashMap<String, DataCenter.OnDataCenterUpdatedListener> mEventAlarmListener= null;
    /**
     * Starts null and is created on the first call to the DataCenter overload of
     * setOnDataChangeListener.
     */
    protected HashMap<String, DataCenter.OnDataCenterUpdatedListener> mPanelOnlineListener = null;

    /**
     * REPORT and CAPTURE share this map, so a listener registered under either type receives both
     * onDataChanged and onDataCaptured.
     */
    protected HashMap<String, OnDataChangeListener> mEventDataChangeListener = new HashMap<>();
    protected HashMap<String, OnDataChangeListener> mPercentageDataChangeListener = new HashMap<>();

    /**
     * Registers a DataCenter listener for DEVICE_STATUS, MODE_CHANGE or PANEL_ONLINE under lKey,
     * first making sure those three maps exist.
     */
    public void setOnDataChangeListener(@DataType String dataType, String lKey, @Nullable DataCenter.OnDataCenterUpdatedListener lListener){
        // Recreates any map that is null, so the puts below never dereference null; this is where
        // mPanelOnlineListener first gets a map.
        if (mDevicesStatusListener==null){
            mDevicesStatusListener = new HashMap<>();
        }

        if (mModeChangeListener==null){
            mModeChangeListener = new HashMap<>();
        }

        if (mPanelOnlineListener==null){
            mPanelOnlineListener = new HashMap<>();
        }

        // A null listener is ignored; it does not remove what is already registered under lKey.
        if(lListener!=null){
            switch (dataType){
                case DataChangeListener.DATA_TYPE_DAVICE_STATUS:
                    // The net effect is one listener per key, the newest replacing any earlier
                    // one.
                    if(mDevicesStatusListener.containsKey(lKey)){
                        mDevicesStatusListener.remove(lKey);
                    }
                    mDevicesStatusListener.put(lKey, lListener);
                    break;
                case DataChangeListener.DATA_TYPE_MODE_CHANGE:
                    if(mModeChangeListener.containsKey(lKey)){
                        mModeChangeListener.remove(lKey);
                    }
                    mModeChangeListener.put(lKey, lListener);
                    break;
                case DataChangeListener.DATA_TYPE_PANEL_ONLINE:
                    if(mPanelOnlineListener.containsKey(lKey)){
                        mPanelOnlineListener.remove(lKey);
                    }
                    mPanelOnlineListener.put(lKey, lListener);
                    break;
                // ALARM, REPORT, CAPTURE and TCP_PERCENTAGE are not stored by this overload.
                default:
                    break;
            }
        }
    }

    /**
     * Registers an OnDataChangeListener for REPORT, CAPTURE or TCP_PERCENTAGE under lKey; null
     * listeners and other types are ignored.
     */
    public void setOnDataChangeListener(@DataType String dataType, String lKey, @Nullable OnDataChangeListener lListener){
        if(lListener!=null){
            switch (dataType){

                // Fall-through puts both types into the same map, so registering under CAPTURE
                // with a key already used for REPORT replaces that listener.
                case DataChangeListener.DATA_TYPE_REPORT:
                case DataChangeListener.DATA_TYPE_CAPTURE:
                    if(mEventDataChangeListener.containsKey(lKey)){
                        mEventDataChangeListener.remove(lKey);
                    }
                    mEventDataChangeListener.put(lKey, lListener);
                    break;

                case DataChangeListener.DATA_TYPE_PERCENTAGE:
                    if(mPercentageDataChangeListener.containsKey(lKey)){
                        mPercentageDataChangeListener.remove(lKey);
                    }
                    mPercentageDataChangeListener.put(lKey, lListener);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears only the device-status map; entries in the mode, panel-online, event and percentage
     * maps stay registered.
     */
    public void removeAllListener(){
        if(mDevicesStatusListener!=null){
            mDevicesStatusListener.clear();
        }
    }

    /**
     * Only DEVICE_STATUS removals are handled; any other type leaves every map unchanged.
     */
    public void removeOnDataChangeListener(@DataType String dataType, String lKey){

        switch (dataType){
            case DataChangeListener.DATA_TYPE_DAVICE_STATUS:{
                // Guarded because a subclass could have set this protected map to null.
                if (mDevicesStatusListener != null) {
                    if (mDevicesStatusListener.containsKey(lKey)) {
                        mDevicesStatusListener.remove(lKey);
                    }
                }
                break;
            }

            default:
            {
                break;
            }
        }
    }
}
