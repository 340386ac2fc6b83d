/*
 * Keeps one shared Socket.IO connection that receives pushed JSON change notices and passes them
 * on to the listeners held in the inherited maps. init() tears down any earlier socket, connects
 * over the websocket transport with the session token and an optional IMEI, subscribes
 * onNewMessage to the topic from GlobalInfo, and builds three relay listeners. For device status,
 * mode change and panel online messages, onNewMessage asks a data center to refresh, and on
 * completion the relay calls every registered listener. Report, capture and percentage messages
 * call the OnDataChangeListener maps directly. setmIMEI has to be called before init for the IMEI
 * to be sent.
 */
package com.garlenex.fourSecure.websocket;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.PanelOnlineCenter;
import com.garlenex.fourSecure.models.websocket.Capture;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsocketReceiver extends DataChangeListener {

    /**
     * Set by getInstance or init and cleared by deInit.
     */
    private static WebsocketReceiver websocketReceiver;
    private Socket mSocket;
    private String mTopic;
    private String mIMEI;

    /**
     * Relay callbacks created in init and passed to the data centers, so a finished refresh
     * reaches every listener in the matching map.
     */
    protected DataCenter.OnDataCenterUpdatedListener mDevicesCenterListener;
    protected DataCenter.OnDataCenterUpdatedListener mPanelStatusListener;
    protected DataCenter.OnDataCenterUpdatedListener mPanelOnlineCenterListener;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from building two instances. After deInit a fresh instance with empty listener
     * maps is created.
     */
    public static WebsocketReceiver getInstance() {
        if (websocketReceiver == null) {
            synchronized (WebsocketReceiver.class) {
                if (websocketReceiver == null) {
                    websocketReceiver = new WebsocketReceiver();
                }
            }
        }
        return websocketReceiver;
    }

    /**
     * Only read by the next init(), where it is added to the connection query.
     */
    public void setmIMEI(String IMEI) {
        mIMEI = IMEI;
    }

    /**
     * Does nothing unless a socket exists; otherwise it disconnects and closes the socket, then
     * clears the singleton and the IMEI.
     */
    public void deInit() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.close();
            mSocket = null;
            websocketReceiver = null;
            mIMEI = null;
        }
    }

    public void init() {
        // deInit clears mIMEI and the singleton, so the IMEI is saved and restored around it, and
        // this instance is made the singleton again.
        String imei = mIMEI;
        deInit();
        mIMEI = imei;
        websocketReceiver = this;

        try {
            // Websocket is the only transport listed, so the client does not start with HTTP
            // polling.
            String[] transports = {"websocket"};
            IO.Options opts = new IO.Options();
            opts.transports = transports;
            // The query becomes, for example, "token=<token>&imei=<IMEI>", or just "token=<token>"
            // when no IMEI was set.
            if (mIMEI != null) {
                opts.query = "token=" + GlobalInfo.INSTANCE.getSToken() + "&imei=" + mIMEI;
            } else {
                opts.query = "token=" + GlobalInfo.INSTANCE.getSToken();
            }
            opts.path = "/ws/socket.io";

            String address = UIHelper.INSTANCE.getResString(R.string.base_url).startsWith("http://") ? "http://" : "https://"; // the scheme of the server the app points at
            address = address + UIHelper.INSTANCE.getResString(R.string.domain_address);

            // IO.socket throws URISyntaxException for a malformed address, which is logged here.
            mSocket = IO.socket(address, opts);

        } catch (URISyntaxException e) {
            LogUtils.INSTANCE.i("climax.4secure", "[WebsocketReceiver][URISyntaxException]" + e);
        }

        // The topic is read again on every init, so a changed topic takes effect after
        // re-initialising; messages on it go to onNewMessage.
        mTopic = GlobalInfo.INSTANCE.getSTopic();
        mSocket.on(mTopic, onNewMessage);

        LogUtils.INSTANCE.i("climax.4secure", "WebsocketReceiver topic = " + mTopic);

        // The connect, connect-error, disconnect and error handlers only write a log line.
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.INSTANCE.i("climax.4secure", "[WebsocketReceiver][connected]");
            }
        });
        mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.INSTANCE.i("climax.4secure", "[WebsocketReceiver][connect_error]");
            }
        });
        mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.INSTANCE.i("climax.4secure", "[WebsocketReceiver][disconnect]");
            }
        });
        mSocket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.INSTANCE.i("climax.4secure", "[WebsocketReceiver][error]");
            }
        });

        mSocket.connect();

        // Relays each of the three device callbacks to every listener in mDevicesStatusListener,
        // skipping null values.
        mDevicesCenterListener = new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                for(Object listenObj :mDevicesStatusListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mDevicesStatusListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedSuccessful();
                    }
                }
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {
                for(Object listenObj :mDevicesStatusListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mDevicesStatusListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedSuccessfulForControl();
                    }
                }
            }

            @Override
            public void onDataUpdatedFailed() {
                for(Object listenObj :mDevicesStatusListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mDevicesStatusListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedFailed();
                    }
                }
            }
        };

        // Relays panel mode refresh results to every listener in mModeChangeListener; the control
        // callback is left empty.
        mPanelStatusListener = new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                for(Object listenObj :mModeChangeListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mModeChangeListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedSuccessful();
                    }
                }
            }

            @Override
            public void onDataUpdatedFailed() {
                for(Object listenObj :mModeChangeListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mModeChangeListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedFailed();
                    }
                }
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {
                //No implements
            }
        };

        // Relays panel online refresh results to every listener in mPanelOnlineListener; the
        // control callback is left empty.
        mPanelOnlineCenterListener = new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                for(Object listenObj :mPanelOnlineListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mPanelOnlineListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedSuccessful();
                    }
                }
            }

            @Override
            public void onDataUpdatedFailed() {
                for(Object listenObj :mPanelOnlineListener.keySet()){
                    DataCenter.OnDataCenterUpdatedListener listener = mPanelOnlineListener.get(listenObj);
                    if(listener != null) {
                        listener.onDataUpdatedFailed();
                    }
                }
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {
                //No implements
            }
        };
    }

    /**
     * Handles each message on the topic; args[0] is the payload, turned into a string and parsed
     * as a JSON object.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            LogUtils.INSTANCE.i("climax.4secure", "[WebsocketReceiver][onNewMessage]");
            LogUtils.INSTANCE.w("climax.4secure", args[0].toString());

            // {"refreshed_type":"DEVICE_STATUS","data":{"device_id":"cd6f0731557c8055c13b2c3846c4ad0065b3cf72","status_type":"status"}}

            try {
                final JSONObject rootObject = new JSONObject(args[0].toString());

                // refreshed_type is required; if it is missing, getString throws and the catch at
                // the end drops the message.
                String refreshedType = rootObject.getString("refreshed_type");
                final JSONObject dataObject;


                switch (refreshedType){
                    case "DEVICE_STATUS":
                        // data and device_id are required for device status; the device id is sent
                        // to DevicesCenter as a {"deviceId": ...} request object.
                        dataObject = rootObject.getJSONObject("data");
                        String device_id = dataObject.getString("device_id");
                        // status_type is optional; when it is absent, the empty default leads to
                        // the ordinary update below.
                        String status_type= "";
                        try {
                            status_type = dataObject.getString("status_type");
                        } catch (JSONException ex) {

                        }

                        JSONObject remoteSearchDeviceObj = new JSONObject();
                        try {
                            remoteSearchDeviceObj.put("deviceId", device_id);
                        } catch (JSONException e){
                            Helper.logExecptionStackTrace(e);
                        }

                        // Case-insensitive, so "control" or "CONTROL" asks for a control update
                        // while "status" or an empty string asks for a normal one; both report
                        // back through mDevicesCenterListener.
                        if(status_type.compareToIgnoreCase("control") == 0 ) {
                            DevicesCenter.getInstace().requestDataUpdateForControl(remoteSearchDeviceObj, mDevicesCenterListener);
                        } else {
                            DevicesCenter.getInstace().requestDataUpdate(remoteSearchDeviceObj, mDevicesCenterListener);
                        }
                        break;

                    case "MODE_CHANGE":
                        // No request object is needed; the refreshed panel state reaches
                        // mode-change listeners through mPanelStatusListener.
                        PanelCenter.Companion.getInstace().requestDataUpdate(null, mPanelStatusListener);
                        break;

                    case "PANEL_ONLINE":
                        PanelOnlineCenter.Companion.getInstace().requestDataUpdate(null, mPanelOnlineCenterListener);
                        break;

                    // ALARM messages are recognised but trigger nothing.
                    case "ALARM":
                        break;

                    case "REPORT": {
                        // REPORT passes nothing on; each listener only learns that event data
                        // changed.
                        Iterator iter = mEventDataChangeListener.keySet().iterator();
                        while (iter.hasNext()) {
                            Object key = iter.next();
                            OnDataChangeListener onDataChangeListener = mEventDataChangeListener.get(key);
                            if (onDataChangeListener != null) {
                                onDataChangeListener.onDataChanged();
                            }
                        }
                        break;
                    }

                    case "CAPTURE": {
                        // The Capture is built from the whole root object, and the same instance
                        // goes to every registered listener.
                        Capture captureObj = new Capture(rootObject);

                        Iterator iter = mEventDataChangeListener.keySet().iterator();
                        while (iter.hasNext()) {
                            Object key = iter.next();
                            OnDataChangeListener onDataChangeListener = mEventDataChangeListener.get(key);
                            if (onDataChangeListener != null) {
                                onDataChangeListener.onDataCaptured(captureObj);
                            }
                        }
                        break;
                    }

                    case "TCP_PERCENTAGE": {
                        // data is required here, but optString yields "" when percentage is
                        // absent; for example {"data":{"percentage":"40"}} delivers "40".
                        dataObject = rootObject.getJSONObject("data");
                        String percentage = dataObject.optString("percentage");
                        Iterator iter = mPercentageDataChangeListener.keySet().iterator();
                        while (iter.hasNext()) {
                            Object key = iter.next();
                            OnDataChangeListener onDataChangeListener = mPercentageDataChangeListener.get(key);
                            if (onDataChangeListener != null) {
                                onDataChangeListener.onDataPercentage(percentage);
                            }
                        }
                        break;
                    }

                    // Unknown refreshed_type values are ignored.
                    default:
                        break;
                }


            } catch (JSONException e) {
                // A JSONException from any required field ends handling of this message; it is
                // printed and not passed on.
                e.printStackTrace();
            }

        }
    };
}
