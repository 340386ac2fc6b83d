/*
 * Streams a camera's picture as a series of still JPEG frames that Volley fetches over HTTP and
 * shows in an ImageView, while keeping the camera's server-side session alive. The constructor
 * sends an IPCAM_VIDEO keep-alive command. Its reply supplies the base image URL, and only then
 * does a Timer start ticking at the frame period. Each tick fetches one frame when none is in
 * flight, and every IDLE_PERIOD of accumulated ticks re-sends the keep-alive along with an
 * IPCAM_CHECK_CONNECTION request. The timer thread and the Volley callbacks share fields such as
 * mDownloadControl, mUrl and the device's status string. A keep-alive or frame error, another user
 * picking up the call, or reaching the viewing-time limit ends in stop(), which cancels the tagged
 * requests and the timer and records the reason on the device.
 */
package com.garlenex.fourSecure.camTab.mjpegSession;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download MJPEG stream and display in the imageview
 * Will Send keep alive command to prevent from session timeout after connected
 */
public class MotionJPEGStreamSession {
    /**
     * Sent as the keep_alive parameter of every IPCAM_VIDEO request built in doKeepAlive.
     */
    private static final int KEEP_IPCAM_ALIVE = 60;// Keep session alive
    /**
     * Threshold for the time accumulated across timer ticks; once it is reached, a keep-alive and
     * a connection check go out. setMinimumFramePeriod also caps the frame period at this value.
     */
    public static final int IDLE_PERIOD = 5000;
    private static final int KICK_PERIOD = IDLE_PERIOD; //How frequent the system sends keep alive command or check the session connection (5sec.)

    private IPCamDevice mDevice;
    private int requestCounter = 0;

    /**
     * Key 1 goes into the keep-alive request as ipcam_session; key 2 goes into the frame URL as
     * session_id.
     */
    private String mSessionKey1, mSessionKey2;
    private ImageView mImageView;
    /**
     * The view is held weakly so the session does not keep it alive; frames are drawn only while
     * it still exists.
     */
    private WeakReference<ImageView> mImageViewWeakReference;

    private int mFrameCount = 0;
    private int mAccumulatedFramePeriod = 0; //Accumulates frame period to issue IPCAM_VIDEO command
    private String mUrl = "";
    /**
     * 1 means no frame request is in flight and 0 means one is. The timer sets it to 0 before
     * downloading and both image callbacks set it back to 1, so this gate allows one outstanding
     * frame request at a time.
     */
    private int mDownloadControl = 1; //Prevent from mUrl is overwriten and this returns data is not fit.

    private VolleyClient mVolleyClient;
    /**
     * Set only by stop(); once true, a late keep-alive reply no longer starts the download timer.
     */
    private boolean mAskToStop = false;
    /**
     * Counts keep-alive calls seen while debugStopKeepAlive is active; it is never reset.
     */
    private int mDebugTest = 0;
    private boolean mDebugStopKeepAlive = false;

    private CommandFragment mFragment;
    private boolean mIsMotionJPEGConnected;

    private Timer mDownloadTimer;
    /**
     * Timer period in milliseconds; each tick adds it to both the keep-alive counter and the
     * session-time counter.
     */
    private int mMinimumFramePeriod;
    private String mMac;
    private boolean mBusy = false; //If someone pickup the call then equal to true
    /**
     * Grows by the frame period on every tick, so it counts in the timer's milliseconds.
     * resetMJPGTotalSessionTimeToZero restarts the count.
     */
    private int mTotalSessionTimeSecs = 0; //count duration

    /**
     * Read once when the session is created. A tick that finds the running total at or above it
     * calls stop(), and stop() then reports the usage limit unless the session is busy.
     */
    private long SEC_MAX_SESSION_TIMEOUT = Helper.getIPCamViewTime();

