/*
 * Runs one camera's peer-to-peer viewing session. The constructor connects two native ICE
 * sessions, one for video and one for audio, and the video observer starts playback once video
 * connects. Video is decoded by a MediaCodec drawn onto the SurfaceView's holder. Video playback,
 * audio playback and mic capture each run on their own thread. pause() stops and joins those
 * threads; stop() then tears down the ICE sessions, the audio devices and the server-side session,
 * and every call to stop() here comes after pause(). A Timer heartbeat counts session time, ends
 * the session when the alive flag goes stale or the limit is reached, and sends keep-alive and
 * connection-check requests whose error listeners can also end the session.
 */
package com.garlenex.fourSecure.camTab.p2pSession;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.climax.icemedia2.AudioIceSessionJni;
import tw.com.climax.icemedia2.H264IceSessionJni;
import tw.com.climax.icemedia2.I_EventSink;
import tw.com.climax.icemedia2.network;

public class P2PSession {

    /**
     * Words for controlling recorded video; nothing in this class reads them.
     */
    private static String P2P_RECORDED_VIDEO_CONTROL_PAUSE = "pause";
    private static String P2P_RECORDED_VIDEO_CONTROL_PLAY = "play";
    private static String P2P_RECORDED_VIDEO_CONTROL_RESUME = "resume";
    private static String P2P_RECORDED_VIDEO_CONTROL_STOP = "stop";

    // BEGIN - Variables for comparing firmware version
    private static String VDP3_STAND_ALONE_FW_PREFIX = "VDP3";
    // END - Variables for comparing firmware version

    public static String generateRandomSessionKey()
    {
        // A random UUID string, so each call gives a new key in the standard 36-character form.
        return UUID.randomUUID().toString();
    }

    /**
     * Set to 10000 in the constructor. It is used both as the Timer period in milliseconds and as
     * the step added to the session-time counters on each tick.
     */
    private final long SEC_PERIODIC_CHECK_PERIOD;
    /**
     * Written by the audio ICE observer on the native callback thread and read by the audio-wait
     * TimerTask and playAudio(), so it is volatile.
     */
    public volatile boolean mIceAudioConnected;
    public String mChannel;
    public String mSessionKey;
    public IPCamDevice mDevice;
    /**
     * Set to 3 in the constructor; nothing in this class reads it.
     */
    public int mRetryTimes;
    public String mMac;
    /**
     * mIsCodecStopped is cleared by every pause(). mFragmentGoesToBackground, when true, makes
     * surfaceChanged skip resuming; setSurfaceView clears it.
     */
    public boolean mIsCodecStopped, mFragmentGoesToBackground;
    /**
     * Held weakly so this session does not keep the view alive. Several methods dereference get()
     * without a null check, so the view must still exist whenever those paths run.
     */
    public WeakReference<SurfaceView> mSurfaceViewWeakReference;
    /**
     * Lets a caller restart the count that the heartbeat compares against SEC_MAX_SESSION_TIMEOUT,
     * which extends a session that would otherwise be ended at the limit.
     */
    public void resetTotalSessionTimeToZero() {
        mTotalSessionTimeSecs = 0;
    }
    /**
     * Audio rate in Hz, shared by the recorder, the playback track and the 960-byte capture
     * buffer. At 16-bit mono, 960 bytes hold 480 samples, which is 60 ms of audio.
     */
    private static int SampleRate = 8000;
    private H264IceSessionJni ice_session_video;
    private AudioIceSessionJni ice_session_audio;
    private IceMediaVideoEventObserver video_event_observer;
    private IceMediaAudioEventObserver audio_event_observer;
    private PlayVideoRunnable play_video;
    private MediaCodec codec;
    private AudioRecord audioRecorder;
    private AcousticEchoCanceler mEchoCanceler;
    private AudioTrack audioTrack;
    private String mTagString;
    private String mAesKey;
    private String mAesMode;

    private SurfaceHolder.Callback mHolderCallback;

    private VolleyClient mVolleyClient;
    private boolean mIceVideoConnected;
    private boolean mIsPlayBack;
    private Thread playVideo_thread;
    /**
     * Created in playVideo() and handed to PlayVideoRunnable as a Handler; pause() quits it.
     */
    private HandlerThread handlerThread;
    private Thread playAudio_thread;
    private PlayAudioRunnable play_audio;
    private boolean audioTurnOn;
    private Thread capture_audio_thread;
    private CaptureAudioRunnable capture_audio;
    private Timer mKeepAliveTimer;
    private boolean mIsAlive    ;
    /**
     * Time added since the last keep-alive. It is reset to 0 after each keep-alive, so it counts
     * toward the next one.
     */
    private int mCumulativePeriodicCheckSecs;
    /**
     * Total time added by heartbeat ticks, in the same units as SEC_PERIODIC_CHECK_PERIOD.
     * Compared with SEC_MAX_SESSION_TIMEOUT.
     */
    private int mTotalSessionTimeSecs;
    private int audio_read_buf_size;
    /**
     * Read once from Helper.getIPCamViewTime() when the session is built; later changes to that
     * setting do not affect this session.
     */
    private long SEC_MAX_SESSION_TIMEOUT;
    /**
     * Set only by the connection-check error listener. When true, stop() leaves the busy text as
     * the final status.
     */
    private boolean mBusy;
    /**
     * Counts the remaining 250 ms re-checks while waiting for audio ICE. It is an AtomicInteger
     * because the Timer thread decrements it.
     */
    private AtomicInteger mWaitForAudioIceConnected;

