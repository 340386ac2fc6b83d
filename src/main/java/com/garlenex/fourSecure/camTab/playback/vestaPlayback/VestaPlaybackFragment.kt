/*
 * Plays back a camera's recorded video for one device and date through ZNPlaySDKAPI, acting as the
 * View half of a presenter contract. Widget clicks go to the presenter, which calls back into the
 * View methods here to start, pause or stop playback, switch mute and quality, and move the time
 * ruler. Record queries suspend on an SDK callback and are retried; timeline and playback work
 * runs on background dispatchers and returns to Main to touch widgets. While playing, a background
 * job reads the playback position once a second, and touching the ruler stops it. onCreate must
 * build the presenter before onCreateView, because initPlayData hands the arguments straight to
 * it.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.DisplayHelper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.garlenex.fourSecure.models.cam.VestaCamRecordItem
import com.garlenex.fourSecure.models.cam.VestaFullScreenData
import com.garlenex.fourSecure.models.cam.VestaFullScreenType
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.adapter.itemDecoration.SpaceItemDecoration
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.quabemex.netsdk.ZNPlaySDKAPI
import com.quabemex.netsdk.entity.RecordFile
import com.quabemex.netsdk.module.PlayBackModule

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.suspendCoroutine

/**
 * Fields marked internal rather than private can be reached by other code in the same module, not
 * only by this class.
 */
