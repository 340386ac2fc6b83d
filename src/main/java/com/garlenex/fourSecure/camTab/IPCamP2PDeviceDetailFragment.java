/*
 * Drives a full-screen live view of one IP camera or video door phone, picked by area and zone
 * from the shared device list. It first shows an MJPEG preview in an image view, then switches to
 * the real-time stream in the surface view: a P2P session, a WebRTC session, or, for VDP5 devices,
 * an Agora RTC channel. A one-second timer compares the device's status string with known resource
 * strings, and that comparison drives the loading UI and the failure dialogs. Buttons send REST
 * commands for answer, mute, hang-up, snapshot, recording, siren, door unlock and shutter control.
 * Most exit paths run through afterSendingHangup, which stops the streams and finishes the
 * activity.
 */
package com.garlenex.fourSecure.camTab;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.billing.ServiceManager;
import com.garlenex.fourSecure.camTab.signaling.model.KvsException;
import com.garlenex.fourSecure.camTab.webrtc.AWSKVSWebRTCClient;
import com.garlenex.fourSecure.camTab.webrtc.WebrtcClient;
import com.garlenex.fourSecure.command.ApiCommandSender;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.KvsWebRtcHelper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.AgoraCamInfo;
import com.garlenex.fourSecure.models.AgoraCamToken;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.Device;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.ShutterControlWarningDialog;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.otaliastudios.zoom.ZoomLayout;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.SurfaceViewRenderer;

/**
 * Also registers as a token-expiration listener, so an expired session token triggers doHangUp
 * instead of leaving the call open.
 */
public class IPCamP2PDeviceDetailFragment extends IPCamFullViewFragment implements CommandFragment.TokenExpirationListener {

    /**
     * Holds the Agora engine for a VDP5 call. The fragment treats a null mRtcEngine field, not a
     * null engine inside this holder, as "no VDP5 session", so every teardown path nulls the
     * holder.
     */
    static class VDP5Player {

        RtcEngine mRtcEngine;

        /**
         * Must be called right after creating the holder; until then getmRtcEngine returns null
         * and every call made through it would throw.
         */
        public void initialize(RtcEngine rtcEngine) {
            this.mRtcEngine = rtcEngine;
        }

        public RtcEngine getmRtcEngine() {
            return mRtcEngine;
        }

    }

    /**
     * Milliseconds before the tool panel hides itself, measured once from onCreateView and not
     * restarted by later taps.
     */
    public static final int AUTO_HIDE_TIMER_DELAY = 10000;

    private final int DEVICE_UNLOCK_SUCCESS = 1;
    private final int DEVICE_UNLOCK_FAILED = 0;

    /**
     * Compared with the start of the panel's firmware version string (trailing space included) in
     * connectToDevice to decide whether the siren button appears.
     */
    private final String Z1_FW_PREFIX = "Z1 ";

    /**
     * Period of the status polling timer in milliseconds, so the UI reacts to a status change
     * within about one second.
     */
    private final int P2P_STATUS_REFRESH_PERIOD = 1000;
    private final int SHOW_ROLLING_CONTROL = 1;
    private final int HIDE_ROLLING_CONTROL = 0;
    /**
     * Milliseconds between the P2P stream reporting connected and the start of the MJPEG fade-out,
     * so the surface view has video before it becomes visible.
     */
    private final int SWITCH_P2P_DELAYTIME = 2000;

    /**
     * Despite the name, it accumulates milliseconds: each keep-alive tick adds 10*1000, so after
     * three ticks it holds 30000. It is compared against Constants.IPCAM_SEC_MAX_SESSION_TIMEOUT.
     */
    private int mTotalTimeSec = 0;

    public static IPCamP2PDeviceDetailFragment newInstance() {
        return new IPCamP2PDeviceDetailFragment();
    }

    private final String KEY_WARNING_NEVER_ASK_AGAIN = "key_ipcam_warning_never_ask_again";

    private ZoomLayout mCamStreamZoomLayout;
    private View mBackButton;
    private ImageView mVDPNightModeFlashButton;
    private IPCamDevice mDevice;
    private ImageView mShutterUpButton;
    private ImageView mShutterStopButton;
    private ImageView mShutterDownButton;
    private ImageView mLoadingView;
    private TextView mConnectionStatusTextView;
    private ImageView mControlButton , mPanicButton;
    private SurfaceViewRenderer mSurfaceView;
    private ImageView mImageView;
    private Timer mUpdateTimer;
    private Timer mAutoHideTimer;
    private View mToolPanel;
    private View mToolControl;
    private View mHangupButton;
    private ImageView muteButton;
    private ImageView captureImage;
    private ImageView captureVideo;
    private ImageView mUnlockButton;
    private RelativeLayout mMiclayout;
    private RelativeLayout mRecordlayout;
    private RelativeLayout mCameralayout;
    private RelativeLayout unlockLayout;
    private View mRollerShutterIcon;
    private boolean mUserTouchedSurfaceView;
    /**
     * Area and zone are set by the caller before onCreateView. findIPCam matches both against each
     * camera's device data, and the early lookup in onCreateView runs only when both are non-null.
     */
    public String mDeviceArea = null;
    public String mDeviceZone = null;
    /**
     * Treated as the current door phone's device ID; the binding-list parsing moves a matching
     * entry to the front of mUnlockList.
     */
    public String mVDPMac = null;
    public boolean mIsForceLogin = false;
    /**
     * Recomputed by findIPCam from the matched device, so any value set by the caller is
     * overwritten once a device is found.
     */
    public boolean mIsVDP5 = false;
    /**
     * Selects between the hang-up button and the back button, and decides whether the first mic-on
     * sends an "answered" command or an "unmute" command.
     */
    public boolean mIsIncomingCall;
    /**
     * Tracks only what the user last toggled; it starts false, so the first mic tap turns the mic
     * on.
     */
    private boolean isMicOn;
    /**
     * Once set to true by showAlertForConnectionFailureEvents it stays true in this class, so
     * later status ticks do not stack further alerts.
     */
    private boolean isAlertDialogShowing = false;
    private VDP5Player mRtcEngine;
    private AgoraCamInfo mAgoraCamInfo;

    /**
     * Each counter guard lets the matching command go out at most once per fragment instance;
     * mAnsweredSentCount and mUnMuteSentCount are only incremented in the mute handler.
     */
    private int mAnsweredSentCount = 0;
    private int mMuteSentCount = 0;
    private int mUnMuteSentCount = 0;
    private int mHangupCount = 0;
    private int mAlertDialogCount = 0;

    /**
     * Filled from the door_lock_list of the device-settings response with bracket-stripped IDs.
     * The current door phone is moved to index 0.
     */
    private ArrayList<IPCamP2PDeviceDetailFragment.UnlockDevice> mUnlockList = new ArrayList<>();
    /**
     * Raw comma-split entries of door_lock_list, still carrying the surrounding brackets. A
     * non-null value is what allows the unlock confirmation to open.
     */
    private List<String> mBindingList;
    /**
     * mRollerShutterID stays null until the settings response arrives, and the shutter buttons do
     * nothing while it is null or empty. mShutterRequest keeps the pending direction ("1" up, "0"
     * down) while the warning dialog is open.
     */
    private String mRollerShutterID, mShutterRequest = "";
    /**
     * Both handlers bind to the looper of the thread that constructs the fragment. mDelayHandler
     * is set to null by stopP2PupdateTimerAndMJPG, and every use checks for that.
     */
    private Handler successHandler = new Handler();
    private Handler mDelayHandler = new Handler();
    private ShutterControlWarningDialog mShutterControlWarningDialog = null;
    /**
     * Starts as P2P and is replaced by the device's own type in checkP2PConnection. Mic toggling,
     * channel lookup and teardown all branch on this value, so it must reflect the active
     * transport.
     */
    private IPCamDevice.ConnectionType connectionType = IPCamDevice.ConnectionType.P2P;
    /**
     * Only created for WEB_RTC connections. backKeyPressed and hangupPressed read it whenever
     * connectionType is WEB_RTC.
     */
    private KvsWebRtcHelper kvsWebRtcHelper = null;

    private ApiCommandSender mApiCommandSender = null;

