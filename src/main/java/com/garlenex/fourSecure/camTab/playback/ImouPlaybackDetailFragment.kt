/*
 * Plays back one recorded camera segment through an LCOpenSDK play window, with play/pause,
 * seeking, a time readout and saving the stream to a local video file. The fragment builds the
 * record parameters from the host activity's intent. The nested PlaybackPlayWindow wraps the SDK
 * window, keeps its own Status and turns SDK events into OnPlayStatusListener calls, which the
 * fragment posts to the main thread to update the loader, seek bar, timestamp, icon and recording
 * button. Recording runs through recordStatusLiveData: clicks, pauses, finish, errors and back
 * presses post a RecordStatus, and one observer starts or stops the SDK recording and shows
 * messages. initUi must run before setupView and observeLiveData, which use the views and
 * playWindow it sets.
 */
package com.garlenex.fourSecure.camTab.playback

import android.Manifest
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.MediaUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.playback.PlaybackRecordData
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Hosts the playback screen and answers back presses through BackPressedFragment, asking for
 * confirmation before leaving.
 */
class ImouPlaybackDetailFragment: BaseFragment(), BackPressedFragment {

    /* * * * * * * * * * *  * * * * * * * * * * * * * * *
    *
    *  Fields
    *
    * * * * * * * * * * *  * * * * * * * * * * * * * * */

    private val TAG = this::class.java.simpleName

    companion object {
        /**
         * Intent extra keys read in onCreate, for the camera description and the chosen record.
         */
        const val EXTRA_KEY_DAHUA_CAM_INFO = "dahua_cam_info"
        const val EXTRA_KEY_PLAYBACK_RECORD_DATA = "playback_record_data"
    }

    /**
     * Main-looper handler that every OnPlayStatusListener callback posts through, so view changes
     * and LiveData setValue calls run on the main thread whichever thread invokes the listener.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var dahuaCamInfo: DahuaCamInfo
    /**
     * Stays null when the intent has no PlaybackRecordData; play then receives null, and the seek
     * bar gets neither a max nor a listener.
     */
    private var paramDeviceRecord: LCOpenSDK_ParamDeviceRecord? = null
    /**
     * Target file of the current recording, set on each start click and reused by the observer for
     * both startRecord and the media-library update after stopping.
     */
    private var videoPath: String = ""

    private lateinit var playWindow: PlaybackPlayWindow
    private lateinit var mediaContainer: ViewGroup
    private lateinit var mediaControlBlock: View
    private lateinit var playPauseImageView: ImageView
    private lateinit var timestampTextView: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var loadingImageView: ImageView
    private lateinit var recordingStatusIcon: ImageView
    private var recordingAnimationDrawable: AnimationDrawable? = null
    private lateinit var recordingButton: ImageButton

    /**
     * Single source of recording state. It starts as null, which the observer ignores, so nothing
     * happens until the first explicit Start, Stop or Error is posted.
     */
    private val recordStatusLiveData = MutableLiveData<RecordStatus?>(null)
    /**
     * True only while the last posted status is Start; a Stop or Error posted afterwards ends it
     * even if the SDK call failed.
     */
    private val isRecording: Boolean
        get() = recordStatusLiveData.value == RecordStatus.Start

    /**
     * Last absolute playback time reported by onPlay, used to name the recording file when
     * recording starts.
     */
    private var currentPlayTimeInSeconds: Long = 0
    /**
     * User-dragged seek bar position, used only as a fallback when onStopTrackingTouch gets a null
     * SeekBar.
     */
    private var progressSeconds: Int = 0
    /**
     * While the user drags the bar, onPlay stops moving it, so progress updates do not fight the
     * finger.
     */
    private var isStartTrackingTouch: Boolean = false

    /**
     * Recording commands for the observer. Stop and Error carry a message that is shown only when
     * non-empty; Stop can also request that the activity finish after its dialog is confirmed.
     */
    sealed class RecordStatus {
        object Start : RecordStatus()
        data class Stop(val msg: String = "", val shouldExit: Boolean? = false) : RecordStatus()
        data class Error(val msg: String = "") : RecordStatus()
    }

