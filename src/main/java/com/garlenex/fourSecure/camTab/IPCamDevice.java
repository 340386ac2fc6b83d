/*
 * Wraps one camera's Device record and manages the two live-stream sessions it can hold: a
 * P2PSession rendered to a SurfaceView and a MotionJPEGStreamSession rendered to an ImageView.
 * Each stream starts with a check-connection REST command through a CommandFragment; on success
 * that leads to a second command, for the P2P video channel or for the MJPEG keys, whose reply
 * builds the session and then sends the IP cam limit command. The initializing flags stop a second
 * request from starting while one is in flight. Results are reported only through shared state
 * read by the UI: the status strings and the bad, private-mode and busy flags. The kill methods
 * stop a session and null it so a new one can be requested.
 */
package com.garlenex.fourSecure.camTab;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.mjpegSession.MotionJPEGStreamSession;
import com.garlenex.fourSecure.camTab.p2pSession.P2PSession;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.RequestTag;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.DahuaCamInfo;
import com.garlenex.fourSecure.models.Device;
import com.garlenex.fourSecure.models.HikvisionCamInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internet Cam data model
 */
public class IPCamDevice {

	/**
	 * Labels returned by sessionType; public and static but not final, so any caller can reassign
	 * them.
	 */
	public static String SESSION_TYPE_MJPEG = "MJPEG";
	public static String SESSION_TYPE_P2P = "P2P";

	/**
	 * getConnectionType returns WEB_RTC only when the device both supports KVS and has a KVS
	 * credential; otherwise it returns P2P.
	 */
	enum ConnectionType {P2P, WEB_RTC};

	private final int P2P_CHANNEL_CREATION_EXPIRATION_TIME = 15 * 1000; // 15
																		// sec.
																		// (MS)

	/**
	 * Interface definition of a callback for the result of P2P channel
	 * creation.
	 * <p>
	 * To use the callback, the receiver side (class that implement this
	 * callback) will need to call
	 * {@link IPCamDevice#addChannelCreationListener} with itself as parameter.
	 * When its implementation reaches the end (finished with callback), it will
	 * need to call {@link IPCamDevice#removeChannelCreationListener}
	 * </p>
	 */
	public interface P2PChannelCreationListener {
		/**
		 * Called when the channel has been created.
		 * 
		 * @param ipCamDevice
		 *            IPCamDevice object that triggered the callback.
		 */
		void onChannelCreated(IPCamDevice ipCamDevice);

		/**
		 * Called when failed to create channel with IP Cam.
		 *
		 * @param ipCamDevice
		 *            IPCamDevice object that triggered the callback.
		 */
		void onChannelCreatedFailed(IPCamDevice ipCamDevice);
	}

	/**
	 * The P2P session object.
	 */
	public P2PSession mSession;

	/**
	 * Null while no MJPEG stream exists; it is assigned in the key-request response and reset to
	 * null by killMJPEGChannel.
	 */
	public MotionJPEGStreamSession mMotionJPEGStreamSession;

	/**
	 * True while a P2P video request is in flight, so createNewP2PSessionWithoutListener ignores
	 * repeated calls; the response, the error listener and killP2PChannel clear it.
	 */
	private boolean mIsInitializingP2P;
	/**
	 * Same guard for the MJPEG key request; the response, the generic error path and
	 * killMJPEGChannel clear it.
	 */
	private boolean mIsInitializingMJPG;
	/**
	 * Set when the MJPEG key request fails with a body code of "502", which the code marks as
	 * private mode.
	 */
	private boolean mIsMJPGinPrivateMode;
	/**
	 * Set by doCheckMJPGConnection when a busy reply names a user other than the signed-in one,
	 * and cleared when it names the same user.
	 */
	private boolean mIsBusyCall;
	/**
	 * Reset to false when each P2P request starts and set to true by any P2P failure; a non-OK
	 * MJPEG key response also sets it.
	 */
	private boolean mIsP2PBad;

	/* observer object */
	private ArrayList<P2PChannelCreationListener> mP2PChannelCreationListeners;

	/* timer */
	private Timer mP2PChannelCreationTimer;
	/**
	 * Built in the constructor with the device's zone in its text.
	 */
	private RequestTag mRequestTagP2P;

	/**
	 * True when the P2P request was issued from a fragment whose simple class name is
	 * PlayBackDetailFragment; passed to the P2PSession constructor.
	 */
	private boolean mIsP2PPlayBack = false;
	/**
	 * Text for the UI, set from string resources as P2P requests succeed or fail.
	 */
	public String mCurrentStatus = "";
	/**
	 * MJPEG counterpart of mCurrentStatus, written by the MJPEG request and check listeners.
	 */
	public String mMJPGCurrentStatus = "";

