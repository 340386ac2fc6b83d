/*
 * Plays one camera full screen. The caller sets mDevice and mCamType before onCreateView.
 * onCreateView then builds the tool panel and an auto-hide timer, starts the spinning loading
 * image, and follows either the Vesta path or the Dahua path. The Vesta path finds a record in
 * VestaCamSDKManager, first setting the SDK up from server data when no record matches, and then
 * watches for the login handle in a cancellable job. The Dahua path adds a play window whose
 * listener ends the spinner. stopPlaying runs on back confirmation and in onDestroyView and
 * releases whichever player was started.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.IPCamFullViewFragment
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.garlenex.fourSecure.models.cam.VestaCamResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.google.gson.Gson
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow
import com.quabemex.netsdk.ZNPlaySDKAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * Full view of a Dahua/Imou cloud camera (types 7 and 14, device handed over as mDevice) or of a
 * Vesta camera (type 15, found by the area and zone of the intent). Vesta cameras play through
 * ZNPlaySDKAPI once their login handle is known (see WatchLoginHandle.kt, PlayVestaCamChannel.kt);
 * Dahua/Imou cameras play through the LCOpenSDK play window with the cloud play token.
 */
class DahuaCameraDeivceFragment : IPCamFullViewFragment() {

    /**
     * This is read once, on first use, from the hosting activity's intent. It is null without an
     * activity or without the extra, and then findIPCam assigns nothing.
     */
    private val mDeviceArea: String? by lazy {
        activity?.intent?.getStringExtra(DahuaDeviceActivity.EXTRA_KEY_IPCAM_AREA)
    }
    private val mDeviceZone: String? by lazy {
        activity?.intent?.getStringExtra(DahuaDeviceActivity.EXTRA_KEY_IPCAM_ZONE)
    }

    /**
     * Set by the creator before the view is built. A null or non-Vesta mCamType takes the Dahua
     * path, which then needs mDevice.
     */
    var mDevice: DahuaCamInfo? = null
    var mCamType: Int? = null

    /**
     * Created on first use from the application context, so the fragment must be attached at that
     * moment.
     */
    val mZNPlaySDKAPI: ZNPlaySDKAPI by lazy { ZNPlaySDKAPI.getInstance(requireContext().applicationContext) }
    /**
     * The Vesta record being played. stopPlaying treats a play handle of 0 as nothing playing.
     */
    var mVestaCamData: DeviceRecord? = null

    lateinit var mSurfaceView: SurfaceView
    lateinit var mLoadingView: ImageView
    private lateinit var mFullScreenView: ViewGroup
    /**
     * Set by the first tap, and also by the timer's own performClick, so the auto-hide runs at
     * most once.
     */
    private var isUserTouchedDisplayView = false
    private var mAutoHideTimer: Timer? = null
    private var mWatchLoginJob: Job? = null
    private var mDahuaPlayWindow: LCOpenSDK_PlayWindow? = null

    override fun onDeviceNotFound() {
    }

    /**
     * Both the area and the zone must match, and the first match wins. With no devices or a
     * missing extra, mIPCamDevice keeps its earlier value.
     */
    override fun findIPCam() {
        val ipcamDevices = DevicesCenter.getInstace().getIPCamDevices()
        if (ipcamDevices.size > 0 && mDeviceArea != null && mDeviceZone != null) {
            mIPCamDevice = ipcamDevices.firstOrNull { it.mDevice.getArea() == mDeviceArea && it.mDevice.getZone() == mDeviceZone }
        }
    }

    override fun onConfirmBack() {
        // Playback stops before the activity finishes, so the SDK players are released first.
        stopPlaying()
        finishCurrentActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as SingleFragmentActivity).hideToolbar(true)
        val v = inflater.inflate(R.layout.fragment_dahua_fullscreen, container, false)