    /* * * * * * * * * * *  * * * * * * * * * * * * * * *
     *
     *  Lifecycle
     *
     * * * * * * * * * * *  * * * * * * * * * * * * * * */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity intent must carry a DahuaCamInfo under this key; the unchecked cast throws
        // otherwise.
        dahuaCamInfo = requireActivity().intent.getSerializableExtra(EXTRA_KEY_DAHUA_CAM_INFO) as DahuaCamInfo

        // init LCOpenSDK_ParamDeviceRecord from intent extra
        val bundle = requireActivity().intent.extras
        val serializable = bundle?.getSerializable(EXTRA_KEY_PLAYBACK_RECORD_DATA)
        val playbackRecordData = serializable as? PlaybackRecordData
        if (playbackRecordData != null) {
            // Begin and end times are passed as epoch seconds from parseSeconds, so a string that
            // cannot be parsed becomes -1 here.
            paramDeviceRecord = LCOpenSDK_ParamDeviceRecord(
                GlobalInfo.sDaHuaToken,
                dahuaCamInfo.mDeviceID,
                playbackRecordData.channelID,
                dahuaCamInfo.mDeviceID,
                dahuaCamInfo.mPlayToken,
                playbackRecordData.recordId,
                parseSeconds(playbackRecordData.beginTime),
                parseSeconds(playbackRecordData.endTime),
                0, 0, true
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_p2p_playback_imou, container, false)

        initUi(view)
        setupView()
        observeLiveData()

        return view
    }

    override fun onPause() {
        super.onPause()
        // Only an actively playing window is paused here. An open recording is stopped first, with
        // a message, so the saved file ends at the pause point.
        if (playWindow.status == PlaybackPlayWindow.Status.PLAY) {
            if (isRecording) {
                recordStatusLiveData.value = RecordStatus.Stop(getString(R.string.v2_mg_cm_record_stop_download))
            }
            playWindow.pause()
            updatePlayPauseImageView(playWindow.status)
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-plays only from INIT, that is on first show. After onPause the status is PAUSE, so
        // returning to the screen leaves playback paused until the user taps play.
        if (playWindow.status == PlaybackPlayWindow.Status.INIT) {
            playWindow.play(paramDeviceRecord)
            updatePlayPauseImageView(playWindow.status)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the stream before releasing the SDK window, then drops the observer tied to this
        // view's lifecycle owner.
        playWindow.stop()
        playWindow.deInit()
        removeObserveLiveData()
    }

    /**
     * Handle back key pressed event.
     */
    override fun onBackKeyPressed() {
        DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.v2_cm_sdplayback_exit),
            confirmCallback = {
            if (isRecording) {
                // Instead of finishing at once, a Stop with shouldExit true is posted; the
                // observer closes the recording and finishes the activity only after the user
                // confirms the stop message.
                recordStatusLiveData.value = RecordStatus.Stop(getString(R.string.v2_mg_cm_record_stop_download), true)
            } else {
                activity?.finish()
            }
        })
    }

    /* * * * * * * * * * *  * * * * * * * * * * * * * * *
     *
     *  For Initialize
     *
     * * * * * * * * * * *  * * * * * * * * * * * * * * */