	/**
	 * Returned by getMJPGbitmapCache; public, so other classes may assign it.
	 */
	public Bitmap mBitmapCache;
	/**
	 * Audio preference stored and returned by its accessors here; switchMicOnOff does not read it.
	 */
	private boolean mTurnOnAudio = false;
	private boolean mIsEnterFullView=false;

	// internet cam device model data object
	public Device mDevice;

	/**
	 * The listener list is created here, so add and remove always find a non-null list; getZone is
	 * called, so ipCam must not be null.
	 */
	public IPCamDevice(Device ipCam) {
		mDevice = ipCam;
		mRequestTagP2P = new RequestTag("[IPCAMDEVICE][P2P_REQUEST][ZONE "
				+ ipCam.getZone() + "]");
		mP2PChannelCreationListeners = new ArrayList<P2PChannelCreationListener>();
	}

	/**
	 * The contains check keeps each listener at most once, so registering the same object twice
	 * leaves a single entry.
	 */
	public synchronized void addChannelCreationListener(
			P2PChannelCreationListener listener) {
		if (mP2PChannelCreationListeners != null
				&& !mP2PChannelCreationListeners.contains(listener)) {
			mP2PChannelCreationListeners.add(listener);
		}
	}

	/**
	 * Removing a listener that was never added leaves the list unchanged.
	 */
	public synchronized void removeChannelCreationListener(
			P2PChannelCreationListener listener) {
		if (mP2PChannelCreationListeners != null) {
			mP2PChannelCreationListeners.remove(listener);
		}
	}

	public MotionJPEGStreamSession getmMotionJPEGStreamSession() {
		return mMotionJPEGStreamSession;
	}

	public Device getDeviceData() {
		return mDevice;
	}

	public String getDeviceType() {
		return mDevice.getType();
	}

	public Boolean isRegisteredToCloud() {
		return mDevice.isRegisteredToCloud();
	}

	public DahuaCamInfo getDahuaCamInfo() {
		return mDevice.getDahuaCamInfo();
	}

	public String getDahuaVideoRecordingLength() {
		return mDevice.getDahuaVideoRecordingLength();
	}

	public void setDahuaVideoRecordingLength(String videoRecordingLength) {
		mDevice.setDahuaVideoRecordingLength(videoRecordingLength);
	}

	public String getDahuaTimeZone() {
		return mDevice.getDahuaTimeZone();
	}

	public void setDahuaTimeZone(String timeZone) {
		mDevice.setDahuaTimeZone(timeZone);

	}

	/**
	 * Reports the subscription status after it passes through the toCheckEnable helper.
	 */
	public Boolean isConnectedWithEquipment() {
		return ExtensionsKt.toCheckEnable(mDevice.getSubscriptionStatus());
	}

	public HikvisionCamInfo getHikvisionCamInfo() {
		return mDevice.getHikvisionCamInfo();
	}

	public String getmRtspURL() {
		return mDevice.getmRtspURL();
	}

	public String getmBattery() {
		return mDevice.getBattery();
	}

	public String getRSSI() {
		return mDevice.getRssi();
	}

	/**
	 * Both this and getMJPEGStreamingMACID go through makeP2PMacID, so they always return the same
	 * value.
	 */
	public String getP2PMACID() {
		return makeP2PMacID(mDevice.getSid());
	}

	public String getMJPEGStreamingMACID() {
		return makeP2PMacID(mDevice.getSid());
	}

	/**
	 * Only tests for a session object; a session that exists but has not connected yet still
	 * counts as started, which isMJPGConnected distinguishes.
	 */
	public boolean isMJPEGSessionStarted() {
		return mMotionJPEGStreamSession != null;
	}

	public void setEnterFullView(boolean ifenter) {
		mIsEnterFullView=ifenter;
	}

	public boolean isEnterFullView() {
		return mIsEnterFullView;
	}

	/**
	 * Returns MJPEG only when the MJPEG session exists and the P2P session does not; every other
	 * combination, including neither or both, gives P2P.
	 */
	public String sessionType() {
		if (mSession != null && mMotionJPEGStreamSession == null){
			return SESSION_TYPE_P2P;
		} else if (mSession == null && mMotionJPEGStreamSession != null){
			return SESSION_TYPE_MJPEG;
		} else if (mSession == null && mMotionJPEGStreamSession == null){
			return SESSION_TYPE_P2P;
		}
		return SESSION_TYPE_P2P;
	}


	public ConnectionType getConnectionType(){
		if (this.isSupportKvs() && this.hasKvsCredential())
			return ConnectionType.WEB_RTC;
		else
			return ConnectionType.P2P;
	}