        // The lookup runs only for a Vesta type or a given Dahua device, and startVestaCam reads
        // the sid from its result.
        if (mCamType == Constants.CAM_TYPE_VESTA || mDevice != null) {
            findIPCam()
        }
        // The flag is a string, so only "1" counts. A null device gives false.
        mIsCloudOnly = mDevice?.isCloudOnly == "1"

        val holder = ToolPanelViewHolder(v)
        // Capture stays off until a stream begins, and onPlayBegan on the Dahua path turns it on.
        holder.enableCaptureImageButton(false)
        holder.enableCaptureVideoButton(false)
        mToolPanelViewHolder = holder

        mLoadingView = v.findViewById(R.id.loading_image_view)
        mSurfaceView = v.findViewById(R.id.surface_dahua_view)
        mFullScreenView = v.findViewById(R.id.fullscreen_dahua_view)
        mFullScreenView.setOnClickListener {
            isUserTouchedDisplayView = true
            mToolPanelViewHolder.visibility = if (mToolPanelViewHolder.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }

        // The panel hides itself 10 s after the view is created unless the user has tapped.
        mAutoHideTimer = Timer(false)
        // The task runs on the timer thread, so the check and the click are posted to the UI
        // thread. The click reuses the tap handler, which toggles the panel.
        mAutoHideTimer!!.schedule(object : TimerTask() {
            override fun run() {
                UIHelper.runOnUIThread(Runnable {
                    if (mToolPanelViewHolder.visibility == View.VISIBLE && !isUserTouchedDisplayView) {
                        mFullScreenView.performClick()
                    }
                })
            }
        }, 10_000)

        // The spinner starts before either path. The Dahua listener stops it when playback begins
        // or fails.
        startLoadingUi()
        if (mCamType == Constants.CAM_TYPE_VESTA) {
            startVestaCam()
        } else {
            playDahuaCam()
        }
        return v
    }

    override fun onDestroyView() {
        // The timer is cancelled first so that its task cannot reach the views once they are gone.
        mAutoHideTimer?.cancel()
        mAutoHideTimer = null
        stopPlaying()
        super.onDestroyView()
    }

    private fun startLoadingUi() {
        mLoadingView.visibility = View.VISIBLE
        mLoadingView.startAnimation(UIHelper.getRotateAnimation())
    }

    /**
     * Finds the Vesta record of this camera; without any record yet, the SDK is first set up from
     * the server's Vesta initialisation data.
     */
    private fun startVestaCam() {
        // The sid links the IP camera to a Vesta record. Without a sid nothing can be looked up,
        // so the screen gives up.
        val sid = mIPCamDevice?.mDevice?.getSid()
        if (sid == null) {
            showErrorMessageAndLeave()
            return
        }
        // A record that the SDK manager already holds skips the server round trip.
        if (findVestaRecord(sid)) {
            prepareToPlayVestaCam()
            return
        }
        DefaultServerApiNetworkService.getVestaCamInitialization { result ->
            when (result) {
                is Result.Success -> {
                    // The response is parsed on the callback's thread, and the SDK setup runs on
                    // the IO dispatcher in the fragment's lifecycle scope.
                    val response = Gson().fromJson(result.data.toString(), VestaCamResponse::class.java)
                    lifecycleScope.launch(Dispatchers.IO) {
                        doInitializeAndGetDevices(response)
                    }
                }
                is Result.Failure -> {
                    LogUtils.e("vesta cam", "getVestaCamInitialization failed: ${result.exception.errorMessage}")
                    showErrorMessageAndLeave()
                }
            }
        }
    }

    private fun findVestaRecord(sid: String): Boolean {
        // A record matches when the sid contains its device name, so sid "AB12CD" matches name
        // "12C". Records without a name never match. The first match wins, and a miss leaves
        // mVestaCamData unchanged.
        val record = VestaCamSDKManager.getInstance().vestaCamDeviceData.records.firstOrNull { record ->
            record.deviceName?.let { sid.contains(it) } == true
        }
        if (record != null) {
            mVestaCamData = record
        }
        return record != null
    }