    private fun initUi(v: View) {
        mediaContainer = v.findViewById(R.id.media_container)

        // init PlaybackPlayWindow
        playWindow = PlaybackPlayWindow(context!!, mediaContainer).apply {
            onPlayStatusListener = object : PlaybackPlayWindow.OnPlayStatusListener {
                override fun onPrepare() {
                    handler.post {
                        // Shows the loader and locks recording until the stream has actually
                        // begun.
                        startLoading()
                        enableRecordingButton(false)
                    }
                }

                override fun onStart() {
                    handler.post {
                        stopLoading()
                        // Recording is enabled once frames begin, still subject to the storage
                        // permission checks in enableRecordingButton.
                        enableRecordingButton(true)
                    }
                }

                override fun onResume() {
                    handler.post {
                        enableRecordingButton(true)
                    }
                }

                override fun onPause() {
                    handler.post {
                        enableRecordingButton(false)
                    }
                }

                override fun onPlay(currentTimeInSeconds: Long) {
                    handler.post {
                        if (!isStartTrackingTouch) {
                            paramDeviceRecord?.let {
                                // Converts the absolute time to an offset from the record start.
                                // With startTime 1000 and currentTimeInSeconds 1030, progress
                                // becomes 30.
                                seekBar.progress = (currentTimeInSeconds - it.startTime).toInt()
                            }
                        }

                        // Seconds become milliseconds for Date, formatted as wall-clock time in
                        // the device's default time zone.
                        timestampTextView.text = formatTimeHMS(currentTimeInSeconds * 1000)

                        this@ImouPlaybackDetailFragment.currentPlayTimeInSeconds = currentTimeInSeconds
                    }
                }

                override fun onSeek() {
                    handler.post {
                        updatePlayPauseImageView(playWindow.status)
                    }
                }

                override fun onFinish() {
                    handler.post {
                        // At the natural end of the record, any open recording is closed with the
                        // stop message before the stream is stopped.
                        if (isRecording) {
                            recordStatusLiveData.value = RecordStatus.Stop(getString(R.string.v2_mg_cm_record_stop_download))
                        }

                        playWindow.stop()
                        enableRecordingButton(false)
                        updatePlayPauseImageView(playWindow.status)
                    }
                }

                override fun onError(resultSource: Int, code: String?) {
                    handler.post {
                        // While recording, the failure goes through the Error status so the file
                        // is closed and its own message shown; otherwise a lost-connection dialog
                        // is shown directly.
                        if (isRecording) {
                            recordStatusLiveData.value = RecordStatus.Error(getString(R.string.v2_mg_cm_record_disconnect_download))
                        } else {
                            DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_cm_lost_connection_message))
                        }

                        stopLoading()
                        // Moves the window from ERROR to STOP, so the play button can restart
                        // playback through play.
                        playWindow.stop()
                        enableRecordingButton(false)
                        updatePlayPauseImageView(playWindow.status)
                    }
                }
            }
        }

        mediaControlBlock = v.findViewById(R.id.media_control_block)
        playPauseImageView = v.findViewById(R.id.play_pause_image_view)
        timestampTextView = v.findViewById(R.id.timestamp_text_view)
        seekBar = v.findViewById(R.id.seek_bar)
        loadingImageView = v.findViewById(R.id.loading_image_view)

        // init recording UI views
        initRecordingUi(v)
    }

    private fun initRecordingUi(v: View) {
        recordingStatusIcon = v.findViewById(R.id.recording_status_image_view)
        recordingStatusIcon.setImageResource(R.drawable.icon_playback_recording_animation)
        recordingAnimationDrawable = recordingStatusIcon.drawable as? AnimationDrawable
        recordingButton = v.findViewById(R.id.recording_image_button)
    }

    private fun setupView() {
        // Tapping the video area toggles the control block between visible and gone.
        mediaContainer.setOnClickListener {
            // show/hide media control block if click the media area
            mediaControlBlock.visibility = if (mediaControlBlock.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        playPauseImageView.setOnClickListener {
            // Acts on the wrapper's current status, then refreshes the icon. STOP and INIT restart
            // the whole record with play, and PAUSE resumes in place.
            when (playWindow.status) {
                PlaybackPlayWindow.Status.PLAY -> {
                    playWindow.pause()

                    // stop recording if it is in progress
                    if (isRecording) {
                        // Posted after pause so the recording closes with the stop message.
                        recordStatusLiveData.value = RecordStatus.Stop(getString(R.string.v2_mg_cm_record_stop_download))
                    }
                }

                PlaybackPlayWindow.Status.INIT,
                PlaybackPlayWindow.Status.STOP -> {
                    playWindow.play(paramDeviceRecord)
                }

                PlaybackPlayWindow.Status.PAUSE -> {
                    playWindow.resume()
                }

                else -> {
                }
            }

            updatePlayPauseImageView(playWindow.status)
        }

        // reset seek bar progress
        seekBar.progress = 0

        // update seek bar max to the record duration in seconds
        paramDeviceRecord?.let {
            // The bar spans the record length in seconds. With startTime 3600 and endTime 5400,
            // max is 1800.
            val seconds = it.endTime - it.startTime
            seekBar.max = seconds.toInt()

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        progressSeconds = progress
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isStartTrackingTouch = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // The bar's progress is the same start-relative offset it shows. Seeking
                    // therefore passes an offset from the record's start, not an absolute time.
                    playWindow.seek((seekBar?.progress ?: progressSeconds).toLong())
                    isStartTrackingTouch = false
                }
            })
        }

        recordingButton.setOnClickListener {
            // isActivated mirrors the last posted status, because the observer sets it, so an
            // inactive button means the click starts recording.
            val hasStartRecording = !it.isActivated
            recordStatusLiveData.value = if (hasStartRecording) {
                // The file path is taken from the device name and the current playback time,
                // before Start is posted, because the observer reads videoPath when it handles
                // Start.
                videoPath = MediaUtils.getVideoStoragePath(dahuaCamInfo.mDeviceName, currentPlayTimeInSeconds)
                RecordStatus.Start
            } else {
                RecordStatus.Stop(getString(R.string.v2_mg_cm_record_download_successful))
            }
        }
    }

    private fun updatePlayPauseImageView(status: PlaybackPlayWindow.Status) {
        // INIT counts with PLAY, because onResume plays from INIT at once, so the button offers
        // pause.
        val imageResId = when (status) {
            PlaybackPlayWindow.Status.PLAY,
            PlaybackPlayWindow.Status.INIT -> R.drawable.btn_media_pause
            PlaybackPlayWindow.Status.PAUSE,
            PlaybackPlayWindow.Status.STOP,
            PlaybackPlayWindow.Status.ERROR -> R.drawable.btn_media_play
        }

        playPauseImageView.setImageResource(imageResId)
    }

    private fun startLoading() {
        loadingImageView.visibility = View.VISIBLE
        UIHelper.startAnimation(loadingImageView)
    }

    private fun stopLoading() {
        UIHelper.stopAnimation(loadingImageView)
        loadingImageView.visibility = View.INVISIBLE
    }

    private fun enableRecordingButton(isEnable: Boolean) {
        // Both checks get a fresh WeakReference to the context; requireContext throws if the
        // fragment is detached when a posted callback runs.
        val isReadExternalStorageGranted = PermissionUtils.isGranted(
            WeakReference(requireContext()),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // The write check is skipped when read is not granted, since && stops there and the result
        // is already false.
        val isWriteExternalStorageGranted = isReadExternalStorageGranted && PermissionUtils.isGranted(
            WeakReference(requireContext()),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // Only enabled when the caller allows it and both storage permissions are granted.
        recordingButton.isEnabled = isEnable && isReadExternalStorageGranted && isWriteExternalStorageGranted
    }

    private fun updateRecordingAnimation(startAnimation: Boolean) {
        if (startAnimation) {
            recordingStatusIcon.visibility = View.VISIBLE
            recordingAnimationDrawable?.start()
        } else {
            // Stops and rewinds to the first frame only if running, so the next start begins from
            // frame zero.
            if (recordingAnimationDrawable?.isRunning == true) {
                recordingAnimationDrawable?.stop()
                recordingAnimationDrawable?.selectDrawable(0)
            }

            recordingStatusIcon.visibility = View.GONE
        }
    }

    private fun observeLiveData() {
        // Bound to viewLifecycleOwner, so events are only delivered while the view exists.
        recordStatusLiveData.observe(viewLifecycleOwner) {
            val status = it ?: return@observe
            val hasStartRecording = status is RecordStatus.Start

            // The button shows recording as soon as Start is posted, even if startRecord then
            // fails; only the animation depends on its result.
            recordingButton.isActivated = hasStartRecording
            if (hasStartRecording) {
                if (playWindow.startRecord(videoPath)) {
                    updateRecordingAnimation(true)
                }
            } else if (status is RecordStatus.Stop) {
                // The media-library update and the hidden animation follow only a successful SDK
                // stop, which leaves a finished file at videoPath.
                if (playWindow.stopRecord()) {
                    updateRecordingAnimation(false)

                    // update media file to system media library
                    MediaUtils.updateMediaFile(videoPath)
                }

                if (status.msg.isNotEmpty()) {
                    DialogUtils.showCommonDialog(context, null, null, null, status.msg, confirmCallback = {
                        if (status.shouldExit == true) {
                            activity?.finish()
                        }
                    })
                }
            } else if (status is RecordStatus.Error) {
                // Error closes the recording the same way as Stop but shows a dialog with no exit
                // option.
                if (playWindow.stopRecord()) {
                    updateRecordingAnimation(false)

                    // update media file to system media library
                    MediaUtils.updateMediaFile(videoPath)
                }

                if (status.msg.isNotEmpty()) {
                    DialogUtils.showCommonDialog(context, status.msg)
                }
            }
        }
    }

    private fun removeObserveLiveData() {
        recordStatusLiveData.removeObservers(viewLifecycleOwner)
    }

    /* * * * * * * * * * *  * * * * * * * * * * * * * * *
     *
     *  Utility functions
     *
     * * * * * * * * * * *  * * * * * * * * * * * * * * */

    private fun parseSeconds(time: String): Long {
        try {
            // Parses in the default time zone and returns epoch seconds; a null parse result or
            // ParseException yields -1.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)?.let {
                it.time / 1000
            } ?: -1
        } catch (e: ParseException) {
            LogUtils.e(TAG, e.stackTraceToString())
        }

        return -1
    }

    private fun formatTimeHMS(time: Long): String {
        return SimpleDateFormat("HH:mm:ss").format(Date(time))
    }

    /* * * * * * * * * * *  * * * * * * * * * * * * * * *
     *
     *  Inner class
     *
     * * * * * * * * * * *  * * * * * * * * * * * * * * */

    private class PlaybackPlayWindow(context: Context, container: ViewGroup) {

        private val TAG = this::class.java.simpleName
        /**
         * Single SDK window owned by this wrapper; deInit must be the last call on it.
         */
        private val playWindow = LCOpenSDK_PlayWindow()
        /**
         * Status is set by the wrapper's own calls and by SDK callbacks. play and resume set PLAY
         * at once, before the SDK reports that playback began.
         */
        private var statusField = Status.INIT

        val status: Status
            get() = statusField

        var onPlayStatusListener: OnPlayStatusListener? = null

        /**
         * Callbacks are invoked on whatever thread the caller or SDK uses; the fragment posts each
         * one to its main handler.
         */
        interface OnPlayStatusListener {
            fun onPrepare()
            fun onStart()
            fun onResume()
            fun onPause()
            fun onPlay(currentTimeInSeconds: Long)
            fun onSeek()
            fun onFinish()
            fun onError(resultSource: Int, code: String?)
        }

        init {
            // Attaches rendering to the container, using the container's view id as the window id.
            playWindow.initPlayWindow(context, container, container.id, true)
            playWindow.setWindowListener(object : LCOpenSDK_EventListener() {
                override fun onPlayerResult(index: Int, code: String?, resultSource: Int) {
                    super.onPlayerResult(index, code, resultSource)
                    // Outcome reports are grouped by resultSource. For sources 0 and 1 only the
                    // listed codes are errors, for 5 every code except the listed ones is an
                    // error, 99 is always an error, and any other source is ignored.
                    when (resultSource) {
                        0 -> {
                            when (code) {
                                "0",
                                "1",
                                "3",
                                "7" -> {
                                    statusField = Status.ERROR
                                    onPlayStatusListener?.onError(resultSource, code)
                                }
                            }
                        }

                        1 -> {
                            when (code) {
                                "0",
                                "4",
                                "7",
                                "11",
                                "14" -> {
                                    statusField = Status.ERROR
                                    onPlayStatusListener?.onError(resultSource, code)
                                }
                            }
                        }

                        5 -> {
                            when (code) {
                                "0",
                                "2000",
                                "1000",
                                "4000" -> {
                                }

                                else -> {
                                    statusField = Status.ERROR
                                    onPlayStatusListener?.onError(resultSource, code)
                                }
                            }
                        }

                        99 -> {
                            statusField = Status.ERROR
                            onPlayStatusListener?.onError(resultSource, code)
                        }

                        else -> {}
                    }

                    // Every result is logged, whether or not it changed the status.
                    LogUtils.d(TAG, "[LCOpenSDK_EventListener] onPlayerResult()\n" +
                            "code = $code, resultSource = $resultSource")
                }

                override fun onPlayBegan(index: Int) {
                    super.onPlayBegan(index)
                    LogUtils.d(TAG, "[LCOpenSDK_EventListener] onPlayBegan()")
                    // Audio is turned on first, then the listener is told playback started.
                    playWindow.playAudio()
                    onPlayStatusListener?.onStart()
                }

                override fun onPlayFinished(index: Int) {
                    super.onPlayFinished(index)
                    LogUtils.d(TAG, "[LCOpenSDK_EventListener] onPlayFinished()")
                    // SDK completion sets STOP here, so the play button can restart the record.
                    statusField = Status.STOP
                    onPlayStatusListener?.onFinish()
                }

                override fun onPlayerTime(index: Int, time: Long) {
                    super.onPlayerTime(index, time)
                    // Forwarded for every time tick, without changing the status.
                    onPlayStatusListener?.onPlay(time)
                }
            })
        }

        fun play(paramDeviceRecord: LCOpenSDK_ParamDeviceRecord?) {
            playWindow.playRtspPlayback(paramDeviceRecord)
            statusField = Status.PLAY
            // onPrepare follows the SDK call, so the fragment's loader shows until onPlayBegan
            // triggers onStart.
            onPlayStatusListener?.onPrepare()
        }

        fun pause() {
            playWindow.pauseAsync()
            statusField = Status.PAUSE
            onPlayStatusListener?.onPause()
        }

        fun resume() {
            playWindow.resumeAsync()
            statusField = Status.PLAY
            onPlayStatusListener?.onResume()
        }

        fun stop() {
            playWindow.stopAudio()
            // Unlike the other controls, stop notifies no listener; callers refresh their own UI.
            playWindow.stopRtspPlayback(true)
            statusField = Status.STOP
        }

        fun seek(seekSeconds: Long) {
            // Seeking is ignored once stopped or failed; in other states the status becomes PLAY
            // and onSeek lets the fragment refresh its icon.
            if (statusField == Status.STOP || statusField == Status.ERROR) {
                return
            }
            playWindow.seek(seekSeconds)
            statusField = Status.PLAY
            onPlayStatusListener?.onSeek()
        }

        /**
         * Both record calls count only an SDK return of 0 as success. The default type and space
         * values are passed through unchanged.
         */
        fun startRecord(videoPath: String,
                        videoType: Int = 1,
                        spaceRemain: Long = 4294967295) = playWindow.startRecord(videoPath, videoType, spaceRemain) == 0

        fun stopRecord() = playWindow.stopRecord() == 0

        fun deInit() {
            playWindow.uninitPlayWindow()
        }

        enum class Status {
            INIT,
            PLAY,
            PAUSE,
            STOP,
            ERROR
        }
    }
}
