/*
 * Shows a full-screen live view of a door camera, and intent extras choose between two paths. When
 * a device MAC extra is present, the fragment fetches an RTC token and sends a wake-up request at
 * the same time. A latch waits for both to succeed, and then an RtcEngine is created, joins a
 * channel and renders the host user's video, with a mic toggle and a keep-alive timer. When a
 * stream URL extra is present, an IjkMediaPlayer plays it into a SurfaceView instead. onPause
 * destroys the engine and marks a join as pending, and onResume runs that join again, so the
 * engine exists only while the screen is resumed.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.IPCamFullViewFragment
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.AgoraCamInfo
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.google.gson.Gson
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class AgoraCameraDeviceFragment : IPCamFullViewFragment() {

    /**
     * Taken from the runtime class's simple name and used as the tag for Log.w and Log.e; LogUtils
     * calls pass their own tags instead.
     */
    private val TAG = javaClass.simpleName

    /**
     * Read once, on first access, from the hosting activity's intent; it is null when there is no
     * activity or no such extra. A non-null value selects the RTC path and is the key for the
     * token, wake-up, keep-alive and unlock requests.
     */
    private val mVDP5Mac: String? by lazy {
        activity?.intent?.getStringExtra("AGORA_DEVICE")
    }

    /**
     * A non-null value selects the media-player path; an empty string is rejected in onCreateView
     * with an error dialog.
     */
    private val mRtspURL: String? by lazy {
        activity?.intent?.getStringExtra("OPTEX_URL")
    }

    /**
     * findIPCam needs this and mDeviceZone together to pick a device; if either is null, no device
     * is looked up.
     */
    private val mDeviceArea: String? by lazy {
        activity?.intent?.getStringExtra("IPCAM_DEVICE_AREA")
    }

    private val mDeviceZone: String? by lazy {
        activity?.intent?.getStringExtra("IPCAM_DEVICE_ZONE")
    }

    /**
     * Spinner shown in onResume and hidden once video is ready or an error has occurred.
     */
    private lateinit var mLoadingView: ImageView
    /**
     * Container whose children are replaced by the player's or the engine's SurfaceView; tapping
     * it toggles the tool panel.
     */
    private lateinit var mFullScreenView: ViewGroup

    private lateinit var mContext: Context
    /**
     * Created in onCreateView before any early return, so onPause can always cancel it.
     */
    private lateinit var mAutoHideTimer: Timer
    /**
     * Set by the first tap on the video area; after that, the auto-hide task no longer hides the
     * panel.
     */
    private var isUserTouchedDisplayView = false
    /**
     * Null when no keep-alive is running; startVDP5KeepAliveTimer replaces it and
     * cancelKeepAliveTimer clears it.
     */
    private var mKeepAliveTimer: Timer? = null
    /**
     * Each keep-alive tick adds 10000 to this total. No code in this class resets it, so it keeps
     * growing across restarts of the timer.
     */
    private var mTotalTimeSec = 0

    /**
     * Null until initializeAndJoinChannel creates it, and set back to null in onPause. Engine
     * callbacks check it first, so events that arrive after a pause are ignored.
     */
    private var mRtcEngine: RtcEngine? = null
    /**
     * Set when the latch releases while the fragment is not resumed, or when onPause drops a live
     * engine; onResume clears it and joins.
     */
    private var mJoinPending = false
    /**
     * Filled only by a successful token response; it supplies the app id, channel name, user id
     * and token used to join.
     */
    private var mAgoraData: AgoraCamInfo? = null
    private var ijkMediaPlayer: IjkMediaPlayer? = null

    /**
     * RTSP transport value passed to the player; it stays null unless findIPCam matched an Optex
     * camera.
     */
    private var mOptexCamSetting: String? = null
    /**
     * When set, network failures are passed to it instead of showing a dialog, and it hears about
     * pre-loading, a successful host join and engine errors.
     */
    var uiLoadingCallback: UiLoadingCallback? = null

    private enum class MicStatus {
        ON,
        OFF
    }

    /**
     * Starts OFF, matching the mute applied to the local stream when the host joins.
     */
    private var currentMicStatus = MicStatus.OFF

    /**
     * CHANNEL_VDP5_HOST is compared with the uid of each remote user; the other two values are
     * written into the ChannelMediaOptions used for the join.
     */
    companion object {
        const val CHANNEL_VDP5_HOST = 1
        const val CLIENT_ROLE_BROADCASTER = 1
        const val CHANNEL_PROFILE_LIVE_BROADCASTING = 1
        fun newInstance() = AgoraCameraDeviceFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as SingleFragmentActivity).hideToolbar(true)
        val rootView = inflater.inflate(R.layout.fragment_dahua_fullscreen, container, false)
        // Runs first so that mIPCamDevice and mOptexCamSetting are set before the player options
        // read the transport setting.
        findIPCam()

        // init ToolPanelViewHolder
        val toolPanelViewHolder = ToolPanelViewHolder(rootView)
        // Both capture blocks start hidden; the stream path shows video capture again and hides
        // the mic, which has no use without the engine.
        toolPanelViewHolder.captureVideoBlock.visibility = View.GONE
        toolPanelViewHolder.captureImageBlock.visibility = View.GONE

        /** OPTEX - display video_view */
        if (mRtspURL != null) {
            toolPanelViewHolder.captureVideoBlock.visibility = View.VISIBLE
            toolPanelViewHolder.micBlock.visibility = View.GONE
            toolPanelViewHolder.enableCaptureVideoButton(true)
        }

        // Stored in the inherited field that the mic, unlock and visibility methods use.
        mToolPanelViewHolder = toolPanelViewHolder
        mLoadingView = rootView.findViewById(R.id.loading_image_view)

        mFullScreenView = rootView.findViewById(R.id.fullscreen_dahua_view)
        // Each tap flips the panel between VISIBLE and INVISIBLE and marks the view as touched.
        mFullScreenView.setOnClickListener {
            isUserTouchedDisplayView = true
            mToolPanelViewHolder.visibility =
                if (mToolPanelViewHolder.visibility != View.VISIBLE)
                    View.VISIBLE
                else
                    View.INVISIBLE
        }

        // One-shot task after 10000 ms. performClick toggles the panel, so it only acts when the
        // panel is visible and the user has not tapped yet; in that case it hides the panel.
        mAutoHideTimer = Timer(false)
        mAutoHideTimer.schedule(object : TimerTask() {
            override fun run() {
                // Make sure we call performClick() on UI thread
                UIHelper.runOnUIThread {
                    if (mToolPanelViewHolder.visibility == View.VISIBLE && !isUserTouchedDisplayView)
                        mFullScreenView.performClick()
                }
            }
        }, 10 * 1000)

        if (mVDP5Mac != null) {
            // Fetch the Agora token and wake up the VDP5, then join once both have succeeded
            mVDP5Mac?.let {
                // Both calls are asynchronous. Each success counts mCountDownLatch down once, and
                // because the latch starts at 2, the join waits for both requests.
                doGetAgoraToken(it)
                doVdp5WakeUp(it)
            }
            // The latch wait blocks, so it runs on its own thread; initializeAndJoinChannel
            // is posted back to the UI thread, and held until onResume if the screen is paused.
            val runnable = Runnable {
                try {
                    mCountDownLatch.await()
                    UIHelper.runOnUIThread {
                        if (isResumed) initializeAndJoinChannel() else mJoinPending = true
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            val thread = Thread(runnable)
            thread.start()
        }

        /** OPTEX - check url */
        if (mRtspURL != null) {
            // An empty URL shows an OK dialog whose action stops the spinner and closes the
            // activity. Returning null here skips the rest of the setup, including the mic and
            // unlock wiring.
            if (mRtspURL!!.isEmpty()) {
                val errorDialog = DialogUtils.showCommonDialog(requireContext(),
                    null,
                    getString(R.string.v2_ok),
                    null,
                    getString(R.string.v2_mg_optex_url_empty),
                    {
                        UIHelper.stopAnimation(mLoadingView)
                        mLoadingView.visibility = View.INVISIBLE
                        stopIjkPlayer()
                        finishCurrentActivity()
                    })
                // Kept in the inherited mDialogs list together with every other dialog this
                // fragment shows.
                mDialogs.add(errorDialog)
                return null
            }
            /** OPTEX -  setup video/audio parameter */
            ijkMediaPlayer =
                IjkMediaPlayer()
            // The order matters: options, then data source, then listeners, then prepareAsync. The
            // prepared listener hides the spinner and starts playback.
            ijkMediaPlayer?.let {
                setIjkPlayerOption(it)
                // Resets the player before setting the URL. An IOException is only logged, so
                // prepareAsync still runs afterwards.
                setIjkMediaPlayerDataSource(mRtspURL!!)
                // Hides the spinner, shows the lost-connection dialog that closes the activity,
                // and releases the player. Returning true reports the error as handled.
                ijkMediaPlayer?.setOnErrorListener { _: IMediaPlayer?, what: Int, extra: Int ->
                    UIHelper.stopAnimation(mLoadingView)
                    mLoadingView.visibility = View.INVISIBLE
                    LogUtils.d("[optex]", "onIjkMediaPlayerError($what, $extra)")
                    val errorDialog = DialogUtils.showCommonDialog(requireContext(),
                        null,
                        getString(R.string.v2_ok),
                        null,
                        getString(R.string.v2_mg_cm_lost_connection_message),
                        {
                            finishCurrentActivity()
                        })
                    mDialogs.add(errorDialog)
                    stopIjkPlayer()
                    true
                }
                ijkMediaPlayer?.setOnCompletionListener {
                    LogUtils.d("[optex]", "OnOnCompletion()")
                }

                ijkMediaPlayer?.setOnPreparedListener {
                    LogUtils.d("[optex]", "OnPrepared()")
                    UIHelper.stopAnimation(mLoadingView)
                    mLoadingView.visibility = View.INVISIBLE
                    ijkMediaPlayer?.start()
                }
                ijkMediaPlayer?.prepareAsync()
            }

            /** OPTEX -  setup video_view parameter */
            val localContext = requireContext()
            // The surface callbacks attach the player's display when the surface is created or
            // changed, and detach it and release the player when it is destroyed.
            val optexSurfaceView = SurfaceView(localContext)
            optexSurfaceView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            optexSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    ijkMediaPlayer?.setDisplay(holder)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int,
                ) {
                    ijkMediaPlayer?.setDisplay(holder)
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    ijkMediaPlayer?.setDisplay(null)
                    stopIjkPlayer()
                }
            })
            // Replaces whatever the full-screen container held with the player's surface.
            mFullScreenView.removeAllViews()
            mFullScreenView.addView(optexSurfaceView)
        }

        // Runs on both paths, so the unlock button works for the stream path as well.
        setUpMicBlock()

        setupUnlockBlock()

        return rootView
    }

    /**
     * The count of 2 stands for the token response plus the wake-up response. Property
     * initializers run at construction, so the latch exists before onCreateView uses it, even
     * though it is declared below it.
     */
    private val mCountDownLatch = CountDownLatch(2)

    /**
     * Each tap flips currentMicStatus, sends the matching mute call, and then redraws the icon
     * from the new status.
     */
    private fun setUpMicBlock() {
        mToolPanelViewHolder.muteImageView.setOnClickListener {
            when (currentMicStatus) {
                MicStatus.OFF -> unMuteMic()
                MicStatus.ON -> muteMic()
            }
            updateMicBlock(currentMicStatus)
        }
    }

    /**
     * The status changes even while mRtcEngine is null, and in that case the mute call is skipped
     * by the safe call.
     */
    private fun unMuteMic() {
        currentMicStatus = MicStatus.ON
        mRtcEngine?.muteLocalAudioStream(false)
    }

    private fun muteMic() {
        currentMicStatus = MicStatus.OFF
        mRtcEngine?.muteLocalAudioStream(true)
    }

    /**
     * OFF shows icon_mute and ON shows icon_voice.
     */
    private fun updateMicBlock(talkStatus: MicStatus) {
        val micButton = mToolPanelViewHolder.muteImageView
        micButton.setImageResource(
            when (talkStatus) {
                MicStatus.OFF -> R.drawable.icon_mute
                MicStatus.ON -> R.drawable.icon_voice
            }
        )
    }

    /**
     * The confirmation dialog's positive action picks the MAC to unlock. It uses the intent's
     * device MAC when that is non-empty, otherwise the matched camera's p2PMACID, and otherwise
     * sends nothing.
     */
    private fun setupUnlockBlock() {
        // Unlock button
        mToolPanelViewHolder.unlockButton.setOnClickListener {
            val unlockDialog =
                DialogUtils.showCommonDialog(requireContext(),
                    null,
                    getString(R.string.v2_yes),
                    getString(R.string.v2_cancel),
                    getString(R.string.v2_mg_unlock_confirmation),
                    {
                        val mac = when {
                            !mVDP5Mac.isNullOrEmpty() -> {
                                mVDP5Mac
                            }
                            mIPCamDevice != null -> {
                                mIPCamDevice!!.p2PMACID
                            }
                            else -> null
                        }
                        mac?.let { doDoorUnLock(it) }
                    })
            mDialogs.add(unlockDialog)
        }
    }

    /**
     * Shows the command-sent dialog first; the inherited doPostIPCamDoorUnlock runs the lambda
     * that clears it once the request returns.
     */
    private fun doDoorUnLock(mac: String) {
        showCommandSentDialog()
        doPostIPCamDoorUnlock(mac) { clearCommandSentDialog() }
    }

    /////////////////////////////////////////// Agora handler functions ///////////////////////////////////////////
    fun setControlBarVisibility(visible: Boolean) {
        if (visible){
            mToolPanelViewHolder.visibility = View.VISIBLE
            mFullScreenView.isEnabled = true
        } else {
            mToolPanelViewHolder.visibility = View.INVISIBLE
            mFullScreenView.isEnabled = false
        }
    }

    /**
     * On success, copies the response into an AgoraCamInfo, logs it and counts the latch down. A
     * failure goes to handleNetworkExceptions and does not count down.
     */
    private fun doGetAgoraToken(ipcamMac: String) {
        DefaultServerApiNetworkService.getAgoraToken(ipcamMac) { result ->
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    mAgoraData = AgoraCamInfo(
                        data.appId,
                        data.channelName,
                        data.userId,
                        data.token
                    )
                    // debug
                    val appid = mAgoraData?.mAppID
                    val channelName = mAgoraData?.mChannelName
                    val userID = mAgoraData?.mUserId
                    LogUtils.d(
                        "[AgoraCameraDeviceFragment]",
                        "appid = $appid" +
                                "\nchannel name = $channelName" +
                                "\nuserID = $userID"
                    )

                    mCountDownLatch.countDown()
                }
                is Result.Failure -> handleNetworkExceptions(result.exception)
            }
        }
    }

    /**
     * Only a successful wake-up counts the latch down; a failure is passed to
     * handleNetworkExceptions.
     */
    private fun doVdp5WakeUp(ipCamMac: String) {
        DefaultServerApiNetworkService.doPostIPCamWakeUp(ipCamMac) { result ->
            when (result) {
                is Result.Success -> mCountDownLatch.countDown()
                is Result.Failure -> handleNetworkExceptions(result.exception)
            }
        }
    }

    /**
     * Fire-and-forget: the response is ignored.
     */
    private fun doKeepVdp5Alive(ipCamMac: String) {
        DefaultServerApiNetworkService.doPutIPCamKeepAlive(ipCamMac) { }
    }

    /**
     * Cancels any earlier timer so that only one runs. The first tick comes after 5000 ms and
     * later ticks every 10000 ms. Each tick adds 10000 and then compares the total with the
     * session limit; for example, the third tick brings it to 30000. Once the limit is reached,
     * the timer stops and a usage-limit dialog is posted to the UI thread; before that, each tick
     * sends a keep-alive.
     */
    private fun startVDP5KeepAliveTimer() {
        cancelKeepAliveTimer()
        mKeepAliveTimer = Timer(false)
        mKeepAliveTimer!!.schedule(object : TimerTask() {
            override fun run() {
                LogUtils.d(
                    "climax.4secure",
                    "[VDP5][KeepAliveTimerTask] mTotalTimeSec = $mTotalTimeSec"
                )
                mTotalTimeSec += 10 * 1000
                if (mTotalTimeSec >= Constants.IPCAM_SEC_MAX_SESSION_TIMEOUT) {
                    cancelKeepAliveTimer()
                    UIHelper.runOnUIThread {
                        val dialog =
                            DialogUtils.showCommonDialog(requireContext(),
                                null,
                                getString(R.string.v2_ok),
                                null,
                                getString(R.string.v2_mg_p2p_exceeds_usage_limit),
                                { finishCurrentActivity() })
                        mDialogs.add(dialog)
                    }
                } else {
                    // The timer starts only after the host joins on the RTC path, and that path
                    // runs only when mVDP5Mac is non-null.
                    doKeepVdp5Alive(mVDP5Mac!!)
                }
            }
        }, 5 * 1000, 10 * 1000)
    }

    /**
     * If a uiLoadingCallback is set, it receives the failure and nothing else happens. Otherwise,
     * a timeout or control failure shows a lost-connection dialog that closes the activity, but
     * only while the fragment is attached, and every other exception is only logged.
     */
    private fun handleNetworkExceptions(exception: NetworkException) {

        uiLoadingCallback?.let {
            it.onLoadingCompleted(Result.Failure(exception))
            return
        }

        when (exception) {
            is ServerApiNetworkException.ActionTimeOut, is ServerApiNetworkException.ControlFailed -> {
                if (isAdded) {
                    val errorDialog = DialogUtils.showCommonDialog(requireContext(),
                        null,
                        null,
                        null,
                        getString(R.string.v2_mg_cm_lost_connection_message),
                        { finishCurrentActivity() })
                    mDialogs.add(errorDialog)
                }
            }
            else -> {
                Log.w(TAG, "", exception)
            }
        }
    }

    // Creates the rtcEngine with an event handler for remote user join/offline and errors, then joins the channel.
    private fun initializeAndJoinChannel() {
        // The event handler's callbacks arrive off the UI thread, which is why view work inside
        // them is posted through UIHelper.runOnUIThread. If creation throws, the exception is
        // logged, the spinner stops, and no join is attempted.
        try {
            val config = RtcEngineConfig()
            config.mContext = mContext
            config.mAppId = mAgoraData?.mAppID
            config.mEventHandler = object : IRtcEngineEventHandler() {
            // Listen for the onUserJoined callback.
            // This callback occurs when the remote user successfully joins the channel.
                override fun onUserJoined(uid: Int, elapsed: Int) {
                    LogUtils.d(
                        "[AgoraCameraDeviceFragment]",
                        "agora vdp5 Remote user joined $uid"
                    )
                    UIHelper.runOnUIThread {
                        // Only the host uid is acted on; other remote users are only logged.
                        if (mRtcEngine != null && uid == CHANNEL_VDP5_HOST) {
                            setupRemoteVideo(uid, mFullScreenView)
                            // Start with the local microphone muted
                            mRtcEngine!!.muteLocalAudioStream(true)
                            mToolPanelViewHolder.enableMicImageButton(true)
                            // The keep-alive begins only once the host is actually in the channel.
                            startVDP5KeepAliveTimer()
                            uiLoadingCallback?.onLoadingCompleted(Result.Success(Unit))
                        }
                    }
                }

                // Listen for the onUserOffline callback.
                // This callback occurs when the remote user leaves the channel or drops offline.
                override fun onUserOffline(uid: Int, reason: Int) {
                    LogUtils.d(
                        "[AgoraCameraDeviceFragment]",
                        "onUserOffline uid = $uid, reason=$reason"
                    )
                    // Checked on the callback thread before posting, so a departure after onPause
                    // cleared the engine shows no dialog.
                    if (mRtcEngine != null && uid == CHANNEL_VDP5_HOST) {
                        UIHelper.runOnUIThread {
                            val dialog = DialogUtils.showCommonDialog(requireContext(),
                                null,
                                getString(R.string.v2_ok),
                                null,
                                getString(R.string.v2_mg_cm_lost_connection_message),
                                {
                                    finishCurrentActivity()
                                })
                            mDialogs.add(dialog)
                        }
                    }
                }

                // Listen for the onError callback.
                // This callback occurs when some error occurs in the rtcEngine
                override fun onError(err: Int) {
                    super.onError(err)
                    LogUtils.d("[AgoraCameraDeviceFragment]", "RtcEventHandler error = $err")
                    // On any engine error, leaves the channel, stops the keep-alive and notifies
                    // the callback without a result before showing the dialog.
                    if (mRtcEngine != null) {
                        mRtcEngine!!.stopPreview()
                        mRtcEngine!!.leaveChannel()
                    }
                    cancelKeepAliveTimer()
                    uiLoadingCallback?.onLoadingCompleted()
                    UIHelper.runOnUIThread {
                        UIHelper.stopAnimation(mLoadingView)
                        mLoadingView.visibility = View.INVISIBLE
                        val dialog = DialogUtils.showCommonDialog(requireContext(),
                            null,
                            getString(R.string.v2_ok),
                            null,
                            getString(R.string.v2_mg_cm_lost_connection_message),
                            {
                                finishCurrentActivity()
                            })
                        mDialogs.add(dialog)
                    }
                }
            }
            mRtcEngine = RtcEngine.create(config)
        } catch (e: Exception) {
            Log.e(TAG, "Check the error.", e)
            UIHelper.stopAnimation(mLoadingView)
            mLoadingView.visibility = View.INVISIBLE
            return
        }
        rtcEnginePrepareToPlay()
    }

    // Set rtcEngine parameters and join channel.
    private fun rtcEnginePrepareToPlay() {
        // Engine creation failing returns before this point, so a null here means the engine was
        // destroyed in between.
        if (mRtcEngine == null) {
            return
        }
        mRtcEngine!!.enableVideo()
        mRtcEngine!!.enableAudio()
        mRtcEngine!!.enableLocalAudio(true)
        mRtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
        mRtcEngine!!.setParameters("{\"che.audio.custom_payload_type\":0}")
        mRtcEngine!!.startPreview()

        // The user id string is parsed as a Long and then narrowed to Int; for example "12"
        // becomes 12. A null id becomes 0, and a non-numeric id throws NumberFormatException.
        val uid = mAgoraData?.mUserId?.toLong()?.toInt() ?: 0
        val options = ChannelMediaOptions()
        // The broadcaster role lets the local mic be published, while publishCameraTrack=false
        // keeps the phone camera off, so only audio is sent to the device.
        options.channelProfile = CHANNEL_PROFILE_LIVE_BROADCASTING
        options.clientRoleType = CLIENT_ROLE_BROADCASTER // Publish audio with host

        mRtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
        options.autoSubscribeAudio = true
        options.autoSubscribeVideo = true
        options.publishCameraTrack = false
        options.publishCustomAudioTrack = true
        mRtcEngine!!.joinChannel(
            mAgoraData?.mPlayToken,
            mAgoraData?.mChannelName,
            uid,
            options
        )

    }

    // Set the remote video view.
    private fun setupRemoteVideo(uid: Int, playerRootView: ViewGroup) {
        // Called on the UI thread from onUserJoined. The video canvas is bound only once the
        // surface exists, and only if the engine is still alive at that moment.
        val surfaceView = SurfaceView(mContext)
        // create a Surfaceview
        surfaceView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // config player's event callback
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // create a canvas via rtcEngine and bound it to the Surfaceview
                if (mRtcEngine != null) {
                    mRtcEngine!!.setupRemoteVideo(
                        VideoCanvas(
                            surfaceView, VideoCanvas.RENDER_MODE_FIT, uid
                        )
                    )
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int,
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
        // Places this surface above other surfaces in the window.
        surfaceView.setZOrderMediaOverlay(true)
        playerRootView.removeAllViews()
        playerRootView.addView(surfaceView)
        UIHelper.stopAnimation(mLoadingView)
        mLoadingView.visibility = View.INVISIBLE
    }

    /**
     * With no running timer, calling this only writes the log line.
     */
    private fun cancelKeepAliveTimer() {
        mKeepAliveTimer?.let {
            it.cancel()
            it.purge()
            mKeepAliveTimer = null
        }
        LogUtils.d("climax.4secure", "[VDP5][KeepAliveTimerTask] KeepAliveTimer Canceled")
    }

    ////////////////////////////////////////// Activity life cycle functions ///////////////////////////////////////////

    override fun onPause() {
        // After a pause, the keep-alive starts again only when the host joins the new engine's
        // channel.
        super.onPause()
        if (mRtcEngine != null) {
            mRtcEngine!!.stopPreview()
            mRtcEngine!!.leaveChannel()
            // The engine is destroyed on a separate thread so the UI thread is not held.
            // mRtcEngine is cleared before destroy starts, so callbacks checking it no longer see
            // the engine. The join is held, so onResume joins the channel again with a new engine.
            mRtcEngine = null
            mJoinPending = true
            val thread = Thread({
                RtcEngine.destroy()
            })
            thread.start()
        }
        // The auto-hide task is stopped together with the keep-alive.
        mAutoHideTimer.cancel()
        cancelKeepAliveTimer()
    }

    /**
     * This restarts the loading indicator and runs a join held while paused, either the first join
     * from onCreateView or the rejoin after onPause destroyed the engine.
     */
    override fun onResume() {
        super.onResume()
        mLoadingView.visibility = View.VISIBLE
        mLoadingView.startAnimation(UIHelper.getRotateAnimation())

        // Tells the callback that loading has started before any join runs.
        uiLoadingCallback?.onPreLoading()
        if (mJoinPending) {
            mJoinPending = false
            initializeAndJoinChannel()
        }
    }

    override fun backKeyPressed() {
        super.backKeyPressed()
    }

    /**
     * Releases the media player if one was created; stopIjkPlayer may already have run from an
     * error or a destroyed surface.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopIjkPlayer()
    }

    /**
     * Looks up the first device whose area and zone both match the intent extras, but only when
     * the device list is non-empty and both extras are present. It then runs the inherited setting
     * request and, for an Optex camera, reads its transport type.
     */
    override fun findIPCam() {
        val vdpDevices = DevicesCenter.getInstace().ipCamDevices

        if (vdpDevices.isNotEmpty() && mDeviceArea != null && mDeviceZone != null) {
            mIPCamDevice = vdpDevices.firstOrNull {
                it.mDevice.area == mDeviceArea && it.mDevice.zone == mDeviceZone
            }

            doGetIPCAM_Setting()

            if (mIPCamDevice?.mDevice?.isOptexCam == true) {
                mOptexCamSetting = getOptexSetting()
                // getOptexSetting never returns null, so the non-null assertion holds.
                LogUtils.d("OPTEX rtsp type = ", mOptexCamSetting!!)
            }
        }
    }

    override fun onConfirmBack() {
        if(mRtcEngine != null) {
            mRtcEngine!!.stopPreview()
            mRtcEngine!!.leaveChannel()
        }
        finishCurrentActivity()
    }

    override fun onDeviceNotFound() {}

    /**
     * OPTEX - play video/audio
     */
    private fun setIjkPlayerOption(mMediaPlayer: IjkMediaPlayer) {
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "framedrop",
            30
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "fps",
            30
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC,
            "skip_loop_filter",
            48
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "packet-buffering",
            0
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "fflags",
            "nobuffer"
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "infbuf",
            1
        );
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "max-buffer-size",
            204800
        );
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "min-frames",
            3
        );
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "start-on-prepared",
            1
        );
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "probsize",
            "4096"
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "analyzeduration",
            "2000000"
        )
        mMediaPlayer.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "r",
            15
        )
        mMediaPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "mediacodec", 0)
        mMediaPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "mediacodec-auto-rotate", 0)
        mMediaPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "mediacodec-handle-resolution-change", 0)
        mMediaPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "rtsp_transport",mOptexCamSetting)
    }

    /**
     * The reset puts the player back into its initial state before the URL is set; an IOException
     * is logged and swallowed.
     */
    private fun setIjkMediaPlayerDataSource(url: String) {
        try {
            ijkMediaPlayer?.reset()
            ijkMediaPlayer?.setDataSource(url)
        } catch (e: IOException) {
            e.printStackTrace()
            e.localizedMessage?.let { LogUtils.e("[optex]", it) }
        }
    }

    /**
     * The prepared listener is cleared first, so a prepare that finishes late cannot call start.
     * The field keeps the released instance, and an IllegalStateException from stop or release is
     * printed and ignored.
     */
    private fun stopIjkPlayer() {
        /** OPTEX - reset mediaplayer */
        if (ijkMediaPlayer != null) {
            try {
                ijkMediaPlayer?.setOnPreparedListener(null)
                ijkMediaPlayer?.stop()
                ijkMediaPlayer?.release()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * OPTEX - get rtsp type
     */
    private fun getOptexSetting(): String {

        val sharedPrefHelper = SharedPreferencesHelper(this.context)
        val typeJsonString = sharedPrefHelper.getOptexTypeMap("")
        val typeMap = Gson().fromJson(
            typeJsonString,
            HashMap<String, String>()::class.java
        )
        var type = "udp"    // default: udp
        typeMap?.let {
            val temp = it[mIPCamDevice!!.mDevice.sid]
            if (temp != null) {
                type = temp
            }
        }
        return type
    }
}