    /**
     * Builds a session and starts connecting at once. The field defaults are assigned first and
     * then overwritten by the arguments. The surface may be null, in which case no holder callback
     * is registered here. aesKey is parsed as hex and aesMode is switched on, so neither may be
     * null.
     */
    public P2PSession(IPCamDevice dev, String session_key, String channel, SurfaceView surface, String mac, Boolean is_playback, String default_stun_server, String aesKey, String aesMode) {
        this.SEC_PERIODIC_CHECK_PERIOD = 10000;
        this.ice_session_video = null;
        this.ice_session_audio = null;
        this.mSurfaceViewWeakReference = null;
        this.mChannel = "";
        this.mSessionKey = "";
        this.mMac = "";
        this.mTagString = "";
        this.mHolderCallback = null;
        this.audioTurnOn = false;
        this.mIsAlive = false;
        this.mKeepAliveTimer = null;
        this.mCumulativePeriodicCheckSecs = 0;
        this.mTotalSessionTimeSecs = 0;
        // Heartbeat ticks compare against this limit; live sessions end once it is reached, and
        // playback sessions keep going.
        this.SEC_MAX_SESSION_TIMEOUT = Helper.getIPCamViewTime();
        this.mBusy = false;
        this.mIceVideoConnected = false;
        this.mIceAudioConnected = false;
        this.playVideo_thread = null;
        this.handlerThread = null;
        this.playAudio_thread = null;
        this.play_audio = null;
        this.capture_audio_thread = null;
        this.capture_audio = null;
        this.mIsCodecStopped = false;
        this.mIsPlayBack = false;
        this.mRetryTimes = 3;
        this.mWaitForAudioIceConnected = new AtomicInteger(3);

        mChannel = channel;
        mSessionKey = session_key;
        mSurfaceViewWeakReference = new WeakReference<>(surface);
        mMac = mac;
        mTotalSessionTimeSecs = 0;
        mBusy = false;
        mIsPlayBack = is_playback;
        mAesKey = aesKey;
        mAesMode = aesMode;
        mDevice = dev;

        mTagString = this.getClass().getName();
        LogUtils.INSTANCE.i("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] channel created on thread " + Thread.currentThread());

        // Registering the holder callback is what later triggers resume(), through surfaceChanged,
        // once the surface has a size.
        if (surface != null){
            initSurfaceView(surface);
        }
        mVolleyClient = new VolleyClient(MyApplication.Companion.getInstance());

        // The recorder must be created before the track, because initAudioTrack takes
        // audioRecorder.getAudioSessionId().
        initAudioRecorder();
        initAudioTrack();
        // Both Connect calls return without waiting for the connection. Success or failure arrives
        // later through the observers' OnEvent.
        initICEVideoSession(default_stun_server);
        initICEAudioSession(default_stun_server);
    }

    /**
     * Heartbeat flag. The Timer clears it on each tick while video plays, so it must be set true
     * again through this method before the next tick or the session is ended.
     */
    public synchronized void setIsAlive(boolean alive)
    {
        mIsAlive = alive;
    }

    public synchronized boolean getIsAlive()
    {
        return mIsAlive;
    }

    public MediaCodec getCodec() {
        return codec;
    }

    /**
     * Synchronized on this so that readers do not race with stopICEVideoSession, which deletes the
     * native session and nulls the field under the same lock.
     */
    public H264IceSessionJni getIce_session_video() {
        synchronized (this) {
            return ice_session_video;
        }
    }

