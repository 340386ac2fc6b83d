/*
 * Drives one camera view: the device name, a snapshot or a live MJPEG or P2P preview, and play,
 * playback, settings and subscription buttons that open activities or send server requests.
 * setDevice branches on mDevice's cam type. The CAM_TYPE_DAHUA, CAM_TYPE_IMOU and
 * CAM_TYPE_HIKVISION types fetch a user token and then a snapshot URL, and CAM_TYPE_VESTA polls
 * the SDK online state every 2 s on the main handler. The default types open a stream session
 * whose status a 1 s Timer copies onto the views. mCamType, set there and later changed by
 * setDaHuaDevice and setHikvisionDevice, picks the intent each click builds. onCreateView must
 * bind the views before setDevice runs; onPause stops the Timer, the MJPEG session and the polling
 * loop, and onStop cancels Volley requests tagged with this fragment.
 */
package com.garlenex.fourSecure.camTab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.camTab.playback.PlaybackRecordActivity;
import com.garlenex.fourSecure.camTab.settings.AlarmMediaActivity;
import com.garlenex.fourSecure.camTab.settings.DoorLockBindingActivity;
import com.garlenex.fourSecure.camTab.settings.HumanDetectedActivity;
import com.garlenex.fourSecure.camTab.settings.MotionDetectedActivity;
import com.garlenex.fourSecure.camTab.settings.PlayBackSettingActivity;
import com.garlenex.fourSecure.camTab.settings.RollerShutterActivity;
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback;
import com.garlenex.fourSecure.camTab.settings.timestamp.TimestampSettingActivity;
import com.garlenex.fourSecure.camTab.settings.videoAdjustment.VideoAdjustmentActivity;
import com.garlenex.fourSecure.camTab.vdpList.DahuaDeviceActivity;
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment;
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager;
import com.garlenex.fourSecure.command.ApiCommandSender;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.PollingCommandFragment;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.drawerMenu.ChimeActivity;
import com.garlenex.fourSecure.drawerMenu.SetDeviceNameActivity;
import com.garlenex.fourSecure.drawerMenu.userinfo.TimeZoneActivity;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.DahuaCamInfo;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.HikvisionCamInfo;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.cam.VestaCamBaseResult;
import com.garlenex.fourSecure.models.server.dahua.DahuaUserTokenResponse;
import com.garlenex.fourSecure.models.server.hikvision.HikvisionUserTokenResponse;
import com.garlenex.fourSecure.models.server.panel.PanelDeviceSetParams;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.garlenex.fourSecure.wifiSetup.WifiSetupActivity;
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business;
import com.google.gson.Gson;
import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit;
import com.videogo.openapi.EZGlobalSDK;
import com.sytator.api.ZNSDKAPI;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on PollingCommandFragment for sendRESTCommand, the showCommandSentDialog and
 * clearCommandSentDialog pair, and getMDialogs; each dialog created in this class is added to
 * getMDialogs(). Server and SDK callbacks update views directly, so they rely on the view from
 * onCreateView still being bound when they fire.
 */
public class P2PCameraDeviceFragment extends PollingCommandFragment {
    private final String TAG = getClass().getSimpleName();
    /**
     * Set by newInstance or setDevice and read almost everywhere as mDevice.mDevice. It is kept
     * only in this field, not in a fragment arguments Bundle, so an instance the system recreates
     * starts with null, which onResume checks before connecting.
     */
    public IPCamDevice mDevice = null;
    private ImageView mImageView = null;
    private SurfaceView mSurfaceView = null;
    private ImageView mLoadingView = null;
    private TextView mConnectionStatusTextView = null;
    private TextView mAreaTypeTextView = null;
    private TextView mDeviceNameTextView = null;
    private TextView mSetupTextView = null;
    private ImageView mPlayButton = null;
    private ImageView mPlayBackButton = null;
    private View mVestaPlayBackButton = null;
    private ImageView mSettingButton = null;
    private ImageView mSubscriptionButton = null;
    private ImageView mCameraThumbnail = null;
    /**
     * Non-null only while the 1 s UpdateP2PTimerTask is scheduled. onPause cancels it and uses its
     * presence to decide whether the MJPEG session must be stopped too, so paths that never start
     * the timer (the token types and CAM_TYPE_VESTA) skip that cleanup.
     */
    private Timer mUpdateTimer = null;
    private View mControlbar = null;
    private View mBatteryRSSIBlock = null;
    private ImageView mBatteryStatusImageView = null;
    private TextView mBatteryStatusTextView = null;
    private TextView mRSSITextView = null;
    private DahuaCamInfo mDahuaDevice = null;
    /**
     * Device id of the cloud camera, set in setDaHuaDevice together with mDahuaDevice. The
     * play-token lookup, the delete body and the list cleanup in doDeleteDahuaDevice all key on
     * it, so it must be set before a delete of that kind runs.
     */
    private String mDHDeviceID = null;
    /**
     * Written by DAHUA_SnapshotResponseListener and read back when its delayed download fires
     * DAHUA_SNAPSHOT_DELAY ms later; a newer snapshot reply arriving in between overwrites it, so
     * every pending download uses the latest URL.
     */
    private String mDahuaSnapshotUrl = null;

    /**
     * Created at the end of onCreateView. doDownloadStreamImage tags its ImageRequest with this
     * fragment so onStop's cancelAll(this) drops pending snapshot downloads; the delete calls
     * build their own queues and are not reached by that cancel.
     */
    private VolleyClient mVolleyClient;

    // Button tag
    private final String BUTTON_TAG_PLAY = "play";
    /**
     * The play button's tag holds BUTTON_TAG_PLAY or BUTTON_TAG_RELOAD. showPlayButton,
     * showReloadButton and the set*Device methods write it, and the default branch of the play
     * click reads it to choose between opening the full view and calling reload.
     */
    private final String BUTTON_TAG_RELOAD = "reload";

    // status refresh period
    private final int P2P_STATUS_REFRESH_PERIOD = 1000; // 1 second

    // status refresh period
    private final int VESTA_STATUS_REFRESH_PERIOD = 2000; // 2 second

    /**
     * Milliseconds DAHUA_SnapshotResponseListener waits after receiving a snapshot URL before it
     * starts downloading the image.
     */
    private static final int DAHUA_SNAPSHOT_DELAY = 4000;
    private final String Z1_FW_PREFIX = "Z1 ";
    public static final String Z_SERIES_FW_PREFIX = "Z";
    private boolean mIPcamKeepAlive = false;
    /**
     * -1 until setDevice copies the device's cam type; setDaHuaDevice may switch it to
     * CAM_TYPE_CLOUD and setHikvisionDevice to CAM_TYPE_EZVIZ. The play, playback, settings and
     * delete handlers switch on this field rather than on the device's own type, so those later
     * values change where clicks go.
     */
    private int mCamType = -1;
    /**
     * Created in onCreateView with this fragment as owner; doDeleteHikvisionDevcie and
     * doNotifyUnbindVestaDevice send their DELETE commands through it, so they depend on the view
     * having been created.
     */
    private ApiCommandSender mApiCommandSender = null;

    /**
     * Stores the device straight into mDevice without a Bundle. The views are still null at this
     * point, so setDevice has to wait until onCreateView has run.
     */
    public static P2PCameraDeviceFragment newInstance(IPCamDevice device) {
        P2PCameraDeviceFragment fragment = new P2PCameraDeviceFragment();
        fragment.mDevice = device;
        return fragment;
    }