    /**
     * Waits for the login handle of the Vesta record, then plays (see watchLoginHandle).
     */
    fun prepareToPlayVestaCam() {
        // When startVestaCam found no record, the lookup by sid is tried again here.
        if (mVestaCamData == null) {
            mIPCamDevice?.mDevice?.getSid()?.let { findVestaRecord(it) }
        }
        // Only one watch runs at a time: the previous one is cancelled before a new one starts.
        mWatchLoginJob?.cancel()
        mWatchLoginJob = lifecycleScope.launch(Dispatchers.IO) {
            watchLoginHandle(this)
        }
    }

    fun playVestaCam() {
        // The default channel is played off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            playVestaCamChannel(VestaCamSDKManager.CHANNEL_DEFAULT_PLAY)
        }
    }

    private fun playDahuaCam() {
        val device = mDevice
        if (device == null) {
            showErrorMessageAndLeave()
            return
        }
        // The window is kept so that stopPlaying can stop and release it.
        val playWindow = LCOpenSDK_PlayWindow()
        mDahuaPlayWindow = playWindow
        val playContainer = FrameLayout(requireContext())
        // Adding at index 0 draws the player behind the panel and the loading image already in the
        // view.
        mFullScreenView.addView(playContainer, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playWindow.initPlayWindow(requireContext(), playContainer, 0, false)
        playWindow.setWindowListener(object : LCOpenSDK_EventListener() {
            override fun onPlayerResult(index: Int, code: String?, resultSource: Int) {
                super.onPlayerResult(index, code, resultSource)
                LogUtils.d("dahua cam", "onPlayerResult code = $code, resultSource = $resultSource")
                // Source 99 is the SDK's own failure: no stream could be opened.
                if (resultSource == 99) {
                    // The spinner is stopped before the dialog so the failure is not shown under a
                    // running animation.
                    UIHelper.stopAnimation(mLoadingView)
                    mLoadingView.visibility = View.INVISIBLE
                    showErrorMessageAndLeave()
                }
            }

            override fun onPlayBegan(index: Int) {
                super.onPlayBegan(index)
                UIHelper.stopAnimation(mLoadingView)
                mLoadingView.visibility = View.INVISIBLE
                mToolPanelViewHolder.enableCaptureImageButton(true)
                mToolPanelViewHolder.enableCaptureVideoButton(true)
            }
        })
        // The full view plays the first channel (0).
        playWindow.playRtspReal(
            LCOpenSDK_ParamReal(GlobalInfo.sDaHuaToken, device.mDeviceID, 0, device.mDeviceID, device.mPlayToken, 0, true, false)
        )
    }

    private fun stopPlaying() {
        // This may run twice, from back confirmation and then from onDestroyView. The handle and
        // the window are cleared after stopping, so the second call stops nothing again.
        mWatchLoginJob?.cancel()
        mWatchLoginJob = null
        mVestaCamData?.let { record ->
            if (record.mPlayHandle != 0L) {
                mZNPlaySDKAPI.stopPlayWithDeviceName("", record.mPlayHandle, record.mPlayPort, record.mIsOpenSound)
                record.mPlayHandle = 0L
            }
        }
        mDahuaPlayWindow?.let {
            it.stopRtspReal(false)
            it.uninitPlayWindow()
        }
        mDahuaPlayWindow = null
    }

    /**
     * The camera can't be played: says so, and leaves the full view when the dialog is closed.
     */
    fun showErrorMessageAndLeave() {
        // isAdded is checked again inside the Runnable because the fragment can be detached
        // between posting and running, and requireContext would then throw.
        if (!isAdded) return
        UIHelper.runOnUIThread(Runnable {
            if (!isAdded) return@Runnable
            DialogUtils.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_ok),
                null,
                getString(R.string.v2_mg_cm_lost_connection_message),
                {
                    finishCurrentActivity()
                })
        })
    }

    companion object {
        fun newInstance(): DahuaCameraDeivceFragment {
            return DahuaCameraDeivceFragment()
        }
    }
}