	/**
	 * For a sid starting with "XF:", drops those three characters and joins the next twelve as six
	 * colon-separated pairs; for example "XF:001122334455" gives "00:11:22:33:44:55". Fewer than
	 * twelve characters after the prefix make substring throw StringIndexOutOfBoundsException. Any
	 * other sid returns the device's stored MAC instead.
	 */
	private String makeP2PMacID(String sid) {
		String mac = "";
		if (sid.startsWith("XF:")) {
			if (sid != null) {
				mac = sid.substring(3);
				String formattedMac = mac.substring(0, 2) + ":"
						+ mac.substring(2, 4) + ":" + mac.substring(4, 6) + ":"
						+ mac.substring(6, 8) + ":" + mac.substring(8, 10)
						+ ":" + mac.substring(10, 12);
				mac = formattedMac;

			}
			return mac;
		} else {
			return mDevice.getMac();
		}

	}

	/**
	 * Drops the first three characters of sid with no check on the prefix; a null sid gives an
	 * empty string.
	 */
	private String makeMPEGStreamingMacID(String sid) {
		String mac = "";
		if (sid != null) {
			mac = sid.substring(3);
		}
		return mac;
	}


	// ***************** mjpeg ***************
	public void setMJPEGStreamRenderImageView(ImageView imageView) {
		// Does nothing while no MJPEG session exists; the view given when the session is created
		// is used until this is called.
		if(mMotionJPEGStreamSession != null)
			mMotionJPEGStreamSession.setImageView(imageView);
	}

	/**
	 * No effect until a session exists, so a period set before the key response arrives is not
	 * applied.
	 */
	public void setMJPEGStreamFramePeriod(int periodMilliseconds) {
		if(mMotionJPEGStreamSession != null)
			mMotionJPEGStreamSession.setMinimumFramePeriod(periodMilliseconds);
	}


	// ******** P2P Session ********
	public boolean isTurnOnAudio() {
		return mTurnOnAudio;
	}

	public void setTurnOnAudio(boolean turnOnAudio) {
		mTurnOnAudio = turnOnAudio;
	}

	/**
	 * Silently ignored when no P2P session exists.
	 */
	public void switchMicOnOff(boolean micOn) {
		if(mSession != null) {
			mSession.openMic(micOn);
		}
	}

	/**
	 * False for a null device and for the four listed camera types; every other camera type,
	 * including unknown values, reports support.
	 */
	public boolean isSupportTwoWaysTalk() {
		if (mDevice == null)
			return false;
		switch (mDevice.getCamType()) {
			case Constants.CAM_TYPE_DAHUA:
			case Constants.CAM_TYPE_VESTA:
			case Constants.CAM_TYPE_HIKVISION:
			case Constants.CAM_TYPE_EZVIZ:
				return false;
		}
		return true;
	}

	/**
	 * Only the one camera-type constant compared below supports pan-tilt-zoom.
	 */
	public boolean isSupportPTZControl() {
		if (mDevice == null)
			return false;
		return mDevice.getCamType() == Constants.CAM_TYPE_IMOU;
	}