    /**
     * Fills the view for a device: sets name and area, copies the cam type into mCamType and
     * branches on it. Token types continue asynchronously after getDahuaUserToken or
     * setHikvisionDevice, a registered CAM_TYPE_VESTA device starts the 2 s polling loop, VDP5 and
     * Optex set static UI, and every other type falls to connectToDevice. A null device changes
     * only mDevice. Each branch writes to views, so onCreateView must have run first.
     */
    public void setDevice(IPCamDevice device) {
        mDevice = device;
        if (mDevice != null) {
            setDeviceName(mDevice);

            mCamType = mDevice.mDevice.getCamType();
            switch (mCamType) {
                case Constants.CAM_TYPE_DAHUA:
                case Constants.CAM_TYPE_IMOU:
                    // The registration check runs inside the token callback, so with no cached
                    // token nothing changes on screen until the token request returns; if that
                    // request fails, handleErrorException runs and this callback is never invoked.
                    getDahuaUserToken(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // A cloud-registered device with camera info hides the setup link and
                            // loads through setDaHuaDevice; otherwise handleUnregister gets
                            // mCamType so the setup link opens the matching setup flow.
                            if (mDevice.isRegisteredToCloud() && mDevice.getDahuaCamInfo() != null) {
                                mSetupTextView.setVisibility(View.GONE);
                                setDaHuaDevice(mDevice.getDahuaCamInfo());
                            } else {
                                handleUnregister(mCamType);
                            }
                            return null;
                        }
                    });
                    break;
                case Constants.CAM_TYPE_HIKVISION:
                    // Unlike the branch above, this check runs before any token request; the token
                    // is fetched inside setHikvisionDevice.
                    if (mDevice.isRegisteredToCloud() && mDevice.getHikvisionCamInfo() != null) {
                        mSetupTextView.setVisibility(View.GONE);
                        setHikvisionDevice(mDevice.getHikvisionCamInfo());
                    } else {
                        // handleUnregister receives 9 here rather than mCamType; its click switch
                        // opens a setup only when that value equals one of its case constants.
                        handleUnregister(9);
                    }

                    break;
                case Constants.CAM_TYPE_VDP5:
                    setVDP5Device();
                    break;
                case Constants.CAM_TYPE_OPTEX:
                    setOptexDevice();
                    break;
                case Constants.CAM_TYPE_VESTA:
                    // Only a cloud-registered device is polled; an unregistered one gets the setup
                    // link and no polling starts.
                    if (mDevice.isRegisteredToCloud()) {
                        mSetupTextView.setVisibility(View.GONE);
                        startUpdateVestaStatusTimer();
                    } else {
                        handleUnregister(mCamType);
                    }
                    break;
                case Constants.CAM_TYPE_Z_SERIES:
                case Constants.CAM_TYPE_R1:
                case Constants.CAM_TYPE_R3:
                case Constants.CAM_NOT_CLIMAX:
                case 8:         // r3Lite
                default:
                    // Every type not listed above, including 8, lands here and takes the
                    // stream-session path.
                    connectToDevice();
                    break;
            }
        }
    }

    /**
     * Maps the SDK online status for this device's sid onto the view. ONLINE shows the default
     * camera icon over a darkened background with the play and playback buttons; OFFLINE and
     * SDKOFFLINE show the error icon and hide both; any other status leaves those views as they
     * were. The settings and subscription buttons are updated in every case.
     * mUpdateVestaStatusRunnable calls it on the main thread every 2 s, so each call just
     * re-applies the state for the current status.
     */
    private void setVestaDevice() {
        // check isOnline and update UI
        VestaCamSDKManager.OnlineStatus onlineStatus = VestaCamSDKManager.Companion
                .getInstance().getOnlineStatus(mDevice.mDevice.getSid());

        switch (onlineStatus) {
            case ONLINE:
                UIHelper.INSTANCE.stopAnimation(mLoadingView);
                mLoadingView.setVisibility(View.INVISIBLE);
                mPlayButton.setVisibility(View.VISIBLE);
                mPlayButton.setImageResource(R.drawable.icon_full_view);
                mPlayButton.setTag(BUTTON_TAG_PLAY);
                mVestaPlayBackButton.setVisibility(View.VISIBLE);
                mCameraThumbnail.setVisibility(View.VISIBLE);
                mCameraThumbnail.setImageResource(mDevice.mDevice.getDefaultCamImageIconId());
                // MULTIPLY with the background color darkens whatever bitmap mImageView still
                // holds; doDownloadStreamImage and the streaming branch of setMJPGUIStatus call
                // clearColorFilter to undo it.
                mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
                mImageView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground));
                break;
            case OFFLINE:
                // 手动更新UI为离线状态
            case SDKOFFLINE:
                doDahuaLoadingFailed(R.drawable.icon_cam_error);
                mPlayButton.setVisibility(View.INVISIBLE);
                mVestaPlayBackButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Shown whatever the online status and whether or not the user is master; the item list
        // for CAM_TYPE_VESTA is chosen in showSettingsAlertDialog.
        mSettingButton.setVisibility(View.VISIBLE);
        updateSubscriptionButton();
    }

    /**
     * Shows a ready state without any network check: spinner stopped, play button set to full view
     * with the play tag, default icon over a darkened background. The play click then opens
     * newOptexIntent with mDevice's RTSP URL. The settings button is not touched here, so it keeps
     * whatever visibility the layout or earlier calls gave it.
     */
    private void setOptexDevice() {
        UIHelper.INSTANCE.stopAnimation(mLoadingView);
        mLoadingView.setVisibility(View.INVISIBLE);
        updateSubscriptionButton();
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayButton.setImageResource(R.drawable.icon_full_view);
        mPlayButton.setTag(BUTTON_TAG_PLAY);
        mCameraThumbnail.setVisibility(View.VISIBLE);
        mCameraThumbnail.setImageResource(mDevice.mDevice.getDefaultCamImageIconId());
        mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
        mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
    }

    /**
     * Same static ready state as setOptexDevice, plus the battery and RSSI block and a visible
     * settings button. No connection is opened here; the play click opens newAgoraIntent with the
     * device's P2P MAC id.
     */
    public void setVDP5Device() {
        // setup device
        UIHelper.INSTANCE.stopAnimation(mLoadingView);
        mLoadingView.setVisibility(View.INVISIBLE);
        updateBatteryRSSIStatus();
        updateSubscriptionButton();
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayButton.setImageResource(R.drawable.icon_full_view);
        mPlayButton.setTag(BUTTON_TAG_PLAY);
        mSettingButton.setVisibility(View.VISIBLE);
        mCameraThumbnail.setVisibility(View.VISIBLE);
        mCameraThumbnail.setImageResource(mDevice.mDevice.getDefaultCamImageIconId());
        mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
        mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
    }



    /**
     * Token-first entry that skips setDevice's registration check: getDahuaUserToken fetches and
     * caches a token when none is cached, then setDaHuaDevice runs. If the token request fails,
     * setDaHuaDevice is not called.
     */
    public void setCloudDevice(DahuaCamInfo device) {
        getDahuaUserToken(() -> {
            setDaHuaDevice(device);
            return null;
        });
    }

    /**
     * Loads a token-type cloud camera, gated on a cached token or the cloud-only flag. An online
     * device gets a snapshot request, a play-token request and, if ready, the play button; an
     * offline one gets the error icon. With no token and not cloud-only it shows the error, hides
     * settings and returns before updateSettingButton and updateSubscriptionButton. mDHDeviceID
     * and mDahuaDevice are set first because the callbacks and click handlers read them.
     */
    public void setDaHuaDevice(DahuaCamInfo device) {
        mDHDeviceID = device.getMDeviceID();
        mDahuaDevice = device;

        boolean isCloudOnly = ExtensionsKt.toCheckEnable(device.isCloudOnly());
        if (isCloudOnly) {
            // Switching mCamType to CAM_TYPE_CLOUD sends play clicks to newDahuaCloudIntent and
            // lets the delete icon trigger doDeleteDahuaDevice; the area label is hidden for these
            // devices.
            mCamType = Constants.CAM_TYPE_CLOUD; // cloudCam no Wifi
            ExtensionsKt.showTextOrGone(mAreaTypeTextView, null);
        }

        // 1. check access token
        if ((!GlobalInfo.INSTANCE.getSDaHuaToken().equals("")) || isCloudOnly) {
            // 2. check device online
            if (ExtensionsKt.toCheckEnable(device.getMDeviceOnline())) {
                // 3. get device snapshot
                doGetDahuaSnapshot(device.getMDeviceID());

                // Both buttons stay disabled until the play token arrives. getDahuaDevicePlayToken
                // calls back in every outcome, with an empty token when none is found, so they are
                // re-enabled either way.
                mPlayButton.setEnabled(false);
                mPlayBackButton.setEnabled(false);
                getDahuaDevicePlayToken(mDHDeviceID, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String playToken) {
                        // store playToken
                        mDahuaDevice.setMPlayToken(playToken);

                        mPlayButton.setEnabled(true);
                        mPlayBackButton.setEnabled(true);
                    }
                });

                // The play button is shown only when the device reports ready; otherwise it keeps
                // its earlier visibility, which onCreateView sets to INVISIBLE when the flavor
                // supports these devices.
                if (device.getMIsReady()) {
                    // show play button
                    mPlayButton.setVisibility(View.VISIBLE);
                    mPlayButton.setImageResource(R.drawable.icon_full_view);
                    mPlayButton.setTag(BUTTON_TAG_PLAY);
                }
            } else {
                // stop loading animation
                doDahuaLoadingFailed(R.drawable.icon_cam_error);
                mPlayButton.setVisibility(View.INVISIBLE);
            }

            // Hiding settings here for non-master users is not the last word: updateSettingButton
            // below makes the button visible again unless the device is cloud-only.
            if (!GlobalInfo.INSTANCE.getSIsMasterUser()) {
                mSettingButton.setVisibility(View.GONE);
            }

            // The playback button is shown for IMOU devices here, but its click checks mCamType,
            // so a device switched to CAM_TYPE_CLOUD above takes the playback click's other
            // branch.
            if (mDevice != null && mDevice.mDevice.isImouCam()) mPlayBackButton.setVisibility(View.VISIBLE);

        } else {
            // stop loading animation
            doDahuaLoadingFailed(R.drawable.icon_cam_error);
            // No token and not cloud-only: the tile stays in its error state with neither play nor
            // settings button.
            mPlayButton.setVisibility(View.INVISIBLE);
            mSettingButton.setVisibility(View.GONE);
            return;
        }

        // Reached only with a token or a cloud-only device; these two calls set the final icon and
        // visibility of the settings and subscription buttons.
        updateSettingButton(isCloudOnly);
        updateSubscriptionButton();
    }

    /**
     * Decides the settings button from two flags. Cloud-only with a non-master user hides it;
     * cloud-only with a master user shows icon_imou_delete; any device that is not cloud-only
     * shows icon_vdp_settings whatever the user. The chosen icon also tells the settings click
     * listener what to do, so the two drawables here must match the ones it compares against.
     */
    private void updateSettingButton(boolean isCloudOnly) {
        boolean isSetupButtonVisible = true;
        boolean isMasterUser = GlobalInfo.INSTANCE.getSIsMasterUser();
        if (isCloudOnly && !isMasterUser) {
            isSetupButtonVisible = false;
        }

        if (isSetupButtonVisible) {
            int drawableId = isCloudOnly ? R.drawable.icon_imou_delete : R.drawable.icon_vdp_settings;
            mSettingButton.setImageResource(drawableId);
            mSettingButton.setVisibility(View.VISIBLE);
        } else {
            mSettingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Set only when setHikvisionDevice sees isEZVIZCam() true, at the same moment mCamType becomes
     * CAM_TYPE_EZVIZ. The CAM_TYPE_EZVIZ play branch, the EZVIZ delete and the device-name
     * fallback in the settings list read it.
     */
    private HikvisionCamInfo mEZVIZDevice = null;

    /**
     * Runs once a token is available: requests a snapshot of channel 1, switches mCamType to
     * CAM_TYPE_EZVIZ for isEZVIZCam devices, and shows the play button and, for master users, the
     * settings button. The play button is shown without an online check; a failed snapshot only
     * swaps in the error icon.
     */
    public void setHikvisionDevice(HikvisionCamInfo hikVisionDevice) {
        getHikVisionUserToken(() -> {
            doGetHikvisionSnapshot(hikVisionDevice.getDeviceSerial(), 1);

            if (hikVisionDevice.isEZVIZCam()) {
                mCamType = Constants.CAM_TYPE_EZVIZ;
                mEZVIZDevice = hikVisionDevice;
            }

            // show play button
            mPlayButton.setVisibility(View.VISIBLE);
            mPlayButton.setImageResource(R.drawable.icon_full_view);
            mPlayButton.setTag(BUTTON_TAG_PLAY);
            mSettingButton.setVisibility(View.VISIBLE);

            if (!GlobalInfo.INSTANCE.getSIsMasterUser()) {
                mSettingButton.setVisibility(View.GONE);
            }

            return null;
        });
    }

    /**
     * Main-thread Handler that runs the CAM_TYPE_VESTA polling loop and the UI work posted from
     * SDK callbacks; onPause removes the polling runnable from it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mHandlerThread = new HandlerThread("BackgroundThread");

    /**
     * Puts the tile into the not-registered state: clears the image, hides play, settings and
     * spinner, and shows the setup text. Its click works only for master users (isMasterUser shows
     * a no-permission dialog otherwise) and opens the WifiSetupActivity flow matching camType; a
     * value matching none of the cases does nothing. Each call replaces the previous listener, so
     * the last camType passed wins.
     */
    private void handleUnregister(final int camType) {
        mCameraThumbnail.setVisibility(View.INVISIBLE);
        mImageView.setImageBitmap(null);
        mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
        mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        mPlayButton.setVisibility(View.INVISIBLE);
        mSettingButton.setVisibility(View.GONE);
        UIHelper.INSTANCE.stopAnimation(mLoadingView);
        mLoadingView.setVisibility(View.INVISIBLE);

        mSetupTextView.setVisibility(View.VISIBLE);
        mSetupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMasterUser()) return;

                switch (camType) {
                    case Constants.CAM_TYPE_HIKVISION:
                        startNewActivity(false, WifiSetupActivity.Companion.newIntentFromSetupHikvision(getContext()));
                        break;
                    case Constants.CAM_TYPE_DAHUA:
                    case Constants.CAM_TYPE_IMOU:
                        // The literal prefix "DH" ("IM" for type 11) and an optional ':' are
                        // removed, and group 1 keeps the rest, so "DH:X9" and "DHX9" yield "X9".
                        // If the sid does not start with that prefix, find() fails and nothing
                        // opens.
                        Matcher m = camType == Constants.CAM_TYPE_DAHUA ?
                                Pattern.compile("^DH:?(.*)").matcher(mDevice.mDevice.getSid()) :
                                Pattern.compile("^IM:?(.*)").matcher(mDevice.mDevice.getSid());
                        if (m.find()) {
                            String did = m.group(1);
                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromSetupDahua(getContext(), did));
                        }
                        break;
                    case Constants.CAM_TYPE_VESTA:
                        // The CAM_TYPE_VESTA setup receives the whole sid, with no prefix removed.
                        startNewActivity(false, WifiSetupActivity.Companion.newIntentFromSetupVesta(getContext(), mDevice.mDevice.getSid()));
                        break;
                }
            }
        });

    }

    /**
     * Inflates the view, binds every view field and attaches all click listeners; setDevice and
     * connectToDevice write to these views, so this must run first. The listeners read mCamType
     * and mDevice when clicked, not when attached, so later type switches take effect.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // remove window background color
        getActivity().getWindow().setBackgroundDrawable(null);

        // Recreated with each view, owned by this fragment, and used by the two DELETE command
        // paths.
        mApiCommandSender = new ApiCommandSender(this);

        // A Thread can be started only once, so the state check keeps a second onCreateView on the
        // same instance from throwing IllegalThreadStateException; after onDestroy quits it the
        // state is no longer NEW and it is not started again.
        if (mHandlerThread.getState() == Thread.State.NEW) mHandlerThread.start();
        View v = inflater.inflate(R.layout.fragment_p2p_cell, container, false);
        mImageView = v.findViewById(R.id.mjpeg_view);
        mSurfaceView = v.findViewById(R.id.surface_view);
        mLoadingView = v.findViewById(R.id.loadingAnimation);
        mConnectionStatusTextView = v.findViewById(R.id.connection_status_text_view);
        mAreaTypeTextView = v.findViewById(R.id.area_type_text_view);
        mDeviceNameTextView = v.findViewById(R.id.name_text_view);
        mPlayButton = v.findViewById(R.id.play);
        mPlayBackButton = v.findViewById(R.id.playback);

        mVestaPlayBackButton = v.findViewById(R.id.vesta_playback_block);
        mSettingButton = v.findViewById(R.id.setting);
        mSubscriptionButton = v.findViewById(R.id.subscription);
        mCameraThumbnail = v.findViewById(R.id.thumbnail);
        // dahua setup
        mSetupTextView = v.findViewById(R.id.dahua_setup_text_view);

        mControlbar = v.findViewById(R.id.control_bar);
        mBatteryRSSIBlock = v.findViewById(R.id.battery_rssi_status_block);
        mBatteryStatusImageView = v.findViewById(R.id.battery_status_image_view);
        mBatteryStatusTextView = v.findViewById(R.id.battery_status_text_view);
        mRSSITextView = v.findViewById(R.id.rssi_status_text_view);
        // For flavors that support these camera families, every tile starts in the loading state
        // (spinner on, play hidden) until a set*Device path or doDahuaLoadingFailed stops the
        // spinner.
        if (FlavorFactory.getFlavorInstance().isSupportDaHuaDevices() || FlavorFactory.getFlavorInstance().isSupportHikvisionDevices()) {
            // change as loading Dahua Ui, and hide play button
            mPlayButton.setVisibility(View.INVISIBLE);
            // loading animation
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
        }

        // Initial tag so the default branch of the click below treats a first tap as play.
        mPlayButton.setTag(BUTTON_TAG_PLAY);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by mCamType: each cloud or SDK type opens its own DahuaDeviceActivity
                // intent, and the branches that need mDahuaDevice do nothing while it is still
                // null. The default branch serves the stream-session types.
                switch (mCamType) {
                    case Constants.CAM_TYPE_DAHUA:
                        if (mDahuaDevice != null) {
                            startNewActivity(false,
                                    DahuaDeviceActivity.Companion.newDahuaIntent(
                                            requireContext(),
                                            mDahuaDevice,
                                            mDevice.mDevice.getArea(),
                                            mDevice.mDevice.getZone()
                                    )
                            );
                        }
                        break;
                    case Constants.CAM_TYPE_HIKVISION:
                        startNewActivity(false,
                                DahuaDeviceActivity.Companion.newHikvisionIntent(
                                        requireContext(),
                                        mDevice.getHikvisionCamInfo(),
                                        mDevice.mDevice.getArea(),
                                        mDevice.mDevice.getZone()
                                )
                        );
                        break;
                    case Constants.CAM_TYPE_EZVIZ:
                        startNewActivity(false,
                                DahuaDeviceActivity.Companion.newEZVIZIntent(
                                        requireContext(),
                                        mEZVIZDevice
                                )
                        );
                        break;
                    case Constants.CAM_TYPE_IMOU:
                        if (mDahuaDevice != null) {
                            startNewActivity(false,
                                    DahuaDeviceActivity.Companion.newDahuaIntent(
                                            requireContext(),
                                            mDahuaDevice,
                                            mDevice.mDevice.getArea(),
                                            mDevice.mDevice.getZone()
                                    )
                            );
                        }
                        break;
                    case Constants.CAM_TYPE_VDP5:
                        startNewActivity(false,
                                DahuaDeviceActivity.Companion.newAgoraIntent(
                                        requireContext(),
                                        mDevice.getP2PMACID(),
                                        mDevice.mDevice.getArea(),
                                        mDevice.mDevice.getZone()
                                )
                        );
                        break;
                    case Constants.CAM_TYPE_OPTEX:
                        startNewActivity(false,
                                DahuaDeviceActivity.Companion.newOptexIntent(
                                        requireContext(),
                                        mDevice.getmRtspURL(),
                                        mDevice.mDevice.getArea(),
                                        mDevice.mDevice.getZone()
                                )
                        );
                        break;
                    case Constants.CAM_TYPE_CLOUD: // Imou no wifi
                        if (mDahuaDevice != null) {
                            startNewActivity(false,
                                    DahuaDeviceActivity.Companion.newDahuaCloudIntent(
                                            requireContext(),
                                            mDahuaDevice
                                    )
                            );
                        }
                        break;
                    case Constants.CAM_TYPE_VESTA:
                        startNewActivity(false,
                                DahuaDeviceActivity.Companion.newVestaIntent(
                                        requireContext(),
                                        mDevice.mDevice.getArea(),
                                        mDevice.mDevice.getZone())
                        );
                        break;
                    default:  // Other
                        // While the spinner is visible isConnecting returns true and taps are
                        // ignored. Otherwise the tag picks the action: play marks the device for
                        // full view and opens the detail activity, reload tears the session down
                        // and restarts it.
                        if (!isConnecting() && mPlayButton.getTag().equals(BUTTON_TAG_PLAY)) {
                            mDevice.setEnterFullView(true);
                            playButtonPressed();
                        } else if (!isConnecting() && mPlayButton.getTag().equals(BUTTON_TAG_RELOAD)) {
                            reload();
                        }
                        break;
                }
            }
        });

        // Asks for a day, then a time, and hands the result to navigateToVestaPlayBack, which
        // broadcasts it instead of starting an activity here.
        mVestaPlayBackButton.setOnClickListener(clickedView -> {
            DialogUtils.INSTANCE.showToDayDatePickerDialog(requireContext(), (datePicker, year, month, day) -> {
                Calendar calendar = Calendar.getInstance();
                // The date picker's month is zero-based like Calendar's, so it passes through
                // unchanged; seconds and milliseconds keep the current time's values but the
                // format below drops them.
                calendar.set(year, month, day);
                DialogUtils.INSTANCE.showTimePickerDialog(
                        requireContext(),
                        calendar,
                        (timePicker, hourOfDay, minute) -> {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);

                            // yyyy-MM-dd HH:mm uses a 24-hour clock; this text is what the
                            // broadcast carries under vesta_date.
                            String dateChosen = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
                            LogUtils.INSTANCE.i("Vesta Cam", "dateChosen: " + dateChosen);
                            navigateToVestaPlayBack(dateChosen);
                        },
                        null
                );
            }, null);
        });

        // The IMOU test reads mCamType, so a device switched to CAM_TYPE_CLOUD takes the other
        // branch. There playback opens only when the device has SD recording enabled and the
        // feature plan allows it; otherwise a dialog explains why, with the privacy text when
        // MJPEG reports private mode and the enable-then-reboot text otherwise.
        mPlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCamType == Constants.CAM_TYPE_IMOU) { // 若為IMOU 跳往新的playback頁面(for Dahua)
                    Intent intent = PlaybackRecordActivity.Companion.newIntent(getContext());
                    intent.putExtra("dahua_cam_info", mDahuaDevice);
                    startNewActivity(false, intent);
                } else {

                    // The plan flag comes from GlobalInfo's feature plan, so it is the same for
                    // every camera on the account.
                    boolean enable_sdcard_recording = ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSFeaturePlan().getCamSub().getSdcard_recording());

                    // 若有開啟Playback 且方案支援，進入Playback頁面
                    if (mDevice.getDeviceData().isEnableSDRecord() && enable_sdcard_recording) {
                        startNewActivity(false, PlayBackDetailActivity.Companion.newIntent(getContext(),
                                mDevice.getDeviceData().getArea(),
                                mDevice.getDeviceData().getZone(),
                                mDevice.getDeviceData().getMac()));
                    } else {
                        String errorMessage;

                        if (mDevice.ismIsMJPGinPrivateMode()) {
                            // 如果開啟在privacy 顯示對應文字
                            errorMessage = getString(R.string.v2_cm_disable_sdrecording_privacy);
                        } else {
                            errorMessage = String.format(
                                    "%s\n%s",
                                    getString(R.string.v2_cm_enable_sdrecording_first),
                                    getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot)
                            );
                        }

                        DialogUtils.INSTANCE.showCommonDialog(
                                getContext(),
                                errorMessage
                        );
                    }
                }
            }
        });

        // CAM_TYPE_OPTEX opens its setup for a result under OPTEX_SETTING_CODE, which
        // onActivityResult uses to refresh the name. Every other type decides what the button
        // means from the icon it currently shows, which updateSettingButton set.
        mSettingButton.setOnClickListener(clickedView -> {
            if (mCamType == Constants.CAM_TYPE_OPTEX) {
                Intent intentFromSetupOptex = WifiSetupActivity.Companion.newIntentFromSetupOptex(requireContext());
                intentFromSetupOptex.putExtra("optex_device_sid", mDevice.mDevice.getSid());
                startActivityForResult(intentFromSetupOptex, OPTEX_SETTING_CODE);
            } else {
                // 確認按鈕用途
                Bitmap buttonBitmap = ((BitmapDrawable) mSettingButton.getDrawable()).getBitmap();
                Bitmap settingBitmap = ((BitmapDrawable) Objects.requireNonNull(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.icon_vdp_settings, null)
                )).getBitmap();
                Bitmap deleteBitmap = ((BitmapDrawable) Objects.requireNonNull(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.icon_imou_delete, null)
                )).getBitmap();
                // Compares Bitmap references, relying on drawables loaded from the same resource
                // sharing one Bitmap instance, so the icon set by setImageResource matches the
                // freshly loaded one. A button showing neither icon does nothing.
                if (buttonBitmap == settingBitmap) {
                    showSettingsAlertDialog();
                } else if (buttonBitmap == deleteBitmap) {
                    // The confirmed action deletes only for CAM_TYPE_CLOUD; for other types
                    // confirming sends no request.
                    showConfirmDialog(getString(R.string.v2_mg_confirm_delete), () -> {
                        if (mCamType == Constants.CAM_TYPE_CLOUD) doDeleteDahuaDevice();
                        return null;
                    });
                }
            }
        });

        // Opens the subscription dialog for mDevice; that dialog decides whether a subscribe
        // request is offered.
        mSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubscriptionDialog(mDevice);
            }
        });

        // Created last, after all listeners; onStop and doDownloadStreamImage use it.
        mVolleyClient = new VolleyClient(getContext());

        return v;
    }

    /**
     * Request code passed to startActivityForResult for the CAM_TYPE_OPTEX setup and checked in
     * onActivityResult.
     */
    private static final int OPTEX_SETTING_CODE = 100;

    /**
     * Sends the chosen time as a broadcast with action vesta_check_play_back, carrying the sid as
     * vesta_cam_id and the formatted time as vesta_date. No receiver in this class handles it, and
     * the fragment does not wait for a reply.
     */
    private void navigateToVestaPlayBack(String dateChosen) {
        Intent intent = new Intent("vesta_check_play_back");
        intent.putExtra("vesta_cam_id", mDevice.mDevice.getSid());
        intent.putExtra("vesta_date", dateChosen);
        requireContext().sendBroadcast(intent);
    }

    /**
     * Resets the views to the loading state and then opens sessions; restoreUIToReloadStatus must
     * run first so an empty status is seeded with the creation-starts text before the status views
     * read it.
     */
    private void init() {
        restoreUIToReloadStatus();
        prepareSessions();
    }

    /**
     * Cancels each request in the shared queue tagged with this fragment, which covers the
     * snapshot image downloads; the timer and MJPEG session are already stopped by onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment] onStop ");
        mVolleyClient.getRequestQueue().cancelAll(this);
    }

    /**
     * Reconnects on each resume unless mDevice is null or the parent fragment is an
     * IPCamListFragment; inside that parent only setDevice starts the connection.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment fragment = getParentFragment();
        if (mDevice == null || fragment instanceof IPCamListFragment) {
            return;
        }
        connectToDevice();
    }

    /**
     * Starts or resumes the preview for the stream-session types. CAM_TYPE_DAHUA and CAM_TYPE_IMOU
     * devices return at once since their loading is token-based, and CAM_TYPE_VESTA devices start
     * the 2 s polling loop. All others notify uiLoadingCallback, start the 1 s status timer, and
     * either reuse a live MJPEG session or reinitialize through init().
     */
    private void connectToDevice() {
        if (mDevice.mDevice.isDahuaCam() || mDevice.mDevice.isImouCam()) {
            return;
        }

        if (mDevice.mDevice.isVestaCam()) {
            startUpdateVestaStatusTimer();
            return;
        }

        if (uiLoadingCallback != null) {
            uiLoadingCallback.onPreLoading();
        }
        startUpdateP2PStatusTimer();
        if (mDevice.isMJPGConnected()) {
            LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment][onResume] using MJPG session");
            // A connected session whose status text equals the usage-limit string gets its total
            // session time zeroed and is reinitialized; any other connected session is reused as
            // is and only rebound to mImageView.
            if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))) {
                // reset mjpg session
                mDevice.mMotionJPEGStreamSession.resetMJPGTotalSessionTimeToZero();
                init();
            }
            setUIStatusTextOnMainThread();
            mDevice.setMJPEGStreamRenderImageView(mImageView);
        } else {
            LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment][onResume] P2P not connected");
            // Clear up the status for re-init
            init();
        }
    }

    /**
     * Stops the status timer and, when it was running and an MJPEG session exists, stops that
     * session's timer, zeroes its usage time, kills the channel and clears the initializing flag
     * and status text, so the next connectToDevice starts from scratch. The polling runnable is
     * removed in every case. P2P channels are not killed here.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment] onPause");
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
            if (mDevice.mMotionJPEGStreamSession != null) {
                mDevice.mMotionJPEGStreamSession.stopMJPGtimer();
                mDevice.mMotionJPEGStreamSession.resetMJPGTotalSessionTimeToZero();
                mDevice.killMJPEGChannel();
                mDevice.setMJPGInitializing(false);
                // An empty status is what restoreUIToReloadStatus later replaces with the
                // creation-starts text.
                mDevice.mMJPGCurrentStatus = "";
            }
        }
        mainHandler.removeCallbacks(mUpdateVestaStatusRunnable);
    }

    /**
     * Quits the HandlerThread once its queued messages are handled; it is started in onCreateView
     * and not started again afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandlerThread.quitSafely();
    }

    /**
     * Returns true for the master user. For anyone else it shows the no-permission dialog as a
     * side effect and returns false, so callers only need to return on false.
     */
    private boolean isMasterUser() {
        if (GlobalInfo.INSTANCE.getSIsMasterUser()) {
            return true;
        }

        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                getString(R.string.v2_mg_no_permission)
        );
        return false;
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when it is
     * toggled.
     */
    public void setControlBarVisibility(boolean visible) {
        if (visible) {
            mControlbar.setVisibility(View.VISIBLE);
        } else {
            mControlbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the Timer's own thread every P2P_STATUS_REFRESH_PERIOD ms. It holds the fragment
     * weakly so a pending timer does not keep a removed fragment alive, and it stops acting once
     * the reference is cleared or the fragment is detached.
     */
    private static class UpdateP2PTimerTask extends TimerTask {
        private WeakReference<P2PCameraDeviceFragment> mContext;

        public UpdateP2PTimerTask(P2PCameraDeviceFragment context) {
            super();
            mContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            P2PCameraDeviceFragment fragment = mContext.get();
            if (fragment == null || !fragment.isAdded()) return;
            String text = fragment.mConnectionStatusTextView.getText().toString();
            // Posts a UI update only when the label text differs from the device's MJPEG status,
            // so an unchanged status costs no main-thread work.
            if (text == null || !text.equals(fragment.mDevice.mMJPGCurrentStatus)) {
                fragment.setUIStatusTextOnMainThread();
            }
        }
    }

    private static class UpdateVestaTimerTask extends TimerTask {
        private WeakReference<P2PCameraDeviceFragment> mContext;

        public UpdateVestaTimerTask(P2PCameraDeviceFragment context) {
            super();
            mContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            P2PCameraDeviceFragment fragment = mContext.get();
            if (fragment == null || !fragment.isAdded()) return;

            fragment.mainHandler.post(fragment::setVestaDevice);
        }
    }


    /**
     * Self-rescheduling loop on mainHandler: each run updates the CAM_TYPE_VESTA UI and posts
     * itself again VESTA_STATUS_REFRESH_PERIOD ms later. It ends when onPause removes it, or when
     * a run finds the fragment detached and returns without reposting.
     */
    private final Runnable mUpdateVestaStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded() || getContext() == null) return;

            setVestaDevice();
            // post again to keep refreshing
            mainHandler.postDelayed(this, VESTA_STATUS_REFRESH_PERIOD);
        }
    };


    /**
     * Replaces any running timer with a new one so a single status task runs per fragment; a
     * cancelled Timer cannot be scheduled again, hence the new instance.
     */
    private void startUpdateP2PStatusTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        mUpdateTimer = new Timer();
        // A delay of 0 runs the first check at once, then every 1000 ms.
        mUpdateTimer.schedule(new UpdateP2PTimerTask(this), 0, P2P_STATUS_REFRESH_PERIOD);
    }

    /**
     * Posts the polling runnable for immediate execution; from then on it reposts itself.
     */
    private void startUpdateVestaStatusTimer() {
        mainHandler.post(mUpdateVestaStatusRunnable);
    }

    /**
     * Moves the status refresh onto the UI thread because it is called from the Timer thread as
     * well as the main thread. With no activity attached it does nothing.
     */
    private void setUIStatusTextOnMainThread() {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The fragment may have been removed while this waited for the UI thread.
                if (!isAdded()) return;
                mConnectionStatusTextView.setText(mDevice.mMJPGCurrentStatus);
                // The relay flavor drives the tile from the MJPEG session state, other flavors
                // from the P2P session state; in both, the label shows mMJPGCurrentStatus.
                if (FlavorFactory.getFlavorInstance().isReplaceP2PtoRelay()) {
                    LogUtils.INSTANCE.i(TAG, "[P2PCamerDeviceFragment][Zone " + mDevice.getDeviceData().getZone() + "] MJPG CurrentStatus = " + mDevice.mMJPGCurrentStatus);
                    setMJPGUIStatus();
                } else {
                    LogUtils.INSTANCE.i(TAG, "[P2PCamerDeviceFragment][Zone " + mDevice.getDeviceData().getZone() + "] P2P CurrentStatus = " + mDevice.mCurrentStatus);
                    setP2PUIStatus();
                }
            }
        });

    }

    /**
     * Asks the server for panel info and, when the reply passes the server check and carries
     * data.name, shows that name in the name label. Errors are ignored. Only
     * restoreUIToReloadStatus calls it, for XML version 6.
     */
    private void updateDeviceName() {
        String command = HomePortalCommands.INSTANCE.getPANEL_INFO();
        JSONObject data = new JSONObject();
        try {
            // An empty panel_name is sent as the request data; the reply's name field is what gets
            // displayed.
            data.put("panel_name", "");
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        sendRESTCommand(command, GlobalInfo.INSTANCE.getSToken(), data,
                new VolleyResponseListener(this, false) {
                    @Override
                    public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            if (responseJsonObject.has("data")) {
                                try {
                                    JSONObject data = responseJsonObject.getJSONObject("data");
                                    if (data.has("name")) {
                                        String panelName = data.getString("name");
                                        updateDeviceName(panelName);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new VolleyErrorListener(this, false, command) {
                    @Override
                    public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
                    }
                }, false, null
        );
    }

    /**
     * Puts the tile into the connecting state: spinner on, every action button hidden, status text
     * shown. An empty MJPEG status is first seeded with the creation-starts text, so the status
     * views pick their loading branch instead of treating an empty status as streaming.
     */
    private void restoreUIToReloadStatus() {
        mCameraThumbnail.setVisibility(View.INVISIBLE);
        if (mDevice.mMJPGCurrentStatus.equals("")) {
            mDevice.mMJPGCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_starts);
        }
        mConnectionStatusTextView.setText(mDevice.mMJPGCurrentStatus);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
        mPlayButton.setVisibility(View.INVISIBLE);
        mSettingButton.setVisibility(View.GONE);
        mPlayBackButton.setVisibility(View.GONE);
        mVestaPlayBackButton.setVisibility(View.GONE);
        mSubscriptionButton.setVisibility(View.GONE);

        // For XML version 6 the name shown comes from the panel through updateDeviceName() rather
        // than from the device data.
        if (GlobalInfo.INSTANCE.getSXML_Version() == 6) {
            updateDeviceName();
        }
        // Applies the seeded status at once rather than waiting for the next timer tick.
        setUIStatusTextOnMainThread();
    }

    /**
     * The spinner's visibility doubles as the connecting flag: the play click ignores taps while
     * it is visible, and showPlayButton and showReloadButton stop it only when it is.
     */
    private boolean isConnecting() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zeroes the MJPEG session's usage time before opening the detail activity for the device's
     * area, zone and P2P MAC id.
     */
    private void playButtonPressed() {
        mDevice.mMotionJPEGStreamSession.resetMJPGTotalSessionTimeToZero();
        startNewActivity(false, IPCamDeviceDetailActivity.newIntent(MyApplication.Companion.getInstance(),
                mDevice.getDeviceData().getArea(),
                mDevice.getDeviceData().getZone(),
                mDevice.getP2PMACID()));
    }

    /**
     * Full restart for a tile showing the reload button: kills the P2P and MJPEG channels, empties
     * the status, clears the bad and initializing flags, then runs the same two steps as init().
     * Clearing the bad flag is what lets prepareSessions start a new P2P session instead of only
     * logging that the device is bad.
     */
    private void reload() {
        mDevice.killChannels();
        mDevice.killMJPEGChannel();
        mDevice.mMJPGCurrentStatus = "";
        mDevice.setP2PDeviceBad(false);
        mDevice.setMJPGInitializing(false);
        restoreUIToReloadStatus();
        prepareSessions();
    }

    /**
     * Starts the session the flavor needs when none is running or pending. Relay flavor: an MJPEG
     * check unless the session is connected and initializing or the status shows the usage limit.
     * P2P flavor: a new P2P session only when ICE is not all connected, the device is not bad,
     * initializing or session-created, and the limit is not reached. Without P2P support only the
     * not-supported text is set. uiLoadingCallback then gets a Success whether or not anything was
     * started.
     */
    private void prepareSessions() {
        if (FlavorFactory.getFlavorInstance().isReplaceP2PtoRelay()) {
            if (mDevice.isMJPGConnected() && mDevice.isMJPGInitializing()) {
                LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + "] MJPG connected");
            } else {
                // At the usage limit nothing is started, so the tile stays in its time-up state
                // until the status is changed elsewhere.
                if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))) {
                    LogUtils.INSTANCE.w(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + " exceeds total usage");
                } else {
                    LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + "] MJPG not connected");
                    mDevice.doCheckMJPGConnection(this, mImageView, mDevice);
                }
            }
        } else if (Helper.isSupportP2p()) {
            if (mDevice.isP2PIceAllConnected()) {
                LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + "] ice already connected");
            } else {
                if (mDevice.isP2PDeviceBad()) {
                    LogUtils.INSTANCE.w(TAG, "[P2PCameraDeviceFragment] [ZONE " + mDevice.getDeviceData().getZone() + "] P2P is BAD");
                } else if (mDevice.isP2PInitializing()) {
                    LogUtils.INSTANCE.w(TAG, "[P2PCameraDeviceFragment] [ZONE " + mDevice.getDeviceData().getZone() + "] P2P is initializing");
                } else if (mDevice.isP2PSessionCreated()) {
                    LogUtils.INSTANCE.w(TAG, "[P2PCameraDeviceFragment] [ZONE " + mDevice.getDeviceData().getZone() + "] P2P is session created");

                } else if (!mDevice.isP2PInitializing() && !mDevice.isP2PSessionCreated()) {
                    // A status equal to the usage-limit text blocks a new P2P session; any other
                    // status starts one through doCheckConnection, which renders into
                    // mSurfaceView.
                    if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))) {
                        LogUtils.INSTANCE.w(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + " exceeds total usage");
                    } else {
                        LogUtils.INSTANCE.i(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + " starts new p2psession, because ice not connected");
                        mDevice.doCheckConnection(this, mSurfaceView, mDevice);
                    }
                } else {
                    LogUtils.INSTANCE.w(TAG, "[P2PCameraDeviceFragment][ZONE " + mDevice.getDeviceData().getZone() + " ELSE ELSE ELSE");
                }
            }
        } else {
            // P2P not supported, layout not prop set, show general text info and button
            mConnectionStatusTextView.setText(R.string.v2_p2p_not_supported);
        }

        if (uiLoadingCallback != null) {
            uiLoadingCallback.onLoadingCompleted(new Result.Success<>(new Object()));
        }
    }

    /**
     * Used by the failure states: stops the spinner if it is running, shows the play button with
     * the connecting icon and the reload tag, and shows the settings button.
     */
    private void showReloadButton() {
        if (isConnecting()) {
            UIHelper.INSTANCE.stopAnimation(mLoadingView);
            mLoadingView.setVisibility(View.INVISIBLE);
        }
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayButton.setImageResource(R.drawable.icon_cam_connecting);
        mPlayButton.setTag(BUTTON_TAG_RELOAD);
        mSettingButton.setVisibility(View.VISIBLE);
    }

    /**
     * Ready state: like showReloadButton but with the full-view icon and the play tag, and it also
     * checks whether the playback button may be shown.
     */
    private void showPlayButton() {
        if (isConnecting()) {
            UIHelper.INSTANCE.stopAnimation(mLoadingView);
            mLoadingView.setVisibility(View.INVISIBLE);
        }
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayButton.setImageResource(R.drawable.icon_full_view);
        mPlayButton.setTag(BUTTON_TAG_PLAY);
        mSettingButton.setVisibility(View.VISIBLE);
        checkToShowPlayBackButton();
    }

    /**
     * Shows the playback button only for device_type.ipcam devices with a non-empty hardware
     * version, and then only when Helper's SD recording check for that series allows it. It never
     * hides the button for a valid device that fails the check; such a device keeps its current
     * visibility, which restoreUIToReloadStatus sets to GONE.
     */
    private void checkToShowPlayBackButton() {
        if (!(mDevice.getDeviceType().equals("device_type.ipcam"))
                || mDevice.getDeviceData().getmHwver() == null
                || (mDevice.getDeviceData().getmHwver().equals(""))) {
            //Invalid device, don't enable play back for it.
            mPlayBackButton.setVisibility(View.GONE);
            mVestaPlayBackButton.setVisibility(View.GONE);
            return;
        }

        String hwVerStr = mDevice.getDeviceData().getmHwver();
        // contains, not startsWith: a hardware version with Z anywhere, such as Z1 or AZ5, takes
        // the Z-series check; every other one is checked with isSupportR3SDRecording on the
        // firmware version.
        if (hwVerStr.contains(Z_SERIES_FW_PREFIX)) {
            if (Helper.isSupportZSeriesSDRecording()) {
                mPlayBackButton.setVisibility(View.VISIBLE);
            }
        } else { //Should be R3 series
            if (Helper.isSupportR3SDRecording(mDevice.getDeviceData().getmFwver())) { //Should be r3 series
                mPlayBackButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the battery and RSSI block from the device's string values. An empty battery string
     * shows -% with ic_bat_0; otherwise, for example, 80 shows 80% with the icon mapBatteryStatus
     * picks for it. The RSSI text is shown as given.
     */
    private void updateBatteryRSSIStatus() {
        mBatteryRSSIBlock.setVisibility(View.VISIBLE);
        LogUtils.INSTANCE.d("vdp5", "battery = " + mDevice.getmBattery());
        LogUtils.INSTANCE.d("vdp5", "rssi = " + mDevice.getRSSI());
        String RSSIValue = mDevice.getRSSI();
        String batteryValue = mDevice.getmBattery();
        mRSSITextView.setText(RSSIValue);
        if (batteryValue.isEmpty()) {
            mBatteryStatusTextView.setText("-%");
            mBatteryStatusImageView.setImageResource(R.drawable.ic_bat_0);
        } else {
            mBatteryStatusTextView.setText(batteryValue + "%");
            mBatteryStatusImageView.setImageResource(UIHelper.INSTANCE.mapBatteryStatus(batteryValue));
        }

    }

    /**
     * Only CAM_TYPE_DAHUA, CAM_TYPE_IMOU, CAM_TYPE_OPTEX and CAM_TYPE_VESTA show the button, with
     * an ok or fail icon from isConnectedWithEquipment. It reads the device's own cam type, so an
     * IMOU device whose mCamType became CAM_TYPE_CLOUD still shows it.
     */
    private void updateSubscriptionButton() {
        if (mDevice == null) return;

        int camType = mDevice.mDevice.getCamType();
        if (camType == Constants.CAM_TYPE_DAHUA || camType == Constants.CAM_TYPE_IMOU || camType == Constants.CAM_TYPE_OPTEX || camType == Constants.CAM_TYPE_VESTA) {
            mSubscriptionButton.setImageResource(
                    mDevice.isConnectedWithEquipment() ? R.drawable.icon_panel_onnect_ok : R.drawable.icon_panel_onnect_fail
            );
            mSubscriptionButton.setVisibility(View.VISIBLE);
        } else {
            mSubscriptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the settings list and a click handler that maps the chosen label to an activity, an
     * editor dialog or a confirmation. XML version 6 uses one standalone list for every type;
     * otherwise mCamType picks the flavor's list, with CAM_TYPE_VESTA reusing getDahuaCamSettings
     * and unknown types going to getVDPCamSettings. Handlers match on the label text, so each
     * label must equal its Constants value.
     */
    private void showSettingsAlertDialog() {
        final String[] arraysetting;

        // 檢查Home portal version
        if (GlobalInfo.INSTANCE.getSXML_Version() == 6) {
            arraysetting = FlavorFactory.getFlavorInstance().getStandaloneCamSettings();
        } else {
            switch (mCamType) {
                case Constants.CAM_TYPE_Z_SERIES:
                    arraysetting = FlavorFactory.getFlavorInstance().getZSeriesCamSettings();
                    break;
                case Constants.CAM_TYPE_R1:
                    arraysetting = FlavorFactory.getFlavorInstance().getR1CamSettings();
                    break;
                case Constants.CAM_TYPE_R3:
                    arraysetting = FlavorFactory.getFlavorInstance().getR3CamSettings(mDevice.getDeviceData().getmFwver());
                    break;
                case Constants.CAM_NOT_CLIMAX:
                    arraysetting = FlavorFactory.getFlavorInstance().getNotClimaxCamSettings();
                    break;
                case Constants.CAM_TYPE_DAHUA:
                    arraysetting = FlavorFactory.getFlavorInstance().getDahuaCamSettings();
                    break;
                case Constants.CAM_TYPE_HIKVISION:
                    arraysetting = FlavorFactory.getFlavorInstance().getHikvisionCamSettings();
                    break;
                case Constants.CAM_TYPE_EZVIZ:
                    arraysetting = FlavorFactory.getFlavorInstance().getEZVIZCamSettings();
                    break;
                case Constants.CAM_TYPE_IMOU:
                    arraysetting = FlavorFactory.getFlavorInstance().getImouCamSettings();
                    break;
                case Constants.CAM_TYPE_VESTA: // Vesta cam settings
                    arraysetting = FlavorFactory.getFlavorInstance().getDahuaCamSettings();
                    break;
                default:
                    arraysetting = FlavorFactory.getFlavorInstance().getVDPCamSettings(mCamType);
                    break;
            }
        }

        AlertDialog alertDialog;
        // The slave and master branches carry the same handlers and differ only in the item array,
        // so a change to one handler has to be made in both.
        if (!GlobalInfo.INSTANCE.getSIsMasterUser()) {
            // Slave users get a reduced list of settings
            final String[] finalArraysetting = getSlaveSettings(arraysetting);
            alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle_setting)
                    .setItems(
                        finalArraysetting,
                        new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // The panel device comes first; the mEZVIZDevice fallback is
                                    // reached only when mDevice is null.
                                    if (finalArraysetting[item].equals(Constants.CAM_SETTING_DEVICE_NAME)) {
                                        if (mDevice != null) {
                                            startNewActivity(false, SetDeviceNameActivity.Companion.newIntent(
                                                    getContext(),
                                                    mDevice.getDeviceData().getArea(),
                                                    mDevice.getDeviceData().getZone(),
                                                    mDevice.getDeviceData().getSid(),
                                                    mDevice.getDeviceData().getName()
                                            ));
                                        } else if (mEZVIZDevice != null) {
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), SetDeviceNameActivity.class);
                                            intent.putExtra("device_name", mEZVIZDevice.getDeviceName());
                                            intent.putExtra("device_id", mEZVIZDevice.getDeviceSerial());
                                            startNewActivity(false, intent);
                                        }
                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_VIDEO_ADJUSTMENT)) {

                                        startNewActivity(false, VideoAdjustmentActivity.Companion.newIntent(getContext(), mDevice));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_MOTION_DETECTED)) {

                                        startNewActivity(false, MotionDetectedActivity.Companion.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_TIMESTAMP_LOCATION)) {

                                        startNewActivity(false, TimestampSettingActivity.Companion.newIntent(getContext(), mDevice));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_HUMAN_DETECTED)) {

                                        startNewActivity(false, HumanDetectedActivity.Companion.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_SPEAKER_VOLUME)) {

                                        startNewActivity(false, ChimeActivity.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_SD_CARD_RECORDING)) {

                                        startNewActivity(false, PlayBackSettingActivity.Companion.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_DOORLOCK_BINDING)) {

                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), DoorLockBindingActivity.class);
                                        intent.putExtra("macID", mDevice.getP2PMACID());
                                        startNewActivity(false, intent);

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING)) {

                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), RollerShutterActivity.class);
                                        intent.putExtra("macID", mDevice.getP2PMACID());
                                        startNewActivity(false, intent);

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_TIMEZONE)) {
                                        // Non-IMOU devices open TimeZoneActivity by P2P MAC id;
                                        // IMOU devices edit the value in a dialog and save it
                                        // through doPostPanelDeviceSet.
                                        if (mDevice.mDevice.getCamType() != Constants.CAM_TYPE_IMOU)
                                            startNewActivity(false,
                                                    TimeZoneActivity.Companion.newIntentFromIPCam(
                                                            requireContext(), mDevice.getP2PMACID()
                                                    )
                                            );
                                        else {
                                            // This branch runs only when the cam type is IMOU, so
                                            // both ternaries pick 1 and 39; the dialog shows that
                                            // range and isLengthValid enforces it.
                                            Pair<Integer, Integer> timeZoneRange = new Pair<>(
                                                    (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 1 : -1, // min
                                                    (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 39 : -1  // max
                                            );
                                            showTimeZoneEditorDialog(
                                                    timeZoneRange,
                                                    mDevice.getDahuaTimeZone(),
                                                    timeZone -> {
                                                        // Invalid input shows the out-of-range dialog, or is
                                                        // only logged if it is not a number, and sends
                                                        // nothing. Valid input is posted in the time-zone
                                                        // slot of PanelDeviceSetParams, and the cached value
                                                        // on mDevice changes only after the server reports
                                                        // success.
                                                        if (isLengthValid(timeZone, timeZoneRange)) {
                                                            doPostPanelDeviceSet(
                                                                    new PanelDeviceSetParams(
                                                                            mDevice.mDevice.getSid(),
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            timeZone,
                                                                            null
                                                                    ),
                                                                    () -> {
                                                                        mDevice.setDahuaTimeZone(timeZone);
                                                                        return null;
                                                                    }
                                                            );
                                                        }
                                                        return null;
                                                    }
                                            );
                                        }
                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_WIFI_SETUP)) {

                                        // Picks the Wi-Fi edit flow: isR1IPcam devices first, then
                                        // the device_type.vdp and device_type.vdp3 strings, and
                                        // the R3 flow for everything else.
                                        if (mDevice.getDeviceData().isR1IPcam()) {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditR1(getContext()));
                                        } else if (mDevice.getDeviceType().equals("device_type.vdp")) {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditVDP(getContext()));
                                        } else if (mDevice.getDeviceType().equals("device_type.vdp3")) {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditVDP3(getContext()));
                                        } else {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditR3(getContext()));
                                        }

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_DELETE_DEVICE)) {

                                        // CAM_TYPE_EZVIZ deletes its registration by serial; every
                                        // other type deletes the panel device by sid, whose
                                        // success callback then removes any cloud registration.
                                        showConfirmDialog(getString(R.string.v2_mg_confirm_delete), () -> {
                                            if (mCamType == Constants.CAM_TYPE_EZVIZ) {
                                                doDeleteHikvisionDevcie(mEZVIZDevice.getDeviceSerial());
                                            } else {
                                                doDeletePanelDevice(mDevice.mDevice.getSid());
                                            }
                                            return null;
                                        });

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_ALARM_MEDIA)) {

                                        startNewActivity(false, AlarmMediaActivity.Companion.newIntent(requireContext(), mDevice.mDevice.getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_VIDEO_RECORDING_LENGTH)) {
                                        // IMOU devices get (10, 120); other types get (-1, -1),
                                        // for which isLengthValid accepts only -1. For example 60
                                        // on an IMOU device is posted, while 5 shows the
                                        // out-of-range dialog.
                                        Pair<Integer, Integer> videoLengthRange = new Pair<>(
                                                (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 10 : -1, // min
                                                (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 120 : -1 // max
                                        );
                                        showVideoRecordingLengthEditorDialog(
                                                videoLengthRange,
                                                mDevice.getDahuaVideoRecordingLength(),
                                                videoRecordingLength -> {
                                                    if (isLengthValid(videoRecordingLength, videoLengthRange)) {
                                                        doPostPanelDeviceSet(
                                                                new PanelDeviceSetParams(
                                                                        mDevice.mDevice.getSid(),
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        videoRecordingLength
                                                                ),
                                                                () -> {
                                                                    mDevice.setDahuaVideoRecordingLength(videoRecordingLength);
                                                                    return null;
                                                                }
                                                        );
                                                    }
                                                    return null;
                                                }
                                        );
                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_FORMAT_SD_CARD)) {
                                        // Formats only after the user confirms; the result arrives
                                        // in formatDahuaSDCard's callback.
                                        showConfirmDialog(getString(R.string.v2_mg_sd_format), () -> {
                                            formatDahuaSDCard(mDevice.mDevice.getSid());
                                            return null;
                                        });
                                    }
                                }
                            }
                    ).create();
        } else { //Master
            // Master users get the full list; finalArraysetting is the effectively final copy the
            // anonymous listener captures.
            final String[] finalArraysetting = arraysetting;
            alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle_setting)
                    .setItems(
                            arraysetting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (finalArraysetting[item].equals(Constants.CAM_SETTING_DEVICE_NAME)) {
                                        if (mDevice != null) {
                                            startNewActivity(false, SetDeviceNameActivity.Companion.newIntent(
                                                    getContext(),
                                                    mDevice.getDeviceData().getArea(),
                                                    mDevice.getDeviceData().getZone(),
                                                    mDevice.getDeviceData().getSid(),
                                                    mDevice.getDeviceData().getName()
                                            ));
                                        } else if (mEZVIZDevice != null) {
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), SetDeviceNameActivity.class);
                                            intent.putExtra("device_name", mEZVIZDevice.getDeviceName());
                                            intent.putExtra("device_id", mEZVIZDevice.getDeviceSerial());
                                            startNewActivity(false, intent);
                                        }
                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_VIDEO_ADJUSTMENT)) {

                                        startNewActivity(false, VideoAdjustmentActivity.Companion.newIntent(getContext(), mDevice));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_MOTION_DETECTED)) {

                                        startNewActivity(false, MotionDetectedActivity.Companion.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_TIMESTAMP_LOCATION)) {

                                        startNewActivity(false, TimestampSettingActivity.Companion.newIntent(getContext(), mDevice));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_HUMAN_DETECTED)) {

                                        startNewActivity(false, HumanDetectedActivity.Companion.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_SPEAKER_VOLUME)) {

                                        startNewActivity(false, ChimeActivity.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_SD_CARD_RECORDING)) {

                                        startNewActivity(false, PlayBackSettingActivity.Companion.newIntent(getContext(), mDevice.getDeviceData().getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_DOORLOCK_BINDING)) {

                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), DoorLockBindingActivity.class);
                                        intent.putExtra("macID", mDevice.getP2PMACID());
                                        startNewActivity(false, intent);

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_ROLLER_SHUTTER_BINDING)) {

                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), RollerShutterActivity.class);
                                        intent.putExtra("macID", mDevice.getP2PMACID());
                                        startNewActivity(false, intent);

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_TIMEZONE)) {
                                        if (mDevice.mDevice.getCamType() != Constants.CAM_TYPE_IMOU)
                                            startNewActivity(false,
                                                    TimeZoneActivity.Companion.newIntentFromIPCam(
                                                            requireContext(), mDevice.getP2PMACID()
                                                    )
                                            );
                                        else {
                                            Pair<Integer, Integer> timeZoneRange = new Pair<>(
                                                    (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 1 : -1, // min
                                                    (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 39 : -1  // max
                                            );
                                            showTimeZoneEditorDialog(
                                                    timeZoneRange,
                                                    mDevice.getDahuaTimeZone(),
                                                    timeZone -> {
                                                        if (isLengthValid(timeZone, timeZoneRange)) {
                                                            doPostPanelDeviceSet(
                                                                    new PanelDeviceSetParams(
                                                                            mDevice.mDevice.getSid(),
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            null,
                                                                            timeZone,
                                                                            null
                                                                    ),
                                                                    () -> {
                                                                        mDevice.setDahuaTimeZone(timeZone);
                                                                        return null;
                                                                    }
                                                            );
                                                        }
                                                        return null;
                                                    }
                                            );
                                        }
                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_WIFI_SETUP)) {

                                        if (mDevice.getDeviceData().isR1IPcam()) {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditR1(getContext()));
                                        } else if (mDevice.getDeviceType().equals("device_type.vdp")) {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditVDP(getContext()));
                                        } else if (mDevice.getDeviceType().equals("device_type.vdp3")) {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditVDP3(getContext()));
                                        } else {
                                            startNewActivity(false, WifiSetupActivity.Companion.newIntentFromEditR3(getContext()));
                                        }

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_DELETE_DEVICE)) {

                                        showConfirmDialog(getString(R.string.v2_mg_confirm_delete), () -> {
                                            if (mCamType == Constants.CAM_TYPE_EZVIZ) {
                                                doDeleteHikvisionDevcie(mEZVIZDevice.getDeviceSerial());
                                            } else {
                                                doDeletePanelDevice(mDevice.mDevice.getSid());
                                            }
                                            return null;
                                        });

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_ALARM_MEDIA)) {

                                        startNewActivity(false, AlarmMediaActivity.Companion.newIntent(requireContext(), mDevice.mDevice.getSid()));

                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_VIDEO_RECORDING_LENGTH)) {
                                        Pair<Integer, Integer> videoLengthRange = new Pair<>(
                                                (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 10 : -1, // min
                                                (mDevice.mDevice.getCamType() == Constants.CAM_TYPE_IMOU) ? 120 : -1 // max
                                        );
                                        showVideoRecordingLengthEditorDialog(
                                                videoLengthRange,
                                                mDevice.getDahuaVideoRecordingLength(),
                                                videoRecordingLength -> {
                                                    if (isLengthValid(videoRecordingLength, videoLengthRange)) {
                                                        doPostPanelDeviceSet(
                                                                new PanelDeviceSetParams(
                                                                        mDevice.mDevice.getSid(),
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        videoRecordingLength
                                                                ),
                                                                () -> {
                                                                    mDevice.setDahuaVideoRecordingLength(videoRecordingLength);
                                                                    return null;
                                                                }
                                                        );
                                                    }
                                                    return null;
                                                }
                                        );
                                    } else if (finalArraysetting[item].equals(Constants.CAM_SETTING_FORMAT_SD_CARD)) {
                                        showConfirmDialog(getString(R.string.v2_mg_sd_format), () -> {
                                            formatDahuaSDCard(mDevice.mDevice.getSid());
                                            return null;
                                        });
                                    }
                                }
                            }
                    ).create();
        }

        // Styles the item dividers, shows the dialog and registers it with getMDialogs.
        ExtensionsKt.setItemDivider(alertDialog, R.color.stroke_pop_menu_bottom, 0.3f);
        alertDialog.show();
        getMDialogs().add(alertDialog);
    }

    /**
     * Copies the list and removes the entries slave users may not use. List.remove(Object) drops
     * the first equal entry and ignores missing ones, so for example [name, motion, delete]
     * becomes [motion].
     */
    private String[] getSlaveSettings(String[] settings) {
        List<String> slaveSettings = new ArrayList<>(Arrays.asList(settings));
        slaveSettings.remove(Constants.CAM_SETTING_DEVICE_NAME);
        slaveSettings.remove(Constants.CAM_SETTING_HUMAN_DETECTED);
        slaveSettings.remove(Constants.CAM_SETTING_VIDEO_RECORDING_LENGTH);
        slaveSettings.remove(Constants.CAM_SETTING_TIMEZONE);
        slaveSettings.remove(Constants.CAM_SETTING_FORMAT_SD_CARD);
        slaveSettings.remove(Constants.CAM_SETTING_DELETE_DEVICE);

        return slaveSettings.toArray(new String[0]);
    }

    /**
     * Stops the one-off delete queue and closes its HTTP client on a new thread, so the close does
     * not run on the callback's thread. Each delete call builds its own queue and client, and both
     * of its callbacks release them first.
     */
    private static void releaseDeleteQueue(RequestQueue queue, AndroidHttpClient client) {
        queue.stop();
        new Thread(client::close).start();
    }

    /**
     * Sends a DELETE with body device=<sid> and the session token header to the panel device
     * endpoint on a dedicated queue, with the command-sent dialog shown. On success it follows up
     * with the cloud-side removal for registered token types or a CAM_TYPE_VESTA unbind; an
     * unregistered non-VESTA device only broadcasts delete_dahua_cam. On error it shows the server
     * message, replacing code 008 with the cannot-delete text.
     */
    private void doDeletePanelDevice(final String sidOrZone) {
        String userAgent = WebSettings.getDefaultUserAgent(getContext());
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
        OwnHttpClientStack ownHttpClientStack = new OwnHttpClientStack(
                httpClient
        );
        RequestQueue mDeleteRequestQueue = Volley.newRequestQueue(getContext(), ownHttpClientStack);

        String command = HomePortalCommands.INSTANCE.getPANEL_DEVICE();
        StringRequest nStringRequest = new StringRequest(Request.Method.DELETE,
                UIHelper.INSTANCE.getResString(R.string.base_url) + command,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String deleteResponse) {
                        clearCommandSentDialog();
                        releaseDeleteQueue(mDeleteRequestQueue, httpClient);

                        // A registered device of a type not listed here gets no follow-up call and
                        // no broadcast.
                        if (mDevice.isRegisteredToCloud()) {
                            switch (mCamType) {
                                case Constants.CAM_TYPE_DAHUA:
                                case Constants.CAM_TYPE_IMOU:
                                    doDeleteDahuaDevice();
                                    break;
                                case Constants.CAM_TYPE_HIKVISION:
                                    doDeleteHikvisionDevcie(mDevice.getHikvisionCamInfo().getDeviceSerial());
                                    break;
                                case Constants.CAM_TYPE_VESTA:
                                    unbindVestaDevice();
                                    break;
                            }
                        } else {
                            // CAM_TYPE_VESTA devices are unbound from the SDK even when not
                            // registered to the cloud.
                            if (mCamType == Constants.CAM_TYPE_VESTA) {
                                unbindVestaDevice();
                            } else {
                                Intent intent = new Intent("delete_dahua_cam");
                                requireContext().sendBroadcast(intent);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                clearCommandSentDialog();
                releaseDeleteQueue(mDeleteRequestQueue, httpClient);

                String msg = "";
                ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(
                        error, command
                );
                // With no parsed error response nothing is shown; the command-sent dialog was
                // already cleared above.
                if (errorResponse != null) {
                    String code = errorResponse.getCode();
                    msg = errorResponse.getMessage();
                    if (code.equals("008")) { // device_error
                        msg = getString(R.string.v2_mg_device_cannot_delete);
                    }
                    DialogUtils.INSTANCE.showCommonDialog(getContext(), msg);
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", GlobalInfo.INSTANCE.getSToken());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                StringBuilder builder = new StringBuilder();
                // The body is device=<sid> encoded as UTF-8; with Volley's default body content
                // type it is sent as URL-encoded form data.
                builder.append("device=").append(sidOrZone);
                return builder.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        // 30 s first timeout with Volley's default retry count and backoff multiplier; with a
        // multiplier of 1 the retry waits up to 60 s.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The dialog is shown before queuing, and both callbacks clear it.
        showCommandSentDialog();
        mDeleteRequestQueue.add(nStringRequest);
    }

    /**
     * Removes the cloud camera identified by mDHDeviceID with a DELETE of device_id=<id>, allowing
     * a single 60 s attempt. On a reply it either shows the mapped error for code 503, or removes
     * the id from DevicesCenter's device and cloud lists, broadcasts delete_dahua_cam with the id
     * and shows a success dialog. A network error is only logged.
     */
    private void doDeleteDahuaDevice() {
        String userAgent = WebSettings.getDefaultUserAgent(getContext());
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
        OwnHttpClientStack ownHttpClientStack = new OwnHttpClientStack(
                httpClient
        );
        RequestQueue mDeleteRequestQueue = Volley.newRequestQueue(
                getContext(),
                ownHttpClientStack
        );

        String command = HomePortalCommands.INSTANCE.getDAHUA_DEVICE_DELETE();
        StringRequest nStringRequest = new StringRequest(
                Request.Method.DELETE,
                UIHelper.INSTANCE.getResString(R.string.base_url) + command,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        clearCommandSentDialog();
                        releaseDeleteQueue(mDeleteRequestQueue, httpClient);

                        // A reply that is not JSON leaves code empty, so it takes the success
                        // branch below.
                        String code = "", message = "";
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            code = responseJson.optString("code");
                            message = responseJson.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (code.equals("503")) {
                            DialogUtils.INSTANCE.showCommonDialog(
                                    requireContext(),
                                    Business.Companion.getInstance().getDahuaErrorCodeMessage(message)
                            );
                        } else {
                            // Delete selected device.
                            ArrayList<DahuaCamInfo> dahuaCams = DevicesCenter.getInstace().getmDahuaCams();
                            ArrayList<DahuaCamInfo> cloudcams = DevicesCenter.getInstace().getmCloudCams();

                            // The loop keeps going after a match, so the last index with this id
                            // is removed: for ids [A, B, A] and mDHDeviceID A, index 2 goes and
                            // the first A stays. The list is then written back to DevicesCenter.
                            int tempDahuaIndex = -1;
                            for (int i = 0; i < dahuaCams.size(); i++) {
                                if (mDHDeviceID.equals(dahuaCams.get(i).getMDeviceID())) {
                                    tempDahuaIndex = i;
                                }
                            }

                            if (tempDahuaIndex >= 0) {
                                dahuaCams.remove(tempDahuaIndex);
                                DevicesCenter.getInstace().setmDahuaCams(dahuaCams);
                            }

                            int tempCloudIndex = -1;
                            for (int i = 0; i < cloudcams.size(); i++) {
                                if (mDHDeviceID.equals(cloudcams.get(i).getMDeviceID())) {
                                    tempCloudIndex = i;
                                }
                            }

                            if (tempCloudIndex >= 0) {
                                cloudcams.remove(tempCloudIndex);
                                DevicesCenter.getInstace().setmCloudCams(cloudcams);
                            }

                            // The DELETE_DAHUA extra carries the removed id; the panel, HIKVISION
                            // and VESTA delete paths send the same action without it.
                            Intent i = new Intent("delete_dahua_cam");
                            i.putExtra("DELETE_DAHUA", mDHDeviceID);
                            requireContext().sendBroadcast(i);

                            android.app.AlertDialog dialog = DialogUtils.INSTANCE.showCommonDialog(
                                requireContext(),
                                getString(R.string.v2_mg_update_successful)
                            );
                            getMDialogs().add(dialog);

                            LogUtils.INSTANCE.d(TAG, response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clearCommandSentDialog();
                        releaseDeleteQueue(mDeleteRequestQueue, httpClient);

                        LogUtils.INSTANCE.d(TAG, error.toString());
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("token", GlobalInfo.INSTANCE.getSToken());
                return mHeaders;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The id is sent as the single form field device_id.
                String httpBody = "device_id=" + mDHDeviceID;
                try {
                    return httpBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
        };
        // Zero retries: the request is sent once with a 60 s timeout.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        showCommandSentDialog();
        mDeleteRequestQueue.add(nStringRequest);
    }

    /**
     * Deletes a registration by serial through mApiCommandSender with the command-sent dialog
     * shown. Any reply, success or server error, clears the dialog and broadcasts delete_dahua_cam
     * without extras 1000 ms later; only a network error skips that broadcast. On success with
     * mEZVIZDevice set it also broadcasts delete_ezviz_cam with the serial.
     */
    private void doDeleteHikvisionDevcie(String deviceSerial) {
        ArrayList<String> hikVisionDeviceIDs = new ArrayList<>(Collections.singletonList(deviceSerial));
        mApiCommandSender.doDeleteCommand(
                HomePortalCommands.INSTANCE.getHIKVISION_REGISTER_DELETE(),
                hikVisionDeviceIDs,
                false,
                new ApiCommandSender.OnSendCommandListener() {
                    @Override
                    public void onPreExecute() {
                        showCommandSentDialog();
                    }

                    @Override
                    public void onResponse(JSONObject responseJsonObject, CommandFragment referencedFragment) {
                        clearCommandSentDialog();

                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            LogUtils.INSTANCE.d(TAG, "Hikvision cam has been unregistered.");
                            if (mEZVIZDevice != null) {
                                Intent i = new Intent("delete_ezviz_cam");
                                i.putExtra("DELETE_EZVIZ", mEZVIZDevice.getDeviceSerial());
                                requireContext().sendBroadcast(i);
                            }
                        } else {
                            String code = responseJsonObject.optString("code");
                            String message = responseJsonObject.optString("message");

                            // Only code 503 shows the server's message; other failure codes add
                            // nothing here.
                            switch (code) {
                                case ("503"):
                                    DialogUtils.INSTANCE.showCommonDialog(getContext(), message);

                                    break;
                            }
                        }

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent("delete_dahua_cam");
                                requireContext().sendBroadcast(i);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, CommandFragment referencedFragment, String command) {
                        clearCommandSentDialog();

                        LogUtils.INSTANCE.e(TAG, volleyError.toString());
                    }
                }
        );
    }

    /**
     * Unbinds a CAM_TYPE_VESTA device from the SDK under the device name the manager maps its sid
     * to, then reports the unbind to the server through doNotifyUnbindVestaDevice.
     */
    private void unbindVestaDevice() {
        showCommandSentDialog();
        // The SDK unbind runs off the main thread. The command-sent dialog shown here is cleared
        // in doNotifyUnbindVestaDevice's callbacks, or when the unbind result is unusable.
        new Thread(() -> {
            // The SDK unbind takes this device name, not the sid.
            String deviceName = VestaCamSDKManager.Companion.getInstance().findDeviceNamebyDeviceId(mDevice.mDevice.getSid());
            ZNSDKAPI.getInstance(requireContext())
                    .znSDKUnbindDeviceWithDeviceName(deviceName, resultJson -> {
                        LogUtils.INSTANCE.i("Vesta cam", "打印znSDKUnbindDeviceWithDeviceName返回值：" + resultJson);
                        // Gson returns null for a null or empty JSON string, and the check below
                        // treats that like a failed unbind.
                        VestaCamBaseResult vestaCamBaseResult = new Gson().fromJson(resultJson, VestaCamBaseResult.class);
                        // A null result or a missing message clears the dialog and shows an error
                        // here, and the server is not told about the unbind.
                        if (vestaCamBaseResult == null || vestaCamBaseResult.getResultMessage() == null) {
                            mainHandler.post(() -> {
                                clearCommandSentDialog();
                                DialogUtils.INSTANCE.showCommonDialog(getContext(), getString(R.string.v2_mg_device_cannot_delete));
                            });
                            return;
                        }

                        // Any parsed result with a message counts as unbound; the message text
                        // itself is not checked.
                        doNotifyUnbindVestaDevice(mDevice.mDevice.getSid());
                    });
        }).start();
    }


    /**
     * Reports the unbind to the server by sid. onPreExecute is empty because unbindVestaDevice
     * already showed the command-sent dialog, which both callbacks here clear. Any server reply,
     * success or error, leads to a delete_dahua_cam broadcast 1000 ms later; a network error is
     * only logged.
     */
    private void doNotifyUnbindVestaDevice(String deviceId) {
        ArrayList<String> tempVestaDeviceIDs = new ArrayList<>(Collections.singletonList(deviceId));
        mApiCommandSender.doDeleteCommand(
                HomePortalCommands.INSTANCE.getVESTA_UNBIND_DELETE(),
                tempVestaDeviceIDs,
                false,
                new ApiCommandSender.OnSendCommandListener() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onResponse(JSONObject responseJsonObject, CommandFragment referencedFragment) {
                        clearCommandSentDialog();

                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            LogUtils.INSTANCE.d(TAG, "Vesta cam has been unregistered.");
                        } else { // response error
                            String code = responseJsonObject.optString("code");
                            String message = responseJsonObject.optString("message");

                            switch (code) {
                                case ("503"):
                                    DialogUtils.INSTANCE.showCommonDialog(getContext(), message);

                                    break;
                            }
                        }

                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Intent i = new Intent("delete_dahua_cam");
                            requireContext().sendBroadcast(i);
                        }, 1000);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, CommandFragment referencedFragment, String command) {
                        clearCommandSentDialog();

                        LogUtils.INSTANCE.e(TAG, volleyError.toString());
                    }
                }
        );
    }

    /**
     * Maps the MJPEG status to the tile, tested in this order: creation-starts shows loading;
     * private mode, busy, usage limit and the three failure texts each show reload, kill the MJPEG
     * channel and set their icon; anything else counts as streaming, clearing the dim filter and
     * hiding the status text. Private mode is a flag tested before the strings, so it wins over a
     * busy or limit status.
     */
    private void setMJPGUIStatus() {
        if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_starts))) {
            mCameraThumbnail.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            // Keeps the last cached frame visible behind the spinner when the device has one.
            if (mDevice.mBitmapCache != null) mImageView.setImageBitmap(mDevice.getMJPGbitmapCache());
            mPlayButton.setVisibility(View.INVISIBLE);
            mSettingButton.setVisibility(View.GONE);
            mPlayBackButton.setVisibility(View.GONE);
        } else if (mDevice.ismIsMJPGinPrivateMode()) {
            showReloadButton();
            // Private mode also runs the playback check, unlike the other failure states here.
            checkToShowPlayBackButton();
            mDevice.killMJPEGChannel();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_privacy_mode);
            mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } else if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_busy)) || mDevice.ismIsBusyCall()) {
            showReloadButton();
            mDevice.killMJPEGChannel();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_oncall);
            mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        }
        else if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))) {
            showReloadButton();
            mDevice.killMJPEGChannel();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_timeup);
            mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } else if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected)) ||
                mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed)) ||
                mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_session_stopped))) {
            showReloadButton();
            mDevice.killMJPEGChannel();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_error);
            mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } else {
            // The catch-all: any status not matched above, including an empty one, is shown as a
            // live stream with the play button.
            showPlayButton();
            mImageView.clearColorFilter();
            mCameraThumbnail.setVisibility(View.INVISIBLE);
            mImageView.setBackgroundColor(Color.TRANSPARENT);
            mConnectionStatusTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * P2P counterpart of setMJPGUIStatus, driven by mCurrentStatus. Creation-starts shows loading;
     * the failure and disconnect texts, private mode, busy and usage limit show reload, kill the
     * P2P channels and set their icon; the video-and-audio-connected text shows play and hides the
     * surface view. Unlike the MJPEG catch-all, a status matching none of these leaves the tile
     * unchanged.
     */
    private void setP2PUIStatus() {
        if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_starts))) {
            mCameraThumbnail.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mPlayButton.setVisibility(View.INVISIBLE);
            mSettingButton.setVisibility(View.GONE);
            mPlayBackButton.setVisibility(View.GONE);
        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed)) ||
                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_disconnected)) ||
                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected)) ||
                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_fail_connected)) ||
                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_disconnected)) ||
                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_disconnected)) ||
                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_session_stopped))) {
            showReloadButton();
            mDevice.killChannels();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_error);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_private_mode))) {
            showReloadButton();
            checkToShowPlayBackButton();
            mDevice.killChannels();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_privacy_mode);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            // Private mode also fills mImageView with black.
            mImageView.setImageResource(android.R.color.black);
        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_busy))) {
            showReloadButton();
            mDevice.killChannels();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_oncall);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))) {
            showReloadButton();
            mDevice.killChannels();
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(R.drawable.icon_cam_timeup);
            mSurfaceView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_connected))) {
            showPlayButton();
            mCameraThumbnail.setVisibility(View.INVISIBLE);
            mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
            mSurfaceView.setVisibility(View.INVISIBLE);
            mImageView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Shows the device's name or zone; the area label appears only when the panel's isShowAreaType
     * is on, and showTextOrGone hides it for a null text.
     */
    private void setDeviceName(IPCamDevice device) {
        updateDeviceName(UIHelper.INSTANCE.getDeviceNameOrZone(device.getDeviceData()));
        String areaName = UIHelper.INSTANCE.getAreaName(device.getDeviceData());
        if (PanelCenter.Companion.getInstace().getPanel().isShowAreaType()) {
            ExtensionsKt.showTextOrGone(mAreaTypeTextView, areaName);
        } else {
            ExtensionsKt.showTextOrGone(mAreaTypeTextView, null);
        }
    }

    public void updateDeviceName(String deviceName) {
        mDeviceNameTextView.setText(deviceName);
    }

    /**
     * Static, so it holds no implicit reference to the fragment and reaches it through
     * referencedFragment, which must be a P2PCameraDeviceFragment. On a good reply it stores the
     * snapshot URL and downloads it after DAHUA_SNAPSHOT_DELAY ms; on a server error it shows the
     * default icon, or icon_cam_vesta when mDevice is null. A good reply with no data leaves the
     * spinner running.
     */
    private static class DAHUA_SnapshotResponseListener extends VolleyResponseListener {
        private DAHUA_SnapshotResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                if (responseJsonObject.has("data")) {
                    try {
                        JSONObject data = responseJsonObject.getJSONObject("data");
                        ((P2PCameraDeviceFragment) referencedFragment).mDahuaSnapshotUrl = data.optString("url");

                        // new Handler() binds to the current thread's Looper, so this callback
                        // must run on a thread that has one; the download reads mDahuaSnapshotUrl
                        // when it fires, not when it is posted.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ((P2PCameraDeviceFragment) referencedFragment).doDownloadStreamImage(((P2PCameraDeviceFragment) referencedFragment).mDahuaSnapshotUrl);
                            }
                        }, DAHUA_SNAPSHOT_DELAY);
                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }
                }
            } else {
                P2PCameraDeviceFragment p2PCameraDeviceFragment = (P2PCameraDeviceFragment) referencedFragment;
                if (p2PCameraDeviceFragment.mDevice != null) {
                    p2PCameraDeviceFragment.doDahuaLoadingFailed(
                            p2PCameraDeviceFragment.mDevice.mDevice.getDefaultCamImageIconId()
                    );
                } else {
                    p2PCameraDeviceFragment.doDahuaLoadingFailed(R.drawable.icon_cam_vesta);
                }
            }
        }
    }

    /**
     * Network failure of the snapshot request: shows the device's default icon, and with mDevice
     * null nothing changes and the spinner keeps running.
     */
    private static class DAHUA_SnapshotErrorListener extends VolleyErrorListener {
        private DAHUA_SnapshotErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getDAHUA_SNAPSHOT_GET());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            P2PCameraDeviceFragment p2PCameraDeviceFragment = (P2PCameraDeviceFragment) referencedFragment;
            if (
                    p2PCameraDeviceFragment.mDevice != null
            ) {
                p2PCameraDeviceFragment.doDahuaLoadingFailed(
                        p2PCameraDeviceFragment.mDevice.mDevice.getDefaultCamImageIconId()
                );
            }
        }
    }

    /**
     * Requests a snapshot URL for the device id; the two listeners above handle the reply and
     * start the image download.
     */
    private void doGetDahuaSnapshot(String deviceId) {
        String command = HomePortalCommands.INSTANCE.getDAHUA_SNAPSHOT_GET();
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        sendRESTCommand(
                command, GlobalInfo.INSTANCE.getSToken(), data,
                new DAHUA_SnapshotResponseListener(this, false),
                new DAHUA_SnapshotErrorListener(this, false),
                false, null
        );
    }

    /**
     * Requests a snapshot for a serial and a channel, both sent as strings. A non-empty picUrl is
     * downloaded into the tile, an empty one leaves the spinner running, and a server or network
     * error shows the error icon.
     */
    private void doGetHikvisionSnapshot(String deviceSerialCode, int channel) {
        String command = HomePortalCommands.INSTANCE.getHIKVISION_SNAPSHOT_GET();
        JSONObject data = new JSONObject();
        try {
            data.put("deviceSerial", deviceSerialCode);
            data.put("channelNo", String.valueOf(channel));
        } catch (JSONException e) {
            e.printStackTrace();
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(
                command, GlobalInfo.INSTANCE.getSToken(), data,
                new VolleyResponseListener(this, false) {
                    @Override
                    public void onResponseExecute(JSONObject response, CommandFragment referencedFragment) {

                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                            try {
                                JSONObject data = response.getJSONObject("data");
                                String picUrl = data.optString("picUrl");
                                if (!picUrl.isEmpty()) {
                                    doDownloadStreamImage(picUrl);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Helper.logExecptionStackTrace(e);
                            }
                        } else {
                            doDahuaLoadingFailed(R.drawable.icon_cam_error);
                        }
                    }
                },
                new VolleyErrorListener(this, false, command) {
                    @Override
                    public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
                        doDahuaLoadingFailed(R.drawable.icon_cam_error);
                    }
                },
                false, null
        );
    }

    /**
     * Downloads a snapshot with Volley's ImageRequest; max width and height 0 mean the bitmap is
     * decoded at full size, so FIT_XY has no effect on decoding. On success the image replaces the
     * dimmed placeholder and the spinner stops; on failure the default icon is shown, or nothing
     * changes when mDevice is null.
     */
    private void doDownloadStreamImage(String imageUrlString) {
        // Retrieves an image specified by the URL, displays it in the UI

        ImageRequest request = new ImageRequest(imageUrlString,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap bitmap) {
                        mCameraThumbnail.setVisibility(View.INVISIBLE);
                        mImageView.clearColorFilter();
                        mImageView.setImageBitmap(bitmap);

                        UIHelper.INSTANCE.stopAnimation(mLoadingView);
                        mLoadingView.setVisibility(View.INVISIBLE);
                    }
                },
                0, // Image width
                0, // Image height
                ImageView.ScaleType.FIT_XY, // Image scale type
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.INSTANCE.e(TAG, "[Dahua][Device " + mDHDeviceID + "] doDownloadStreamImage on error " + error + ", url = " + imageUrlString);
                        if (mDevice != null) {
                            doDahuaLoadingFailed(mDevice.mDevice.getDefaultCamImageIconId());
                        }
                    }
                }
        );

        // The tag lets onStop's cancelAll(this) drop this request if the fragment stops first.
        request.setTag(this);
        mVolleyClient.addToRequestQueue(request);

    }

    /**
     * Shared failure state for snapshot loading: stops the spinner and shows imgId over a dimmed
     * background. It is called from late network callbacks, when requireContext throws
     * IllegalStateException for a detached fragment; the catch logs that instead of letting it
     * crash the app.
     */
    private void doDahuaLoadingFailed(int imgId) {
        try {
            UIHelper.INSTANCE.stopAnimation(mLoadingView);
            mLoadingView.setVisibility(View.INVISIBLE);
            mCameraThumbnail.setVisibility(View.VISIBLE);
            mCameraThumbnail.setImageResource(imgId);
            mImageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cameraThumbnailBackground), PorterDuff.Mode.MULTIPLY);
            mImageView.setBackgroundColor(getResources().getColor(R.color.cameraThumbnailBackground));
        } catch (Exception e) {
            Helper.logExecptionStackTrace(e);
        }
    }

    /**
     * Optional listener: connectToDevice calls onPreLoading before loading and prepareSessions
     * calls onLoadingCompleted after it; null means nobody is told.
     */
    private UiLoadingCallback uiLoadingCallback = null;
    public void setUiLoadingCallback(UiLoadingCallback uiLoadingCallback) {
        this.uiLoadingCallback = uiLoadingCallback;
    }
    /**
     * Shows a numeric editor titled with the time-zone label, a prompt such as <label>(1~39), the
     * current value prefilled and a two-character limit that fits the 1 to 39 range. The entered
     * text goes to callback unchecked; the caller validates it.
     */
    private void showTimeZoneEditorDialog(
            Pair<Integer, Integer> timeZoneRange,
            String currentTimeZone,
            Function1<String, Unit> callback
    ) {
        android.app.AlertDialog dialog = DialogUtils.INSTANCE.showCamSettingEditorDialog(
                requireContext(),
                getString(R.string.v2_hd_timezone),
                String.format(
                        Locale.getDefault(),
                        "%s(%d~%d)",
                        getString(R.string.v2_timezone_0),
                        timeZoneRange.getFirst(),
                        timeZoneRange.getSecond()
                ),
                new DialogUtils.InputConfigs(
                        null, // hint
                        InputType.TYPE_CLASS_NUMBER,
                        new InputFilter[]{new InputFilter.LengthFilter(2)},
                        currentTimeZone, // default
                        null // suffix
                ),
                null,
                callback,
                null, null
        );

        getMDialogs().add(dialog);
    }

    /**
     * Same editor for recording length, with the range on a second line, a seconds suffix and a
     * three-character limit, enough for 120; the raw text goes to callback for isLengthValid to
     * check.
     */
    private void showVideoRecordingLengthEditorDialog(
            Pair<Integer, Integer> videoRecordingRange,
            String currentVideoRecordingLength,
            Function1<String, Unit> callback
    ) {
        android.app.AlertDialog dialog = DialogUtils.INSTANCE.showCamSettingEditorDialog(
                requireContext(),
                getString(R.string.v2_cm_video_record_length),
                String.format(
                        Locale.getDefault(),
                        "%s\n(%d~%d)",
                        getString(R.string.v2_cm_video_record_length),
                        videoRecordingRange.getFirst(),
                        videoRecordingRange.getSecond()
                ),
                new DialogUtils.InputConfigs(
                        null, // hint
                        InputType.TYPE_CLASS_NUMBER,
                        new InputFilter[]{new InputFilter.LengthFilter(3)},
                        currentVideoRecordingLength, // default
                        getString(R.string.v2_second) // suffix
                ),
                null,
                callback,
                null,
                null
        );

        getMDialogs().add(dialog);
    }

    /**
     * Shows message with Yes and Cancel labels, passes callback as the confirm action, and
     * registers the dialog with getMDialogs.
     */
    private void showConfirmDialog(String message, Function0<Unit> callback) {
        android.app.AlertDialog dialog = DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_yes),
                getString(R.string.v2_cancel),
                message,
                callback,
                null,
                null,
                null,
                null
        );

        getMDialogs().add(dialog);
    }

    /**
     * Parses length as an int and accepts first <= value <= second, both ends inclusive. Out of
     * range shows a dialog and returns false; a non-number is only logged and also returns false.
     * For range (1, 39): 39 returns true, 40 shows the dialog, and an empty string throws
     * NumberFormatException and returns false.
     */
    private boolean isLengthValid(String length, Pair<Integer, Integer> range) {
        try {
            int i_length = Integer.parseInt(length);
            if (i_length < range.getFirst() || i_length > range.getSecond()) {
                DialogUtils.INSTANCE.showCommonDialog(
                        requireContext(),
                        getString(R.string.v2_cm_value_out_of_range)
                );
            } else {
                return true;
            }

        } catch (NumberFormatException e) {
            Log.e(TAG, "", e);
        }

        return false;
    }

    /**
     * Posts a partial device update with the command-sent dialog shown; on success it runs
     * callback to update the local cache, on failure it passes the exception to
     * handleErrorException. A null callback is allowed.
     */
    private void doPostPanelDeviceSet(PanelDeviceSetParams params, Function0 callback) {
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.doPostPanelDeviceSet(params, result -> {
            clearCommandSentDialog();
            if (result instanceof Result.Success) {
                Log.i(TAG, "[Device] Set device success.\n" + params);
                if (callback != null) callback.invoke();
            } else if (result instanceof Result.Failure) {
                Exception exception = ((Result.Failure<? extends NetworkException>) result).getException();
                handleErrorException((NetworkException) exception);
            }
            return null;
        });
    }

    /**
     * Formats the device's SD card through the server with the command-sent dialog shown; success
     * shows a confirmation dialog, failure goes to handleErrorException.
     */
    private void formatDahuaSDCard(String sid) {
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.formatDahuaSDCard(sid, result -> {
            clearCommandSentDialog();

            if (result instanceof Result.Success) {
                DialogUtils.INSTANCE.showCommonDialog(
                        requireContext(),
                        getString(R.string.v2_mg_format_successful)
                );
                Log.i(TAG, "[IMOU] Format sd card success.");
            } else if (result instanceof Result.Failure) {
                Exception exception = ((Result.Failure<? extends NetworkException>) result).getException();
                handleErrorException((NetworkException) exception);
            }
            return null;
        });
    }

    /**
     * Logs every error. An invalid token logs the user out, a control failure shows the
     * camera-connect-failed message, and any other error shows nothing. The logout path casts
     * requireActivity() to SingleFragmentActivity, so the host activity must be one.
     */
    private void handleErrorException(NetworkException e) {
        String message = "";
        Log.e(TAG, e.getErrorMessage());
        if (e instanceof ServerApiNetworkException.TokenInvalid) {
            UIHelper.INSTANCE.logout((SingleFragmentActivity) requireActivity(), null);
        } else if (e instanceof ServerApiNetworkException.ControlFailed) {
            message = getString(R.string.v2_mg_cam_connect_fail);
        }

        if (!message.isEmpty()) {
            DialogUtils.INSTANCE.showCommonDialog(
                    requireContext(),
                    message
            );
        }
    }

    /**
     * Runs onSuccess at once when a token is cached. Otherwise it fetches one, stores it in
     * GlobalInfo and Business, initializes LCOpenSDK_Api with the host part of the returned
     * domain, then runs onSuccess. SDK init errors are caught and logged and do not stop
     * onSuccess; a fetch failure goes to handleErrorException and onSuccess is not called.
     */
    private void getDahuaUserToken(Function0 onSuccess) {
        if (GlobalInfo.INSTANCE.getSDaHuaToken().isEmpty()) {
            DefaultServerApiNetworkService.INSTANCE.getDahuaUserToken(new Function1<Result<DahuaUserTokenResponse, ? extends NetworkException>, Unit>() {
                @Override
                public Unit invoke(Result<DahuaUserTokenResponse, ? extends NetworkException> result) {
                    if (result instanceof Result.Success) {
                        DahuaUserTokenResponse mData = ((Result.Success<DahuaUserTokenResponse>) result).getData();
                        String mUserToken = mData.getUserToken();
                        String mCurrentDomain = mData.getCurrentDomain();

                        GlobalInfo.INSTANCE.setSDaHuaToken(mUserToken);
                        Business.Companion.getInstance().setToken(mUserToken);

                        String[] domainArray = mCurrentDomain.split("://");
                        try {
                            InitParams initParams = new InitParams(
                                    MyApplication.Companion.getInstance().getApplicationContext(),
                                    domainArray[1],
                                    mUserToken
                            );
                            Log.d(TAG, "[LC] LCOpenSDK_Api.initOpenApi($initParams)");
                            LCOpenSDK_Api.initOpenApi(initParams);

                            Log.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance()");
                            LCOpenSDK_DeviceInit.getInstance();
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }

                        onSuccess.invoke();
                    } else if (result instanceof Result.Failure) {
                        Exception e = ((Result.Failure<? extends ServerApiNetworkException>) result).getException();
                        handleErrorException((ServerApiNetworkException) e);
                    }
                    return null;
                }
            });
        } else {
            onSuccess.invoke();
        }
    }

    /**
     * Same pattern for this token: a cached one means onSuccess at once; otherwise fetch,
     * initialize EZGlobalSDK with the returned app key, and store the token and area domain only
     * if the SDK instance exists. onSuccess runs after a successful fetch even when the instance
     * is null, and then no token is cached, so the next call fetches again.
     */
    private void getHikVisionUserToken(Function0 onSuccess) {
        if (GlobalInfo.INSTANCE.getSHikVisionToken().isEmpty()) {
            DefaultServerApiNetworkService.INSTANCE.getHikvisionUserToken(new Function1<Result<HikvisionUserTokenResponse, ? extends NetworkException>, Unit>() {
                @Override
                public Unit invoke(Result<HikvisionUserTokenResponse, ? extends NetworkException> result) {
                    if (result instanceof Result.Success) {
                        HikvisionUserTokenResponse mData = ((Result.Success<HikvisionUserTokenResponse>) result).getData();

                        String mAccessToken = mData.getAccessToken();
                        String mAreaDomain = mData.getAreaDomain();
                        String mAppKey = mData.getAppKey();

                        EZGlobalSDK.showSDKLog(true);
                        // 启用P2P
                        EZGlobalSDK.enableP2P(true);
                        EZGlobalSDK.initLib(MyApplication.Companion.getInstance(), mAppKey);

                        if (EZGlobalSDK.getInstance() != null) {
                            GlobalInfo.INSTANCE.setSHikVisionToken(mAccessToken);
                            EZGlobalSDK.getInstance().setAccessToken(mAccessToken);
                            EZGlobalSDK.getInstance().setServerUrl(mAreaDomain, null);
                        }

                        onSuccess.invoke();
                    } else if (result instanceof Result.Failure) {
                        Exception e = ((Result.Failure<? extends ServerApiNetworkException>) result).getException();
                        handleErrorException((ServerApiNetworkException) e);
                    }
                    return null;
                }
            });
        } else {
            onSuccess.invoke();
        }
    }

    /**
     * Looks up the play token for deviceId by scanning the server's detail list in data for a
     * matching deviceId; the first match wins. callback runs in every case, with an empty string
     * when the id is absent, the JSON lacks data, or the request fails.
     */
    private void getDahuaDevicePlayToken(String deviceId, Response.Listener<String> callback) {
        DefaultServerApiNetworkService.INSTANCE.getDahuaDeviceOpenDetailList(
                deviceId,
                null,
                new Function1<Result<? extends JSONObject, ? extends NetworkException>, Unit>() {
                    @Override
                    public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                        String playToken = "";

                        if (result instanceof Result.Success) {
                            try {
                                JSONObject data = ((Result.Success<JSONObject>) result).getData();

                                JSONArray deviceArray = data.getJSONArray("data");
                                int length = deviceArray.length();

                                for (int index = 0; index < length; index++) {
                                    JSONObject deviceObject = deviceArray.getJSONObject(index);
                                    String deviceIdFromArray = deviceObject.optString("deviceId");
                                    if (deviceIdFromArray.equals(deviceId)) {
                                        playToken = deviceObject.optString("playToken");
                                        Log.d(TAG, "[Play Token] " + deviceId);
                                        break;
                                    }
                                }
                            } catch (JSONException ex) {
                                Log.e(TAG, "", ex);
                            }
                        } else if (result instanceof Result.Failure) {
                            NetworkException e = ((Result.Failure<? extends NetworkException>) result).getException();
                            Log.e(TAG, e.getErrorMessage());
                        }

                        callback.onResponse(playToken);
                        return null;
                    }
                }
        );
    }

    /**
     * Shows the equipment connection state. When connected, no Cancel label is passed and the
     * first callback does nothing; when not connected, the first callback sends
     * doPostDahuaSubscribe for a non-empty sid, and the second callback does nothing either way.
     */
    private void showSubscriptionDialog(IPCamDevice ipCamDevice) {
        boolean isConnected = ipCamDevice.isConnectedWithEquipment();
        String message = isConnected
                ? getString(R.string.v2_mg_cam_subscription_ok)
                : getString(R.string.v2_mg_cam_subscription_fail);

        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_ok),
                isConnected ? null : getString(R.string.v2_cancel),
                message,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (!isConnected) {
                            String sid = ipCamDevice.mDevice.getSid();
                            if (sid != null && !sid.isEmpty()) {
                                doPostDahuaSubscribe(sid);
                            }
                        }
                        return null;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                },
                null,
                null,
                null
        );
    }

    /**
     * Asks the server to subscribe the device by sid with the command-sent dialog shown; success
     * shows a connect-success dialog, failure goes to handleErrorException.
     */
    private void doPostDahuaSubscribe(String sid) {
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.doPostDahuaSubscribe(
                sid,
                new Function1<Result<? extends JSONObject, ? extends NetworkException>, Unit>() {
                    @Override
                    public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                        clearCommandSentDialog();

                        if (result instanceof Result.Success) {
                            DialogUtils.INSTANCE.showCommonDialog(
                                    requireContext(),
                                    getString(R.string.v2_mg_cam_connect_success)
                            );
                        } else if (result instanceof Result.Failure) {
                            NetworkException e = ((Result.Failure<? extends NetworkException>) result).getException();
                            handleErrorException(e);
                        }

                        return null;
                    }
                }
        );
    }

    /**
     * Handles the CAM_TYPE_OPTEX setup result: only OPTEX_SETTING_CODE with RESULT_OK and a
     * non-null extras Bundle updates the name label, from optex_device_name, which sets null text
     * if that key is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPTEX_SETTING_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) mDeviceNameTextView.setText(bundle.getString("optex_device_name"));
            }
        }
    }
}