    /**
     * Waits for the first layout pass in landscape, when the zoom layout has real dimensions. It
     * sizes the surface view to match, then starts streaming. In portrait it does nothing and
     * stays registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mCamStreamZoomLayoutGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressLint("LongLogTag")
        @Override
        public void onGlobalLayout() {
            int orientation = getResources().getConfiguration().orientation;
            Log.d("climax.4secure", "[onGlobalLayout] orientation = "+orientation);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Log.d("climax.4secure", "[onGlobalLayout] width = "+mCamStreamZoomLayout.getWidth()+" height = "+mCamStreamZoomLayout.getHeight());

                // Gives the surface view exactly the zoom layout's pixel size so the zoom bounds
                // and the rendered video line up.
                FrameLayout.LayoutParams vlCamStreamViewLayoutParams = new FrameLayout.LayoutParams(mCamStreamZoomLayout.getWidth(), mCamStreamZoomLayout.getHeight());
                mSurfaceView.setLayoutParams(vlCamStreamViewLayoutParams);
                startMjpegAndP2P();
                LogUtils.INSTANCE.i("climax.4secure", "[onGlobalLayout] remove");
                // Removing itself here makes startMjpegAndP2P run only once per registration, even
                // though later layout passes keep firing.
                mCamStreamZoomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        }
    };


    /**
     * Runs SWITCH_P2P_DELAYTIME after the P2P stream connects. It fades the MJPEG view out, which
     * in turn fades the surface view in, enables the mic, and shuts the MJPEG session down so that
     * only one stream stays open.
     */
    private Runnable delayrunnable = new Runnable() {
        @Override
        public void run() {
            if(mImageView.getVisibility() == View.INVISIBLE) {
                mDelayHandler.removeCallbacks(this);
            }
            // The fade-out's end callback sets the image view INVISIBLE. That state is what later
            // status ticks check to know the switch already happened.
            doFadeOut(mImageView);
            setImageViewEnable(muteButton , true);
            if (mDevice.mMotionJPEGStreamSession != null) {
                mDevice.mMotionJPEGStreamSession.stopMJPGtimer();
                mDevice.mMotionJPEGStreamSession.resetMJPGTotalSessionTimeToZero();
                mDevice.killMJPEGChannel();
                mDevice.setMJPGInitializing(false);
            }
        }
    };
    private int delayTime = 0;
    /**
     * Reacts to another incoming call broadcast. An active P2P session is muted, and the mute
     * response then ends this screen through afterSendingHangup. Without a live session the view
     * closes immediately.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A force-login broadcast is ignored here; only a normal incoming call interrupts this
            // view.
            boolean forcelogin = intent.getBooleanExtra("INCOMING_FORCELOGIN", false);

            if (!forcelogin) {
                if (mDevice.isP2PIceAllConnected() && mDevice.mSession != null) {
                    //send mute speak when receive another incoming call
                    doSendMute();
                } else {
                    // if the user hasn't been already using P2P
                    stopP2PupdateTimerAndMJPG();
                    mDevice.setEnterFullView(false);
                    finishCurrentActivity();
                }
            }
        }
    };

    /**
     * Wires the views and listeners, looks the device up early if the list is loaded, and defers
     * the actual stream start to the landscape layout listener.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((SingleFragmentActivity) getActivity()).hideToolbar(true);

        // Registering as a unique listener keeps repeated creations from adding the same fragment
        // twice.
        CommandFragment.Companion.addUniqueTokenExpirationListener(this);

        // The sender is built with this fragment so its callbacks can cast the referenced fragment
        // back to this class, as doPostIpCamDoorUnlock does.
        mApiCommandSender = new ApiCommandSender(this);

        View view = inflater.inflate(R.layout.fragment_p2p_detail, container, false);
        setMToolPanelViewHolder(new ToolPanelViewHolder(view));
        mCamStreamZoomLayout = (ZoomLayout) view.findViewById(R.id.zoomlayout_cam_stream);
        mSurfaceView = (SurfaceViewRenderer) view.findViewById(R.id.surface_view);
        mImageView = (ImageView) view.findViewById(R.id.mjpeg_view);
        mToolPanel = view.findViewById(R.id.tool_panel);
        mLoadingView = (ImageView) view.findViewById(R.id.loadingAnimation);
        mConnectionStatusTextView = (TextView) view.findViewById(R.id.connection_status_text_view);
        mPanicButton = (ImageView) view.findViewById(R.id.panic);
        mBackButton = view.findViewById(R.id.back_button);
        mHangupButton = view.findViewById(R.id.hangup_button);

        mMiclayout = (RelativeLayout) view.findViewById(R.id.mic_relative);
        mRecordlayout = (RelativeLayout)view.findViewById(R.id.record_relative);
        mCameralayout = (RelativeLayout)view.findViewById(R.id.camera_relative);
        unlockLayout = (RelativeLayout)view.findViewById(R.id.unlock_relative);

        // look up the device early if the device list is already loaded
        if (mDeviceArea != null && mDeviceZone != null) {
            // An empty list means the device data has not been fetched yet. The lookup is then
            // left to startMjpegAndP2P, which requests an update.
            List<IPCamDevice> ipcamDevices = DevicesCenter.getInstace().getIPCamDevices();
            if (ipcamDevices.size() != 0) {
                findIPCam();
            }
        }

        mVDPNightModeFlashButton = (ImageView) view.findViewById(R.id.vdpNightModeFlash);

        // For an incoming call the only way out is the hang-up button, so back is removed and the
        // mic row is tinted as "voice on".
        if(mIsIncomingCall) {
            mHangupButton.setVisibility(View.VISIBLE);
            mBackButton.setVisibility(View.GONE);
            mMiclayout.setBackgroundColor(getResources().getColor(R.color.cam_side_btn_voice_on));

        }else{
            mHangupButton.setVisibility(View.GONE);
            mBackButton.setVisibility(View.VISIBLE);
        }
        // VDP5 gets the spinner at once because its video arrives only when the Agora remote user
        // joins, with no MJPEG preview before it.
        if(mIsVDP5) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
        }

        // One-shot timer. After AUTO_HIDE_TIMER_DELAY it simulates a tap on whichever stream view
        // is visible, which toggles the tool panel off. It is skipped if the user has tapped at
        // least once.
        mAutoHideTimer = new Timer(false);
        mAutoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mToolPanel.getVisibility() == View.VISIBLE && !mUserTouchedSurfaceView) {
                                if (mSurfaceView.getVisibility() == View.VISIBLE) {
                                    mSurfaceView.performClick();
                                } else if (mImageView.getVisibility() == View.VISIBLE) {
                                    mImageView.performClick();
                                }
                            }
                        }
                    });
                }
            }
        }, AUTO_HIDE_TIMER_DELAY);

        // The stream only starts from this listener, so removing it early would leave the view
        // black.
        mCamStreamZoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(mCamStreamZoomLayoutGlobalLayoutListener);

        // The zoom range comes from the build flavor.
        float camStreamViewMinZoomScale = FlavorFactory.getFlavorInstance().getCamStreamViewMinZoomScale();
        float camStreamViewMaxZoomScale = FlavorFactory.getFlavorInstance().getCamStreamViewMaxZoomScale();

        mCamStreamZoomLayout.setMinZoom(camStreamViewMinZoomScale);
        mCamStreamZoomLayout.setMaxZoom(camStreamViewMaxZoomScale);

        // The tap toggles the tool panel and hides the roller-shutter controls with it. On VDP
        // devices with night mode enabled, it also toggles the flash button.
        // mUserTouchedSurfaceView stops the auto-hide timer from overriding the user.
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserTouchedSurfaceView = true;
                if (mToolPanel.getVisibility() == View.VISIBLE) {
                    mToolPanel.setVisibility(View.INVISIBLE);
                    if (FlavorFactory.getFlavorInstance().isShowRollerControl() &&
                            mToolControl != null && mToolControl.getVisibility() == View.VISIBLE) {
                        mToolControl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mToolPanel.setVisibility(View.VISIBLE);
                }
                if(FlavorFactory.getFlavorInstance().isEnableNightModeForVDP()) {
                    if(mDevice.getDeviceType().equals("device_type.vdp")) {
                        if (mVDPNightModeFlashButton.getVisibility() == View.VISIBLE) {
                            mVDPNightModeFlashButton.setVisibility(View.INVISIBLE);
                        } else {
                            mVDPNightModeFlashButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Same toggle as the surface view, for taps while the MJPEG preview is still on screen.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserTouchedSurfaceView = true;
                if (mToolPanel.getVisibility() == View.VISIBLE) {
                    mToolPanel.setVisibility(View.INVISIBLE);
                    if (FlavorFactory.getFlavorInstance().isShowRollerControl() &&
                            mToolControl != null && mToolControl.getVisibility() == View.VISIBLE) {
                        mToolControl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mToolPanel.setVisibility(View.VISIBLE);
                }

                if(FlavorFactory.getFlavorInstance().isEnableNightModeForVDP()) {
                    if(mDevice.getDeviceType().equals("device_type.vdp")) {
                        if (mVDPNightModeFlashButton.getVisibility() == View.VISIBLE) {
                            mVDPNightModeFlashButton.setVisibility(View.INVISIBLE);
                        } else {
                            mVDPNightModeFlashButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        mHangupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangupPressed();
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyPressed();
            }
        });

        muteButton = (ImageView)view.findViewById(R.id.mic_image_view);
        // The mic stays disabled until delayrunnable enables it after the switch to the real-time
        // stream, or until the VDP5 remote user joins.
        setImageViewEnable(muteButton , false);
        muteButton.invalidate();
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevice == null) {
                    showCannotFindDeviceFailureEvents();
                    return;
                }
                // The flag flips before the transport call, so the helper or device receives the
                // new state. WebRTC toggles local audio; P2P asks the device to switch the mic.
                isMicOn = !isMicOn; // toggle the mic state
                switch (connectionType){
                    case WEB_RTC:
                        // Turn on and off microphone when mute is pressed
                        if (kvsWebRtcHelper != null) {
                            kvsWebRtcHelper.enableLocalAudio(isMicOn);
                        }
                        break;
                    case P2P:
                        mDevice.switchMicOnOff(isMicOn);
                        break;
                }
                // Turning the mic on also informs the server. An incoming non-VDP5 call sends
                // "answered" the first time, an outgoing view sends "unmute" the first time, and
                // VDP5 just unmutes its Agora stream.
                if(isMicOn) {
                    if(mIsIncomingCall){
                        if (mIsVDP5) {
                            if (mRtcEngine != null) {
                                mRtcEngine.getmRtcEngine().muteLocalAudioStream(false);
                            }
                        }else {
                            if(mAnsweredSentCount == 0)
                            {
                                mAnsweredSentCount++;
                                doSendAnswered();
                            }
                        }
                    }else{
                        if (mUnMuteSentCount == 0) {
                            mUnMuteSentCount++;
                            doSendUnmute();
                        }
                    }
                    muteButton.setImageResource(R.drawable.icon_mic);
                }else{
                    // Mic-off sends no server command; only VDP5 mutes its local Agora stream, and
                    // the other transports rely on the switch above.
                    if (mIsVDP5) {
                        if (mRtcEngine != null) {
                            mRtcEngine.getmRtcEngine().muteLocalAudioStream(true);
                        }
                    }
                    muteButton.setImageResource(R.drawable.icon_mute);
                }
            }


        });

        captureImage = (ImageView) view.findViewById(R.id.capture_image_view);
        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCaptureImage();
            }
        });
        captureVideo = (ImageView) view.findViewById(R.id.record_image_view);
        captureVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCaptureVideo();
            }
        });
        // The unlock row is hidden for panel XML version 6 and for flavors without door-lock
        // support; either condition is enough.
        if (GlobalInfo.INSTANCE.getSXML_Version() == 6) {
            unlockLayout.setVisibility(View.GONE);
        }
        if (!FlavorFactory.getFlavorInstance().isShowDoorLock()) {
            unlockLayout.setVisibility(View.GONE);
        }
        mUnlockButton = (ImageView) view.findViewById(R.id.unlock_image_view);
        mUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mBindingList is non-null only after the device-settings response is parsed. The
                // unlock is sent for this camera's P2P MAC, not for an entry of the binding list.
                if (mBindingList != null) {
                    DialogUtils.INSTANCE.showCommonDialog(
                            requireContext(),
                            null,
                            getString(R.string.v2_yes),
                            getString(R.string.v2_cancel),
                            getString(R.string.v2_mg_unlock_confirmation),
                            () -> {
                                doPostIpCamDoorUnlock(mDevice.getP2PMACID());
                                return Unit.INSTANCE;
                            },
                            () -> Unit.INSTANCE,
                            null,
                            null,
                            false
                    );
                }
            }
        });
        setImageViewEnable(mUnlockButton , false);

        // Shutter controls exist only when the flavor shows them and the XML version is not 6.
        // Otherwise mToolControl and the shutter buttons stay null, and the tap handlers check
        // mToolControl before using it.
        if (FlavorFactory.getFlavorInstance().isShowRollerControl() &&
                GlobalInfo.INSTANCE.getSXML_Version() != 6) {
            mRollerShutterIcon = view.findViewById(R.id.shutter_control);
            mRollerShutterIcon.setVisibility(View.VISIBLE);
            mToolControl = view.findViewById(R.id.tool_control);
            mControlButton = (ImageView) view.findViewById(R.id.shutter_control_image_view);
            mShutterUpButton = (ImageView) view.findViewById(R.id.up_image_view);
            mShutterStopButton = (ImageView) view.findViewById(R.id.stop_image_view);
            mShutterDownButton = (ImageView) view.findViewById(R.id.down_image_view);

            mControlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both GONE and INVISIBLE count as hidden, because the stream tap handlers
                    // hide the panel with INVISIBLE while this button uses GONE.
                    if (mToolControl.getVisibility() == View.GONE
                            || mToolControl.getVisibility() == View.INVISIBLE) {
                        mToolControl.setVisibility(View.VISIBLE);
                    } else {
                        mToolControl.setVisibility(View.GONE);
                    }
                }

            });
            setImageViewEnable(mControlButton , false);

            // Request value "1" moves up, "2" stops and "0" moves down. Up and down may first show
            // the warning dialog, whose confirm sends the value stored in mShutterRequest.
            mShutterUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRollerShutterID != null && !mRollerShutterID.equals("")) {
                        // mShutterControlWarningDialog is only created once a non-empty
                        // rolling_door_list arrives, which is also what fills mRollerShutterID and
                        // lets this branch run.
                        if (FlavorFactory.getFlavorInstance().isShowShutterControlWarning()) {
                            mShutterRequest = "1";
                            if (mShutterControlWarningDialog.isShowWarning()) {
                                mShutterControlWarningDialog.show();
                            } else {
                                doDeviceControlRequest(mRollerShutterID, "1");
                            }
                        } else {
                            doDeviceControlRequest(mRollerShutterID, "1");
                        }
                    }
                }
            });

            // Stop never asks for confirmation, even when the flavor shows the shutter warning.
            mShutterStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRollerShutterID != null && !mRollerShutterID.equals("")) {
                        doDeviceControlRequest(mRollerShutterID, "2");
                    }
                }
            });

            mShutterDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRollerShutterID != null && !mRollerShutterID.equals("")) {
                        if (FlavorFactory.getFlavorInstance().isShowShutterControlWarning()) {
                            mShutterRequest = "0";
                            if (mShutterControlWarningDialog.isShowWarning()) {
                                mShutterControlWarningDialog.show();
                            } else {
                                doDeviceControlRequest(mRollerShutterID, "0");
                            }
                        } else {
                            doDeviceControlRequest(mRollerShutterID, "0");
                        }
                    }
                }
            });
        }

        // Called after DevicesCenter refreshes (requested by startMjpegAndP2P when the device was
        // missing). VDP5 fetches its Agora token and joins; other devices start MJPEG/P2P and load
        // their settings. Failures are ignored.
        setMDevicesCenterListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                LogUtils.INSTANCE.w("climax.4secure", "[IPCamP2PDeviceDetailFragment][onCreateView] onDataUpdatedSuccessful");

                // Searching again is needed because the device may have appeared only with this
                // update.
                findIPCam();

                if (mDevice != null) {
                    if (mIsVDP5) {
                        doGetVDP5Setting();
                        doGetIPCAM_Setting();
                    }
                    else {
                        connectToDevice();
                        doGetIPCAM_Setting();
                        initNightModeFlashButtonForVDP();
                    }
                } else {
                    showCannotFindDeviceFailureEvents();
                }
            }

            @Override
            public void onDataUpdatedFailed() {
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {
            }
        });

        // When the device was found early, the night-mode button and capture buttons can be set up
        // now instead of waiting for the stream.
        if (mDevice != null) {
            initNightModeFlashButtonForVDP();

            if(isClimaxIPCam()) {
                setImageViewEnable(captureImage , true);
                setImageViewEnable(captureVideo , true);
            }
            else {
                setImageViewEnable(captureImage , false);
                setImageViewEnable(captureVideo , false);
            }
        }

        // Runs after findIPCam may have hidden the record row for VDP5, and can make it visible
        // again depending on the service plan. The media-request check below can then hide it once
        // more.
        adjustUIByServicePlan();
        // toCheckEnable decides from the global media-request setting whether snapshot and
        // recording are offered at all.
        if (!ExtensionsKt.toCheckEnable(GlobalInfo.INSTANCE.getSMediaRequest())) {
            mRecordlayout.setVisibility(View.GONE);
            mCameralayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Cancels both timers so no UI callbacks fire while paused, and turns device audio off. For
     * VDP5 it leaves the channel and destroys the engine on a background thread.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.INSTANCE.i("climax.4secure", "[IPCamP2PDeviceDetailFragment][onPause]");

        if (mAutoHideTimer != null) {
            mAutoHideTimer.cancel();
            mAutoHideTimer = null;
        }
        if(mUpdateTimer != null)
        {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        if(mDevice != null) {
            mDevice.setTurnOnAudio(false);
        }

        // leaveChannel runs on the caller's thread first; only the static RtcEngine.destroy and
        // the nulling of the holder run on the new thread.
        if (mRtcEngine != null) {
            mRtcEngine.getmRtcEngine().stopPreview();
            mRtcEngine.getmRtcEngine().leaveChannel();
            new Thread(() -> {
                RtcEngine.destroy();
                mRtcEngine = null;

            }).start();

        }

    }

    /**
     * Removes the layout listener and the broadcast receiver registered in onResume, disconnects
     * and de-initialises WebRTC, and leaves any remaining VDP5 channel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.i("climax.4secure", "[IPCamP2PDeviceDetailFragment][onDestroy]");

        mCamStreamZoomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mCamStreamZoomLayoutGlobalLayoutListener);
        getContext().unregisterReceiver(mMessageReceiver);
        // deInit follows disconnect, so the helper is shut down only after its connection is
        // closed.
        if (connectionType == IPCamDevice.ConnectionType.WEB_RTC && kvsWebRtcHelper != null) {
            kvsWebRtcHelper.disconnect();
            kvsWebRtcHelper.deInit();
        }
        stopVDP5Connection();
    }

    /**
     * The receiver is registered here rather than in onCreateView, so incoming-call broadcasts are
     * only handled while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.INSTANCE.i("climax.4secure", "[IPCamP2PDeviceDetailFragment][onResume]");
        // registerReceiverCompat is the project's wrapper for registering with the "Incoming_call"
        // action filter.
        ExtensionsKt.registerReceiverCompat(requireContext(), mMessageReceiver, new IntentFilter("Incoming_call"));

        if (mToolPanel.getVisibility() == View.INVISIBLE) {
            mToolPanel.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Back confirmation. With a live P2P session a mute is sent, and its response or error ends
     * the view via afterSendingHangup. Without one, streams stop and the view closes at once. VDP5
     * only leaves its channel in both cases.
     */
    @Override
    protected void onConfirmBack() {
        // mDevice is dereferenced without a null check, so this path relies on the device having
        // been found.
        if (mDevice.isP2PIceAllConnected() && mDevice.mSession != null) {
            if (mIsVDP5) {
                stopVDP5Connection();
            } else {
                doSendMute();
            }
        } else {
            if (mIsVDP5) {
                stopVDP5Connection();
            } else {
                stopP2PupdateTimerAndMJPG();
                mDevice.setEnterFullView(false);
                afterSendingHangup();
            }
        }
    }