	/**
	 * Any NullPointerException here, from a null device or missing camera info, is logged and
	 * reported as no support.
	 */
	public boolean isSupportThermalImaging() {
		try {
			if (mDevice.getCamType() != Constants.CAM_TYPE_DAHUA) {
				return false;
			} else {
				return getDahuaCamInfo().isSupportThermalImaging();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Tears down only the P2P side; the MJPEG stream needs killMJPEGChannel.
	 */
	public void killChannels() {
		killP2PChannel();
	}

	// ********************************************* MJPG ********************************************************

	public boolean isMJPGInitializing() {
		return this.mIsInitializingMJPG;
	}

	public boolean isMJPGConnected() {
		return mMotionJPEGStreamSession != null && mMotionJPEGStreamSession.isMotionJPEGConnected();
	}

	public void setMJPGInitializing(Boolean initializing) {
		this.mIsInitializingMJPG = initializing;
	}

	public boolean ismIsMJPGinPrivateMode() {
		return mIsMJPGinPrivateMode;
	}

	public void setmIsMJPGinPrivateMode(Boolean mIsMJPGinPrivateMode) {
		this.mIsMJPGinPrivateMode = mIsMJPGinPrivateMode;
	}

	public boolean ismIsBusyCall() {
		return mIsBusyCall;
	}

	public void setmIsBusyCall(Boolean mIsBusyCall) {
		this.mIsBusyCall = mIsBusyCall;
	}

	public Bitmap getMJPGbitmapCache() {
		return mBitmapCache;
	}

	/**
	 * Passes straight to the MJPEG session and does nothing without one.
	 */
	public void debugStopKeepAlive() {
		if(mMotionJPEGStreamSession != null)
			mMotionJPEGStreamSession.debugStopKeepAlive();
	}

	/**
	 * Clearing the flag even when no session exists lets the next
	 * createNewMotionJPEGStreamSessionWithoutListener call send a fresh request.
	 */
	public void killMJPEGChannel() {
		if (mMotionJPEGStreamSession != null) {
			mMotionJPEGStreamSession.stop();
			mMotionJPEGStreamSession = null;
		}
		mIsInitializingMJPG=false;
	}
	
	/**
	 * Asks the server for the two MJPEG keys of zoneCam, whose formatted MAC goes into the body
	 * even though the session is stored on this object. A call made while a request is in flight
	 * does nothing. The response builds the stream session and triggers the limit update.
	 */
	public void createNewMotionJPEGStreamSessionWithoutListener(final CommandFragment fragment, ImageView earthquakeImageView, final IPCamDevice zoneCam) {

		if(!mIsInitializingMJPG) {
			mIsInitializingMJPG = true;
			JSONObject jsonObject = new JSONObject();
			try {
				// A JSONException is only logged, and the request is still sent with whatever the
				// body holds.
				jsonObject.put("ipcam_mac", zoneCam.getP2PMACID());
			} catch (JSONException e) {
				Helper.logExecptionStackTrace(e);
			}

			// Held weakly so a pending request does not keep the view alive; get may return null
			// by the time the response arrives, and the session is then built with a null view.
			final WeakReference earthquakeImageViewWeakReference = new WeakReference<>(earthquakeImageView);

			VolleyResponseListener responseListener = new VolleyResponseListener(fragment, false) {
				@Override
				public void onResponseExecute(JSONObject jsonObject, CommandFragment referencedFragment) {
					String key1 = "";
					String key2 = "";
					// Any pending channel-creation timer is cancelled before the result is
					// handled.
					if (mP2PChannelCreationTimer != null) {
						mP2PChannelCreationTimer.cancel();
						mP2PChannelCreationTimer = null;
					}
					// The reply counts as successful only when this helper accepts it.
					if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObject)) {
						try {
							JSONObject jsonData = jsonObject.getJSONObject("data");
							if (jsonData != null) {
								// getString throws if a key is absent; the exception is logged and
								// the keys stay as empty strings.
								key1 = jsonData.getString("id_1");
								key2 = jsonData.getString("id_2");
							}
						} catch (JSONException e) {
							Helper.logExecptionStackTrace(e);
						}
						LogUtils.INSTANCE.i("climax.4secure", "[IPCAMDevice][ZONE" + mDevice.getZone() + "]  mac = " + zoneCam.getP2PMACID() + " MotionJPEG keys received");
						// The session is created with both keys, the current view and the
						// formatted MAC, and the limit command follows it.
						mMotionJPEGStreamSession = new MotionJPEGStreamSession(fragment, zoneCam, key1, key2, (ImageView)earthquakeImageViewWeakReference.get(), zoneCam.getP2PMACID(), 500);
						doUpdateIPCamLimit(referencedFragment);

					} else {
						LogUtils.INSTANCE.e("climax.4secure", "[IPCAMDevice][ZONE " + mDevice.getZone() + "] createNewP2PSession response not OK");

						// A rejected key reply marks the device bad and puts the failure text in
						// the MJPEG status.
						mIsP2PBad = true;
						zoneCam.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed);
					}

					// Reached on both the OK and the non-OK path, so another request may start
					// afterwards.
					mIsInitializingMJPG = false;
				}
			};
			// The error listener is built with the P2P video command although this request sends
			// the IPCAM key command.
			VolleyErrorListener errorListener = new VolleyErrorListener(fragment, false, HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO()) {
				@Override
				public void onErrorExecute(VolleyError error, CommandFragment fragment) {
					LogUtils.INSTANCE.e("climax.4secure", "[IPCAMDevice][ZONE " + mDevice.getZone() + "] createNewP2PSession on error: " + error.getClass());
					NetworkResponse networkResponse = error.networkResponse;
					if(networkResponse != null){
						int statusCode = networkResponse.statusCode;
						// Only bodies of replies with status below 500 are parsed for a code;
						// server errors and missing bodies go to the generic failure below.
						if(networkResponse.data != null && statusCode < 500){
							String bodyString = null;
							try {
								bodyString = new String(error.networkResponse.data, "UTF-8");
								Gson gson = new Gson();
								Map<String, String> jsonMap = gson.fromJson(bodyString, Map.class);
								if(jsonMap != null) {
									LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + jsonMap);
									if(jsonMap.containsKey("code")){
										String code = jsonMap.get("code");
										// A "502" code sets the private-mode text and flag and
										// returns before the generic failure handling below.
										if(code.equals("502")){	// private mode
											zoneCam.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_private_mode);
											mIsMJPGinPrivateMode = true;
											return;
										}
									}
								}
							} catch (UnsupportedEncodingException | JsonParseException e) {
								e.printStackTrace();
							}
						}
					}
					// The generic failure sets the failure text and clears the in-flight flag so
					// the request can be retried.
					zoneCam.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed);
					mIsInitializingMJPG = false;
				}
			};

			// Sent with the current session token; the reply arrives later through the two
			// listeners above.
			fragment.sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_KEY(), GlobalInfo.INSTANCE.getSToken(), jsonObject,
					responseListener, errorListener, false, "tag");
		}
	}

	/**
	 * Checks whether zoneCam is available before opening an MJPEG stream; an accepted reply moves
	 * on to createNewMotionJPEGStreamSessionWithoutListener. Error bodies are inspected only when
	 * the base_url resource contains "v2", and only a "503" busy code changes any state; every
	 * other error returns with nothing changed.
	 */
	public void doCheckMJPGConnection(final CommandFragment fragment, ImageView earthquakeImageView, final IPCamDevice zoneCam){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ipcam_mac", zoneCam.getMJPEGStreamingMACID());
		} catch (JSONException e) {
			Helper.logExecptionStackTrace(e);
		}

		final WeakReference earthquakeImageViewWeakReference = new WeakReference<>(earthquakeImageView);

		VolleyResponseListener responseListener = new VolleyResponseListener(fragment, false) {
			@Override
			public void onResponseExecute(JSONObject jsonObject, CommandFragment fragment) {
				if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObject)) {
					IPCamDevice.this.createNewMotionJPEGStreamSessionWithoutListener(fragment, (ImageView) earthquakeImageViewWeakReference.get(), zoneCam);
				}
			}
		};
		VolleyErrorListener errorListener = new VolleyErrorListener(fragment, false, HomePortalCommands.INSTANCE.getIPCAM_CHECK_CONNECTION()) {
			@Override
			public void onErrorExecute(VolleyError error, CommandFragment fragment) {
				if(UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2")){
					NetworkResponse networkResponse = error.networkResponse;
					if(networkResponse != null){
						int statusCode = networkResponse.statusCode;
						error.getMessage();
						String bodyString = "";
						try {
							bodyString = new String(error.networkResponse.data, "UTF-8");
						} catch (Exception e) {
							Helper.logExecptionStackTrace(e);
						}
						// An empty body or a status of 500 or above skips parsing, and the
						// listener then ends with no state change.
						if(!bodyString.equals("") && statusCode < 500){
							Gson gson = new Gson();
							Map<String, Object> jsonMap = null;
							try {
								jsonMap = gson.fromJson(bodyString, Map.class);
							} catch (JsonParseException e) {
								Helper.logExecptionStackTrace(e);
							}
							if(jsonMap != null) {
								LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + jsonMap);
								if(jsonMap.containsKey("code")){
									// The cast assumes the code arrives as a JSON string; Gson
									// keeps JSON strings as String in an untyped Map.
									String code = (String)jsonMap.get("code");
									if(code.equals("503")){	// busy
										Object Obj = jsonMap.get("data");
										Object userId = ((LinkedTreeMap)Obj).get("user_id");
										String userIdStr = String.valueOf(userId);
										// Gson reads untyped JSON numbers as Double, so a user_id
										// of 42 becomes "42.0" and the text before the dot, "42",
										// is compared with GlobalInfo.getSId(); text without a dot
										// makes substring throw.
										String pickup_id = userIdStr.substring(0, userIdStr.indexOf("."));
										LogUtils.INSTANCE.w("climax.4secure", "[IPCamDevice][doCheckConnection] GlobalInfo.sUserID = " + GlobalInfo.INSTANCE.getSId() + ", pickup id = " + pickup_id);
										// Another user's id means someone else answered, so the
										// busy text and flag are set; the signed-in user's own id
										// clears the flag and carries on opening the stream.
										if(!GlobalInfo.INSTANCE.getSId().equals(pickup_id)){
											mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_busy);
											LogUtils.INSTANCE.w("climax.4secure", "[IPCamDevice][doCheckConnection] someone pickup the incoming call");
											mIsBusyCall = true;
										} else {	// local user pickup
											mIsBusyCall = false;
											IPCamDevice.this.createNewMotionJPEGStreamSessionWithoutListener(fragment, (ImageView) earthquakeImageViewWeakReference.get(), zoneCam);
										}
										// Returns after handling the busy code, so it is never
										// followed by any other handling.
										return;
									}
								}
							}
						}
					}
				}
			}
		};

		fragment.sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_CHECK_CONNECTION(), GlobalInfo.INSTANCE.getSToken(), jsonObject,
				responseListener, errorListener, false, "tag");
	}

	// ********************************************* P2P WebRTC ********************************************************

	public boolean isP2PSessionCreated() {
		return mSession != null;
	}

	/**
	 * Both accessors take the instance lock.
	 */
	public synchronized boolean isP2PDeviceBad(){
		return mIsP2PBad;
	}

	public synchronized void setP2PDeviceBad(boolean isBad){
		this.mIsP2PBad = isBad;
	}

	public boolean isP2PInitializing() {
		return this.mIsInitializingP2P;
	}

	public boolean isP2PIceVideoConnected() {
		return mSession != null && mSession.isIceVideoConnected();
	}

	public boolean isP2PIceAudioConnected() {
		return mSession != null && mSession.isIceAudioConnected();
	}

	/**
	 * True only when the session exists and both the video and audio ICE connections report
	 * connected.
	 */
	public boolean isP2PIceAllConnected() {
		return mSession != null && mSession.isIceVideoConnected()
				&& mSession.isIceAudioConnected();
	}

	/**
	 * Ignored while no P2P session exists.
	 */
	public void setP2PRenderSurfaceview(SurfaceView sv){
		if(mSession != null){
			mSession.setSurfaceView(sv);
		}
	}
	/**
	 * Requests a P2P video channel for zoneCam and, on success, builds the P2PSession around it. A
	 * call made while a request is in flight does nothing; otherwise the bad flag is cleared
	 * before the new attempt.
	 */
	public void createNewP2PSessionWithoutListener(final CommandFragment fragment, SurfaceView sv, final IPCamDevice zoneCam) {

		if(!mIsInitializingP2P) {
			mIsInitializingP2P = true;
			// The same random key is sent in the body and passed to P2PSession, so the local
			// session matches the one named to the server.
			String localSessionRandomID = P2PSession.generateRandomSessionKey();
			mIsP2PBad = false;
			// Playback mode depends on the calling fragment's simple class name, so renaming that
			// class changes which source is requested.
			String fragmentName = fragment.getClass().getSimpleName();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ipcam_mac", zoneCam.getP2PMACID());
				jsonObject.put("p2p_session", localSessionRandomID);
				jsonObject.put("p2p_role", "answer");
				jsonObject.put("enable_video", "1");
				jsonObject.put("enable_audio", "1");
				jsonObject.put("enable_encrypt", "1");
    			// Sent as the string "60", like the other fields, rather than as a number.
    			jsonObject.put("keep_alive", String.valueOf(60));
    			if(fragmentName.equals("PlayBackDetailFragment")){
	    			jsonObject.put("source", "recorded");
	    			mIsP2PPlayBack = true;
    			}else{
    				mIsP2PPlayBack = false;
    			}
			} catch (JSONException e) {
				Helper.logExecptionStackTrace(e);
			}

			// Captured by the response listener, which passes it to the P2PSession constructor.
			final String fStringLocalSessionRandomID = localSessionRandomID;

			final WeakReference weakReferenceSurfaceView = new WeakReference<>(sv);

			VolleyResponseListener responseListener = new VolleyResponseListener(fragment, false) {
				@Override
				public void onResponseExecute(JSONObject jsonObject, CommandFragment fragment) {
					String channel = "";
					String encrypt_key = "";
					String p2p_aes_mode = "";
					if (mP2PChannelCreationTimer != null) {
						mP2PChannelCreationTimer.cancel();
						mP2PChannelCreationTimer = null;
					}
					if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObject)) {
						try {
							JSONObject jsonData = jsonObject.getJSONObject("data");
							if (jsonData != null) {
								// p2p_channel is read with getString, so a missing value is logged
								// and the channel stays an empty string; the two fields below are
								// optional and default to empty strings.
								channel = jsonData.getString("p2p_channel");
								if (jsonData.has("encrypt_key")){
									encrypt_key = jsonData.getString("encrypt_key");
								}
								if (jsonData.has("p2p_aes_mode")){
									p2p_aes_mode = jsonData.optString("p2p_aes_mode");
								}
							}

						} catch (JSONException e) {
							Helper.logExecptionStackTrace(e);
						}
						LogUtils.INSTANCE.i("climax.4secure", "[IPCAMDevice][ZONE" + mDevice.getZone() + "]  mac = " + zoneCam.getP2PMACID() + " channel set up at channel #" + channel);
						zoneCam.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_succeed);
						// The STUN address is resolved only once the channel reply has been
						// accepted.
						String stunServerAddress = getStunServer(fragment);
						// Replaces any earlier mSession reference without killing it, then sends
						// the limit command.
						mSession = new P2PSession(zoneCam, fStringLocalSessionRandomID, channel,
								(SurfaceView) weakReferenceSurfaceView.get(), zoneCam.getP2PMACID(), mIsP2PPlayBack,
								stunServerAddress, encrypt_key, p2p_aes_mode);
						doUpdateIPCamLimit(fragment);
					} else {
						LogUtils.INSTANCE.e("climax.4secure", "[IPCAMDevice][ZONE " + mDevice.getZone() + "] createNewP2PSession response not OK");
						// A rejected reply marks the device bad and shows the channel-creation
						// failure text.
						mIsP2PBad = true;
						zoneCam.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed);
					}
					mIsInitializingP2P = false;
				}
			};
			VolleyErrorListener errorListener = new VolleyErrorListener(fragment, false, HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO()) {
				@Override
				public void onErrorExecute(VolleyError error, CommandFragment fragment) {
					LogUtils.INSTANCE.e("climax.4secure", "[IPCAMDevice][ZONE " + mDevice.getZone() + "] createNewP2PSession on error: " + error.getClass());
					NetworkResponse networkResponse = error.networkResponse;
					if(networkResponse != null){
						int statusCode = networkResponse.statusCode;
						if(networkResponse.data != null && statusCode < 500){
							String bodyString = null;
							try {
								bodyString = new String(error.networkResponse.data, "UTF-8");
								Gson gson = new Gson();
								Map<String, String> jsonMap = gson.fromJson(bodyString, Map.class);
								if(jsonMap != null) {
									LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + jsonMap);
									if(jsonMap.containsKey("code")){
										String code = jsonMap.get("code");
										// Codes "502", "033" and "035" each select their own
										// status text; any other code leaves mCurrentStatus
										// unchanged.
										if(code.equals("502")){
											zoneCam.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_private_mode);
										} else if (code.equals("033")) {
											// mg_p2p_exceeds_usage_limit
											zoneCam.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit);
										} else if (code.equals("035")) {
											// cm_streaming_limit_msg
											zoneCam.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_streaming_limit_msg);
										}
										// Every body with a code key ends here, known or not,
										// clearing the in-flight flag and marking the device bad.
										mIsInitializingP2P = false;
										mIsP2PBad = true;
										return;
									}
								}
							} catch (UnsupportedEncodingException | JsonParseException e) {
								e.printStackTrace();
							}
						}
					}
					// The generic failure for missing bodies, statuses of 500 or above, parse
					// errors and bodies with no code key.
					zoneCam.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed);
					mIsInitializingP2P = false;
					mIsP2PBad = true;
				}
			};
			/**
			 * [IPCam P2P] Turn up IPCam session
			 */
			fragment.sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO(), GlobalInfo.INSTANCE.getSToken(), jsonObject,
					responseListener, errorListener, false, "tag");
		}
	}

	/**
	 * Returns the domain_address string when the build flavor replaces IPs with a domain.
	 * Otherwise it reads the assets file config.json and returns its VOIP_STUN_Server value. A
	 * read or parse error, or a missing key, falls back to domain_address as well.
	 */
	private String getStunServer(CommandFragment fragment) {
		if (FlavorFactory.getFlavorInstance().isReplaceIPtoDomain())
			return fragment.getString(R.string.domain_address);

		try {
			InputStream is = fragment.getContext().getAssets().open("config.json");

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			StringBuilder builder = new StringBuilder();
			String line;
			// Lines are joined with no separator, which still gives parseable JSON because line
			// breaks in JSON are only whitespace.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			reader.close();
			JSONObject config = new JSONObject(builder.toString());
			if (config.has("VOIP_STUN_Server")) {
				return config.getString("VOIP_STUN_Server");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fragment.getString(R.string.domain_address);
	}

	/**
	 * P2P counterpart of doCheckMJPGConnection, but the body carries the raw sid rather than the
	 * formatted MAC. An accepted reply goes on to createNewP2PSessionWithoutListener.
	 */
	public void doCheckConnection(final CommandFragment fragment, SurfaceView sv, final IPCamDevice zoneCam){

		JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("ipcam_mac", zoneCam.getDeviceData().getSid());
		} catch (JSONException e) {
			Helper.logExecptionStackTrace(e);
		}

		final WeakReference weakReferenceSurfaceView = new WeakReference<>(sv);

    	VolleyResponseListener responseListener = new VolleyResponseListener(fragment, false) {
			@Override
			public void onResponseExecute(JSONObject jsonObject, CommandFragment fragment) {
				if(CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObject)) {
					createNewP2PSessionWithoutListener(fragment, (SurfaceView) weakReferenceSurfaceView.get(), zoneCam);
				}
			}
		};
		VolleyErrorListener errorListener = new VolleyErrorListener(fragment, false, HomePortalCommands.INSTANCE.getIPCAM_CHECK_CONNECTION()) {
			@Override
			public void onErrorExecute(VolleyError error, CommandFragment fragment) {
				// Error bodies are parsed only when the base_url resource contains "v2"; otherwise
				// errors change nothing.
				if(UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2")){
					NetworkResponse networkResponse = error.networkResponse;
					if(networkResponse != null){
						int statusCode = networkResponse.statusCode;
						error.getMessage();
						String bodyString = "";
						try {
							bodyString = new String(error.networkResponse.data, "UTF-8");
						} catch (Exception e) {
							Helper.logExecptionStackTrace(e);
						}
						if(!bodyString.equals("") && statusCode < 500){
							Gson gson = new Gson();
							Map<String, Object> jsonMap = null;
							try {
								jsonMap = gson.fromJson(bodyString, Map.class);
							} catch (JsonParseException e) {
								Helper.logExecptionStackTrace(e);
							}
							if(jsonMap != null) {
								LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + jsonMap);
								if(jsonMap.containsKey("code")){
									String code = (String)jsonMap.get("code");
									if(code.equals("503")){	// busy
										Object Obj = jsonMap.get("data");
										Object userId = ((LinkedTreeMap)Obj).get("user_id");
										String userIdStr = String.valueOf(userId);
										// As in the MJPEG check, a Gson Double such as "42.0" is
										// cut at the dot to "42" before the comparison.
										String pickup_id = userIdStr.substring(0, userIdStr.indexOf("."));
										LogUtils.INSTANCE.w("climax.4secure", "[IPCamDevice][doCheckConnection] GlobalInfo.sUserID = " + GlobalInfo.INSTANCE.getSId() + ", pickup id = " + pickup_id);
										// Here only the status text changes; unlike the MJPEG
										// check, no busy flag is set.
										if(!GlobalInfo.INSTANCE.getSId().equals(pickup_id)){
											mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_busy);
											LogUtils.INSTANCE.w("climax.4secure", "[IPCamDevice][doCheckConnection] someone pickup the incoming call");
										} else {	// local user pickup
											createNewP2PSessionWithoutListener(fragment, (SurfaceView) weakReferenceSurfaceView.get(), zoneCam);
										}
										return;
									}
								}
							}
						}
					}
				}
			}
		};

    	fragment.sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_CHECK_CONNECTION(), GlobalInfo.INSTANCE.getSToken(), jsonObject,
    			responseListener, errorListener, false, "tag");
	}

	/**
	 * Sends the IPCAM limit command with an empty body and a null tag after each successful
	 * session creation. The reply only passes through the response check, and errors are ignored.
	 */
	private void doUpdateIPCamLimit(final CommandFragment fragment){
		JSONObject jsonObject = new JSONObject();
		VolleyResponseListener responseListener = new VolleyResponseListener(fragment, false) {
			@Override
			public void onResponseExecute(JSONObject jsonObject, CommandFragment fragment) {
				CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObject);
			}
		};
		VolleyErrorListener errorListener = new VolleyErrorListener(fragment, false, HomePortalCommands.INSTANCE.getIPCAM_LIMIT()) {
			@Override
			public void onErrorExecute(VolleyError error, CommandFragment fragment) {
			}
		};

		fragment.sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_LIMIT(), GlobalInfo.INSTANCE.getSToken(), jsonObject,
				responseListener, errorListener, false, null);
	}

	/**
	 * Kills and nulls the P2P session, cancels any timer and clears the in-flight flag so a new
	 * request can start. It also clears every registered channel-creation listener, so listeners
	 * must register again after a kill.
	 */
	private void killP2PChannel() {
		if(mSession != null) {
			mSession.killChannel();
			mSession = null;
		}
		if (mP2PChannelCreationTimer != null) {
			mP2PChannelCreationTimer.cancel();
			mP2PChannelCreationTimer = null;
		}
		mIsInitializingP2P = false;
		mP2PChannelCreationListeners.clear();

	}

	/**
	 * Both KVS checks delegate to the device and decide the result of getConnectionType.
	 */
	public boolean isSupportKvs() {
		return mDevice.isSupportKvs();
	}

	public boolean hasKvsCredential() {
		return mDevice.hasKvsCredential();
	}
}
