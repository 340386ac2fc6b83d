/*
 * Declares the view, router, presenter and interactor roles of the VestaCam playback screen as
 * nested interfaces, tied together through BaseContract's generic parameters. The presenter takes
 * user events and SDK results, such as record lists, playback start and device offline, and drives
 * the view. The view exposes the time ruler, surface, volume and playback start and stop calls.
 * The router only navigates back to the list. Interactor and InteractorOutput add nothing beyond
 * BaseContract.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.garlenex.fourSecure.models.cam.VestaCamRecordItem
import com.garlenex.fourSecure.ui.base.BaseContract
import com.quabemex.netsdk.entity.RecordFile

interface VestaPlaybackContract {
    interface View : BaseContract.View<Presenter> {
        fun updateView(date: String, deviceID: String)
        fun updateVestaTimeRulerView(vestaCamData: DeviceRecord, time: Int)
        fun showHideRecordListBlock(isShowRecordList: Boolean)
        fun showErrorMessageAndLeave()
        fun updatePlayBtnState(isPlaying: Boolean)
        fun muteVolume(vestaCamData: DeviceRecord)
        fun unMuteVolume(vestaCamData: DeviceRecord)
        fun showVideoQualitySelection()
        /**
         * Receives the device, ruler parts, current time and chosen date together, so the rotated
         * layout can show the same records and position.
         */
        fun rotateScreen(
            vestaCamData: DeviceRecord,
            timePartList: ArrayList<VestaTimeRulerView.TimePart>,
            currentTime: Int,
            chosenDate: String
        )

        fun updateTimeRulerAndSurfaceView(
            timePartList: ArrayList<VestaTimeRulerView.TimePart>,
            playbackPort: Int
        )

        fun pausePlayback(vestaCamData: DeviceRecord)
        fun resumePlayback(vestaCamData: DeviceRecord, startTime: String, endTime: String)
        fun showNoRecordMessage()
        fun resetTimeRulerViewAndShowEmptyRecord(time: Int)
        fun playSelectedRecord(vestaCamData: DeviceRecord, recordFile: RecordFile, time: Int)
        fun updateCurrentTimeView(time: Int)
        fun startLoginHandleWatcher(
            vestaCamData: DeviceRecord,
            dateChosen: String
        )
        fun startZNPlaySDKAPIPlayback(vestaCamData: DeviceRecord, startTime: String, endTime: String)
        fun moveBackToCurrentTime()
        fun startMoveTimeRulerView(vestaCamData: DeviceRecord)
        /**
         * Stopping is addressed by device name plus the handle and port pair, the same pair of
         * types that onStartPlayback delivers to the presenter.
         */
        fun stopZNPlaySDKAPI(deviceName: String, playbackHandle: Long, playbackPort: Int)
    }

    interface Router : BaseContract.Router<View> {
        fun navigateBackToList()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        /**
         * Time values on this screen are plain Ints held by the presenter. The view sets and reads
         * them through this pair.
         */
        fun setCurrentTime(time: Int)
        fun getCurrentTime(): Int
        /**
         * Positions passed to onRecordItemClick index this list, matching the positions that
         * RecordListGridAdapter reports.
         */
        fun getRecordList(): List<VestaCamRecordItem>

        fun initVestaCamData(deviceID: String, dateChosen: String)
        fun onBackButtonClick()
        fun onDateNextBtnClick()
        fun onDatePreBtnClick()
        fun onDateSelected(date: String)
        fun onErrorMessageConfirmClick()
        fun onBackRecordBtnClick()
        fun onPlayBtnClick()
        fun onVideoQualityBtnClick()
        fun onVideoQualitySelected(quality: String)
        fun onVolumeBtnClick()
        fun onRotateScreenBtnClick()
        fun onGetRecordListFailed()
        /**
         * Record query results arrive here as raw SDK RecordFile objects, not as the
         * VestaCamRecordItem entries that getRecordList returns.
         */
        fun onGetRecordListSuccess(recordFiles: List<RecordFile>)
        fun onRecordItemClick(position: Int)
        fun onVestaCamOffline(offlineDeviceName: String)
        /**
         * Gives the presenter the handle and port of a started playback, which the view's stop
         * call later needs.
         */
        fun onStartPlayback(playbackHandle: Long, playbackPort: Int)
        fun onTimeSelect(time: Int)
        fun onStopUpdateTime()
        fun onTimePre10sBtnClick()
        fun onTimeNext10sBtnClick()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput>

    interface InteractorOutput : BaseContract.InteractorOutput
}