    public AudioIceSessionJni getIce_session_audio() {
        synchronized (this) {
            return ice_session_audio;
        }
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    /**
     * Only a different view triggers work. Playback threads are stopped first, then the new view's
     * holder gets the callback, whose surfaceChanged restarts playback. The ICE sessions stay
     * connected throughout.
     */
    public void setSurfaceView(SurfaceView surface) {
        // Cleared before the comparison so that surfaceChanged on the new or the same holder is
        // allowed to resume.
        mFragmentGoesToBackground = false;
        if (mSurfaceViewWeakReference.get() != surface) {
            LogUtils.INSTANCE.w("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] NEW SURFACE VIEW IS SET = " + surface + ", now try to pause session");
            pause();
            initSurfaceView(surface);
        } else {
            LogUtils.INSTANCE.w("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] setSurfaceView not changed, do nothing");
        }
    }

    /**
     * Moves the single holder callback from the old view to the new one. If the old view has
     * already been collected, the existing callback is kept and added to the new holder. The
     * surface must be non-null, since its holder is dereferenced at the end.
     */
    private void initSurfaceView(SurfaceView surface) {
        final String TAG_SURFACE = "[Surface]";
        SurfaceView oldSurfaceView = mSurfaceViewWeakReference.get();
        // The callback is removed from the old holder so that its later destroy event cannot pause
        // and stop a session that has moved to another view.
        if (oldSurfaceView != null && mHolderCallback != null) {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] " + TAG_SURFACE + " remove callback " + mHolderCallback + " from holder: " + mSurfaceViewWeakReference.get().getHolder());
            oldSurfaceView.getHolder().removeCallback(mHolderCallback);
            mHolderCallback = null;
        }
        mSurfaceViewWeakReference = new WeakReference<>(surface);
        if (mHolderCallback == null) {
            mHolderCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(final SurfaceHolder holder) {
                    LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + TAG_SURFACE + holder.getSurface().toString() + " Created @ thread " + Thread.currentThread());
                }

                @Override
                public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
                    // Skipped while the fragment is flagged as backgrounded. Otherwise the
                    // heartbeat starts (it does nothing if already running) and playback resumes
                    // on this holder. resume() does nothing until video ICE is connected, and the
                    // connect event resumes on its own.
                    if (!mFragmentGoesToBackground) {
                        doCheckAlivePeriodically();
                        resume(holder);
                        LogUtils.INSTANCE.v("climax.4secure","[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + TAG_SURFACE + holder.getSurface().toString() + " Changed format=" + format + ", width=" + width + ", height=" + height + " @ thread" + Thread.currentThread());
                        LogUtils.INSTANCE.i("climax.4secure","[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + TAG_SURFACE + holder.getSurface().toString() + " Changed, now resume");
                    }
                }

                @Override
                public void surfaceDestroyed(final SurfaceHolder holder) {
                    // Destroying the surface ends the whole session, not just the video. Because
                    // mSessionKey becomes null and both ICE sessions are deleted, later resume
                    // calls find video disconnected and do nothing.
                    LogUtils.INSTANCE.w("climax.4secure","[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + TAG_SURFACE + holder.getSurface().toString() + " Destroyed, we need to pause session! @ thread" + Thread.currentThread());
                    pause();
                    stop();
                }
            };
        }
        LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] " + TAG_SURFACE + " add new callback " + mHolderCallback + " for holder: " + mSurfaceViewWeakReference.get().getHolder());
        mSurfaceViewWeakReference.get().getHolder().addCallback(mHolderCallback);
    }

    private enum AesMode{
        CBC,
        CFB8,
        None
    }

    /**
     * Maps the configured mode text to the enum, with exact lowercase matches only. For example
     * "CBC" or "" gives None. A null argument throws NullPointerException, because Java switches
     * on a String call hashCode().
     */
    private AesMode getAesMode(final String aesMode) {
        switch (aesMode) {
            case "cbc":
                return AesMode.CBC;

            case "cfb8":
                return AesMode.CFB8;

            default:
                return AesMode.None;
        }
    }

    /**
     * Chooses the 0/1 AES switch and starts the video ICE connection with a 120 s backend timeout.
     * The session name is the session key with "video" appended, and it is connected to the domain
     * string resource on port 3001.
     */
    private void initICEVideoSession(String default_stun_server) {
        mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_starts_connecting);

        Context context = MyApplication.Companion.getInstance();
        String domain = context.getString(R.string.domain_address);
        mIceVideoConnected = false;

        long backend_timeout = 120;
        video_event_observer = new IceMediaVideoEventObserver(null);

        network.set_default_stun_server(default_stun_server);
        network.check_pj_thread("check_video");

        byte [] aesKeyInByteArray = Helper.hexStringToByteArray(mAesKey);
        // AES_MODE_NONE != 0
        // AES_MODE_CBC == 0
        int aesModeSwtich;
        AesMode aesMode = getAesMode(mAesMode);
        // Worked cases: "cbc" gives 0; "cfb8" gives 1; any other text gives 0 on a VDP3 camera or
        // when the firmware version contains the prefix, and 1 otherwise.
        switch (aesMode){

            case CBC:
                aesModeSwtich = 0;
                break;

            case None:
                if (mDevice.mDevice.isVDP3Cam()) {
                    aesModeSwtich = 0;
                } else {
                    aesModeSwtich = 1;
                }
                // Checked after the camera test, so firmware with the prefix forces 0 even when
                // the camera is not a VDP3 camera.
                if (GlobalInfo.INSTANCE.getSFMVersion().contains(VDP3_STAND_ALONE_FW_PREFIX)) {
                    aesModeSwtich = 0;
                }
                break;
            default:
                aesModeSwtich = 1;
                break;
        }

        ice_session_video = new H264IceSessionJni(0, video_event_observer, backend_timeout, aesKeyInByteArray, aesModeSwtich);
        ice_session_video.Connect(domain, 3001, mSessionKey + "video", 0);
    }

    /**
     * Same scheme as the video session, but with a 10 s backend timeout, the "audio" suffix, and
     * only the camera test deciding the None case.
     */
    private void initICEAudioSession(String default_stun_server) {
        mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_starts_connecting);

        Context context = MyApplication.Companion.getInstance();
        String domain = context.getString(R.string.domain_address);
        mIceAudioConnected = false;

        long backend_timeout = 10;
        audio_event_observer = new IceMediaAudioEventObserver(null);

        network.set_default_stun_server(default_stun_server);
        network.check_pj_thread("check_audio");

        byte [] aesKeyInByteArray = Helper.hexStringToByteArray(mAesKey);
        // AES_MODE_NONE != 0
        // AES_MODE_CBC == 0
        int aesModeSwtich;
        AesMode aesMode = getAesMode(mAesMode);
        switch (aesMode){

            case CBC:
                aesModeSwtich = 0;
                break;

            case None:
                if (mDevice.mDevice.isVDP3Cam()) {
                    aesModeSwtich = 0;
                } else {
                    aesModeSwtich = 1;
                }
                break;
            default:
                aesModeSwtich = 1;
                break;
        }
        ice_session_audio = new AudioIceSessionJni(0, audio_event_observer, backend_timeout, aesKeyInByteArray, aesModeSwtich);
        ice_session_audio.Connect(domain, 3001, mSessionKey + "audio", 0);
    }

    /**
     * Public full teardown, in the required pause-then-stop order.
     */
    public void killChannel() {
        pause();
        stop();
    }

    /**
     * Stops the playback threads and restarts them on the current holder. This leaves the ICE
     * sessions up, so it is a quick restart of decoding. The weak view reference must still hold a
     * view.
     */
    public void resumeSession() {
        LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] P2PSession resumeSession() try to pause");

        pause();
        if (mSurfaceViewWeakReference.get().getHolder() != null) {
            resume(mSurfaceViewWeakReference.get().getHolder());
        }
    }


    public boolean isIceVideoConnected() {
        return  mIceVideoConnected;
    }

    public boolean isIceAudioConnected() {
        return  mIceAudioConnected;
    }

    /**
     * True only when video ICE is connected and a playback thread reference exists. pause() nulls
     * that reference, so this turns false after every pause.
     */
    public boolean isRunning(){
        boolean result = false;
        if (mIceVideoConnected){
            if ((playVideo_thread!= null)){
                result = true;
            }
        }
        return result;
    }

    /**
     * The handler thread must start before its Looper is taken, since getLooper() waits for the
     * thread to start and returns null if it is not alive.
     */
    private void playVideo() {
        network.check_pj_thread("check_play_video");
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        play_video = new PlayVideoRunnable(this, mDevice, handler);
        playVideo_thread = new Thread(play_video);
        playVideo_thread.start();
    }

    /**
     * Returns the absolute path of config.json inside the app's private files directory; the file
     * is not opened here.
     */
    private String getConfigPath(Context context) {
        final String FILE_NAME = "config.json";
        String internalPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        return new File(internalPath, FILE_NAME).getAbsolutePath();
    }

    /**
     * Starts playback only when video ICE is connected and no video thread exists, so repeated
     * surfaceChanged calls do not start a second decoder. If the codec cannot be made for the
     * holder's surface, the whole session is torn down.
     */
    private void resume(final SurfaceHolder holder) {
        if (mIceVideoConnected) {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] Ice session has already connected so only change the surface");
            if (playVideo_thread == null) {
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] playVideo_thread is null, try to init mediaCodec");
                if (!initMediaCodec(holder.getSurface())) {
                    LogUtils.INSTANCE.e("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] initMediaCodec failed!!!");
                    pause();
                    stop();
                } else {
                    LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] MediaCodec initialized successfully on surface: " + holder.getSurface().toString() + ", now begin playVideo");
                    playVideo();
                    // Audio playback waits for audio ICE to connect. The first check runs at once
                    // and each miss re-checks 250 ms later, up to 10 times. For example, if audio
                    // connects 600 ms after this point, the checks at 0, 250 and 500 ms miss and
                    // the check at 750 ms starts playAudio().
                    if (mDevice.isTurnOnAudio()) {
                        mWaitForAudioIceConnected.set(10);
                        final Timer timer = new Timer();
                        class CheckAudioConnection extends TimerTask
                        {
                            public void run()
                            {
                                // Each retry schedules a fresh check on the same Timer and counts
                                // down once. A connected audio session zeroes the counter and
                                // starts playback exactly once.
                                if (mWaitForAudioIceConnected.get() > 0) {
                                    if (mIceAudioConnected == false) {
                                        LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] wait another 250ms for mIceAudioConnected");
                                        timer.schedule(new CheckAudioConnection(), 250);
                                        mWaitForAudioIceConnected.decrementAndGet();
                                    } else {
                                        mWaitForAudioIceConnected.set(0);
                                        timer.cancel();
                                        playAudio();
                                    }
                                } else {
                                    // Reached after the counter runs out, about 2.5 s after the
                                    // first check, or when it was zeroed elsewhere. The timer is
                                    // cancelled so its thread ends.
                                    timer.cancel();
                                    LogUtils.INSTANCE.e("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] NO AUDIO IS PLAYED");
                                }
                            }
                        }
                        timer.schedule(new CheckAudioConnection(), 0);
                    }
                }
            } else {
                LogUtils.INSTANCE.w("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P] playVideo_thread named" + playVideo_thread.getName() + " is running!!!");
            }
        }
    }

    /**
     * Stops playback threads but keeps the ICE sessions, audio devices and heartbeat alive. Each
     * thread gets at most 3 s to finish, and its reference is nulled afterward so resume() can
     * start fresh ones. Errors are logged and do not stop the remaining steps.
     */
    private void pause() {
        mIsCodecStopped = false;

        if (playVideo_thread != null) {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] [P2P]  session try to pause");

            try {
                play_video.Stop();
                if (handlerThread != null) {
                    // quit() ends the Looper that PlayVideoRunnable's handler posts to, and
                    // interrupt() wakes the thread if it is blocked.
                    handlerThread.quit();
                    handlerThread.interrupt();
                }
            } catch (Exception e ) {
                Helper.logExecptionStackTrace(e);
            }

            try {
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] current thread = " + Thread.currentThread() + ", playVideo_thread = " + playVideo_thread.getName());
                playVideo_thread.join(3000);
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  playVideo_thread set to null");
                playVideo_thread = null;

                // The track is paused, not released, so audio can restart after a later resume.
                // Release happens only in stop().
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                    audioTrack.pause();
            } catch (Exception e ) {
                Helper.logExecptionStackTrace(e);
            }

            LogUtils.INSTANCE.i("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  codec released, video thread stopped");
        }

        // The audio playback and capture threads are stopped and joined here, so that stop() can
        // release audioTrack and audioRecorder after they are no longer in use.
        if (playAudio_thread != null) {
            try {
                play_audio.stop();
            } catch (Exception e ) {
                Helper.logExecptionStackTrace(e);
            }

            try {
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] current" +
                        " thread = " + Thread.currentThread() +
                        ", playAudio_thread = " + playAudio_thread.getName());
                playAudio_thread.join(3000);
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  playAudio_thread set to null");
                playAudio_thread = null;
            } catch (InterruptedException e) {
                Helper.logExecptionStackTrace(e);
            }
        }

        if (capture_audio_thread != null) {
            try {
                capture_audio.stop();
            } catch (Exception e ) {
                Helper.logExecptionStackTrace(e);
            }

            try {
                capture_audio_thread.join(3000);
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  capture_audio_thread set to null");
                capture_audio_thread = null;
            } catch (InterruptedException e) {
                Helper.logExecptionStackTrace(e);
            }
        }
    }

    /**
     * Runs under the same lock as getIce_session_video. The connected flag is cleared before
     * Disconnect so that other threads stop treating the session as usable. After delete() the
     * native object must not be touched, which is why the field is nulled.
     */
    private void stopICEVideoSession(){
        synchronized(this) {
            if (ice_session_video != null) {
                network.check_pj_thread("check_stopICEVideoSession");

                LogUtils.INSTANCE.d("climax.4secure", "[ICE][ZONE " + mDevice.getDeviceData().getZone() + "]  ice_session_video.Disconnect() thread id =" + Thread.currentThread());
                mIceVideoConnected = false;
                ice_session_video.Disconnect();
                ice_session_video.delete();
                ice_session_video = null;
                mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_disconnected);
            }
        }
    }

    private void stopICEAudioSession(){
        synchronized(this) {
            if (ice_session_audio != null) {
                network.check_pj_thread("check_stopICEAudioSession");

            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  ice_session_audio.Disconnect() thread id =" + Thread.currentThread());
                mIceAudioConnected = false;
                ice_session_audio.Disconnect();
                ice_session_audio.delete();
                ice_session_audio = null;
                mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_disconnected);
            }
        }
    }

    /**
     * mSessionKey doubles as the "not yet stopped" marker. It is nulled first, so a second stop()
     * from another path does nothing, and the heartbeat task sees null and cancels itself.
     */
    private void stop() {
        if (mSessionKey != null) {
            mSessionKey = null;
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  session try to stop, inform server to delete session first");

            // Drops queued keep-alive and check requests, which carry mTagString. The delete
            // request below is added untagged, after this cancel.
            mVolleyClient.cancelAllRequests(mTagString);
            cancelKeepAliveTimer();

            // The server is told to delete the session before the local ICE sessions are
            // disconnected; the request runs asynchronously.
            doP2PStop();
            stopICEVideoSession();
            stopICEAudioSession();

            if (mEchoCanceler != null) {
                mEchoCanceler.release();
                mEchoCanceler = null;
            }
            if (audioRecorder != null) {
                audioRecorder.release();
                audioRecorder = null;
            }
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

            // Busy is checked last, so it wins when both apply: a session over its limit that was
            // also taken elsewhere shows the busy text.
            if (mTotalSessionTimeSecs >= SEC_MAX_SESSION_TIMEOUT) {
                mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit);
            }
            if (mBusy){
                mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_busy);
            }

            LogUtils.INSTANCE.w("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  session fully stopped");
        }
    }

    private void cancelKeepAliveTimer() {
        if (mKeepAliveTimer != null) {
            mKeepAliveTimer.cancel();
            mKeepAliveTimer = null;
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  mKeepAliveTimer canceled");
        }
    }

    /**
     * Creates an H.264 decoder configured for 1280x720 output onto the surface; starting it is
     * left to the playback side. Returns false when creation throws, when the surface is null or
     * no longer valid, or when configure throws.
     */
    private boolean initMediaCodec(Surface surface) {
        try {
            codec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            Helper.logExecptionStackTrace(e);
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] mediacodec decoder create failed");
            return false;
        }
        LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  new mediacodec created");
        if (surface != null && surface.isValid()) {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
            try {
                codec.configure(mediaFormat, surface, null, 0);
            } catch (Exception e) {
                Helper.logExecptionStackTrace(e);
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] mediacodec configure create failed");
                return false;
            }

            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  new mediacodec configured to draw on surface " + surface.toString());
        } else {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] mediacodec final create failed");
            return false;
        }
        return true;
    }

    /**
     * Starts the heartbeat once; later calls do nothing while the timer exists. The first tick
     * runs 5000 ms after scheduling and then every 10000 ms. The alive flag is set true so the
     * first tick does not end the session.
     */
    private void doCheckAlivePeriodically() {
        if (mKeepAliveTimer == null) {
            mKeepAliveTimer = new Timer(false);
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  mKeepAliveTimer will start in " + SEC_PERIODIC_CHECK_PERIOD + " secs");

            class KeepAliveTimerTask extends TimerTask {
                @Override
                public void run() {
                    // stop() nulls the key, so a tick after teardown only cancels the timer.
                    if (mSessionKey == null) {
                        cancelKeepAliveTimer();
                        return;
                    }
                    // Each tick adds 10000. Ticks fall at 5 s, 15 s and 25 s, and the cumulative
                    // counter reads 10000 and then 20000, so without a time limit a keep-alive
                    // goes out on every second tick, about every 20 s.
                    mCumulativePeriodicCheckSecs += SEC_PERIODIC_CHECK_PERIOD;
                    mTotalSessionTimeSecs += SEC_PERIODIC_CHECK_PERIOD;
                    LogUtils.INSTANCE.d("climax.4secure","[P2P][ZONE " + mDevice.getDeviceData().getZone() + "][KeepAliveTimerTask] mTotalSessionTimeSecs = " + mTotalSessionTimeSecs);

                    if (playVideo_thread != null) {
                        LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + Thread.currentThread().getName() + " check session alive ");
                        // Only checked while a video thread exists. A false flag means nothing set
                        // it true since the last tick, and the session is ended. Otherwise the
                        // flag is cleared and must be set true again before the next tick.
                        if (getIsAlive() == false) {
                            LogUtils.INSTANCE.w("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  doCheckAlivePeriodically found mIsAlive is false, so try to pause");
                            pause();
                            stop();
                        } else {
                            setIsAlive(false);
                        }
                    }
                    // Once the total reaches the limit, a live session is ended. A playback
                    // session instead sends a keep-alive and check on every tick from then on,
                    // because this branch runs before the 20000 test.
                    if (mTotalSessionTimeSecs >= SEC_MAX_SESSION_TIMEOUT) {
                        if (!mIsPlayBack) {
                            pause();
                            stop();
                        } else {
                            if (mSessionKey != null) {
                                doKeepAlive();
                                doCheckConnection();
                            } else {
                                cancelKeepAliveTimer();
                            }
                            mCumulativePeriodicCheckSecs = 0;
                        }
                    } else if (mCumulativePeriodicCheckSecs >= 20000) {
                        LogUtils.INSTANCE.d("climax.4secure","[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  mCumulativePeriodicCheckSecs >= 20000 secs");
                        if (mSessionKey != null) {
                            doKeepAlive();
                            doCheckConnection();
                        } else {
                            cancelKeepAliveTimer();
                        }
                        mCumulativePeriodicCheckSecs = 0;
                    }
                }
            }
            mKeepAliveTimer.schedule(new KeepAliveTimerTask(), 5000, SEC_PERIODIC_CHECK_PERIOD);

            setIsAlive(true);
        }
    }

    /**
     * Asks the server to keep the channel open, marking recorded playback with source set to
     * recorded. A JSON error is only logged and the request is still sent. The tag lets stop()
     * cancel the request if it is still queued.
     */
    private void doKeepAlive() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ipcam_mac", mMac);
            jsonObject.put("p2p_channel", mChannel);
            if (mIsPlayBack) {
                jsonObject.put("source", "recorded");
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        JsonObjectRequest jsonRequest = Command.Companion.makeCommandRequest(
                        HomePortalCommands.INSTANCE.getCommandPrefix(),
                        HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO_PUT(),
                        GlobalInfo.INSTANCE.getSToken(), jsonObject,
                        new IPCAM_P2P_VIDEO_PUTResponseListener(),
                        new IPCAM_P2P_VIDEO_PUTErrorListener(mDevice));
        jsonRequest.setTag(mTagString);
        mVolleyClient.addToRequestQueue(jsonRequest);
    }

    /**
     * Asks the server about the camera's connection. Only the error listener acts on the result,
     * and it can end this session.
     */
    private void doCheckConnection() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ipcam_mac", mMac);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        JsonObjectRequest jsonRequest = Command.Companion.makeCommandRequest(
                HomePortalCommands.INSTANCE.getCommandPrefix(),
                HomePortalCommands.INSTANCE.getIPCAM_CHECK_CONNECTION(),
                GlobalInfo.INSTANCE.getSToken(), jsonObject,
                new IPCAM_CHECK_CONNECTIONResponseListener(),
                new IPCAM_CHECK_CONNECTIONErrorListener(this));
        jsonRequest.setTag(mTagString);
        mVolleyClient.addToRequestQueue(jsonRequest);
    }

    /**
     * Asks the server to delete this channel, with the same body as the keep-alive. It is not
     * tagged, so the cancelAllRequests(mTagString) in stop() does not cover it.
     */
    private void doP2PStop() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ipcam_mac", mMac);
            jsonObject.put("p2p_channel", mChannel);
            if (mIsPlayBack) {
                jsonObject.put("source", "recorded");
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        JsonObjectRequest jsonRequest = Command.Companion.makeCommandRequest(
                HomePortalCommands.INSTANCE.getCommandPrefix(),
                HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO_DELETE(),
                GlobalInfo.INSTANCE.getSToken(), jsonObject,
                new IPCAM_P2P_VIDEO_DELETEResponseListener(),
                new IPCAM_P2P_VIDEO_DELETEErrorListener());
        mVolleyClient.addToRequestQueue(jsonRequest);
    }

    /**
     * Playback track at 8000 Hz, mono, 16-bit, using the smallest streaming buffer the platform
     * allows and the voice-call stream. It takes the recorder's audio session id, so audioRecorder
     * must not be null here.
     */
    private void initAudioTrack(){

        int min_audio_buf_size = AudioTrack.getMinBufferSize(SampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                min_audio_buf_size, AudioTrack.MODE_STREAM, audioRecorder.getAudioSessionId());

    }

    /**
     * The minimum buffer size is kept in audio_read_buf_size. The recorder uses the
     * voice-communication source, and an echo canceler is attached when the platform provides one.
     */
    private void initAudioRecorder(){

        audio_read_buf_size = AudioRecord.getMinBufferSize(SampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        audioRecorder =  new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audio_read_buf_size);

        // create() returns null when echo cancelling is not available, so the field may stay null
        // and stop() checks for that.
        AcousticEchoCanceler echoCanceler = AcousticEchoCanceler.create(audioRecorder.getAudioSessionId());
        mEchoCanceler = echoCanceler;
        if(echoCanceler != null) {
            echoCanceler.setEnabled(true);
        }
    }

    /**
     * Starts audio playback only if audio ICE is connected at call time. Otherwise nothing happens
     * and no retry is scheduled here.
     */
    private void playAudio(){

        if(mIceAudioConnected) {
            play_audio = new PlayAudioRunnable(this);
            playAudio_thread = new Thread(play_audio);
            playAudio_thread.start();
        }
    }

    /**
     * true starts a fresh capture thread on each call. false stops the current one and waits up to
     * 3 s for it, and does nothing if none is running. Capture sends to ice_session_audio, so the
     * audio session must not have been deleted by stop().
     */
    public void openMic(boolean enable) {
        network.check_pj_thread("check_openMic");
        if(enable) {
            capture_audio = new CaptureAudioRunnable();
            capture_audio_thread = new Thread(capture_audio);
            capture_audio_thread.start();
        } else {
            if (capture_audio_thread != null) {
                try {
                    capture_audio.stop();
                } catch (Exception e ) {
                    Helper.logExecptionStackTrace(e);
                }

                try {
                    capture_audio_thread.join(3000);
                    LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] CaptureAudioRunnable stopped");
                    capture_audio_thread = null;
                } catch (InterruptedException e) {
                    Helper.logExecptionStackTrace(e);
                }
            }
        }
    }

    /**
     * Receives native ICE events for the video session. Only id 0 counts as connected. The
     * connected case starts the heartbeat and playback, and any other id marks the device as bad.
     */
    class IceMediaVideoEventObserver extends I_EventSink {

        private Handler mHandler;

        IceMediaVideoEventObserver(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void OnEvent(int source_id, int id, int param, int param2) {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  IceMediaVideoEventObserver OnEvent id = " + id);
            if(id == 0) {
                // Connected successfully
                mIceVideoConnected = true;
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  mIceVideoConnected = true");
                // The combined status is chosen from the device's own check; this observer only
                // reports that video is now up.
                if (mDevice.isP2PIceAllConnected()) {
                    mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_connected);
                } else {
                    mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_connected);
                }
                doCheckAlivePeriodically();

                // Resumes on whatever view the weak reference currently holds. That view must
                // still exist, since get() is dereferenced here.
                if (mSurfaceViewWeakReference.get().getHolder() != null) {
                    LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]  IceMediaVideoEventObserver OnEvent now resume playback video");
                    resume(mSurfaceViewWeakReference.get().getHolder());
                }
            }
            else{
                LogUtils.INSTANCE.e("climax.4secure", this.getClass() + "IceMediaVideoEventObserver EventObserver failed!!! id = " + id);
                mIceVideoConnected = false;
                mDevice.setP2PDeviceBad(true);
                mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected);
            }
        }
    }

    /**
     * Receives native ICE events for the audio session. Only id 0 counts as connected, and
     * playback itself is started by the 250 ms polling in resume(), not here.
     */
    class IceMediaAudioEventObserver extends I_EventSink {

        private Handler mHandler;

        IceMediaAudioEventObserver(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void OnEvent(int source_id, int id, int param, int param2) {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] IceMediaAudioEventObserver OnEvent id = " + id);
            if(id == 0) {
                // Connected successfully
                mIceAudioConnected = true;
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] mIceAudioConnected!");
                if (mDevice.isP2PIceAllConnected()) {
                    mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_connected);
                } else {
                    mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_connected);
                }
            }
            else{
                LogUtils.INSTANCE.e("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] IceMediaAudioEventObserver failed!!! id = " + id);
                mIceAudioConnected = false;
                mDevice.setP2PDeviceBad(true);
                mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_fail_connected);
            }
        }
    }

    /**
     * Success only runs the shared response check, which may show a server error message.
     */
    private static class IPCAM_P2P_VIDEO_PUTResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
        }
    }

    /**
     * Turns keep-alive failures into device status text. The server code is read from the error;
     * three codes map to their own status strings, and any other code falls to the shared Volley
     * error handling.
     */
    private static class IPCAM_P2P_VIDEO_PUTErrorListener implements Response.ErrorListener{
        private IPCamDevice mIPCamDevice;

        public IPCAM_P2P_VIDEO_PUTErrorListener (IPCamDevice dev) {
            mIPCamDevice = dev;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only for a base URL containing v2; the HTTP status is first passed to the shared
            // status-code handler.
            if (UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2")) {
                final NetworkResponse response = error.networkResponse;
                if (response != null) {
                    final int statusCode = response.statusCode;
                    final String errorMsg = error.getMessage();

                    VolleyErrorListener.Companion.handleHTTPErrorCode(statusCode);
                }
            }

            String errorMsg =
                    ErrorHandler.INSTANCE.getErrorResponse(error, HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO_PUT()).getCode();

            // equals is called on the code, so getErrorResponse must return a non-null code.
            if (errorMsg.equals("033")) {
                if (mIPCamDevice != null)
                    mIPCamDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit);
            } else if (errorMsg.equals("035")) {
                if (mIPCamDevice != null)
                    mIPCamDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_streaming_limit_msg);
            } else if (errorMsg.equals("502")) {
                if (mIPCamDevice != null)
                    mIPCamDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_private_mode);
            } else {
                VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getIPCAM_P2P_VIDEO_PUT(), error);
            }
        }
    }

    private static class IPCAM_P2P_VIDEO_DELETEResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            if(CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)){
                LogUtils.INSTANCE.i("climax.4secure", "[ICE] IPCAM_P2P_VIDEO_DELETE finished");
            }
            else{
                LogUtils.INSTANCE.e("climax.4secure", "[ICE] IPCAM_P2P_VIDEO_DELETE failed");
            }
        }
    }

    /**
     * Delete failures are only logged; teardown has already gone ahead locally.
     */
    private static class IPCAM_P2P_VIDEO_DELETEErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.INSTANCE.e("climax.4secure", "[ICE] HomePortalCommands.IPCAM_P2P_VIDEO_DELETE volley error: " + error);
        }
    }

    private static class IPCAM_CHECK_CONNECTIONResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
        }
    }

    /**
     * Handles connection-check failures. It holds the session so it can end it when another user
     * has taken the call.
     */
    private static class IPCAM_CHECK_CONNECTIONErrorListener implements Response.ErrorListener{

        private P2PSession mP2PSession;

        public IPCAM_CHECK_CONNECTIONErrorListener (P2PSession p2p_session) {
            mP2PSession = p2p_session;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2")) {
                final NetworkResponse response = error.networkResponse;
                if (response != null) {
                    final int statusCode = response.statusCode;
                    final String errorMsg = error.getMessage();

                    // Only an HTTP 405 whose body parses as JSON with code "503" is acted on. Any
                    // other error is ignored here.
                    if (statusCode == 405) {
                        String json = "";
                        try {
                            json = new String(error.networkResponse.data,  "UTF-8");
                        } catch (Exception e) {
                            Helper.logExecptionStackTrace(e);
                        }

                        if (!json.equals("")) {
                            Map<String,Object> jsonMap = null;
                            try {
                                jsonMap = new Gson().fromJson(json, Map.class);
                            } catch (JsonSyntaxException e) {
                                Helper.logExecptionStackTrace(e);
                            }
                            if (jsonMap != null) {
                                LogUtils.INSTANCE.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + jsonMap);
                                if(jsonMap.containsKey("code")) {
                                    // Gson reads JSON numbers in a raw Map as Double, so user_id
                                    // comes back as text such as "42.0" and is cut at the dot to
                                    // give "42" before being compared with the signed-in id.
                                    if (((String) jsonMap.get("code")).equals("503")) {
                                        LinkedTreeMap pickupData = (LinkedTreeMap)jsonMap.get("data");
                                        String pickup_number = String.valueOf(pickupData.get("user_id"));
                                        pickup_number = pickup_number.substring(0, pickup_number.indexOf("."));
                                        LogUtils.INSTANCE.w("climax.4secure", "[P2PSession][doCheckConnection] GlobalInfo.sUserID = " + GlobalInfo.INSTANCE.getSId() + ", pickup id = " + pickup_number);
                                        // Only a different user id ends the session. mBusy is set
                                        // before stop() so that stop() leaves the busy status as
                                        // the final text.
                                        if (!GlobalInfo.INSTANCE.getSId().equals(pickup_number)) {
                                            mP2PSession.mDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_cm_busy);
                                            LogUtils.INSTANCE.w("climax.4secure", "[P2PSession][doCheckConnection] someone pickup the incoming call");
                                            mP2PSession.mBusy = true;
                                            mP2PSession.pause();
                                            mP2PSession.stop();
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

    /**
     * Reads mic audio in 960-byte chunks, 60 ms at 8000 Hz 16-bit mono, and writes each chunk to
     * the audio ICE session until stop() is called.
     */
    private class CaptureAudioRunnable implements Runnable {

        /**
         * volatile so that stop(), called from another thread, is seen by the read loop.
         */
        private volatile boolean stop = false;
        private byte[] send_buf = new byte[960];

        public void stop() {
            stop = true;
        }

        @Override
        public void run() {
            network.check_pj_thread("check_captureAudioRunnable");

            // Recording starts only on a recorder that initialized. Otherwise a warning toast is
            // posted to the UI thread and the thread ends without sending anything.
            if (audioRecorder != null && audioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecorder.startRecording();
                LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "] CaptureAudioRunnable start running");
                // read() blocks until data arrives, so stop takes effect after the current chunk.
                // A result of zero or an error code sends nothing for that pass.
                while (!stop) {
                    int read = audioRecorder.read(send_buf, 0, 960);
                    if (read > 0) {
                        ice_session_audio.Write(send_buf);
                    }
                }
                // The recorder is stopped but not released, so the mic can be opened again later.
                // stop() in the outer class releases it.
                audioRecorder.stop();
            } else {
                UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.INSTANCE.showToast(UIHelper.INSTANCE.getResString(R.string.v2_mg_recorder_init_warning));
                    }
                });
            }
        }
    }

}
