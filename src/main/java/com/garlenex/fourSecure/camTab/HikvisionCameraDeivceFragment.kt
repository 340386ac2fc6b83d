/*
 * Shows a full-screen live view of one camera through the EZGlobalSDK player, with a tool panel
 * that hides itself. onCreateView inflates the layout, may resolve the device by area and zone,
 * and configures the panel. initPlayer then builds a SurfaceView whose callbacks bind the player
 * and start or stop live play. A player Handler and a one-shot timer update the loading spinner
 * and the panel on the UI thread. Both the timer and the release closure set in initPlayer are
 * torn down in onDestroyView.
 */
package com.garlenex.fourSecure.camTab

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.ImageView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.HikvisionCamInfo
import com.videogo.errorlayer.ErrorInfo
import com.videogo.openapi.EZGlobalSDK
import java.util.Timer
import java.util.TimerTask

class HikvisionCameraDeivceFragment : IPCamFullViewFragment() {

    /**
     * Read lazily from the host activity's intent; the value is null if the extra is absent or no
     * activity is attached at first access.
     */
    private val mDeviceArea: String? by lazy {
        activity?.intent?.getStringExtra("IPCAM_DEVICE_AREA")
    }
    private val mDeviceZone: String? by lazy {
        activity?.intent?.getStringExtra("IPCAM_DEVICE_ZONE")
    }
    /**
     * Both fields must be set before onCreateView runs: mCamType decides the device lookup and the
     * button layout, and initPlayer returns early while mDevice is null.
     */
    var mCamType: Int? =null;
    var mDevice: HikvisionCamInfo? = null

    private lateinit var mFullScreenView: ViewGroup
    /**
     * Set by any tap on the video area, which stops the auto-hide timer from hiding the panel.
     */
    private var isUserTouchedDisplayView: Boolean = false
    private lateinit var mLoadingView: ImageView
    private var mAutoHideTimer: Timer? = null
    /**
     * Stops and releases the player. It is null until initPlayer creates a player, and null again
     * after onDestroyView runs it.
     */
    private var mReleasePlayer: (() -> Unit)? = null

    /**
     * The timer is cancelled first so its pending task cannot run after teardown. The release
     * closure runs at most once here and is then cleared.
     */
    override fun onDestroyView() {
        mAutoHideTimer?.cancel()
        mAutoHideTimer = null
        mReleasePlayer?.invoke()
        mReleasePlayer = null
        super.onDestroyView()
    }


    override fun onDeviceNotFound() {
    }


    protected override fun findIPCam() {

        val ipcamDevices = DevicesCenter.getInstace().getIPCamDevices()
        // Leaves mIPCamDevice untouched when the list is empty or either extra is missing.
        // Otherwise it takes the first device whose area and zone both match, or null when none
        // does.
        if (ipcamDevices.size > 0 && mDeviceArea != null && mDeviceZone != null) {
            mIPCamDevice = ipcamDevices.firstOrNull { (it.mDevice.getArea() == mDeviceArea && it.mDevice.getZone() == mDeviceZone) }
        }

    }
    protected override fun onConfirmBack(){
        finishCurrentActivity()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as SingleFragmentActivity).hideToolbar(true)
        val v = inflater.inflate(R.layout.fragment_dahua_fullscreen, container, false)

        // only camera type 9 looks up its device here
        if (mCamType == Constants.CAM_TYPE_HIKVISION) {
            findIPCam()
        }


        val holder = ToolPanelViewHolder(v)




        holder.captureVideoBlock.visibility = View.GONE


        holder.enableCaptureImageButton(true)
        // camera type 10 is a third-party camera without tool buttons
        if (mCamType == Constants.CAM_TYPE_EZVIZ) {
            holder.hideAllButtonForThirdPartyCam()
        }
        mToolPanelViewHolder = holder
        mLoadingView = v.findViewById(R.id.loading_image_view)

        mFullScreenView = v.findViewById(R.id.fullscreen_dahua_view)

        mFullScreenView.setOnClickListener {
            isUserTouchedDisplayView = true
            mToolPanelViewHolder.visibility = if (mToolPanelViewHolder.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }

        initPlayer(mFullScreenView)


        // A non-daemon timer that fires once after 10,000 ms. If the panel is still visible and
        // untouched, the simulated click hides it through the same listener.
        mAutoHideTimer = Timer(false)
        mAutoHideTimer!!.schedule(object : TimerTask() {
            override fun run() {
                UIHelper.runOnUIThread(Runnable {
                    if (mToolPanelViewHolder.visibility == View.VISIBLE && !isUserTouchedDisplayView) {

                        mFullScreenView.performClick()
                    }
                })

            }
        }, 10_000)

        // The media request block is hidden whenever toCheckEnable reports
        // GlobalInfo.sMediaRequest as not enabled.
        if (!toCheckEnable(GlobalInfo.sMediaRequest))
            mToolPanelViewHolder.hideMediaReuqestBlock()

        return v
    }


    //海康初始化連接用
    private fun initPlayer(playerRootView: ViewGroup) {
        mDevice ?: return
        val deviceSerial = mDevice!!.deviceSerial
        val player = EZGlobalSDK.getInstance().createPlayer(deviceSerial, 1)

        // The handler runs on the main looper, so handleMessage can change the loading view
        // directly. A failure message carries an ErrorInfo in obj, which is only logged.
        player!!.setHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // playback started
                    102 -> stopLoadingUi()
                    // playback failed
                    103 -> {
                        stopLoadingUi()
                        val errorinfo = msg.obj as ErrorInfo
                        LogUtils.d("climax.4secure","errorinfo = $errorinfo")
                    }
                }
            }
        })
        player.setPlayVerifyCode(mDevice!!.validateCode)
        // The release closure sets this flag, so a surfaceDestroyed arriving after release makes
        // no calls on the released player.
        var playerReleased = false
        mReleasePlayer = {
            playerReleased = true
            player.stopRealPlay()
            player.setSurfaceHold(null)
            player.release()
        }

        val playView = SurfaceView(
            requireContext()
        )
        playView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        playView.holder.addCallback(object : SurfaceHolder.Callback {
            // The surface is handed to the player before play starts. The spinner stays visible
            // until the handler reports a start or a failure.
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                player?.setSurfaceHold(surfaceHolder)
                startLoadingUi()
                player?.startRealPlay()
            }

            override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player?.setSurfaceHold(surfaceHolder)
            }

            // Losing the surface stops playback; the player is released when the view is destroyed.
            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                if (playerReleased) return
                player?.stopRealPlay()
                player?.setSurfaceHold(null)
            }
        })

        // Clears the root so the new SurfaceView becomes its only child.
        playerRootView.removeAllViews()
        playerRootView.addView(playView)
    }

    internal fun startLoadingUi() {
        mLoadingView.visibility = View.VISIBLE

        mLoadingView.startAnimation(UIHelper.getRotateAnimation())
    }

    private fun stopLoadingUi() {
        UIHelper.stopAnimation(mLoadingView)
        mLoadingView.visibility = View.INVISIBLE
    }

    companion object {

        /**
         * Returns a bare fragment; mCamType and mDevice must be assigned on it before its view is
         * created.
         */
        fun newInstance(): HikvisionCameraDeivceFragment {


            return HikvisionCameraDeivceFragment()
        }
    }
}
