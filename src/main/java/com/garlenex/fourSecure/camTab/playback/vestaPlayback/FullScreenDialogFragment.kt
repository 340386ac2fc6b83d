/*
 * Shows a camera recording full screen in landscape, either as a seekable day of footage on a time
 * ruler or as a fixed 30-second event clip with a seek bar, chosen by the mode in the passed
 * VestaFullScreenData. Buttons, the ruler and the seek bar build a start and end timestamp string
 * and hand it to the SDK on an IO coroutine. Once a nonzero playback handle is passed to
 * checkPlaybackHandle, the UI switches to playing and a once-a-second coroutine either mirrors the
 * stream's on-screen time or advances the event seek bar. The shared VestaFullScreenData and its
 * DeviceRecord carry the selected time, playback port and handle through these steps and back out
 * through onClose. Pausing, dragging the ruler and onPause stop the coroutine and SDK playback; an
 * offline broadcast for the device, or a login that never arrives, ends the dialog with an error
 * message.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.DisplayHelper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.garlenex.fourSecure.models.cam.VestaFullScreenData
import com.garlenex.fourSecure.models.cam.VestaFullScreenType
import com.otaliastudios.zoom.ZoomLayout
import com.quabemex.netsdk.ZNPlaySDKAPI
import com.quabemex.netsdk.module.PlayBackModule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class FullScreenDialogFragment(internal val playSDKApi: ZNPlaySDKAPI, internal val mFullScreenData: VestaFullScreenData) : DialogFragment() {
    /**
     * Bound to the SDK playback port in surfaceCreated, and sized to the zoom layout once a
     * landscape layout pass has run.
     */
    internal lateinit var surfaceView: SurfaceView
    /**
     * Hidden in Event mode; Playback mode leaves it as the layout sets it.
     */
    internal lateinit var mThumbnailBlock : View

    /**
     * Spinner block shown while a playback request is pending. Callers check its visibility before
     * starting the rotate animation, so a running spinner is not restarted.
     */
    internal lateinit var mLoadingBlock: View
    internal lateinit var mLoadingImageView: ImageView

    private lateinit var mPlaybackTopBlock: View

    private lateinit var mPlaybackBottomBlock: View
    private lateinit var mBackBtn: View
    private lateinit var mPlayBtn: View
    private lateinit var mVolumeBtn: View
    private lateinit var mQualityBtn: View
    internal lateinit var mVestaTimeRulerView: VestaTimeRulerView
    private lateinit var mTimePre10sBtn: ImageView
    private lateinit var mTimeNext10sBtn: ImageView
    internal lateinit var mTimeDisplay: TextView
    private lateinit var mDeviceName: TextView
    /**
     * Shared by both modes. It is set true when a valid handle arrives and false on pause or ruler
     * touch, and onResume reads it to restart event playback.
     */
    private var mIsPlaying = false
    private lateinit var mPlayImageView: ImageView
    private lateinit var mVolumeImageView: ImageView
    private lateinit var mVideoQualityImageView: ImageView
    /**
     * Toggled by the volume button and copied into DeviceRecord.mIsOpenSound; it starts false.
     */
    internal var mIsOpenSound = false
    /**
     * Invoked in onDestroy with the same data object, so the receiver sees the mSelectTime, port
     * and handle updated here.
     */
    var onClose: ((VestaFullScreenData)->Unit)? = null

    /**
     * OSD polling coroutine in Playback mode; stopUpdateTime treats a non-null reference as a sign
     * that SDK playback must also be stopped.
     */
    private var mUpdateTimeJob: Job? = null

    /**
     * Counts consecutive polls whose OSD time equals mLastTime; at 3 the poller stops. It is
     * written from the Default dispatcher.
     */
    private var mRepeatCount = 0
    /**
     * Last OSD reading, null until the first poll.
     */
    private var mLastTime: Long? = null
    private lateinit var mCamStreamZoomLayout: ZoomLayout

    private lateinit var mEventControlBlock: View
    private lateinit var mEventPlayBtnBlock: View
    private lateinit var mEventPlayBtn: ImageView
    private lateinit var mEventFullScreenBtn: View
    internal lateinit var mEventCurrentTimeTextView: TextView
    private lateinit var mEventTotalTimeTextView: TextView
    internal lateinit var mEventSeekBar: SeekBar
    /**
     * Seek bar ticker in Event mode. It is null after pause or onPause, which is how onResume
     * tells it has to restart.
     */
    private var mEventPlaybackJob: Job? = null
    private var mAutoHideTimer: Timer? = null

    /**
     * Set by the first tap on the video; once true, the 10-second auto-hide does nothing.
     */
    private var isUserTouchedDisplayView = false
    /**
     * Event clip position in milliseconds, 0 to 30000, kept in step with the seek bar. It is also
     * the restart point after pause, drag or resume.
     */
    internal var mEventProgressTime = 0

    override fun onStart() {
        super.onStart()
        // Landscape is forced here and portrait is set in onDestroy, so the host activity ends up
        // in portrait after the dialog closes.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        dialog?.window?.let {dialogWindow ->
            WindowCompat.setDecorFitsSystemWindows(dialogWindow, false)
            WindowInsetsControllerCompat(dialogWindow, dialogWindow.decorView).run {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        dialog?.window?.let {dialogWindow ->
            WindowInsetsControllerCompat(dialogWindow, dialogWindow.decorView).show(WindowInsets.Type.systemBars())
        }
        // onClose runs before the event job and timer are cancelled. The Playback poller is not
        // touched here, because onPause has already run stopUpdateTime.
        onClose?.invoke(mFullScreenData)
        mEventPlaybackJob?.cancel()
        mEventPlaybackJob = null
        mAutoHideTimer?.cancel()
        // Pairs with the registration at the end of onCreateDialog.
        requireContext().unregisterReceiver(vestaCamBroadcastReceiver)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A black full-screen dialog with no title; it is cancelable, so Back dismisses it and
        // reaches onDestroy and onClose.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.black)
        dialog.setCancelable(true)

        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because it becomes the dialog's content. setupView must run
        // before the surface callback below, since it assigns the lateinit surfaceView.
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.fragment_vesta_playback_land, null)
        dialog.setContentView(view)
        setupView(view)

        surfaceView.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {

                // The SDK can render only into an existing surface, so binding happens on each
                // surfaceCreated with the port stored in DeviceRecord at that moment.
                playSDKApi.initPalyBackSurfaceView(mFullScreenData.mVestaCamData.mPlayBackPort, surfaceView)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })

        // Playback starts at once from the selected time; Event mode first waits for a login
        // handle.
        when (mFullScreenData.vestaFullScreenType) {
            VestaFullScreenType.Playback -> {
                startToPlay(mFullScreenData.mSelectTime)
            }

            VestaFullScreenType.Event -> {
                startLoginHandleWatcher()
            }
        }

        // Registered after the views exist, because the receiver may show a dialog and dismiss.
        registerReceiverCompat(requireContext(), vestaCamBroadcastReceiver, IntentFilter("vesta_cam_offline"))
        return dialog
    }

    private fun setupView(view: View) {
        surfaceView = view.findViewById(R.id.surface_view)
        mThumbnailBlock = view.findViewById(R.id.thumbnail_block)
        mLoadingBlock = view.findViewById(R.id.iv_loading_block)
        mLoadingImageView = view.findViewById(R.id.iv_loading)
        mPlaybackTopBlock = view.findViewById(R.id.vesta_playback_top_block)
        mPlaybackBottomBlock = view.findViewById(R.id.vesta_playback_bottom_block)
        mBackBtn = view.findViewById(R.id.iv_back_block)
        mPlayBtn = view.findViewById(R.id.iv_play_block)
        mVolumeBtn = view.findViewById(R.id.iv_volume_block)
        mQualityBtn = view.findViewById(R.id.iv_quality_block)
        mVestaTimeRulerView = view.findViewById(R.id.vesta_time_ruler_view)
        mTimePre10sBtn = view.findViewById(R.id.iv_time_pre_10s)
        mTimeNext10sBtn = view.findViewById(R.id.iv_time_next_10s)
        mTimeDisplay = view.findViewById(R.id.tv_time_display)
        mDeviceName = view.findViewById(R.id.tv_camera_name)
        mPlayImageView = view.findViewById(R.id.iv_play)
        mVolumeImageView = view.findViewById(R.id.iv_vol)
        mVideoQualityImageView = view.findViewById(R.id.iv_sd)
        mCamStreamZoomLayout = view.findViewById(R.id.zoomlayout_cam_stream)

        mEventControlBlock = view.findViewById(R.id.event_playback_control_block)
        mEventPlayBtnBlock = view.findViewById(R.id.pause_block)
        mEventPlayBtn = view.findViewById(R.id.pause)
        mEventFullScreenBtn = view.findViewById(R.id.fullscreen)
        mEventCurrentTimeTextView = view.findViewById(R.id.time_current)
        mEventTotalTimeTextView = view.findViewById(R.id.time_total)
        mEventSeekBar = view.findViewById(R.id.event_controller_progress)

        mDeviceName.text = mFullScreenData.deviceID

        when (mFullScreenData.vestaFullScreenType) {
            VestaFullScreenType.Playback -> {
                mPlaybackTopBlock.visibility = View.VISIBLE
                mPlaybackBottomBlock.visibility = View.VISIBLE

                mEventControlBlock.visibility = View.GONE
                mLoadingBlock.visibility = View.GONE

                // Ruler callbacks drive seeking. The ruler gets the recorded segments and is
                // centred on the selected time before playback starts.
                mVestaTimeRulerView.setTimeCallBack(timeRulerViewCallBack)
                mVestaTimeRulerView.setFullScreenBackgroundColor()
                mVestaTimeRulerView.setTimePartListAndBackStart(mFullScreenData.mTimePartList)
                mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(mFullScreenData.mSelectTime)
                mVestaTimeRulerView.moveToCurrentTime(mFullScreenData.mSelectTime)
            }

            VestaFullScreenType.Event -> {
                mPlaybackTopBlock.visibility = View.GONE
                mPlaybackBottomBlock.visibility = View.GONE

                mEventControlBlock.visibility = View.VISIBLE
                mThumbnailBlock.visibility = View.GONE
                mLoadingBlock.visibility = View.VISIBLE
                mLoadingImageView.startAnimation(UIHelper.getRotateAnimation())
                // The seek bar counts milliseconds of a 30-second clip, matching the 30-second
                // window from initEventPlayback and the limit in startEventSeekbarJob.
                mEventSeekBar.max = 30000
                mEventSeekBar.progress = 0

                mEventSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Only user drags update the position and label here; ticker updates
                        // already set both.
                        if (fromUser) {
                            mEventProgressTime = progress
                            mEventCurrentTimeTextView.text = formatEventTime(progress)
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        // Releasing the thumb requests playback from the dragged position. The
                        // running ticker is replaced when startEventSeekbarJob runs for the new
                        // handle.
                        initEventPlayback(mEventProgressTime)
                    }

                })
            }
        }

        surfaceView.setOnClickListener {
            // Any tap makes the auto-hide timer's action a no-op.
            isUserTouchedDisplayView = true

            when (mFullScreenData.vestaFullScreenType) {
                VestaFullScreenType.Playback -> {
                    // Both lines toggle between VISIBLE and INVISIBLE, and because both blocks
                    // start VISIBLE they stay in step. INVISIBLE keeps their space in the layout.
                    mPlaybackTopBlock.visibility = if (mPlaybackTopBlock.visibility != View.VISIBLE) View.VISIBLE else View.INVISIBLE
                    mPlaybackBottomBlock.visibility = if (mPlaybackBottomBlock.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

                VestaFullScreenType.Event -> {
                    if (mEventControlBlock.visibility == View.VISIBLE) {
                        mEventControlBlock.visibility = View.INVISIBLE
                    } else {
                        mEventControlBlock.visibility = View.VISIBLE
                    }
                }
            }
        }

        mEventPlayBtnBlock.setOnClickListener {
            // Pause saves the seek bar position so play resumes there. Play only asks the SDK; the
            // ticker and pause icon follow once a handle is reported.
            if (mIsPlaying) {
                mEventPlayBtn.setImageResource(R.drawable.btn_media_play)
                mEventProgressTime = mEventSeekBar.progress
                stopPlayVideo()
                mEventPlaybackJob?.cancel()
                mEventPlaybackJob = null
            } else {
                mEventPlayBtn.setImageResource(R.drawable.btn_media_pause)
                initEventPlayback(mEventProgressTime)
            }

            // Flipped after either branch; updateTimeRulerView also sets it true when the handle
            // arrives.
            mIsPlaying = !mIsPlaying
        }

        mEventFullScreenBtn.setOnClickListener {
            dismiss()
        }

        mBackBtn.setOnClickListener {
            dismiss()
        }

        // Non-daemon, one-shot timer. After 10 seconds, if the video was never tapped and a
        // Playback control block is showing, a simulated tap hides the blocks. In Event mode the
        // top and bottom blocks are GONE, so the event controls are never auto-hidden.
        mAutoHideTimer = Timer(false)

        mAutoHideTimer?.schedule(object : TimerTask() {
            override fun run() {
                UIHelper.runOnUIThread {
                    if (!isUserTouchedDisplayView && (mPlaybackTopBlock.visibility == View.VISIBLE || mPlaybackBottomBlock.visibility == View.VISIBLE)){
                        // performClick runs the listener above, which also sets
                        // isUserTouchedDisplayView.
                        surfaceView.performClick()
                    }
                }
            }
        }, 10000)

        mPlayBtn.setOnClickListener {
            // Resume restarts at mSelectTime, which the OSD polling keeps at the shown time.
            mFullScreenData.mVestaCamData ?: return@setOnClickListener
            if (mIsPlaying) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        }

        mVolumeBtn.setOnClickListener {
            // The flag is flipped first, so true here means the user just turned sound on.
            mIsOpenSound = !mIsOpenSound
            val vestaCamData = mFullScreenData.mVestaCamData
            vestaCamData.mIsOpenSound = mIsOpenSound
            if (mIsOpenSound) {
                unMuteVolume(vestaCamData)
            } else {
                muteVolume(vestaCamData)
            }
        }

        mQualityBtn.setOnClickListener {
            showVideoQualitySelection()
        }

        mTimePre10sBtn.setOnClickListener {
            // Steps 10 seconds back within the day, clamped at 0: 5 becomes 0 and 3600 becomes
            // 3590. The ruler moves first, then playback restarts from the new time.
            mFullScreenData.mSelectTime = (mFullScreenData.mSelectTime - 10).coerceAtLeast(0)
            mVestaTimeRulerView.moveToCurrentTime(mFullScreenData.mSelectTime)
            startToPlay(mFullScreenData.mSelectTime)
        }

        mTimeNext10sBtn.setOnClickListener {
            // Clamped at 86400, the number of seconds in a day: 86395 becomes 86400.
            mFullScreenData.mSelectTime = (mFullScreenData.mSelectTime + 10).coerceAtMost(86400)
            mVestaTimeRulerView.moveToCurrentTime(mFullScreenData.mSelectTime)
            startToPlay(mFullScreenData.mSelectTime)
        }

        mCamStreamZoomLayout.viewTreeObserver.addOnGlobalLayoutListener(mCamStreamZoomLayoutGlobalLayoutListener)
        // Zoom limits come from the build flavour.
        val camStreamMinZoomScale = FlavorFactory.flavorInstance.camStreamViewMinZoomScale
        val camStreamMaxZoomScale = FlavorFactory.flavorInstance.camStreamViewMaxZoomScale
        mCamStreamZoomLayout.setMinZoom(camStreamMinZoomScale)
        mCamStreamZoomLayout.setMaxZoom(camStreamMaxZoomScale)
    }

    private val mCamStreamZoomLayoutGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Waits for a landscape layout pass, gives the surface the zoom layout's exact pixel size,
        // then unregisters itself so later layouts keep that size. Portrait passes are ignored and
        // leave the listener registered.
        override fun onGlobalLayout() {
            val orientation = getResources().configuration.orientation
            Log.d("climax.4secure", "[onGlobalLayout] orientation = $orientation")
            if (orientation == ORIENTATION_LANDSCAPE) {
                Log.d("climax.4secure", "[onGlobalLayout] width = ${mCamStreamZoomLayout.width} height = ${mCamStreamZoomLayout.height}")
                val surfaceViewFrameLayoutParams = FrameLayout.LayoutParams(mCamStreamZoomLayout.width, mCamStreamZoomLayout.height)
                surfaceView.layoutParams = surfaceViewFrameLayoutParams
                mCamStreamZoomLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the poller or event ticker, and SDK playback, whenever the dialog leaves the
        // foreground.
        stopUpdateTime()
    }

    override fun onResume() {
        super.onResume()
        // Only Event mode restarts here. onPause cleared a running ticker while mIsPlaying stayed
        // true, so playback restarts from the saved position. A ticker that already reached 30 s
        // stays non-null and is not restarted.
        if (mFullScreenData.vestaFullScreenType == VestaFullScreenType.Event && mIsPlaying && mEventPlaybackJob == null) {
            initEventPlayback(mEventProgressTime)
        }
    }

    private val timeRulerViewCallBack = object : VestaTimeRulerView.TimeCallBack {
        override fun onTimeTouchStart() {
            // Stops polling and SDK playback, so the poller no longer moves the ruler while it is
            // dragged.
            stopUpdateTime()
            mIsPlaying = false
            mPlayImageView.setImageResource(R.drawable.icon_cam_record_play)
        }

        override fun onTimeChanged(newTimeValue: Int) {
            // Only the label follows the drag; playback restarts in onTimeSelected.
            mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(newTimeValue)
        }

        // On today's date, times later than now snap the ruler back to now and start nothing.
        override fun onTimeSelected(newTimeValue: Int) {
            val systemRealNowTime = DisplayHelper.getSystemNowSeconds()
            if (mFullScreenData.chosenDate == DisplayHelper.getTodayStartStrNoTime(System.currentTimeMillis()) &&
                newTimeValue > systemRealNowTime) {
                mVestaTimeRulerView.moveToCurrentTime(systemRealNowTime)
                return
            }
            // Stored before playing, so resume and the 10-second buttons start from it.
            mFullScreenData.mSelectTime = newTimeValue
            startToPlay(newTimeValue)
        }

        override fun onTimeTouchEnd() {}
    }

    private fun muteVolume(vestaCamData: DeviceRecord) {
        mVolumeImageView.setImageResource(R.drawable.icon_cam_record_vol_off)
        // Sound is switched on the playback port, so it follows whichever port updateTimeRulerView
        // last stored.
        playSDKApi.closePlaybackSoundWithPlaybackPort(vestaCamData.mPlayBackPort)
    }

    private fun unMuteVolume(vestaCamData: DeviceRecord) {
        mVolumeImageView.setImageResource(R.drawable.icon_cam_record_vol_on)
        playSDKApi.openPlaybackSoundWithPlaybackPort(vestaCamData.mPlayBackPort)
    }

    private fun pausePlayback() {
        mIsPlaying = false
        mPlayImageView.setImageResource(R.drawable.icon_cam_record_play)
        // SDK playback is stopped through stopUpdateTime only while the poller job exists.
        // mSelectTime keeps the last polled time for resume.
        stopUpdateTime()
    }

    private fun resumePlayback() {
        mIsPlaying = true
        mPlayImageView.setImageResource(R.drawable.icon_cam_record_pause)
        startToPlay(mFullScreenData.mSelectTime)
    }

    private fun showVideoQualitySelection() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_setting)
        // Picking SD or HD sets the matching icon on the quality button.
        val items = arrayOf("SD", "HD")
        builder.setItems(items) { dialog, item ->
            dialog.dismiss()

            when {
                items[item] == "SD" -> {
                    mVideoQualityImageView.setImageResource(R.drawable.icon_cam_record_sd)
                }
                items[item] == "HD" -> {
                    mVideoQualityImageView.setImageResource(R.drawable.icon_cam_record_hd)
                }
            }
        }

        val alert = builder.create()
        alert.setItemDivider(R.color.spr_pop_menu)
        alert.setCancelable(true)
        alert.setCanceledOnTouchOutside(true)
        alert.show()
    }

    internal fun showErrorMessageAndLeave(message: String) {
        // The lambda passed to DialogUtils dismisses this dialog, which then runs onDestroy and
        // onClose.
        DialogUtils.showCommonDialog(
            requireContext(), null, getString(R.string.v2_ok), null, message, {
            dismiss()
        })
    }

    internal fun initEventPlayback(progress: Int = 0) {
        // progress is in milliseconds. Its whole seconds shift a window around the event time in
        // chosenDate. Example: 12000 gives 12, so the start is event time plus 2 s and the end is
        // event time plus 20 s; 0 gives minus 10 s to plus 20 s, the full 30-second clip.
        val sdkPlayerSecond = (progress / 1000) % 60
        val leftBound = getEventPlaybackTime(mFullScreenData.chosenDate, sdkPlayerSecond - 10)
        val rightBound = getEventPlaybackTime(mFullScreenData.chosenDate, 20)

        // The spinner starts only if it is not already showing.
        if (mLoadingBlock.visibility != View.VISIBLE) {
            mLoadingBlock.visibility = View.VISIBLE
            mLoadingImageView.startAnimation(UIHelper.getRotateAnimation())
        }

        sdkPlayVideo(leftBound, rightBound)
    }

    // Shifts the "yyyy-MM-dd HH:mm:ss" event time by the given seconds; unparsable input falls back to now
    private fun getEventPlaybackTime(eventTime: String, second: Int): String {
        // In Event mode chosenDate holds a full date and time. Calendar carries over minutes,
        // hours and days, so 23:59:55 plus 10 seconds gives 00:00:05 of the next day.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = format.parse(eventTime) ?: Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.SECOND, second)
        return format.format(calendar.time)
    }

    internal fun formatEventTime(ms: Int): String {
        // Truncates to whole seconds: 30000 gives 00:30 and 75999 gives 01:15.
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    private fun startToPlay(newTimeValue: Int) {
        // In Playback mode chosenDate is the day alone. The start is that day plus the selected
        // seconds converted by DisplayHelper, and the end is DisplayHelper's end-of-day string for
        // the same day.
        val startTime = mFullScreenData.chosenDate + " " + DisplayHelper.convertSecondsToTimeString(newTimeValue)
        val endTime = DisplayHelper.getChosenDateEndStr(mFullScreenData.chosenDate)

        if (mLoadingBlock.visibility != View.VISIBLE) {
            mLoadingBlock.visibility = View.VISIBLE
            mLoadingImageView.startAnimation(UIHelper.getRotateAnimation())
        }

        sdkPlayVideo(startTime, endTime)
    }

    private fun sdkPlayVideo(startTime: String, endTime: String) {
        // Runs in the fragment's lifecycle scope, with the SDK start moved onto the IO dispatcher,
        // off the main thread.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val vestaCamData = mFullScreenData.mVestaCamData
                startSdkPlayback(startTime, endTime)
            }
        }
    }

    internal fun checkPlaybackHandle(playbackHandle : Long, playbackPort : Int) {
        // lifecycleScope runs on the main thread, so the views can be touched whatever thread
        // calls this. A zero handle means playback did not start: the spinner is removed and
        // nothing else changes.
        lifecycleScope.launch {
            if (playbackHandle != 0L) {
                updateTimeRulerView(playbackHandle, playbackPort)
            } else {
                mLoadingBlock.visibility = View.GONE
                UIHelper.stopAnimation(mLoadingImageView)
            }
        }
    }

    internal fun updateTimeRulerView(playbackHandle : Long, playbackPort : Int) {
        // The new handle and port go into the shared DeviceRecord, where sound control, surface
        // binding and the onClose receiver read them.
        mIsPlaying = true
        val vestaCamData = mFullScreenData.mVestaCamData
        vestaCamData.mPlayBackHandle = playbackHandle
        vestaCamData.mPlayBackPort = playbackPort

        when (mFullScreenData.vestaFullScreenType) {
            VestaFullScreenType.Playback -> {
                mPlayImageView.setImageResource(R.drawable.icon_cam_record_pause)
                startUpdateTime(playbackPort)
            }

            VestaFullScreenType.Event -> {
                if (mLoadingBlock.visibility == View.VISIBLE) {
                    mLoadingBlock.visibility = View.GONE
                    UIHelper.stopAnimation(mLoadingImageView)
                }

                mEventPlayBtn.setImageResource(R.drawable.btn_media_pause)
                startEventSeekbarJob(playbackPort)
            }
        }
    }

    private fun startUpdateTime(playbackPort: Int) {
        mUpdateTimeJob?.cancel() // 取消之前的任务
        // Runs on Dispatchers.Default in its own scope, not tied to the lifecycle, so only
        // stopUpdateTime or the stall check ends it. With one poll per second, the stall check
        // trips after four identical readings, about three seconds without progress.
        mUpdateTimeJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                getCurrentPosition(playbackPort)
                if (mRepeatCount >= 3) {
                    cancel()
                    break
                }
                delay(1000) // 1000ms 间隔
            }
        }
    }

    private suspend fun getCurrentPosition(playbackPort: Int) {

        // 抓取 OSD 时间
        val osDtime = PlayBackModule(requireContext(), 0).getOSDtime(playbackPort)
        val dateStr = getDateToString(osDtime)

        // 检查时间是否重复
        if (mLastTime == null || osDtime != mLastTime || osDtime == 0L) {
            mRepeatCount = 0
            mLastTime = osDtime
        } else {
            mRepeatCount++
        }

        withContext(Dispatchers.Main) {
            // The first nonzero time hides the spinner. Each nonzero time updates the label, the
            // ruler and mSelectTime, the point that play resumes from.
            if (osDtime != 0L) {
                if (mLoadingBlock.visibility == View.VISIBLE) {
                    mLoadingBlock.visibility = View.GONE
                    UIHelper.stopAnimation(mLoadingImageView)
                }
                mTimeDisplay.text = dateStr
                mFullScreenData.mSelectTime = osDtime.toInt()
                mVestaTimeRulerView.moveToCurrentTime(osDtime.toInt())
            }
        }
    }

    private fun getDateToString(i: Long): String {
        // Splits seconds of day: 45296 gives 12:34:56. Hours are not wrapped, so 90000 gives
        // 25:00:00.
        val hour = (i / 3600).toInt()
        val minute = ((i % 3600) / 60).toInt()
        val second = (i % 60).toInt()
        return String.format("%02d:%02d:%02d", hour, minute, second)
    }

    /**
     * The job reference doubles as the "playback running" flag. The SDK stop is only issued when a
     * poller or a running event job was recorded.
     */
    private fun stopUpdateTime() {
        // The poller branch tests only for a reference, while the event branch tests for a running
        // job. An event clip that ran to 30 s and already stopped the SDK is therefore not stopped
        // twice. Both branches can run in one call.
        if (mUpdateTimeJob != null) {
            mUpdateTimeJob?.cancel()
            mUpdateTimeJob = null
            stopPlayVideo()
        }
        if (mEventPlaybackJob?.isActive == true) {
            mEventPlaybackJob?.cancel()
            mEventPlaybackJob = null
            stopPlayVideo()
        }
    }

    private fun stopPlayVideo() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Delegates to the stopPlayVideo overload that takes this fragment, on the IO
                // dispatcher.
                stopPlayVideo(this@FullScreenDialogFragment)
            }
        }
    }

    private fun startEventSeekbarJob(playbackPort: Int) {
        // Only one ticker runs at a time: any earlier one is cancelled before the new one starts.
        mEventPlaybackJob?.cancel()
        mEventPlaybackJob = null

        mEventPlaybackJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // Adds 1000 ms each second until 30000. From 12000 it ticks 18 times, then stops
                // SDK playback and ends, leaving the job inactive.
                if (mEventProgressTime < 30000) {
                    // The field and views change on the main thread; the delay stays on Default.
                    withContext(Dispatchers.Main) {
                        mEventProgressTime += 1000
                        mEventSeekBar.progress = mEventProgressTime
                        mEventCurrentTimeTextView.text = formatEventTime(mEventProgressTime)
                    }
                    delay(1000) // 1 sec intervals
                } else {
                    stopPlayVideo()
                    break
                }
            }
        }
    }

    internal fun checkCallbackTime(playbackPort: Int): Int {
        // Returns OSD time minus the expected start of the requested event window, in seconds,
        // compared as times of day. It returns 0 if the fragment has no context or the SDK reports
        // no time. Example: expected 12:00:02 and OSD 43205, which is 12:00:05, give 3.
        var secondsDiff = 0
        context?.let{ctx ->
            val osDtime = PlayBackModule(ctx, 0).getOSDtime(playbackPort)
            val dateStr = getDateToString(osDtime)
            // Recomputes the start that initEventPlayback requests for the current position and
            // keeps only its time part.
            val progressTime = getEventPlaybackTime(mFullScreenData.chosenDate, (mEventProgressTime / 1000) % 60 - 10)
                .substringAfter(" ")

            if (osDtime != 0L) {
                secondsDiff = getSecondsDifference(progressTime, dateStr)
            }
        }
        return secondsDiff
    }

    private fun getSecondsDifference(time1: String, time2: String): Int {
        // Both strings parse as times on the same day, so the result is time2 minus time1 without
        // crossing midnight: 23:59:58 to 00:00:01 gives -86397. Unparsable input throws a
        // ParseException.
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        val date1 = format.parse(time1)
        val date2 = format.parse(time2)

        val diffInMillis = date2.time - date1.time

        return (diffInMillis / 1000).toInt()
    }

    // Waits up to one minute for a login handle before starting event playback
    private fun startLoginHandleWatcher() {
        // Polls for the login handle once a second on the main thread for up to 60 s, then starts
        // the clip from its beginning. If the handle is still 0 after the timeout, the error
        // dialog closes this view.
        lifecycleScope.launch {
            withTimeoutOrNull(60000L) {
                while (mFullScreenData.mVestaCamData.mLoginHandle == 0L) {
                    delay(1000)
                }
                initEventPlayback()
            }
            if (mFullScreenData.mVestaCamData.mLoginHandle == 0L) {
                LogUtils.d("vesta cam", "checkLoginHandle() 1 min timeout!!!")
                lifecycleScope.launch(Dispatchers.Main) {
                    showErrorMessageAndLeave(getString(R.string.v2_mg_cm_lost_connection_message))
                }
            }
        }
    }

    private val vestaCamBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The extra is compared with the DeviceRecord's deviceName. On a match the
            // lost-connection dialog is shown, and its OK action dismisses this dialog.
            if (intent?.action == "vesta_cam_offline") {
                val offlineDeviceName = intent.getStringExtra("vesta_offline_device_data") ?: ""
                LogUtils.i("vesta cam", "offline device loginHandle: $offlineDeviceName")
                mFullScreenData.mVestaCamData?.let { vestaCamData ->
                    LogUtils.i("vesta cam", "deviceName = ${vestaCamData.deviceName}, offline device loginHandle: $offlineDeviceName")
                    if(vestaCamData.deviceName == offlineDeviceName) {
                        showErrorMessageAndLeave(getString(R.string.v2_mg_cm_lost_connection_message))
                    }
                }
            }
        }
    }
}