    /**
     * Device busy state and the running total are cleared first. The Volley client must exist
     * before startMJPEGSessionVideo, because the first keep-alive is queued on it right away. No
     * frame is fetched until that request's reply supplies the URL.
     */
    public MotionJPEGStreamSession(CommandFragment fragment, IPCamDevice device, String session_key1, String session_key2, ImageView im, String mac, int framePeriod) {
        LogUtils.INSTANCE.v("climax.4secure", "[MJPGSESSION] MotionJPEGStreamSession created on thread " + Thread.currentThread().getName());

        mDevice = device;
        mSessionKey1 = session_key1;
        mSessionKey2 = session_key2;
        mMac = mac;

        mImageViewWeakReference = new WeakReference<>(im);
        mFragment = fragment;
        mMinimumFramePeriod = framePeriod;

        mBusy = false;
        mDevice.setmIsBusyCall(false);
        mTotalSessionTimeSecs = 0;

        mVolleyClient = new VolleyClient(fragment.getContext());
        mDownloadControl = 1;
        startMJPEGSessionVideo();
    }

    /**
     * The old weak reference is cleared before the new view is wrapped, so later frames go only to
     * the new view.
     */
    public void setImageView(ImageView im) {
        if (mImageViewWeakReference != null) {
            mImageViewWeakReference.clear();
        }
        mImageViewWeakReference = new WeakReference<>(im);
    }

    /**
     * Values above IDLE_PERIOD are capped, so 8000 becomes 5000 and every tick then sends a
     * keep-alive. The timer is restarted with the new period and fires at once, even if no timer
     * was running before.
     */
    public void setMinimumFramePeriod(int framePeriod) {
        mMinimumFramePeriod = framePeriod;
        if(mMinimumFramePeriod > IDLE_PERIOD){
            mMinimumFramePeriod = IDLE_PERIOD;
        }
        downloadPeriodically();
    }

    public void resetMJPGTotalSessionTimeToZero() {
        mTotalSessionTimeSecs = 0;
    }