class VestaPlaybackFragment : BaseFragment<VestaPlaybackContract.Presenter>(),
    VestaPlaybackContract.View, ICustomizeToolbar {

    companion object {

        /**
         * Argument keys written by newInstance and read back in initPlayData, where a missing
         * value becomes an empty string.
         */
        const val EXTRA_KEY_Vesta_CAM_ID = "vesta_cam_id"
        const val EXTRA_KEY_Vesta_DATE = "vesta_date"
        fun newInstance(deviceID: String, dateChosen: String): VestaPlaybackFragment {
            val fragment = VestaPlaybackFragment()
            val args = Bundle()
            args.putString(EXTRA_KEY_Vesta_CAM_ID, deviceID)
            args.putString(EXTRA_KEY_Vesta_DATE, dateChosen)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Null until onCreate; every click handler uses a safe call, so input that arrives while it is
     * null is dropped.
     */
    override var presenter: VestaPlaybackContract.Presenter? = null

    internal lateinit var mThumbnailBlock: View
    private lateinit var mCameraName: TextView

    internal lateinit var mSurfaceView: SurfaceView

    private lateinit var mPlayBtn: View
    private lateinit var mPlayImageView: ImageView

    private lateinit var mVolumeBtn: View
    private lateinit var mVolumeImageView: ImageView

    private lateinit var mRotateScreenBtn: View

    private lateinit var mVideoQualityBtn: View
    private lateinit var mVideoQualityImageView: ImageView

    private lateinit var mDatePreBtn: View
    private lateinit var mDateNextBtn: View
    private lateinit var mDateNextImageView: ImageView
    private lateinit var mDateTextView: TextView

    private lateinit var mCalendarBtn: TextView
    private lateinit var mBackRecordBtn: ImageView

    internal lateinit var mVestaTimeRulerView: VestaTimeRulerView
    internal lateinit var mEmptyRecordTextView: TextView

    private lateinit var mTimePre10s: ImageView
    private lateinit var mTimeNext10s: ImageView
    internal lateinit var mTimeDisplay: TextView

    internal lateinit var mRecordRecyclerView: RecyclerView

    private lateinit var mCamControlBlock: View
    private lateinit var mTimeRulerBlock: View
    private lateinit var mRecordListBlock: View

    /**
     * The one-second position polling job; startUpdateTime cancels any previous job, so at most
     * one is kept here, and null means polling is stopped.
     */
    private var mUpdateTimeJob: Job? = null

    /**
     * Set in initPlayData from onCreateView; any SDK call made before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mZNPlaySDKAPI: ZNPlaySDKAPI

    /**
     * Guards the item decoration: RecyclerView keeps every decoration added, so adding one on each
     * refresh would stack the spacing.
     */
    private var mRecordListHasInit = false

    /**
     * Builds the presenter with its interactor and router and starts it; initPlayData, called
     * later from onCreateView, depends on it being set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = VestaPlaybackPresenter(
            this, VestaPlaybackInteractor(
                DefaultServerApiNetworkService
            ), VestaPlaybackRouter(this)
        )
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView runs before initPlayData, so any View callback the presenter makes from
        // initVestaCamData finds the widgets bound. The offline receiver is registered here and
        // unregistered in onDestroy.
        return inflater.inflate(R.layout.fragment_vesta_playback, container, false)!!
            .apply {
                initView(this)
                initPlayData()
                requireContext().registerReceiverCompat(
                    vestaCamBroadcastReceiver,
                    IntentFilter("vesta_cam_offline")
                )
            }
    }

    /**
     * Binds every widget and wires the clicks; each handler only forwards to the presenter, except
     * the calendar, which builds a date string first.
     */
    private fun initView(view: View) {
        mThumbnailBlock = view.findViewById(R.id.thumbnail_block)
        mCameraName = view.findViewById(R.id.tv_camera_name)
        mSurfaceView = view.findViewById(R.id.surface_view)

        mPlayBtn = view.findViewById(R.id.iv_play_block)
        mVolumeBtn = view.findViewById(R.id.iv_vol_block)
        mRotateScreenBtn = view.findViewById(R.id.iv_rotate_screen_block)
        mVideoQualityBtn = view.findViewById(R.id.iv_sd_block)

        mPlayImageView = view.findViewById(R.id.iv_play)
        mVolumeImageView = view.findViewById(R.id.iv_vol)
        mVideoQualityImageView = view.findViewById(R.id.iv_sd)

        mDatePreBtn = view.findViewById(R.id.iv_date_pre_block)
        mDateNextBtn = view.findViewById(R.id.iv_date_next_block)
        mDateNextImageView = view.findViewById(R.id.iv_date_next)
        mDateTextView = view.findViewById(R.id.tv_date)
        mCalendarBtn = view.findViewById(R.id.tv_calendar)
        mBackRecordBtn = view.findViewById(R.id.iv_back_to_record)

        mVestaTimeRulerView = view.findViewById(R.id.vesta_time_ruler_view)
        mEmptyRecordTextView = view.findViewById(R.id.records_empty_text)
        mTimePre10s = view.findViewById(R.id.iv_time_pre_10s)
        mTimeNext10s = view.findViewById(R.id.iv_time_next_10s)
        mTimeDisplay = view.findViewById(R.id.tv_time_display)

        mRecordRecyclerView = view.findViewById(R.id.records_recycler_view)

        mCamControlBlock = view.findViewById(R.id.cam_control_block)
        mTimeRulerBlock = view.findViewById(R.id.time_ruler_block)
        mRecordListBlock = view.findViewById(R.id.record_list_block)

        mPlayBtn.setOnClickListener {
            presenter?.onPlayBtnClick()
        }

        mVolumeBtn.setOnClickListener {
            presenter?.onVolumeBtnClick()
        }

        mBackRecordBtn.setOnClickListener {
            presenter?.onBackRecordBtnClick()
        }

        mRotateScreenBtn.setOnClickListener {
            presenter?.onRotateScreenBtnClick()
        }

        mVideoQualityBtn.setOnClickListener {
            presenter?.onVideoQualityBtnClick()
        }

        mCalendarBtn.setOnClickListener {

            DialogUtils.showToDayDatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance()
                // clear() wipes the current time of day, leaving only the picked date; the
                // picker's month is zero-based like Calendar's, so day 5 of the third month
                // arrives as month 2 and formats as yyyy-03-05.
                calendar.clear()
                calendar[year, month] = dayOfMonth
                val dateChosen = DateFormat.format("yyyy-MM-dd", calendar).toString()
                presenter?.onDateSelected(dateChosen)
            })
        }

        mDatePreBtn.setOnClickListener {
            presenter?.onDatePreBtnClick()
        }

        mDateNextBtn.setOnClickListener {
            presenter?.onDateNextBtnClick()
        }

        mTimePre10s.setOnClickListener {
            presenter?.onTimePre10sBtnClick()
        }

        mTimeNext10s.setOnClickListener {
            presenter?.onTimeNext10sBtnClick()
        }

    }

    /**
     * Shows the date and writes the device ID into the camera name text, then enables or disables
     * the next-day button for that date.
     */
    override fun updateView(date: String, deviceID: String) {
        mDateTextView.text = date
        mCameraName.text = deviceID
        setDateNextBtnEnable(date)
    }

    /**
     * Packs the current record, timeline, position and date into Playback-type fullscreen data and
     * shares the same SDK instance with the dialog. The camera name is read back from the
     * TextView, so it is whatever updateView wrote.
     */
    override fun rotateScreen(
        vestaCamData: DeviceRecord,
        timePartList: ArrayList<VestaTimeRulerView.TimePart>,
        currentTime: Int,
        chosenDate: String
    ) {
        val camName = mCameraName.text.toString()
        val type = VestaFullScreenType.Playback
        val fullScreenData = VestaFullScreenData(
            vestaCamData,
            timePartList,
            currentTime,
            chosenDate,
            camName,
            type
        )
        val fullScreenPlayerDialog = FullScreenDialogFragment(mZNPlaySDKAPI, fullScreenData)
        // set close callback
        fullScreenPlayerDialog.onClose = { data ->
            presenter?.onTimeSelect(data.mSelectTime)
            mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(data.mSelectTime)
            mVestaTimeRulerView.moveToCurrentTime(data.mSelectTime)
        }
        fullScreenPlayerDialog.show(parentFragmentManager, "FullscreenPlayerDialog")
    }

    /**
     * Switches between the ruler-and-controls mode and the record grid; the toggle button's icon
     * shows the mode it will switch to.
     */
    override fun showHideRecordListBlock(isShowRecordList: Boolean) {
        if (isShowRecordList) {
            mTimeRulerBlock.visibility = View.GONE
            mCamControlBlock.visibility = View.GONE
            mRecordListBlock.visibility = View.VISIBLE
            mBackRecordBtn.setImageResource(R.drawable.icon_cam_record_list)
        } else {
            mTimeRulerBlock.visibility = View.VISIBLE
            mCamControlBlock.visibility = View.VISIBLE
            mRecordListBlock.visibility = View.GONE
            mBackRecordBtn.setImageResource(R.drawable.icon_cam_back_to_record)
        }
    }

    /**
     * Runs on Default and returns the presenter's records in reverse order, or an empty list when
     * the presenter or its result is null.
     */
    private suspend fun getRecordList() = withContext(Dispatchers.Default) {
        presenter?.getRecordList()?.reversed() ?: emptyList()
    }

    /**
     * Hides the empty-state text and replaces the layout manager and adapter on every call, laying
     * records out in three vertical columns.
     */
    private fun updateRecordRecyclerView(data: List<VestaCamRecordItem>) {
        mEmptyRecordTextView.visibility = View.GONE
        mRecordRecyclerView.visibility = View.VISIBLE
        if (!mRecordListHasInit) {
            val space = DisplayHelper.dp2px(requireContext(), 10)
            mRecordRecyclerView.addItemDecoration(SpaceItemDecoration(space))
        }
        mRecordRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        val onRecordClickListener = (object : RecordListGridAdapter.OnRecordClickListener{
            // The position indexes the list as shown, which means after getRecordList reversed it.
            override fun onRecordClick(position: Int) {
                LogUtils.d("vesta cam", "onRecordClick: $position")
                presenter?.onRecordItemClick(position)
            }
        })
        mRecordRecyclerView.adapter = RecordListGridAdapter(data, onRecordClickListener)
        mRecordListHasInit = true
    }

    /**
     * Returns to ruler mode exactly as showHideRecordListBlock(false) does, jumps ruler and text
     * to time (in seconds), then plays the record between its start and end strings.
     */
    override fun playSelectedRecord(
        vestaCamData: DeviceRecord,
        recordFile: RecordFile,
        time: Int
    ) {
        mTimeRulerBlock.visibility = View.VISIBLE
        mCamControlBlock.visibility = View.VISIBLE
        mRecordListBlock.visibility = View.GONE
        mBackRecordBtn.setImageResource(R.drawable.icon_cam_back_to_record)
        mVestaTimeRulerView.setCurrentTime(time)
        mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(time)
        val startTimeStr = recordFile.startTime
        val endTimeStr = recordFile.endTime
        startZNPlaySDKAPIPlayback(vestaCamData, startTimeStr, endTimeStr)
    }

    /**
     * Fetches the shared SDK instance and passes the camera ID and date arguments to the
     * presenter.
     */
    private fun initPlayData() {
        mZNPlaySDKAPI = ZNPlaySDKAPI.getInstance(requireContext())
        val vestaCamId = arguments?.getString(EXTRA_KEY_Vesta_CAM_ID) ?: ""
        val dateChosen = arguments?.getString(EXTRA_KEY_Vesta_DATE) ?: ""
        presenter?.initVestaCamData(vestaCamId, dateChosen)
    }

    /**
     * Shows the loading dialog first, then runs the watcher in lifecycleScope, which is cancelled
     * when the fragment is destroyed.
     */
    override fun startLoginHandleWatcher(vestaCamData: DeviceRecord, dateChosen: String) {
        showLoadingDialog()
        lifecycleScope.launch {
            startLoginHandleWatcherBody(vestaCamData, dateChosen)
        }
    }

    // -- getRecordTimeLineList --
    internal fun getRecordTimeLineList(vestaCamData: DeviceRecord, dateChosen: String) {
        // Fetches the timeline on IO and delivers it on Main, where views may be touched.
        lifecycleScope.launch {
            // --- get TimeLineList from SDK callback ---
            val timePartList = withContext(Dispatchers.IO) {
                fetchRecordList(vestaCamData, dateChosen)
            }

            // --- set timePartList to TimeRulerView
            withContext(Dispatchers.Main) {
                deliverRecordList(timePartList)
            }
        }
    }

    // ========== Core workflows handle in fragment ==========
    internal suspend fun retryRecordQuery(
        vestaCamData: DeviceRecord, dateChosen: String, maxRetries: Int
    ): List<RecordFile>? {
        // The query window runs from the start to the end of the chosen date, as strings from
        // DisplayHelper.
        val startTime = DisplayHelper.getChosenDateStartStr(dateChosen)
        val endTime = DisplayHelper.getChosenDateEndStr(dateChosen)
        repeat(maxRetries) { retryTime ->
            try {
                val listResult: List<RecordFile>? = suspendCoroutine { cont ->
                    mZNPlaySDKAPI.getRecordFilesWithDeviceName(
                        vestaCamData.deviceName,
                        vestaCamData.mLoginHandle,
                        0, 0, 0,
                        startTime, endTime,
                        RecordQueryCallback(retryTime, cont)
                    )
                }
                // Because repeat is inline, this return leaves the whole function, so the first
                // attempt that completes decides the result; an empty list comes back as null and
                // is not retried.
                return listResult?.takeIf { it.isNotEmpty() }
            } catch (e: Exception) {
                LogUtils.e("vesta cam", "Exception on attempt=$retryTime: ${e.message}")
                delay(1000)
            }
        }
        return null
    }

    /**
     * Relaunches on Main so the ruler reset and empty-state view run on the UI thread whichever
     * thread the presenter calls from.
     */
    override fun resetTimeRulerViewAndShowEmptyRecord(time: Int) {
        // update UI
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                resetRulerAndShowEmptyRecord(time)
            }
        }
    }

    /**
     * Registers the ruler callback, loads the timeline, binds the SDK to the surface for this port
     * and refreshes the record grid.
     */
    override fun updateTimeRulerAndSurfaceView(
        timePartList: ArrayList<VestaTimeRulerView.TimePart>,
        playbackPort: Int
    ) {
        // set time call back
        mVestaTimeRulerView.setTimeCallBack(timeRulerViewCallBack)
        // get current time from presenter
        val currentTime = presenter?.getCurrentTime() ?: 0
        // Deferred with post so the ruler gets its parts after pending layout has run on the UI
        // thread.
        mVestaTimeRulerView.post {
            // set TimePartList and currentTime
            mVestaTimeRulerView.setTimePartListAndCurrentTime(timePartList, currentTime)
        }
        mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(currentTime)
        // The SDK is attached only in surfaceCreated, once the surface behind the SurfaceView
        // exists; resize and destroy are ignored.
        mSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mZNPlaySDKAPI.initPalyBackSurfaceView(playbackPort, mSurfaceView)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
        // -- updateRecordRecyclerView --
        lifecycleScope.launch {
            val recordList = getRecordList()
            updateRecordRecyclerView(recordList)
        }
    }

    /**
     * Touching the ruler stops the polling job so the position reads do not fight the drag.
     * Releasing it only logs, so polling resumes only through startMoveTimeRulerView. The selected
     * time goes to the presenter, while dragging updates only the time text.
     */
    private val timeRulerViewCallBack = object : VestaTimeRulerView.TimeCallBack {
        override fun onTimeTouchStart() {
            LogUtils.d("vesta cam", "onTimeTouchStart on touch!")
            stopUpdateTime()
        }

        override fun onTimeTouchEnd() {
            LogUtils.d("vesta cam", "onTimeTouchEnd")
        }

        override fun onTimeSelected(newTimeValue: Int) {
            LogUtils.d("vesta cam", "onTimeSelected")
            presenter?.onTimeSelect(newTimeValue)
        }

        override fun onTimeChanged(newTimeValue: Int) {
            val timeDisplay = DisplayHelper.convertSecondsToTimeString(newTimeValue)
            mTimeDisplay.text = timeDisplay
        }
    }

    // -- startZNPlaySDKAPIPlayback --
    override fun startZNPlaySDKAPIPlayback(
        vestaCamData: DeviceRecord,
        startTime: String,
        endTime: String
    ) {
        // set loading dialog
        showLoadingDialog()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                startVestaPlayback(vestaCamData, startTime, endTime)
            }
        }
    }

    /**
     * Runs the handle check in lifecycleScope, so it stops if the fragment is destroyed first.
     */
    internal fun checkPlaybackHandle(playbackHandle: Long, playbackPort: Int) {
        // check PlaybackHandle
        lifecycleScope.launch {
            onPlaybackHandleChecked(playbackHandle, playbackPort)
        }
    }

    // -- startMove Handle --
    override fun startMoveTimeRulerView(vestaCamData: DeviceRecord) {
        // start updating time
        startUpdateTime(vestaCamData.mPlayBackPort)
    }

    /**
     * Cancels any earlier job and then reads the position about once a second on Default. The job
     * lives in its own scope and is not tied to the lifecycle, so only stopUpdateTime, for example
     * from onPause or a ruler touch, ends it.
     */
    private fun startUpdateTime(playbackPort: Int) {
        mUpdateTimeJob?.cancel()
        mUpdateTimeJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                getCurrentPosition(playbackPort)
                // 1s
                delay(1000)
            }
        }
    }

    /**
     * Only when a job was running does it cancel it, clear the field and tell the presenter, so a
     * second call does nothing.
     */
    private fun stopUpdateTime() {
        mUpdateTimeJob?.let {
            it.cancel()
            mUpdateTimeJob = null
            // update btn ui
            presenter?.onStopUpdateTime()
        }
    }

    /**
     * Reads the on-screen display time for the port through a new PlayBackModule on each tick,
     * then applies it on Main.
     */
    private suspend fun getCurrentPosition(playbackPort: Int) {
        val possibleDate = PlayBackModule(requireContext(), 0L).getOSDtime(playbackPort)
        withContext(Dispatchers.Main) {
            updateCurrentPosition(possibleDate)
        }
    }

    // -- setDateNextBtnEnable --
    private fun setDateNextBtnEnable(chosenDate: String) {
        val currentTime = System.currentTimeMillis()
        val isToday = DisplayHelper.getTodayDate(currentTime) == chosenDate
        LogUtils.i("vesta cam", "check dateNextBtn isToday: $isToday")
        mDateNextBtn.isEnabled = !isToday
        mDateNextImageView.alpha = if (isToday) 0.5f else 1f
    }

    // -- stopZNPlaySDKAPI --
    override fun stopZNPlaySDKAPI(deviceName: String, playbackHandle: Long, playbackPort: Int) {
        mZNPlaySDKAPI.stopPlaybackWithDeviceName(deviceName, playbackHandle, playbackPort)
    }

    // -- mute Handle
    override fun muteVolume(vestaCamData: DeviceRecord) {
        mVolumeImageView.setImageResource(R.drawable.icon_cam_record_vol_off)
        mZNPlaySDKAPI.closePlaybackSoundWithPlaybackPort(vestaCamData.mPlayBackPort)
    }

    override fun unMuteVolume(vestaCamData: DeviceRecord) {
        mVolumeImageView.setImageResource(R.drawable.icon_cam_record_vol_on)
        mZNPlaySDKAPI.openPlaybackSoundWithPlaybackPort(vestaCamData.mPlayBackPort)
    }

    // -- playback Handle
    override fun pausePlayback(vestaCamData: DeviceRecord) {
        mPlayImageView.setImageResource(R.drawable.icon_cam_record_play)
        mZNPlaySDKAPI.stopPlaybackWithDeviceName(
            vestaCamData.deviceName, vestaCamData.mPlayBackHandle, vestaCamData.mPlayBackPort
        )
    }

    /**
     * Resuming restarts playback over startTime to endTime, so the loading dialog appears again.
     */
    override fun resumePlayback(vestaCamData: DeviceRecord, startTime: String, endTime: String) {
        mPlayImageView.setImageResource(R.drawable.icon_cam_record_pause)
        startZNPlaySDKAPIPlayback(vestaCamData, startTime, endTime)
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    override fun updatePlayBtnState(isPlaying: Boolean) {
        if (isPlaying) {
            mPlayImageView.setImageResource(R.drawable.icon_cam_record_pause)
        } else {
            mPlayImageView.setImageResource(R.drawable.icon_cam_record_play)
        }
    }

    /**
     * Offers SD and HD; the label picked sets the matching icon and is passed as a string to the
     * presenter.
     */
    override fun showVideoQualitySelection() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            requireContext(), R.style.AlertDialogStyle_setting
        )
        val videoQualityItems = arrayOf("SD", "HD")

        //设置列表项的数据源
        builder.setItems(videoQualityItems) { di, which ->
            di.dismiss()
            val selectedQuality = videoQualityItems[which]
            if (selectedQuality == "SD") {
                mVideoQualityImageView.setImageResource(R.drawable.icon_cam_record_sd)
            } else if (selectedQuality == "HD") {
                mVideoQualityImageView.setImageResource(R.drawable.icon_cam_record_hd)
            }
            // for presenter
            presenter?.onVideoQualitySelected(selectedQuality)
        }

        val alertDialog: androidx.appcompat.app.AlertDialog = builder.create()
        alertDialog.setItemDivider(R.color.spr_pop_menu)
        //触碰对话框外，取消消失
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        // Kept in mDialogs as well as shown.
        mDialogs.add(alertDialog)
        alertDialog.show()
    }

    /**
     * Jumps the ruler and time text to the system's current time in seconds.
     */
    override fun moveBackToCurrentTime() {
        val currentTime = DisplayHelper.getSystemNowSeconds()
        mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(currentTime)
        mVestaTimeRulerView.moveToCurrentTime(currentTime)
    }

    // ========== Update Views ==========
    override fun updateCurrentTimeView(time: Int) {
        mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(time)
    }

    /**
     * Moves the ruler alone; the device record is not used here.
     */
    override fun updateVestaTimeRulerView(vestaCamData: DeviceRecord, time: Int) {
        mVestaTimeRulerView.setCurrentTime(time)
    }

    /**
     * Casts the host activity, so hosting this fragment in anything other than
     * SingleFragmentActivity throws ClassCastException.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarHeadingButton(
            SingleFragmentActivity.ToolbarButtonType.TYPE_BACK
        ) {
            presenter?.onBackButtonClick()
            true
        }
    }

    /**
     * Confirming the lost-connection dialog hands control to the presenter.
     */
    override fun showErrorMessageAndLeave() {
        DialogUtils.showCommonDialog(
            requireContext(), null, null, null,
            getString(R.string.v2_mg_cm_lost_connection_message),
            {
                presenter?.onErrorMessageConfirmClick()
            }
        )
    }

    /**
     * The no-video dialog's confirm action does nothing.
     */
    override fun showNoRecordMessage() {
        DialogUtils.showCommonDialog(
            requireContext(), null, null, null,
            getString(R.string.v2_cm_vestacam_sdplayback_no_video),
            { }
        )
    }

    // ========== system lifecycle ==========
    override fun onPause() {
        // Stops polling when the fragment leaves the foreground, since the polling job is not tied
        // to the lifecycle.
        super.onPause()
        stopUpdateTime()
    }

    override fun onDestroy() {
        // Unregisters the receiver that onCreateView registered.
        super.onDestroy()
        requireContext().unregisterReceiver(vestaCamBroadcastReceiver)
    }

    // ========== BroadcastReceiver ==========
    private val vestaCamBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action == "vesta_cam_offline") {
                    val loginHandle = intent.getStringExtra("vesta_offline_device_data") ?: ""
                    LogUtils.i("vesta cam", "offline device loginHandle: $loginHandle")
                    // inform loginHandle call back
                    presenter?.onVestaCamOffline(loginHandle)
                }
            }
        }
    }
}
