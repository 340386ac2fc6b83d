/*
 * Drives a camera playback screen. It keeps the chosen date, the selected second of that day and
 * the play and sound flags, and turns user actions into view calls that start, pause, resume or
 * stop playback. Data comes in through interactor callbacks: these mark playback as running, store
 * the playback handle and port on the matched device record, and turn the record file list into
 * time ruler segments. initVestaCamData must run first, because every action that needs a device
 * does nothing until a device record has been matched. Leaving the screen stops playback and goes
 * back through the router.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.text.format.DateFormat
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.helpers.DisplayHelper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.garlenex.fourSecure.models.cam.VestaCamRecordItem
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.quabemex.netsdk.entity.RecordFile
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class VestaPlaybackPresenter(
    override var view: VestaPlaybackContract.View?,
    override var interactor: VestaPlaybackContract.Interactor?,
    override var router: VestaPlaybackContract.Router?
) : BasePresenter<VestaPlaybackContract.View, VestaPlaybackContract.Interactor,
        VestaPlaybackContract.Router>(), VestaPlaybackContract.Presenter,
    VestaPlaybackContract.InteractorOutput {

    /**
     * Holds every record file from the last successful list call, including those of type 0, which
     * the ruler and record list leave out.
     */
    private val mRecordList = ArrayList<RecordFile>()
    private val mTimePartList = ArrayList<VestaTimeRulerView.TimePart>()

    private var mVestaCamData: DeviceRecord? = null
    /**
     * Seconds since the start of currentDate, kept within 0 to 86400 by the 10-second step
     * buttons.
     */
    private var mSelectTime: Int = 0
    private var currentDate: String = ""

    private var isPlaying: Boolean = false
    private var isOpenSound: Boolean = false
    private var isLandscape: Boolean = false
    private var isShowRecordList: Boolean = false
    override fun onCreate() {
        // Registers this presenter for interactor callbacks such as onStartPlayback and
        // onGetRecordListSuccess.
        interactor?.output = this
    }

    override fun initVestaCamData(deviceID: String, dateChosen: String) {
        val vestaCamDeviceData = VestaCamSDKManager.getInstance().vestaCamDeviceData
        LogUtils.i("Vesta cam", "mIPCamDevice sId: $deviceID")
        mVestaCamData =
            vestaCamDeviceData.records.find { it.deviceName!! in deviceID }
        LogUtils.i("Vesta cam", "mIPCamDevice dateChosen: $dateChosen")
        // This runs even when no device matched, so currentDate and mSelectTime are set in either
        // case.
        initEnterTime(dateChosen)
        mVestaCamData?.let {
            view?.startLoginHandleWatcher(it, currentDate)
            view?.updateView(transformDate(currentDate), deviceID)
        }
    }

    override fun onStartPlayback(playbackHandle: Long, playbackPort: Int) {
        view?.updatePlayBtnState(true)
        isPlaying = true
        mVestaCamData?.let {
            // The handle and port are kept on the shared device record, where later stop, pause
            // and list callbacks read them.
            it.mPlayBackHandle = playbackHandle
            it.mPlayBackPort = playbackPort
            view?.startMoveTimeRulerView(it)
        }
    }

    override fun onGetRecordListSuccess(recordFiles: List<RecordFile>) {
        mRecordList.clear()
        mTimePartList.clear()
        mRecordList.addAll(recordFiles)

        for (i in recordFiles.indices) {
            if (recordFiles[i].type == 0) {
                continue
            }

            val timePart = VestaTimeRulerView.TimePart()
            // Drops the first 11 characters, which leaves the time part when the value starts with
            // a 10-character date and a space. For example, a time part of "08:30:15" becomes
            // 30615 seconds.
            val startTimeStr = recordFiles[i].startTime.substring(11)
            val endTimeStr = recordFiles[i].endTime.substring(11)
            timePart.type = recordFiles[i].type
            timePart.startTime = DisplayHelper.convertToSeconds(startTimeStr)
            timePart.endTime = DisplayHelper.convertToSeconds(endTimeStr)
            mTimePartList.add(timePart)
        }
        // This reads the port stored by onStartPlayback and fails if no device record was matched.
        view?.updateTimeRulerAndSurfaceView(mTimePartList, mVestaCamData?.mPlayBackPort!!)
    }

    override fun onGetRecordListFailed() {
        view?.resetTimeRulerViewAndShowEmptyRecord(mSelectTime)
    }

    override fun setCurrentTime(time: Int) {
        mSelectTime = time
        view?.updateCurrentTimeView(time)
    }

    override fun getCurrentTime(): Int {
        return mSelectTime
    }

    override fun onTimeSelect(time: Int) {
        // On today's date, a time later than now snaps the ruler back instead of starting playback.
        if (currentDate == DisplayHelper.getTodayStartStrNoTime(System.currentTimeMillis()) &&
            time > DisplayHelper.getSystemNowSeconds()) {
            // The selected time is left unchanged, so pressing play afterwards resumes from the
            // last accepted time.
            view?.moveBackToCurrentTime()
            return
        }
        mSelectTime = time
        mVestaCamData?.let {
            val startTime = "$currentDate ${DisplayHelper.convertSecondsToTimeString(mSelectTime)}"
            // Playback always runs from the selected second to the end of the chosen date as given
            // by the helper.
            val endTime = DisplayHelper.getChosenDateEndStr(currentDate)
            LogUtils.i("vesta cam", "onTimeSelect startTime: $startTime, endTime: $endTime")
            view?.startZNPlaySDKAPIPlayback(it, startTime, endTime)
        }
    }

    override fun onPlayBtnClick() {
        mVestaCamData?.let {
            if (isPlaying) {
                view?.pausePlayback(it)
            } else {
                val startTime =
                    "$currentDate ${DisplayHelper.convertSecondsToTimeString(mSelectTime)}"
                val endTime = DisplayHelper.getChosenDateEndStr(currentDate)
                view?.resumePlayback(it, startTime, endTime)
            }
        }
        // Toggles after the view call, so the branch above saw the state from before the click.
        isPlaying = !isPlaying
    }

    override fun onVolumeBtnClick() {
        isOpenSound = !isOpenSound
        // A local copy keeps the just-toggled value for the lambda below.
        val isOpenSound = isOpenSound
        mVestaCamData?.let {
            it.mIsOpenSound = isOpenSound
            if (isOpenSound) {
                view?.unMuteVolume(it)
            } else {
                view?.muteVolume(it)
            }
        }
    }

    override fun onVideoQualityBtnClick() {
        view?.showVideoQualitySelection()
    }

    override fun onVideoQualitySelected(quality: String) {
        mVestaCamData?.let {
            // Only "HD" selects the main stream; everything else uses the sub stream
            val streamType = when (quality) {
                "SD" -> {
                    1
                }
                "HD" -> {
                    0
                }
                else -> 1
            }
            it.mStreamType = streamType
        }
    }

    override fun onBackButtonClick() {
        mVestaCamData?.let {
            view?.stopZNPlaySDKAPI(it.deviceName!!, it.mPlayBackHandle, it.mPlayBackPort)
        }
        router?.navigateBackToList()
    }

    override fun onBackRecordBtnClick() {
        isShowRecordList = !isShowRecordList
        // Stops any running playback before the record list is shown or hidden. The login watcher
        // then restarts for the same date.
        stopPlayVideo()
        mVestaCamData?.let {
            view?.showHideRecordListBlock(isShowRecordList)
            view?.startLoginHandleWatcher(it, currentDate)
        }
    }

    override fun onRotateScreenBtnClick() {
        mVestaCamData?.let {
            view?.rotateScreen(it, mTimePartList, mSelectTime, currentDate)
        }
    }

    override fun onDateSelected(date: String) {
        stopPlayVideo()
        // The date must be updated before the watcher restarts so that the new day's data is
        // requested.
        currentDate = date
        mVestaCamData?.let {
            isPlaying = false
            view?.updatePlayBtnState(false)
            view?.updateView(transformDate(date), it.deviceName!!)
            view?.startLoginHandleWatcher(it, date)
        }
    }

    override fun onRecordItemClick(position: Int) {
        val recordList =
            mRecordList.filter { it.type != 0 }.reversed()
        val selectedRecordFile = recordList[position]

        val startTimeInSeconds = convertToSeconds(selectedRecordFile.startTime)

        mVestaCamData?.let {
            view?.playSelectedRecord(it, selectedRecordFile, startTimeInSeconds)
        }
    }

    override fun getRecordList(): List<VestaCamRecordItem> {
        return mRecordList
            .filter { it.type != 0 }
            .map {
                val startTime = it.startTime.substringAfter(" ")
                val endTime = it.endTime.substringAfter(" ")

                // Calculate duration
                val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                // Keeps only "HH:mm" for display, so "10:00:00" shows as "10:00".
                val start = startTime.substringBeforeLast(":")

                val durationText = try {
                    val startDate = format.parse(startTime)
                    val endDate = format.parse(endTime)
                    if (startDate != null && endDate != null) {
                        val durationMillis = endDate.time - startDate.time
                        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
                        val mins = totalSeconds / 60
                        val secs = totalSeconds % 60
                        // For example, a record from "10:00:00" to "10:02:05" gives 125000 ms,
                        // which is 125 seconds, shown as "02'05º".
                        String.format("%02d'%02dº", mins, secs)
                    } else {
                        "00'00º"
                    }
                } catch (e: Exception) {
                    // A time that cannot be parsed shows as a zero duration instead of dropping
                    // the item.
                    e.printStackTrace()
                    "00'00º"
                }

                return@map VestaCamRecordItem(start, durationText, it.type)
            }
    }

    private fun transformDate(dateChosen: String): String {
        var formattedDate = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The output pattern gives the day without padding, the full month name in the default
            // locale, and the year. It returns an empty string if parsing fails.
            val outputFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())

            val date: Date? = inputFormat.parse(dateChosen)
            if (date != null) {
                formattedDate = outputFormat.format(date)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return formattedDate
    }

    private fun convertToSeconds(startTime: String): Int {
        val timeString = startTime.substring(11)
        val parts = timeString.split(":")

        // Any time part that does not have exactly three colon-separated fields counts as second
        // 0.
        return if (parts.size == 3) {
            val hours = parts[0].toInt()
            val minutes = parts[1].toInt()
            val seconds = parts[2].toInt()
            hours * 3600 + minutes * 60 + seconds
        } else {
            0
        }
    }

    private fun initEnterTime(dateChosen: String) {
        currentDate = dateChosen.substringBefore(" ")
        // Appends seconds so that an "HH:mm" time part splits into three fields. For example,
        // "14:05" becomes "14:05:00", which is 50700 seconds.
        mSelectTime = convertToSeconds(dateChosen + ":00")
        LogUtils.i("Vesta cam", "mIPCamDevice currentDate: $currentDate, mSelectTime: $mSelectTime")
    }

    private fun stopPlayVideo() {
        mVestaCamData?.let {
            view?.stopZNPlaySDKAPI(it.deviceName!!, it.mPlayBackHandle, it.mPlayBackPort)
        }
    }

    override fun onStopUpdateTime() {
        stopPlayVideo()
        view?.updatePlayBtnState(false)
        // The view shows paused and the flag resets, so the next play click resumes rather than
        // pauses.
        isPlaying = false
    }

    private fun updateDatePick(day: Int) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Falls back to the current moment if parsing gives null, so the step is taken from today.
        val date = dateFormat.parse(currentDate) ?: Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, day)
        onDateSelected(DateFormat.format("yyyy-MM-dd", calendar.time) as String)
    }

    override fun onDatePreBtnClick() {
        updateDatePick(-1)
    }

    override fun onDateNextBtnClick() {
        val todayString =
            DisplayHelper.getTodayStartStrNoTime(System.currentTimeMillis())
        // Stops at today, so the next-day button never moves to a future date.
        if (currentDate == todayString) return
        updateDatePick(1)
    }

    override fun onTimePre10sBtnClick() {
        if (mSelectTime == 0) return
        // For example, 5 goes to 0. A second press at 0 returns early without restarting playback.
        mSelectTime = (mSelectTime - 10).coerceAtLeast(0)
        onTimeSelect(mSelectTime)
    }

    override fun onTimeNext10sBtnClick() {
        if (mSelectTime == 86400) return
        // 86400 is the number of seconds in a day. For example, 86395 goes to 86400.
        mSelectTime = (mSelectTime + 10).coerceAtMost(86400)
        onTimeSelect(mSelectTime)
    }

    override fun onVestaCamOffline(offlineDeviceName: String) {
        mVestaCamData?.let {
            LogUtils.i("vesta cam", "deviceName = ${it.deviceName}, offline device loginHandle: $offlineDeviceName")
            // Only a notice for the matched device triggers the error and leave flow.
            if (it.deviceName == offlineDeviceName) {
                view?.showErrorMessageAndLeave()
            }
        }
    }

    override fun onErrorMessageConfirmClick() {
        router?.navigateBackToList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The base teardown runs first, then any running playback is stopped through the view.
        stopPlayVideo()
    }
}