    /**
     * Leaving through afterSendingHangup resets whatever device state exists and finishes the
     * activity.
     */
    @Override
    protected void onDeviceNotFound() {
        afterSendingHangup();
    }

    /**
     * Looks up the platform's status bar dimension by name. It returns 0 when the resource is
     * absent, since getIdentifier then returns 0.
     */
    private int getStatusBarHeight()
    {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * The dialog remembers the device SID. Its confirm sends the direction saved in
     * mShutterRequest, and cancel sends nothing.
     */
    private void initShutterControlWarningDialog(String deviceSid) {
        mShutterControlWarningDialog = new ShutterControlWarningDialog(this, deviceSid);
        mShutterControlWarningDialog.setOnDismissListener(new ShutterControlWarningDialog.OnDismissListener() {
            @Override
            public void onConfirm() {
                doDeviceControlRequest(mRollerShutterID, mShutterRequest);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Only for flavors with VDP night mode. A VDP device gets a visible button that posts the
     * night-mode command; anything else has the button hidden.
     */
    private void initNightModeFlashButtonForVDP()
    {
        if(FlavorFactory.getFlavorInstance().isEnableNightModeForVDP()) {
            if ( (mDevice!=null) && (mDevice.getDeviceType().equals("device_type.vdp")) ) {
                mVDPNightModeFlashButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDevice == null) {
                            showCannotFindDeviceFailureEvents();
                            return;
                        }
                        else
                        {
                            String ipcamMac = mDevice.getP2PMACID();
                            doPostIPCamNightMode(ipcamMac);
                        }
                    }
                });
                mVDPNightModeFlashButton.setVisibility(View.VISIBLE);
            }
            else
            {
                mVDPNightModeFlashButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sends the night-mode command for the given MAC with no progress dialog, and both listeners
     * ignore the result. A JSON error leaves ipcam_mac unset, yet the command is still sent.
     */
    private void doPostIPCamNightMode(String P2P_MAC) {
        final String command_name = HomePortalCommands.INSTANCE.getIPCAM_NIGHT_MODE();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", P2P_MAC);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRESTCommand(command_name, GlobalInfo.INSTANCE.getSToken(), jsonObject, new VolleyResponseListener(this, false) {
            @Override
            public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {

            }
        }, new VolleyErrorListener(this, false, command_name){

            @Override
            public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {

            }
        }, false, null);
    }

    /**
     * The plan level is stored as a string and parsed with Integer.parseInt, so a non-numeric
     * value throws. The flavor maps it to its own level, and that service's flag decides whether
     * the record row shows.
     */
    private void adjustUIByServicePlan() {
        int code = FlavorFactory.getFlavorInstance().mapVoucherLevelToCustomizeLevel(
                Integer.parseInt(GlobalInfo.INSTANCE.getSServicePlanLevel())
        );
        if (ServiceManager.Companion.getService(code).isHideRequestVideoButton()) {
            mRecordlayout.setVisibility(View.GONE);
        } else {
            mRecordlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the first camera whose zone and area both equal the requested ones. It also sets
     * mIsVDP5 from that device, hides snapshot and record for VDP5, and hands the device to the
     * parent through setMIPCamDevice. If nothing matches, mDevice keeps its previous value.
     */
    @Override
    protected void findIPCam() {
        List<IPCamDevice> ipcamDevices = DevicesCenter.getInstace().getIPCamDevices();
        LogUtils.INSTANCE.w("climax.4secure", "[IPCamP2PDeviceDetailFragment][findIPCam] ipcams size = " + ipcamDevices.size());
        for (IPCamDevice vlIPCamDevice : ipcamDevices) {
            if (vlIPCamDevice.getDeviceData().getZone().equals(mDeviceZone)
                    && vlIPCamDevice.getDeviceData().getArea().equals(mDeviceArea)) {
                mDevice = vlIPCamDevice;
                mIsVDP5 = mDevice.mDevice.isVDP5Cam();
                if (mIsVDP5) {
                    mRecordlayout.setVisibility(View.GONE);
                    mCameralayout.setVisibility(View.GONE);
                }
                setMIPCamDevice(vlIPCamDevice);

                LogUtils.INSTANCE.i("climax.4secure", "[IPCamP2PDeviceDetailFragment][onCreateView] found IPCAM device for area " + mDeviceArea + ", zone " + mDeviceZone);

                break;
            }
        }
    }

    /**
     * Entry point from the landscape layout pass. With a device it starts streaming and loads
     * settings. Without one it asks DevicesCenter for fresh data, and the listener set in
     * onCreateView continues from there.
     */
    private void startMjpegAndP2P() {

        if (mDevice != null) {
            connectToDevice();
            doGetIPCAM_Setting();
        }
        else
        {
            LogUtils.INSTANCE.w("climax.4secure", "[IPCamP2PDeviceDetailFragment][onCreateView] CANNOT find IPCAM device for area " + mDeviceArea + ", zone " + mDeviceZone + ", mac" + mVDPMac + ", request DevicesCenter now");
            DevicesCenter.getInstace().requestDataUpdate(null, this, getMDevicesCenterListener(), false);
        }
    }

    /**
     * Decides whether the siren button appears, attaches or creates the MJPEG preview, and starts
     * the real-time connection unless the flavor restricts R1 cameras to MJPEG outside incoming
     * calls.
     */
    private void connectToDevice() {
        String currentCamMac =  mDevice.getDeviceData().getSid();
        // Both MACs are normalised by dropping colons (and "XF:" on the camera side). For example,
        // camera SID "XF:00:11:22" and user MAC "00:11:22" both become "001122" and match without
        // regard to case.
        String curUserMac = GlobalInfo.INSTANCE.getSMacID().replace(":",""); //convert user's MAC ID for string comparison
        if (currentCamMac != null) {
            currentCamMac = currentCamMac.replace("XF:", "").replace(":","");
        }// Convert current IPCam MAC ID for string comparison

        // The siren is offered only when the firmware version starts with Z1_FW_PREFIX and the
        // camera's MAC equals the user's MAC; otherwise the button is hidden.
        if (GlobalInfo.INSTANCE.getSFMVersion() != null
                && GlobalInfo.INSTANCE.getSFMVersion().startsWith(Z1_FW_PREFIX)
                && curUserMac.equalsIgnoreCase(currentCamMac)) {
            mPanicButton.setVisibility(View.VISIBLE);
            mPanicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.INSTANCE.showCommonDialog(
                            requireContext(),
                            null,
                            getString(R.string.v2_yes),
                            getString(R.string.v2_cancel),
                            getString(R.string.v2_mg_panic_button_activate_siren),
                            () -> {
                                doPanic();
                                return Unit.INSTANCE;
                            },
                            () -> Unit.INSTANCE,
                            null,
                            null,
                            false
                    );
                }
            });
        } else {
            mPanicButton.setVisibility(View.GONE);
        }

        // start MJPEG streaming before checking the P2P connection
        if (mDevice.isMJPGConnected()) {
            // An open MJPEG session is reused by pointing it at this view's image view; otherwise
            // a new session renders into mImageView.
            mDevice.setMJPEGStreamRenderImageView(mImageView);
        } else {
            mDevice.createNewMotionJPEGStreamSessionWithoutListener(this, mImageView, mDevice);
        }

        // Skips the real-time connection only when all three hold: the flavor checks R1/R3, the
        // camera is R1, and this is not an incoming call.
        if (!FlavorFactory.getFlavorInstance().isCam_Full_View_CheckR1R3()
                || !mDevice.getDeviceData().isR1IPcam()
                || mIsIncomingCall) {
            checkP2PConnection();
        }
    }

    /**
     * Starts the VDP5 keep-alive, first after 5 seconds and then every 10 seconds. Each tick adds
     * 10000 to mTotalTimeSec. Once the total reaches the session limit, the timer stops and the
     * usage-limit alert is shown; until then, each tick pings the server.
     */
    private void startVDP5KeepAliveTimer() {
        if(mUpdateTimer != null)
        {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        // Shares mUpdateTimer with the status timer, so starting either one cancels the other.
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.INSTANCE.d("climax.4secure", "[VDP5][KeepAliveTimerTask]incoming call mTotalTimeSec = " + mTotalTimeSec);
                // This runs on the Timer thread. The alert below is therefore posted to the UI
                // thread, while doKeepVdp5Alive is called directly.
                mTotalTimeSec+=10*1000;

                if(mTotalTimeSec >= Constants.IPCAM_SEC_MAX_SESSION_TIMEOUT) {
                    if(mUpdateTimer != null)
                    {
                        mUpdateTimer.cancel();
                        mUpdateTimer = null;
                    }
                    mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit);
                    UIHelper.INSTANCE.runOnUIThread(() -> {
                        showAlertForConnectionFailureEvents();
                    });

                }
                else {
                    doKeepVdp5Alive();
                }

            }
        }, 5 * 1000, 10*1000);
    }
    /**
     * Polls every P2P_STATUS_REFRESH_PERIOD from time zero. Whenever the text view differs from
     * mDevice.mCurrentStatus it dispatches setUIStatusTextOnMainThread, where the real handling
     * happens.
     */
    private void startUpdateP2PStatusTimer() {
        if(mUpdateTimer != null)
        {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        // A fresh Timer is required because a cancelled java.util.Timer cannot accept new tasks.
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String statusText = mConnectionStatusTextView.getText().toString();
                if (statusText == null || !statusText.equals(mDevice.mCurrentStatus)) {
                    setUIStatusTextOnMainThread();
                }
            }
        }, 0 , P2P_STATUS_REFRESH_PERIOD);
    }

    /**
     * Back is ignored while the WebRTC websocket is still connecting, so the signalling handshake
     * is not torn down halfway.
     */
    @Override
    public void backKeyPressed() {
        if (connectionType == IPCamDevice.ConnectionType.WEB_RTC) {
            if (kvsWebRtcHelper.getWebsocketConnectionStatus() ==
                    KvsWebRtcHelper.WebsocketConnectionStatus.Connecting) {
                return;
            }
        }
        super.backKeyPressed();
    }

    /**
     * Hang-up is also ignored while WebRTC is connecting. Otherwise it asks for confirmation, then
     * either leaves the VDP5 channel and closes, or sends the hang-up command, whose listeners
     * close the view on success or error.
     */
    public void hangupPressed() {
        if (connectionType == IPCamDevice.ConnectionType.WEB_RTC) {
            if (kvsWebRtcHelper.getWebsocketConnectionStatus() ==
                    KvsWebRtcHelper.WebsocketConnectionStatus.Connecting) {
                return;
            }
        }

        if (mDevice == null) {
            showCannotFindDeviceFailureEvents();
            return;
        }

        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_yes),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_cm_hangup_call_warning),
                () -> {
                    if (mIsVDP5) {
                        stopVDP5Connection();
                        afterSendingHangup();
                    } else {
                        doHangUp();
                    }
                    return Unit.INSTANCE;
                },
                () -> Unit.INSTANCE,
                null,
                null,
                false
        );
    }

    /**
     * Asks the server for a snapshot using the MJPEG streaming MAC (not the P2P MAC). The
     * listeners toast success, the server's error message, or a generic failure.
     */
    private void doCaptureImage() {
        if (mDevice == null) {
            showCannotFindDeviceFailureEvents();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getMJPEGStreamingMACID());
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_MEDIA_IMG(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new CaptureImageResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new CaptureImageErrorListener(IPCamP2PDeviceDetailFragment.this, true),
                true,
                null);
    }
    /**
     * Same request shape as doCaptureImage, but using the video media command and the recording
     * messages.
     */
    private void doCaptureVideo() {
        if (mDevice == null) {
            showCannotFindDeviceFailureEvents();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getMJPEGStreamingMACID());

        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_MEDIA_VIDEO(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new CaptureVideoResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new CaptureVideoErrorListener(IPCamP2PDeviceDetailFragment.this, true),
                true,
                null);
    }

    /**
     * Triggers the siren on the camera using its device-data MAC, with fixed sound parameters and
     * a time value of 180. Only a server error toast reports the outcome.
     */
    private void doPanic() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getDeviceData().getMac());
            jsonObject.put("sound_type", "loud");
            jsonObject.put("name", "burglar");
            jsonObject.put("time", 180);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_BEEP(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new PanicResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new PanicVideoErrorListener(IPCamP2PDeviceDetailFragment.this, true),
                true,
                null);
    }

    /**
     * Called from the streaming session, possibly off the UI thread, so the dialog is posted to
     * the activity's UI thread. It is dropped if the fragment is detached.
     */
    public void onSessionStopped(IPCamDevice device) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertForConnectionFailureEvents();
                }
            });
        }
    }

    /**
     * Chooses the message by status. If either the MJPEG status or the P2P status equals the
     * usage-limit string, the usage-limit text wins. Otherwise a streaming-limit status or a busy
     * status gets its own text, and anything else shows "lost connection". Nothing is shown when
     * mDevice is null.
     */
    private void showAlertForConnectionFailureEvents() {
        String message;

        if (mDevice != null) {
            // Example: MJPEG status empty and P2P status equal to the busy string takes the inner
            // branch, and the busy warning is shown.
            if (!(mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))
                    || mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit)))) {
                if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_streaming_limit_msg))) {
                    message = getString(R.string.v2_cm_streaming_limit_msg);
                } else if(mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_busy))) {
                    message = getString(R.string.v2_mg_p2p_busy_warning);
                } else {
                    message = getString(R.string.v2_mg_cm_lost_connection_message);
                }
            } else {
                message = getString(R.string.v2_mg_p2p_exceeds_usage_limit);
            }

            DialogUtils.INSTANCE.showCommonDialog(
                    requireContext(),
                    null,
                    getString(R.string.v2_ok),
                    null,
                    message,
                    () -> {
                        // The dialog's OK ends the call. An incoming non-VDP5 call sends hang-up
                        // first and closes from its listener; VDP5 and normal views close
                        // directly.
                        if (mIsIncomingCall) {
                            if (mIsVDP5) {
                                stopVDP5Connection();
                                afterSendingHangup();
                            } else {
                                doHangUp();
                            }
                        } else {
                            afterSendingHangup();
                        }
                        return Unit.INSTANCE;
                    },
                    () -> Unit.INSTANCE,
                    null,
                    null,
                    false
            );
            // Set after showing, so callers that test isAlertDialogShowing skip further alerts on
            // later status ticks.
            isAlertDialogShowing = true;
            mAlertDialogCount++;
        }

    }

    /**
     * Stops the timer and MJPEG at once so no further status ticks run, shows the toast, then
     * exits after delayTime milliseconds. An incoming call sends hang-up; otherwise the view
     * closes directly.
     */
    private void showToastAndExit(int msgID, long delayTime) {
        stopP2PupdateTimerAndMJPG();
        UIHelper.INSTANCE.showToast(UIHelper.INSTANCE.getResString(msgID));
        // A new Handler binds to the calling thread's looper; callers invoke this from UI-thread
        // code.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsIncomingCall) {
                    doHangUp();
                } else {
                    afterSendingHangup();
                }
            }
        }, delayTime);
    }

    /**
     * OK closes the view through afterSendingHangup, which tolerates a null mDevice.
     */
    private void showCannotFindDeviceFailureEvents() {
        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_ok),
                null,
                getString(R.string.v2_mg_no_device_found),
                () -> {
                    afterSendingHangup();
                    return Unit.INSTANCE;
                },
                () -> Unit.INSTANCE,
                null,
                null,
                false
        );
    }

    /**
     * Runs on the UI thread, reacting to the current status strings. The MJPEG checks apply only
     * while the preview is visible. P2P failures raise an alert only once the preview is gone, and
     * the connected status starts the delayed switch to the surface view.
     */
    private void setUIStatusTextOnMainThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {                    

                    // For R1 cameras under the R1/R3 flavor the mic stays disabled, and no other
                    // status handling runs.
                    if (FlavorFactory.getFlavorInstance().isCam_Full_View_CheckR1R3() && mDevice.getDeviceData().isR1IPcam()) {
                        setImageViewEnable(muteButton , false);
                    }
                    else
                    {
                        // A private-mode MJPEG preview exits after 3000 ms. A usage limit on the
                        // MJPEG side alerts once and stops polling and MJPEG.
                        if(mImageView.getVisibility() == View.VISIBLE) {
                            if (mDevice.mMJPGCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))) {
                                if (!isAlertDialogShowing) {
                                    showAlertForConnectionFailureEvents();
                                }
                                stopP2PupdateTimerAndMJPG();
                            } else if (mDevice.ismIsMJPGinPrivateMode()) {
                                showToastAndExit(R.string.v2_mg_cm_in_private, 3000);
                            }
                        }
                        // Channel failures alert only when the MJPEG preview is no longer visible.
                        // While it is still visible the user keeps seeing the preview instead of
                        // an error.
                        if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed)) ||
                                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_disconnected)) ||
                                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected)) ||
                                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_fail_connected)) ||
                                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_disconnected)) ||
                                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_session_stopped))) {
                            if(mImageView.getVisibility() != View.VISIBLE && !isAlertDialogShowing) {
                                showAlertForConnectionFailureEvents();
                            }
                        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_private_mode))) {
                            // Private mode on the P2P side also shows the private-mode toast and
                            // leaves after 3000 ms.
                            showToastAndExit(R.string.v2_mg_cm_in_private,3000);
                        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit))||
                                mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_streaming_limit_msg))) {
                            if (!isAlertDialogShowing) {
                                showAlertForConnectionFailureEvents();
                            }
                            stopP2PupdateTimerAndMJPG();
                        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_cm_busy))) {
                            if(!isAlertDialogShowing) {
                                showAlertForConnectionFailureEvents();
                            }
                        } else if (mDevice.mCurrentStatus.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_connected))) {
                            // An INVISIBLE preview means delayrunnable has already switched views,
                            // so repeat ticks with the connected status do nothing.
                            if(mImageView.getVisibility()==View.INVISIBLE) {
                                return;
                            }
                            // mDelayHandler is null after stopP2PupdateTimerAndMJPG, and then the
                            // switch is not scheduled.
                            if(mDelayHandler!=null) {
                                mDelayHandler.postDelayed(delayrunnable, SWITCH_P2P_DELAYTIME);
                            }
                            mConnectionStatusTextView.setVisibility(View.INVISIBLE);

                            UIHelper.INSTANCE.stopAnimation(mLoadingView);

                            mLoadingView.setVisibility(View.INVISIBLE);

                            // Snapshot and record are enabled only for cameras that isClimaxIPCam
                            // accepts.
                            if(isClimaxIPCam()) {
                                setImageViewEnable(captureImage , true);
                                setImageViewEnable(captureVideo , true);
                            }
                            else {
                                setImageViewEnable(captureImage , false);
                                setImageViewEnable(captureVideo , false);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Tells the server an incoming call was answered, using the P2P MAC and the active transport's
     * channel ID. Errors are ignored and a server error only produces a toast.
     */
    private void doSendAnswered() {

        if (mDevice == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getP2PMACID());
            jsonObject.put("p2p_channel", getP2pChannel());
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_ANSWER(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new AnsweredResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new AnsweredErrorListener(IPCamP2PDeviceDetailFragment.this,true),
                true,
                null);
    }

    /**
     * With no device, the view closes at once. Otherwise both the success and the error listener
     * call afterSendingHangup, so the view closes whatever the server answers.
     */
    private void doHangUp() {
        if (mDevice == null) {
            afterSendingHangup();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getP2PMACID());
            jsonObject.put("p2p_channel", getP2pChannel());
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_HANGUP(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new HangupResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new HangupErrorListener(IPCamP2PDeviceDetailFragment.this,true),
                true,
                null);

    }

    /**
     * Requires a live P2P session because the channel comes from mDevice.mSession. The response
     * and error listeners both call afterSendingHangup, so muting here also ends the view.
     */
    private void doSendMute() {

        if (mDevice == null || mDevice.mSession == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getP2PMACID());
            jsonObject.put("p2p_channel", mDevice.mSession.mChannel);
            jsonObject.put("action", "mute");
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_SPEAK_OP(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new MuteResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new MuteErrorListener(IPCamP2PDeviceDetailFragment.this,true),
                true,
                null);
    }

    /**
     * Same request as doSendMute with action "unmute". Its listeners only check for a server error
     * and leave the view open.
     */
    private void doSendUnmute() {
        if (mDevice == null || mDevice.mSession == null) {
            return;
        }

       JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getP2PMACID());
            jsonObject.put("p2p_channel", mDevice.mSession.mChannel);
            jsonObject.put("action", "unmute");
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_SPEAK_OP(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new UnMuteResponseListener(IPCamP2PDeviceDetailFragment.this, true),
                new UnMuteErrorListener(IPCamP2PDeviceDetailFragment.this,true),
                true,
                null);

    }

    /**
     * The channel ID depends on the transport: the local ID for WebRTC, the session channel for
     * P2P. It is an empty string when the corresponding object is missing.
     */
    private String getP2pChannel() {
        String p2pChannel = "";
        switch (connectionType) {
            case WEB_RTC:
                if (kvsWebRtcHelper != null) {
                    p2pChannel = kvsWebRtcHelper.getLocalId();
                }
                break;
            case P2P:
                if (mDevice != null && mDevice.mSession != null) {
                    p2pChannel = mDevice.mSession.mChannel;
                }
                break;
        }
        return p2pChannel;
    }
    
    /**
     * Shared exit path. Polling, MJPEG and WebRTC stop first. A force-login session logs out with
     * the end-call message; otherwise P2P channels are killed and the device flags reset before
     * the activity finishes.
     */
    private void afterSendingHangup() {
        stopP2PupdateTimerAndMJPG();
        
        // The force-login branch neither resets the device state nor calls finishCurrentActivity;
        // the logout replaces that.
        if (mIsForceLogin) {
            UIHelper.INSTANCE.logout(
                    (SingleFragmentActivity) requireActivity(),
                    getString(R.string.v2_mg_cm_end_call)
            );
        } else {
            switch (connectionType) {
                case P2P:
                    if (mDevice == null) {
                        break;
                    }
                    mDevice.killChannels();
                    mDevice.setP2PDeviceBad(false);
                    mDevice.setEnterFullView(false);
                    break;
            }

            // Clearing mCurrentStatus keeps the next viewer of this shared device object from
            // acting on the old status.
            if (mDevice != null) {
                mDevice.mCurrentStatus = "";// after sending hangup, reset the status of current device
            }
            finishCurrentActivity();

        }
    }

    /**
     * Whatever the server answers, a successful hang-up response closes the view;
     * checkCommandResponseAndShowServerErrorToast only adds a toast.
     */
    private static class HangupResponseListener extends VolleyResponseListener {

        public HangupResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            fragment.afterSendingHangup();
        }
    }

    /**
     * Closes the view even when the hang-up request fails, so the user is never stuck on the call
     * screen.
     */
    private static class HangupErrorListener extends VolleyErrorListener {

        public HangupErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_HANGUP());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            fragment.afterSendingHangup();
        }
    }

    /**
     * A mute response also ends the view. doSendMute is used when leaving or when another call
     * arrives.
     */
    private static class MuteResponseListener extends VolleyResponseListener {
        public MuteResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            fragment.afterSendingHangup();
        }
    }

    /**
     * An unmute response only surfaces a server error; the call continues.
     */
    private static class UnMuteResponseListener extends VolleyResponseListener {
        public UnMuteResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
        }
    }

    /**
     * A mute failure still ends the view, matching the success path.
     */
    private static class MuteErrorListener extends VolleyErrorListener {
        public MuteErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_SPEAK_OP());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            fragment.afterSendingHangup();
        }
    }

    /**
     * Unmute failures are ignored, and the local mic state stays as toggled.
     */
    private static class UnMuteErrorListener extends VolleyErrorListener {
        public UnMuteErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_SPEAK_OP());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {

        }
    }

    /**
     * The answered response only surfaces a server error; the call continues either way.
     */
    private static class AnsweredResponseListener extends VolleyResponseListener {
        public AnsweredResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
        }
    }

    private static class AnsweredErrorListener extends VolleyErrorListener {
        public AnsweredErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_ANSWER());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {

        }
    }

    /**
     * The boolean from checkCommandResponseAndShowServerErrorToast selects the snapshot success or
     * failure toast.
     */
    private static class CaptureImageResponseListener extends VolleyResponseListener {
        public CaptureImageResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_cm_snapshot_ok);
                UIHelper.INSTANCE.showToast(msg);
            } else {
                String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_cm_snapshot_failed);
                UIHelper.INSTANCE.showToast(msg);
            }
        }
    }

    /**
     * Prefers the message ErrorHandler extracts for this command and falls back to the generic
     * snapshot-failed text when none is available.
     */
    private static class CaptureImageErrorListener extends VolleyErrorListener {
        public CaptureImageErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_MEDIA_IMG());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            String command = HomePortalCommands.INSTANCE.getIPCAM_MEDIA_IMG();
            // The command name passed here must match the failed request so ErrorHandler resolves
            // the matching message.
            ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(volleyError, command);
            if (errorResponse != null) {
                String msg = errorResponse.getMessage();
                UIHelper.INSTANCE.showToast(msg);
            } else {
                String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_cm_snapshot_failed);
                UIHelper.INSTANCE.showToast(msg);
            }
        }
    }

    private static class CaptureVideoResponseListener extends VolleyResponseListener {
        public CaptureVideoResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_cm_record_ok);
                UIHelper.INSTANCE.showToast(msg);
            } else {
                String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_cm_record_failed);
                UIHelper.INSTANCE.showToast(msg);
            }
        }
    }

    private static class CaptureVideoErrorListener extends VolleyErrorListener {
        public CaptureVideoErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_MEDIA_VIDEO());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            String command = HomePortalCommands.INSTANCE.getIPCAM_MEDIA_VIDEO();
            ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(volleyError, command);
            if (errorResponse != null) {
                String msg = errorResponse.getMessage();
                UIHelper.INSTANCE.showToast(msg);
            } else {
                String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_cm_record_failed);
                UIHelper.INSTANCE.showToast(msg);
            }
        }
    }

    /**
     * The siren result is only reported through the server error toast.
     */
    private static class PanicResponseListener extends VolleyResponseListener {
        public PanicResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
        }
    }

    /**
     * Siren request failures are ignored.
     */
    private static class PanicVideoErrorListener extends VolleyErrorListener {
        public PanicVideoErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_BEEP());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {

        }
    }

    /**
     * Shows the control-error dialog only if the failed request's device ID still equals the
     * fragment's mRollerShutterID. Requests for other IDs stay silent.
     */
    private static class PostDoorLockErrorListener extends VolleyErrorListener {
        private String mDeviceID;

        public PostDoorLockErrorListener(CommandFragment outerclass, boolean showProgressDialog, String devideID) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getPANEL_DEVICE_CONTROL());
            mDeviceID = devideID;
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            // mRollerShutterID is dereferenced here; a request can only start after it has been
            // set to a non-empty value.
            if (fragment.mRollerShutterID.equals(mDeviceID)) {
                DialogUtils.INSTANCE.showCommonDialog(
                        fragment.requireContext(),
                        null,
                        fragment.getString(R.string.v2_yes),
                        null,
                        fragment.getString(R.string.v2_de_fault_control_error),
                        () -> Unit.INSTANCE,
                        () -> Unit.INSTANCE,
                        null,
                        null,
                        false
                );
            }
        }
    }

    /**
     * On a rejected control request, the same ID check as PostDoorLockErrorListener decides
     * whether the control-error dialog appears.
     */
    private static class PostDoorLockResponseListener extends VolleyResponseListener {
        private String mDeviceID;

        public PostDoorLockResponseListener(CommandFragment outerclass, boolean showProgressDialog, String devideID) {
            super(outerclass, showProgressDialog);
            mDeviceID = devideID;
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            boolean result = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            if (!result) {
                if (fragment.mRollerShutterID.equals(mDeviceID)) {
                    DialogUtils.INSTANCE.showCommonDialog(
                            fragment.requireContext(),
                            null,
                            fragment.getString(R.string.v2_yes),
                            null,
                            fragment.getString(R.string.v2_de_fault_control_error),
                            () -> Unit.INSTANCE,
                            () -> Unit.INSTANCE,
                            null,
                            null,
                            false
                    );
                }
            }
        }
    }

    /**
     * Any error from the relay request shows the unlock-failed dialog; the stored device ID is not
     * used.
     */
    private static class PostVDP3RelayErrorListener extends VolleyErrorListener {
        private final String mDeviceID;

        public PostVDP3RelayErrorListener(CommandFragment outerclass, boolean showProgressDialog, String devideID) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getVDP3_RELAY_POST());
            mDeviceID = devideID;
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            fragment.showUnlockFailed();
        }
    }

    /**
     * Maps the relay response to the unlock success or failure dialog.
     */
    private static class PostVDP3RelayResponseListener extends VolleyResponseListener {
        private final String mDeviceID;

        public PostVDP3RelayResponseListener(CommandFragment outerclass, boolean showProgressDialog, String devideID) {
            super(outerclass, showProgressDialog);
            mDeviceID = devideID;
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, final CommandFragment referencedFragment) {
            boolean result = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            if (result) {
                fragment.showUnlockSuccess();
            } else {
                fragment.showUnlockFailed();
            }
        }
    }

    /**
     * Errors loading the camera settings are ignored, so unlock and shutter control simply stay
     * disabled.
     */
    private static class IPCAM_DEVICEErrorListener extends VolleyErrorListener {
        public IPCAM_DEVICEErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getIPCAM_DEVICE());
        }

        @Override
        public void onErrorExecute(VolleyError volleyError, CommandFragment referencedFragment) {

        }
    }

    /**
     * Reads data[0] of the settings response. door_lock_list fills the binding and unlock lists
     * and enables unlock if a bound device is known. rolling_door_list enables shutter control and
     * creates its warning dialog. Any parsing exception is logged and leaves later steps undone.
     */
    private static class IPCAM_DEVICEResponseListener extends VolleyResponseListener {
        public IPCAM_DEVICEResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
            boolean result = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
            IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
            if (result) {
                // Without a "data" key, or when the server reports failure, nothing is updated and
                // the buttons keep their disabled state.
                if (responseJsonObject.has("data")) {
                    try {
                        JSONObject jObj = responseJsonObject.getJSONArray("data").getJSONObject(0);

                        // after get the list of binding unlock devices, then check the list to see if it is match with the current VDP
                        String bindingString = jObj.getString("door_lock_list");
                        // Example: door_lock_list "[A,B]" splits into "[A" and "B]", and the loop
                        // below strips the brackets to get "A" and "B".
                        fragment.mBindingList = new ArrayList<>(Arrays.asList(bindingString.split(",")));

                        // "[]" or "" means no bound locks. The list must also contain the current
                        // door phone or a device DevicesCenter knows, as checked by isDeviceExist.
                        if ((!bindingString.equals("[]") && !bindingString.equals(""))
                                && fragment.isDeviceExist(fragment.mBindingList)) {
                            // the list arrives as "[a,b,...]", so each entry still carries brackets
                            for (int i = 0; i < fragment.mBindingList.size(); i++) {
                                String deviceID = fragment.mBindingList.get(i).replace("[", "").replace("]", ""); // Remove "[" and "]" and add it to the Unlock Data class
                                UnlockDevice device = new UnlockDevice();
                                device.deviceId = deviceID;
                                fragment.mUnlockList.add(i, device);
                            }

                            // Each matching entry is swapped to index 0, so the current door phone
                            // ends up first.
                            for (int i = 0; i < fragment.mUnlockList.size(); i++) {
                                if (fragment.mUnlockList.get(i).deviceId.equals(fragment.mVDPMac)) {
                                    Collections.swap(fragment.mUnlockList, i, 0); // Put the current device first in the unlock list
                                }
                            }
                            fragment.setImageViewEnable(fragment.mUnlockButton, true);
                        } else {
                            fragment.setImageViewEnable(fragment.mUnlockButton, false);
                        }

                        // getString throws if the key is missing, which the catch below turns into
                        // a log entry and leaves the shutter button disabled.
                        fragment.mRollerShutterID = jObj.getString("rolling_door_list");

                        // An empty ID keeps shutter control disabled; a non-empty one enables it
                        // and prepares the warning dialog, so the up/down handlers can use the
                        // dialog.
                        if (fragment.mRollerShutterID.equals("")) {
                            fragment.setImageViewEnable(fragment.mControlButton, false);
                        } else {
                            fragment.setImageViewEnable(fragment.mControlButton, true);
                            fragment.initShutterControlWarningDialog(fragment.mDevice.getDeviceData().getSid());
                        }
                    } catch (Exception e) {
                        Helper.logExecptionStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * One door-lock entry: the ID starts empty and the state starts at -1 until set.
     */
    private static class UnlockDevice {
        public String deviceId;
        public int state;

        public UnlockDevice() {
            this.deviceId = "";
            this.state = -1;
        }
    }

    /**
     * Starts the real-time stream after MJPEG has started. Status polling begins first, so even
     * the early usage-limit return still drives the UI. Then the device's connection type decides
     * between WebRTC and P2P.
     */
    private void checkP2PConnection() {
        startUpdateP2PStatusTimer();

        // A device already over its usage limit gets no new connection; the polling just started
        // shows the limit alert.
        if(mDevice.mCurrentStatus.equals(getString(R.string.v2_mg_p2p_exceeds_usage_limit)))
        {
            return;
        }

        // Incoming calls restart the MJPEG usage count so the preview is not cut short by earlier
        // viewing.
        if(mIsIncomingCall ) {
            LogUtils.INSTANCE.d("climax.4secure", "[IPCamP2PDeviceDetailFragment][connectToDevice] reset maximum usage limit for current P2P session");
            if (mDevice.mMotionJPEGStreamSession != null) {
                mDevice.mMotionJPEGStreamSession.resetMJPGTotalSessionTimeToZero();
            }
        }

        // connectionType is stored here, and teardown code branches on it later.
        connectionType = mDevice.getConnectionType();
        switch (connectionType) {

            // Back and hang-up are disabled until the websocket reports connected, closed, failed
            // or errored, which matches the Connecting guard in backKeyPressed and hangupPressed.
            case WEB_RTC:
                updateBackButton(false);
                updateHangupButton(false);

                // The helper renders into mSurfaceView, which becomes visible once delayrunnable
                // fades it in.
                kvsWebRtcHelper = new KvsWebRtcHelper(mDevice, mSurfaceView);
                kvsWebRtcHelper.setOnKvsWebRtcListener(new KvsWebRtcHelper.OnKvsWebRtcListener() {
                    @Override
                    public void onPreConnect() { }

                    @Override
                    public void onStartRendering() {
                        // Once rendering starts, keep the local mic off and play the remote audio
                        kvsWebRtcHelper.enableLocalAudio(false);
                        kvsWebRtcHelper.enableRemoteAudio(true);
                    }
                });

                // The callbacks may arrive off the UI thread, which is why updateBackButton and
                // updateHangupButton post to the activity's UI thread.
                kvsWebRtcHelper.connect(false, WebrtcClient.CameraPosition.Back, new AWSKVSWebRTCClient.Listener() {
                    @Override
                    public void onKvsDidFailWithError(KvsException exception) {
                        updateBackButton(true);
                        updateHangupButton(true);
                    }

                    @Override
                    public void onWebsocketConnected(AWSKVSWebRTCClient client, WebSocket websocket, Response response) {
                        updateBackButton(true);
                        updateHangupButton(true);
                    }
                    @Override
                    public void onAddStream(MediaStream mediaStream) { }

                    @Override
                    public void onWebsocketClosing(AWSKVSWebRTCClient client, WebSocket websocket, int code, String reason) { }

                    @Override
                    public void onWebsocketClosed(AWSKVSWebRTCClient client, WebSocket websocket, int code, String reason) {
                        updateBackButton(true);
                        updateHangupButton(true);
                    }

                    @Override
                    public void onWebsocketFailure(AWSKVSWebRTCClient client, WebSocket websocket, Throwable t, Response response) {
                        updateBackButton(true);
                        updateHangupButton(true);
                    }

                    @Override
                    public void onReceiveData(AWSKVSWebRTCClient client, byte[] data) { }
                });
                break;

            // Device audio is switched on before the session is reused or created, so incoming
            // audio plays.
            case P2P:
                mDevice.setTurnOnAudio(true);

                // reuse original P2P session
                if (mDevice.isP2PIceAllConnected()) {

                    LogUtils.INSTANCE.d("climax.4secure", "[IPCamP2PDeviceDetailFragment] onResume using original P2P session");

                    // An existing fully connected session is redirected to this view's surface,
                    // and its usage time is reset instead of creating a new session.
                    mDevice.setP2PRenderSurfaceview(mSurfaceView);
                    mDevice.mSession.resetTotalSessionTimeToZero();
                }
                else {
                    // Otherwise old channels are killed and the device flags reset. The status is
                    // set to "creation starts" before the new session is created, so the polling
                    // sees a fresh state.
                    LogUtils.INSTANCE.d("climax.4secure", "[IPCamP2PDeviceDetailFragment][connectToDevice] onResume start new createNewP2PSession");

                    mDevice.killChannels();
                    mDevice.mCurrentStatus = "";
                    mDevice.setP2PDeviceBad(false);

                    mDevice.mCurrentStatus = getString(R.string.v2_p2p_channel_creation_starts);

                    mDevice.createNewP2PSessionWithoutListener(this, mSurfaceView, mDevice);

                    mConnectionStatusTextView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * The ByDemesV2 and VestaV2 styles dim a disabled icon to half opacity; other styles grey it
     * with a multiply filter. Enabling clears the filter, or restores full opacity.
     */
    private void setImageViewEnable(ImageView iv , Boolean success) {

        iv.setEnabled(success);

        if (GlobalInfo.INSTANCE.getSAppUiStyle() == AppUiStyle.ByDemesV2.INSTANCE || GlobalInfo.INSTANCE.getSAppUiStyle() == AppUiStyle.VestaV2.INSTANCE) {
            iv.setAlpha(success ? 1.0F : 0.5F);
        } else {
            if(success){
                iv.clearColorFilter();
            }else {
                iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Posts to the UI thread because WebRTC callbacks call this from other threads. It is dropped
     * if the fragment is detached.
     */
    private void updateBackButton(final Boolean value) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBackButton.setEnabled(value);
                }
            });
        }
    }

    private void updateHangupButton(final Boolean value) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHangupButton.setEnabled(value);
                }
            });
        }
    }

    /**
     * Over 2000 ms the view becomes visible as the animation starts and reaches full opacity.
     */
    private void doFadeIn(final View view) {

        view.animate().alpha(1f).setDuration(2000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Over 2000 ms the view fades to transparent; at the end it is set INVISIBLE and the surface
     * view fades in.
     */
    private void doFadeOut(final View view) {

        view.animate().alpha(0f).setDuration(2000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.INVISIBLE);
                // Chaining the fade-in to the end of the fade-out keeps the two stream views from
                // being fully visible at the same time.
                doFadeIn(mSurfaceView);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Stops polling, any pending stream switch, WebRTC and the MJPEG session. It is safe to call
     * repeatedly because every step checks for null first.
     */
    private void stopP2PupdateTimerAndMJPG() {
        if(mUpdateTimer!=null) {
            mUpdateTimer.cancel();
            mUpdateTimer =null;
        }
        // Removing the callback before dropping the handler keeps a queued delayrunnable from
        // running after the view starts closing.
        if(mDelayHandler!=null) {
            // clearupDelayHandler
            mDelayHandler.removeCallbacks(delayrunnable);
            mDelayHandler = null;
        }

        // The local mic is turned off before disconnecting when the user had it on.
        switch (connectionType) {
            case WEB_RTC:
                if (kvsWebRtcHelper != null) {
                    if (isMicOn) {
                        // Disable audio before disconnecting
                        kvsWebRtcHelper.enableLocalAudio(false);
                    }

                    kvsWebRtcHelper.disconnect();
                }
                break;
        }

        // The MJPEG status is cleared too, so the next viewer does not see a stale usage-limit or
        // private-mode status.
        if (mDevice != null && mDevice.mMotionJPEGStreamSession != null) {
            mDevice.mMotionJPEGStreamSession.stopMJPGtimer();
            mDevice.mMotionJPEGStreamSession.resetMJPGTotalSessionTimeToZero();
            mDevice.killMJPEGChannel();
            mDevice.setMJPGInitializing(false);
            mDevice.mMJPGCurrentStatus = "";
        }
    }

    /**
     * Returns true if any bracket-stripped entry equals mVDPMac or resolves to a device by SID in
     * DevicesCenter. An empty list returns false.
     */
    private boolean isDeviceExist(List<String> bindingList) {
        boolean isExist = false;
        for (int i=0; i<bindingList.size(); i++) {
            String deviceID = bindingList.get(i).replace("[", "").replace("]", "");
            Device device = DevicesCenter.getInstace().getDeviceBySID(deviceID);
            if (mVDPMac != null && mVDPMac.equals(deviceID)) {
                isExist = true;
            }

            if (device != null) {
                isExist = true;
            }
        }

        return isExist;
    }

    /**
     * The camera SID is normalised like in connectToDevice, and the result is true when it starts
     * with "001d94". A null SID also returns true, so capture stays enabled when the SID is
     * unknown.
     */
    private boolean isClimaxIPCam()
    {
        String currentCamMac =  mDevice.getDeviceData().getSid();
        if (currentCamMac != null) {
            currentCamMac = currentCamMac.replace("XF:", "").replace(":","");

            if(currentCamMac.startsWith("001d94")) {
                return true;
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * An expired token ends the call through the hang-up command, whose listeners close the view
     * on success or error.
     */
    @Override
    public void onTokenExpired() {
        doHangUp();
    }

    /**
     * Leaves the Agora channel and drops the holder, but does not destroy the engine; onPause
     * handles that separately.
     */
    private void stopVDP5Connection() {
        if (mRtcEngine != null) {
            mRtcEngine.getmRtcEngine().stopPreview();
            mRtcEngine.getmRtcEngine().leaveChannel();
            mRtcEngine = null;
        }
    }

    /**
     * Builds the Agora engine from mAgoraCamInfo, enables audio and video with the speakerphone
     * route, and joins as a broadcaster that publishes custom audio but no camera track. Remote
     * video is set up only when user 1 joins.
     */
    private void initializeAndJoinChannel() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = requireContext();
            config.mAppId = mAgoraCamInfo.getMAppID();
            // The handler's callbacks run on Agora's threads, so UI work is posted through
            // UIHelper.runOnUIThread.
            config.mEventHandler = new IRtcEngineEventHandler() {
                @Override
                public void onUserJoined(int uid, int elapsed) {
                    LogUtils.INSTANCE.d("climax.4secure", "incoming call vdp5 Remote user joined " + uid);
                    UIHelper.INSTANCE.runOnUIThread(() -> {
                        // Only remote user 1 is treated as the door phone. Its arrival shows the
                        // video, keeps the local mic muted until the user unmutes, enables the mic
                        // button and starts the keep-alive.
                        if (mRtcEngine != null) {
                            // Set the remote video view
                            if (uid == 1) {
                                setupRemoteVideo(uid);
                                mRtcEngine.getmRtcEngine().muteLocalAudioStream(true);
                                mToolPanelViewHolder.enableMicImageButton(true);
                                // keep the session alive
                                startVDP5KeepAliveTimer();
                            }
                        }
                    });
                }

                // User 1 leaving shows the lost-connection dialog, whose OK leaves the channel and
                // closes. Other users leaving are only logged.
                @Override
                public void onUserOffline(int uid, int reason) {
                    super.onUserOffline(uid, reason);
                    LogUtils.INSTANCE.d("climax.4secure", "onUserOffline " + uid + ", reason =" + reason);
                    if (mRtcEngine != null) {
                        if(uid == 1) {
                            final String message = getString(R.string.v2_mg_cm_lost_connection_message);
                            UIHelper.INSTANCE.runOnUIThread(() -> {
                                DialogUtils.INSTANCE.showCommonDialog(
                                        requireContext(),
                                        null,
                                        getString(R.string.v2_ok),
                                        null,
                                        message,
                                        () -> {
                                            stopVDP5Connection();
                                            finishCurrentActivity();
                                            return Unit.INSTANCE;
                                        },
                                        () -> Unit.INSTANCE,
                                        null,
                                        null,
                                        false
                                );

                            });
                        }
                    }
                }

                // Any engine error shows the same lost-connection dialog and closes on OK.
                @Override
                public void onError(int err) {
                    super.onError(err);
                    final String message = getString(R.string.v2_mg_cm_lost_connection_message);
                    UIHelper.INSTANCE.runOnUIThread(() -> {
                        DialogUtils.INSTANCE.showCommonDialog(
                                requireContext(),
                                null,
                                getString(R.string.v2_ok),
                                null,
                                message,
                                () -> {
                                    stopVDP5Connection();
                                    finishCurrentActivity();
                                    return Unit.INSTANCE;
                                },
                                () -> Unit.INSTANCE,
                                null,
                                null,
                                false
                        );

                    });
                }
            };

            // The holder is assigned only after RtcEngine.create returns, so a failure here leaves
            // mRtcEngine unset.
            RtcEngine rtcEngine = RtcEngine.create(config);
            mRtcEngine = new VDP5Player();
            mRtcEngine.initialize(rtcEngine);

        } catch (Exception e) {
            // Any failure while creating the engine is rethrown unchecked, so the configuration
            // below never runs on a missing engine.
            throw new RuntimeException("Check the error.");
        }

        mRtcEngine.getmRtcEngine().enableVideo();
        mRtcEngine.getmRtcEngine().enableAudio();
        mRtcEngine.getmRtcEngine().enableLocalAudio(true);
        mRtcEngine.getmRtcEngine().setDefaultAudioRoutetoSpeakerphone(true);
        mRtcEngine.getmRtcEngine().setParameters("{\"che.audio.custom_payload_type\":0}");
        mRtcEngine.getmRtcEngine().startPreview();
        // Channel profile and client role come from the app's own Constants mirror of the Agora
        // values.
        ChannelMediaOptions option = new ChannelMediaOptions();
        option.channelProfile = com.garlenex.fourSecure.helpers.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
        option.clientRoleType = com.garlenex.fourSecure.helpers.Constants.CLIENT_ROLE_BROADCASTER;
        mRtcEngine.getmRtcEngine().setDefaultAudioRoutetoSpeakerphone(true);

        option.autoSubscribeAudio = true;
        option.autoSubscribeVideo = true;
        // No camera track is published; only custom audio is sent to the door phone.
        option.publishCameraTrack = false;
        option.publishCustomAudioTrack = true;
        // The user ID string is parsed as a long and narrowed to int, keeping the low 32 bits; for
        // example "4294967297" becomes 1.
        int uid = (int)Long.parseLong(mAgoraCamInfo.getMUserId());
        mRtcEngine.getmRtcEngine().joinChannel(
                mAgoraCamInfo.getMPlayToken(),      // token
                mAgoraCamInfo.getMChannelName(),    // channel name
                uid,                                // user ID
                option
        );

    }

    /**
     * Z-order overlay keeps the remote video above the stream views. The loading spinner stops
     * once video is bound.
     */
    private void setupRemoteVideo(int uid) {
        mSurfaceView.setZOrderMediaOverlay(true);
        mRtcEngine.getmRtcEngine().setupRemoteVideo(new VideoCanvas(mSurfaceView, VideoCanvas.RENDER_MODE_FIT, uid));
        UIHelper.INSTANCE.stopAnimation(mLoadingView);
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Pings the server for this camera's P2P MAC. On an ExceedAccessTime failure it stores a limit
     * status and shows the alert. Other failures are only logged.
     */
    private void doKeepVdp5Alive() {
        // try to put ipcam keep alive
        DefaultServerApiNetworkService.INSTANCE.doPutIPCamKeepAlive(mDevice.getP2PMACID(), (r) -> {
            // The callback returns null to satisfy its Kotlin function signature.
            if (r instanceof Result.Success) {
                LogUtils.INSTANCE.d("climax.4secure", "[incoming call] keep alive success");
            } else if(r instanceof Result.Failure) {
                NetworkException exception = (NetworkException) ((Result.Failure) r).getException();
                Log.e("climax.4secure", exception.getErrorMessage());
                if (exception instanceof ServerApiNetworkException.ExceedAccessTime) {
                    // Error code "35" maps to the streaming-limit message; any other exceed code
                    // maps to the usage-limit message. showAlertForConnectionFailureEvents then
                    // picks the dialog text from this status.
                    if (("35").equals(((ServerApiNetworkException.ExceedAccessTime) exception).getErrorCode())) {
                        mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_streaming_limit_msg);
                    }
                    else {
                        mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit);
                    }
                    UIHelper.INSTANCE.runOnUIThread(() -> {
                        showAlertForConnectionFailureEvents();
                    });
                }
            }
            return null;
        });
    }

    private void doGetVDP5Setting() {
        // try to get the vdp setting
        DefaultServerApiNetworkService.INSTANCE.getAgoraToken(mDevice.getP2PMACID(), (r) -> {
            if (r instanceof Result.Success) {
                LogUtils.INSTANCE.d("climax.4secure", "test");
            }
            // A successful token response provides the app ID, token, channel name and user ID,
            // which initializeAndJoinChannel needs. A failure is only logged and the spinner keeps
            // running.
            if (r instanceof Result.Success) {
                AgoraCamToken agoraCamToken = (AgoraCamToken) ((Result.Success) r).getData();
                mAgoraCamInfo = agoraCamToken.getAgoraCamInfo();
                initializeAndJoinChannel();
            } else if (r instanceof Result.Failure) {
                ServerApiNetworkException serverApiNetworkException = (ServerApiNetworkException) ((Result.Failure) r).getException();
                Log.e("climax.4secure", serverApiNetworkException.getErrorMessage());
            }
            return null;
        });
    }

    /**
     * Loads door-lock and shutter bindings for this camera with no progress dialog;
     * IPCAM_DEVICEResponseListener applies them to the UI.
     */
    @Override
    protected void doGetIPCAM_Setting() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", mDevice.getP2PMACID());
        } catch (JSONException e) {
            LogUtils.INSTANCE.d("climax.4secure", e.getMessage());
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_DEVICE(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new IPCAM_DEVICEResponseListener(IPCamP2PDeviceDetailFragment.this, false),
                new IPCAM_DEVICEErrorListener(IPCamP2PDeviceDetailFragment.this, false),
                false,
                null);
    }

    /**
     * Sends the relay command for the given ID, and the listeners show the unlock success or
     * failure dialog.
     */
    private void doPostVDP3Relay(String deviceID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ipcam_mac", deviceID);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getVDP3_RELAY_POST(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new PostVDP3RelayResponseListener(IPCamP2PDeviceDetailFragment.this, true, deviceID),
                new PostVDP3RelayErrorListener(IPCamP2PDeviceDetailFragment.this, true, deviceID),
                true,
                null);

    }

    /**
     * Unlock goes through ApiCommandSender. A successful response shows the success dialog, and a
     * rejected response or a network error shows the failure dialog.
     */
    private void doPostIpCamDoorUnlock(String ipCamMac) {
        mApiCommandSender.doPostIPCamDoorUnlock(
                ipCamMac,
                true,
                new ApiCommandSender.OnSendCommandListener() {
                    @Override
                    public void onResponse(JSONObject responseJsonObject, CommandFragment referencedFragment) {
                        IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            fragment.showUnlockSuccess();
                        } else {
                            fragment.showUnlockFailed();
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, CommandFragment referencedFragment, String command) {
                        IPCamP2PDeviceDetailFragment fragment = (IPCamP2PDeviceDetailFragment) referencedFragment;
                        fragment.showUnlockFailed();
                    }
                }
        );
    }

    /**
     * Builds the panel control request from the device found by SID. If none is found, an empty
     * JSON body is still sent. Both listeners keep the requested ID so their dialogs only show for
     * the current shutter.
     */
    private void doDeviceControlRequest(String deviceID, String pressType) {
        Device oDevice = DevicesCenter.getInstace().getDeviceBySID(deviceID);

        // door lock devices are always controlled with request value 1
        if (oDevice != null) {
            // Example: pressing "down" ("0") on a dido50 device still sends request value "1".
            if (oDevice.getType().equals("device_type.dido50")
            || oDevice.getType().equals("device_type.dio52_do")) {
                pressType = "1";
            }
        }
        // Area and zone are converted with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException, which the JSONException catch does not handle.
        JSONObject jsonObject = new JSONObject();
        if (oDevice != null) {
            try {
                jsonObject.put("area", Integer.valueOf(oDevice.getArea()));
                jsonObject.put("zone", Integer.valueOf(oDevice.getZone()));
                jsonObject.put("device_sid", oDevice.getSid());
                jsonObject.put("device_type", oDevice.getType());
                jsonObject.put("request_value", pressType);
            } catch (JSONException e) {
                Helper.logExecptionStackTrace(e);
            }
        }

        // Uses PostDoorLock listeners for shutter control as well; they only check the device ID,
        // not the device kind.
        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_DEVICE_CONTROL(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                new PostDoorLockResponseListener(IPCamP2PDeviceDetailFragment.this, true, deviceID),
                new PostDoorLockErrorListener(IPCamP2PDeviceDetailFragment.this, true, deviceID),
                true,
                null);
    }

    /**
     * A confirmation dialog whose buttons only close it.
     */
    private void showUnlockSuccess() {

        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_ok),
                null,
                getString(R.string.v2_mg_door_has_been_unlocked),
                () -> Unit.INSTANCE,
                () -> Unit.INSTANCE,
                null,
                null,
                false
        );
    }

    /**
     * Shared by every unlock failure path: rejected response, relay error and network error.
     */
    private void showUnlockFailed() {
        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_ok),
                null,
                getString(R.string.v2_mg_door_unlock_fail),
                () -> Unit.INSTANCE,
                () -> Unit.INSTANCE,
                null,
                null,
                false
        );
    }

}