    /**
     * Cancels every queued request tagged with this session, then the timer, then records why the
     * session ended. Busy takes precedence over the usage limit. Otherwise the status string is
     * left as it is and only the connected flag is cleared; in the busy and limit branches the
     * callers clear that flag.
     */
    public void stop() {
        mAskToStop = true;
        mVolleyClient.getRequestQueue().cancelAll(this);
        if (mDownloadTimer != null) {
            mDownloadTimer.cancel();
            mDownloadTimer = null;
        }
        if (mBusy) {
            mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_busy);
        } else {
            if (mTotalSessionTimeSecs >= SEC_MAX_SESSION_TIMEOUT) {
                mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit);
            } else {
                mIsMotionJPEGConnected = false;
            }
        }

        LogUtils.INSTANCE.w("climax.4secure", "[MotionJPEGStreamSession][stop][ZONE " + mDevice.getDeviceData().getZone() + "]  MJPEGSession Stopped ");
    }

    /**
     * Test hook: on first use, the next six keep-alive calls are skipped, and the seventh is sent
     * and ends the skipping.
     */
    public void debugStopKeepAlive() {
        mDebugStopKeepAlive = true;
    }

    private void doKeepAlive() {
        if (mDebugStopKeepAlive) {
            mDebugTest++;
            // mDebugTest reaches 7 on the seventh call after activation; calls 1 to 6 return
            // without sending.
            if (mDebugTest < 7) {
                LogUtils.INSTANCE.w("climax.4secure", "[MJPGSESSION][debug] [ZONE" + mDevice.getDeviceData().getZone() + "] skip keep alive");
                return;
            } else {
                mDebugStopKeepAlive = false;
            }
        }
        // If a put fails, the request is still sent with whatever keys were added.
        JSONObject params = new JSONObject();
        try {
            params.put("ipcam_mac", mMac);
            params.put("ipcam_session", mSessionKey1);
            params.put("keep_alive", KEEP_IPCAM_ALIVE);

        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        Command.Companion companion = Command.Companion;
        HomePortalCommands commands = HomePortalCommands.INSTANCE;
        String endPoint = commands.getCommandPrefix();
        String sToken = GlobalInfo.INSTANCE.getSToken();
        JsonObjectRequest request = companion.makeCommandRequest(endPoint, commands.getIPCAM_VIDEO(), sToken, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.INSTANCE.d("climax.4secure", "[MJPG][ZONE " + mDevice.getDeviceData().getZone() + "]  keep alive response " + response);
                // The success status is written before the reply is checked; a failed check
                // overwrites it below.
                mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_succeed);
                CommandFragment commandFragment = mFragment;
                if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                    String url = null;
                    try {
                        JSONObject bodyData = response.getJSONObject("data");

                        if (bodyData != null) {
                            // Colons are stripped from the MAC, so "AA:BB" becomes "AABB". If
                            // "data" or "ipcam_url" is missing the call throws and url stays
                            // null, so no timer is started.
                            url = bodyData.getString("ipcam_url") + "/get_image?mac=" + mMac.replaceAll(":", "") + "&session_id=" + mSessionKey2 + "&_=" + requestCounter;
                        }
                    } catch (Exception e) {
                        Helper.logExecptionStackTrace(e);
                    }

                    if (url != null) {
                        // Only the first successful reply starts the timer. Later replies just
                        // refresh mUrl with the current requestCounter, which the running timer
                        // uses for its next frame.
                        mUrl = url;
                        //If the user leaves while the keep alive response is still on its way, the download timer must not start
                        if (mAskToStop) {
                            LogUtils.INSTANCE.e("climax.4secure", "[MJPEGSession][ZONE " + mDevice.getDeviceData().getZone() + "] mAskToStop is true, DO NOT START DOWNLOAD TIMER");
                        }
                        if (mDownloadTimer == null && !mAskToStop) { //Since the first time kick downloading stream is safe here.
                            downloadPeriodically();
                            // Clears the private-mode flag that a 502 error code sets.
                            mDevice.setmIsMJPGinPrivateMode(false);
                        }
                    }
                } else {
                    if (response != null) {
                        if (response.has("result")) {
                            try {
                                boolean result = response.getBoolean("result");
                                if (!result) {
                                    String code = response.getString("code");
                                    // Codes "500" and "501" mark the session as disconnected;
                                    // other failure codes only change the status text.
                                    if (code.equals("501") || code.equals("500")) {
                                        LogUtils.INSTANCE.e("climax.4secure", "[MJPEGSession][ZONE " + mDevice.getDeviceData().getZone() + "]  keep alive faile, session is invalidated");

                                        mIsMotionJPEGConnected = false;
                                    }
                                }
                            } catch (JSONException e) {
                                Helper.logExecptionStackTrace(e);
                            }
                        }
                    }
                    mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.INSTANCE.e("climax.4secure", "[MJPEGSession][ZONE " + mDevice.getDeviceData().getZone() + "] doKeepAlive on error " + error);
                mIsMotionJPEGConnected = false;
                mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected);
                //handle private mode case
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int networkStatusCode = networkResponse.statusCode;
                    // Only bodies of responses below 500 are parsed; a code of "502" in that body
                    // sets the device's private-mode flag.
                    if (error.networkResponse.data != null && networkStatusCode < 500) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");
                            Map map = new Gson().fromJson(body, Map.class);
                            if (map != null) {
                                LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + map);
                                if (map.containsKey("code")) {
                                    String code = (String) map.get("code");
                                    if (code.equals("502")) {
                                        mDevice.setmIsMJPGinPrivateMode(true);
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            Helper.logExecptionStackTrace(e);
                        }
                    }
                    VolleyErrorListener.Companion volleyErrorListener =
                            VolleyErrorListener.Companion;
                    // Runs for every HTTP error that has a response, whether or not its body was
                    // parsed.
                    volleyErrorListener.handleHTTPErrorCode(networkStatusCode);
                }
                // stop() may write a busy or usage-limit status, so the connected flag and the
                // fail status are written again afterwards and take precedence.
                stop();// Stop the kick timer
                mIsMotionJPEGConnected = false;
                mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected);
                VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getIPCAM_VIDEO(), error);
            }
        });
        // The tag lets stop() cancel this request through cancelAll(this).
        request.setTag(this);
        mVolleyClient.addToRequestQueue(request);
    }

    private void startMJPEGSessionVideo() {
        doKeepAlive();
    }

    /**
     * Replaces any running timer with a new one. Its first tick runs immediately and then every
     * mMinimumFramePeriod ms, on the Timer's own background thread.
     */
    private void downloadPeriodically() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // Both counters step by the period. With 2000 ms the accumulator goes 2000, 4000,
                // 6000, so the third tick sends the keep-alive and check. The reset drops the
                // excess over 5000, giving one every 6 s.
                mAccumulatedFramePeriod += mMinimumFramePeriod;
                mTotalSessionTimeSecs += mMinimumFramePeriod;

                if (mAccumulatedFramePeriod >= IDLE_PERIOD) {
                    mAccumulatedFramePeriod = 0;
                    // Incremented before the keep-alive so the URL built from its reply carries
                    // the new count.
                    requestCounter++;
                    doKeepAlive();
                    doCheckConnection();
                }

                // Ticks that find a frame still in flight skip the download. Appending the frame
                // count makes each URL differ: a URL ending "&_=3" with 42 frames shown becomes
                // "&_=3_42".
                if (mDownloadControl != 0) {
                    mDownloadControl = 0;
                    doDownloadStreamImage(mUrl + "_" + mFrameCount);
                }

                // Stops once the running total reaches the limit or the device status has been set
                // to an empty string. stop() can run here on the timer thread and cancels the
                // timer from inside its own task.
                if (mTotalSessionTimeSecs >= SEC_MAX_SESSION_TIMEOUT || mDevice.mMJPGCurrentStatus.equals("")) {
                    stop();
                }

            }
        };

        // Cancelling first keeps a single timer per session even when setMinimumFramePeriod calls
        // this again.
        if (mDownloadTimer != null) {
            mDownloadTimer.cancel();
            mDownloadTimer = null;
        }

        // A non-daemon timer thread that lives until cancel() is called by stop(), stopMJPGtimer
        // or the next call here.
        mDownloadTimer = new Timer(false);
        mDownloadTimer.schedule(timerTask, 0, mMinimumFramePeriod);

        LogUtils.INSTANCE.d("climax.4secure", "[MJPEGSession][ZONE " + mDevice.getDeviceData().getZone() + "] starts new keepalive timer");
    }

    /**
     * A maxWidth and maxHeight of 0 ask Volley to decode the frame at full size.
     */
    private void doDownloadStreamImage(final String url) {
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mFrameCount++;
                        // The decoded frame is stored on the device before it is drawn, and the
                        // gate reopens so the next tick can fetch.
                        mDevice.mBitmapCache = response;
                        mDownloadControl = 1;

                        // Nothing is drawn if the view has been collected, but the frame still
                        // counts and the session stays connected.
                        if (mImageViewWeakReference.get() != null) {
                            mImageViewWeakReference.get().setImageBitmap(mDevice.mBitmapCache);
                        }

                        mIsMotionJPEGConnected = true;
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.INSTANCE.e("climax.4secure", "[MJPEGSession][ZONE " + mDevice.getDeviceData().getZone() + "] doDownloadStreamImage on error " + error + ", url = " + url);
                        // The status is set before stop(), so a busy or usage-limit status that
                        // stop() writes replaces it. The keep-alive error path instead writes its
                        // status after stop().
                        mDownloadControl = 1;
                        mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected);
                        stop();
                        mIsMotionJPEGConnected = false;
                    }
                });
        request.setTag(this);
        mVolleyClient.addToRequestQueue(request);
    }

    public boolean isMotionJPEGConnected() {
        return mIsMotionJPEGConnected;
    }

    /**
     * Null when no timer is running, for example after stop() or stopMJPGtimer.
     */
    public Timer getMotionJPEGTimer() {
        return mDownloadTimer;
    }

    /**
     * Unlike stop(), this leaves queued requests and mAskToStop untouched, and it sets the device
     * status to an empty string instead of recording a reason.
     */
    public void stopMJPGtimer() {
        if (mDownloadTimer != null) {
            mDownloadTimer.cancel();
            mDownloadTimer = null;
        }
        mIsMotionJPEGConnected = false;
        mDevice.mMJPGCurrentStatus = "";
    }

    /**
     * Sends only the camera MAC. The listeners are static nested classes that hold the session
     * explicitly and reach its private fields.
     */
    private void doCheckConnection() {
        JSONObject params = new JSONObject();
        try {
            params.put("ipcam_mac", mMac);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        Command.Companion companion = Command.Companion;
        HomePortalCommands commands = HomePortalCommands.INSTANCE;
        String commandPrefix = commands.getCommandPrefix();
        String sToken = GlobalInfo.INSTANCE.getSToken();

        JsonObjectRequest request = companion.makeCommandRequest(commandPrefix,
                commands.getIPCAM_CHECK_CONNECTION(), sToken, params,
                new IPCAM_CHECK_CONNECTIONResponseListener(this),
                new IPCAM_CHECK_CONNECTIONErrorListener(this));

        // Tagged so that stop() cancels a pending check along with the other requests.
        request.setTag(this);
        mVolleyClient.addToRequestQueue(request);
    }

    /**
     * A reply that passes the server check clears the device's busy-call flag; a failing reply
     * changes nothing.
     */
    private static class IPCAM_CHECK_CONNECTIONResponseListener implements Response.Listener<JSONObject> {
        private MotionJPEGStreamSession mMJPGSession;

        private IPCAM_CHECK_CONNECTIONResponseListener(MotionJPEGStreamSession session) {
            mMJPGSession = session;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                mMJPGSession.mDevice.setmIsBusyCall(false);
            }
        }
    }

    /**
     * Acts only when the base_url resource contains "v2" and the server answers 405 with a JSON
     * body whose code is "503", meaning someone picked up the call.
     */
    private static class IPCAM_CHECK_CONNECTIONErrorListener implements Response.ErrorListener {
        private MotionJPEGStreamSession mMJPGSession;

        private IPCAM_CHECK_CONNECTIONErrorListener(MotionJPEGStreamSession session) {
            mMJPGSession = session;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2")) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int networkStatusCode = networkResponse.statusCode;

                    String errorMessage = error.getMessage();
                    if (networkStatusCode == 405) {
                        String body = "";
                        try {
                            // If decoding fails, body stays empty and parsing is skipped.
                            body = new String(error.networkResponse.data, "UTF-8");
                        } catch (Exception e) {
                            Helper.logExecptionStackTrace(e);
                        }

                        if (!body.equals("")) {
                            Gson gson = new Gson();
                            Map map = null;
                            try {
                                map = gson.fromJson(body, Map.class);
                            } catch (JsonSyntaxException e) {
                                Helper.logExecptionStackTrace(e);
                            }
                            if (map != null) {
                                LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + map);
                                if (map.containsKey("code")) {
                                    String code = (String) map.get("code");
                                    if (code.equals("503")) {
                                        //another user pick up the call!
                                        LinkedTreeMap dataMap = (LinkedTreeMap) map.get("data");
                                        String userID = String.valueOf(dataMap.get("user_id"));
                                        String pickup_id = userID.substring(0, userID.indexOf("."));
                                        LogUtils.INSTANCE.w("climax.4secure", "[P2PSession][doCheckConnection] GlobalInfo.sUserID = " + GlobalInfo.INSTANCE.getSId() +
                                                ", pickup id = " + pickup_id);

                                        // If this user took the call, nothing changes. Otherwise
                                        // mBusy is set before stop(), so stop() records the busy
                                        // status.
                                        if (!GlobalInfo.INSTANCE.getSId().equals(pickup_id)) {
                                            mMJPGSession.mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_busy);
                                            LogUtils.INSTANCE.w("climax.4secure", "[P2PSession][doCheckConnection] someone pickup the incoming call");
                                            mMJPGSession.mBusy = true;
                                            mMJPGSession.mDevice.setmIsBusyCall(true);
                                            mMJPGSession.stop();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
