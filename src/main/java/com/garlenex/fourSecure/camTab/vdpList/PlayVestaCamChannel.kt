/*
 * Starts playback of one channel through the play SDK on the fragment's surface view, using the
 * login handle and sound flag held in mVestaCamData. When the SDK reports its play handle and
 * port, the callback switches to the main thread. There it hides the loading view, stores both
 * values, enables the capture buttons and registers a surface callback that binds the surface to
 * the stored port. If a call throws instead, the loading view is hidden and
 * showErrorMessageAndLeave runs.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.view.SurfaceHolder
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun DahuaCameraDeivceFragment.playVestaCamChannel(channel: Int) {
    try {
        mZNPlaySDKAPI.startPlayWithDeviceName(
            "",
            mVestaCamData!!.mLoginHandle,
            channel,
            mSurfaceView,
            1,
            mVestaCamData!!.mIsOpenSound
        ) { playHandle, playPort ->
            LogUtils.i("vesta cam", "mPlayHandle: $playHandle, mPlayPort: $playPort")
            // Field writes and view changes are posted to the main dispatcher through the
            // fragment's lifecycle scope rather than done on the SDK callback's thread.
            lifecycleScope.launch(Dispatchers.Main) {
                UIHelper.stopAnimation(mLoadingView)
                mLoadingView.visibility = View.INVISIBLE
                mVestaCamData!!.mPlayHandle = playHandle
                mVestaCamData!!.mPlayPort = playPort
                with(mToolPanelViewHolder) {
                    enableCaptureImageButton(true)
                    enableCaptureVideoButton(true)
                }
                mSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        // Uses the port stored just above. This only fires if the surface is
                        // created after the callback is registered, since adding a callback does
                        // not replay an existing surface.
                        mZNPlaySDKAPI.initPalySurfaceView(mSurfaceView, mVestaCamData?.mPlayPort!!)
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                    }
                }) } } } catch (e: Exception) {
        // Only exceptions thrown directly by startPlayWithDeviceName or the non-null assertions
        // before it land here, not failures inside the launched coroutine.
        LogUtils.e("vesta cam", "playVestaCam() error: ${e.message}")
        lifecycleScope.launch(Dispatchers.Main) {
            UIHelper.stopAnimation(mLoadingView)
            mLoadingView.visibility = View.INVISIBLE
            showErrorMessageAndLeave() } } }
