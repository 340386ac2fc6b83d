/*
 * Connects a SurfaceViewRenderer to a camera's Kinesis Video Streams WebRTC channel. It posts the
 * device MAC to the server for a region, channel name and temporary credentials, builds an
 * AWSKVSWebRTCClient from them and renders the remote stream once it arrives. A wrapping listener
 * mirrors websocket state into websocketConnectionStatus and forwards every callback to the
 * caller's listener. Two Timers start when a stream is added: one renews the video session every
 * 20 seconds until a view-time limit is reached, and the other checks every 10 seconds whether
 * another account is using the camera. connectRequestId discards server replies to a connect that
 * a later connect, disconnect or deInit has superseded.
 */
package com.garlenex.fourSecure.helpers

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.amazonaws.services.kinesisvideo.model.ChannelRole
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.signaling.model.KvsException
import com.garlenex.fourSecure.camTab.webrtc.AWSKVSWebRTCClient
import com.garlenex.fourSecure.camTab.webrtc.WebrtcClient
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.kvs.P2pVideoPostResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

import java.util.Timer
import java.util.TimerTask

import okhttp3.Response
import okhttp3.WebSocket

import org.webrtc.EglBase
import org.webrtc.MediaStream
import org.webrtc.SurfaceViewRenderer

class KvsWebRtcHelper(private val ipCamDevice: IPCamDevice, private val renderer: SurfaceViewRenderer) {
    /**
     * Set to Connecting by connect, to Connected or Closed by the websocket callbacks, and forced
     * to Closed by disconnect.
     */
    enum class WebsocketConnectionStatus {
        Connecting,
        Connected,
        Closed
    }

    /**
     * onPreConnect runs at the start of every connect, before the server request; onStartRendering
     * runs on the main thread after remote video is attached to the renderer.
     */
    interface OnKvsWebRtcListener {
        fun onPreConnect()

        fun onStartRendering()
    }

    companion object {
        /**
         * Period in milliseconds between camera connection checks; the first check runs 5000 ms
         * after the timer starts.
         */
        const val SEC_PERIODIC_CHECK_PERIOD = 10000
    }

    private val TAG: String = javaClass.simpleName
    /**
     * onAddStream posts its renderer work here so that it runs on the main thread, whichever
     * thread the client calls from.
     */
    private val handler : Handler = Handler(Looper.getMainLooper())

    // Enum class: WebRtcStatus
    private enum class WebRtcStatus {
        // Init is set when a client is built, Connected after the first stream renders, and
        // Disconnected and DeInit by the matching public calls, each of which returns early when
        // already in its own state.
        Init,
        Connected,
        Disconnected,
        DeInit
    }

    // [Start] Private variables
    private var onKvsWebRtcListener: OnKvsWebRtcListener? = null
    private var awsWebRtcClient: AWSKVSWebRTCClient? = null
    /**
     * Created on each successful connect reply and shared by the renderer and the client; deInit
     * releases it and sets it to null.
     */
    private var eglBase: EglBase? = null
    private var webRtcStatus: WebRtcStatus = WebRtcStatus.Init
    private var keepAliveTimer: Timer? = null
    private var checkConnectionTimer: Timer? = null
    /**
     * Incremented by connect, disconnect and deInit; a connect callback proceeds only while the id
     * it captured is still current. Example: connect takes id 1, disconnect raises it to 2 before
     * the server replies, and the reply sees 1 != 2 and is dropped.
     */
    private var connectRequestId: Int = 0
    // [End] Private variables

    // [Start] Public variables
    var websocketConnectionStatus: WebsocketConnectionStatus = WebsocketConnectionStatus.Closed
    // [End] Public variables

    // [Start] Public function
    fun connect(isMaster: Boolean = false, cameraPosition: WebrtcClient.CameraPosition = WebrtcClient.CameraPosition.Back, listener : AWSKVSWebRTCClient.Listener) {
        // Fires before the request id is taken, so it is called even when the server call later
        // fails or is superseded.
        onKvsWebRtcListener?.onPreConnect()
        val requestId = ++connectRequestId

        getKvsInformation(ipCamDevice.p2PMACID) { result ->
            if (requestId != connectRequestId) return@getKvsInformation
            when (result) {
                is com.garlenex.fourSecure.models.Result.Success -> {
                    // The renderer is initialised with this context before the client is built, so
                    // both use the same EGL context.
                    this.eglBase = EglBase.create()
                    initRenderer(this.eglBase!!)

                    val awsWebRtcClient : AWSKVSWebRTCClient = createAWSKVSWebRTCClient(isMaster, result.data, this.eglBase!!, listener)
                    this.awsWebRtcClient = awsWebRtcClient
                    // Connecting is set before awsWebRtcClient.connect, so websocket callbacks
                    // raised during the connect can overwrite it.
                    this.websocketConnectionStatus = WebsocketConnectionStatus.Connecting
                    awsWebRtcClient.connect(cameraPosition)
                }
                is com.garlenex.fourSecure.models.Result.Failure -> {
                    // Only the two access-limit failures change the device status; other failures
                    // are only logged, and no client is created.
                    Log.e(TAG, result.exception.errorMessage)
                    when (result.exception) {
                        is ServerApiNetworkException.ExceedAccessTime -> {
                            ipCamDevice.mCurrentStatus = result.exception.errorMessage
                        }
                        is ServerApiNetworkException.P2pPrivateMode -> {
                            ipCamDevice.mCurrentStatus = result.exception.errorMessage
                        }
                    }
                }
            }
        }
    }

    fun disconnect() {
        // The id is bumped before the early return, so a pending connect reply is dropped even
        // when already Disconnected.
        connectRequestId++
        if (this.webRtcStatus == WebRtcStatus.Disconnected) {
            return
        }

        // Timers stop before the client disconnects, and status is set to Closed here without
        // waiting for onWebsocketClosed.
        stopKeepAliveTimer()
        stopCheckConnectionTimer()
        this.awsWebRtcClient?.disconnect()
        this.websocketConnectionStatus = WebsocketConnectionStatus.Closed
        this.webRtcStatus = WebRtcStatus.Disconnected
    }

    fun deInit() {
        connectRequestId++
        if (this.webRtcStatus == WebRtcStatus.DeInit) {
            return
        }

        // Does not stop the timers or call awsWebRtcClient.disconnect; it only releases the EGL
        // context and renderer and drops the client reference.
        this.eglBase?.release()
        this.eglBase = null
        renderer.release()
        this.awsWebRtcClient = null
        this.webRtcStatus = WebRtcStatus.DeInit
    }

    fun setOnKvsWebRtcListener(listener: OnKvsWebRtcListener) {
        onKvsWebRtcListener = listener
    }

    /**
     * Does nothing until a connect has created a client; the same holds for enableRemoteAudio.
     */
    fun enableLocalAudio(enable: Boolean) {
        awsWebRtcClient?.setLocalAudio(enable)
    }

    fun enableRemoteAudio(enable: Boolean) {
        awsWebRtcClient?.setRemoteAudio(enable)
    }

    /**
     * Returns an empty string when there is no client or it has no sender id.
     */
    fun getLocalId(): String {
        return awsWebRtcClient?.localSenderId ?: ""
    }
    // [End] Public function

    // [Start] Private function
    private fun getKvsInformation(deviceMac: String, function: (com.garlenex.fourSecure.models.Result<P2pVideoPostResponse, NetworkException>) -> Unit) {
        // Hands the server result to the callback unchanged; connect does the version check and
        // branching.
        DefaultServerApiNetworkService.doPostKvsP2pVideo(deviceMac) { result -> function(result) }
    }

    private fun initRenderer(eglBase: EglBase) {
        // Passing null as the second argument registers no renderer events callback.
        renderer.init(eglBase.getEglBaseContext(), null)
    }

    private fun createAWSKVSWebRTCClient(isMaster: Boolean, p2pVideoPostResponse: P2pVideoPostResponse, eglBase: EglBase, listener: AWSKVSWebRTCClient.Listener): AWSKVSWebRTCClient {
        // Resets the status so that a stream in a new session is not rejected by the Disconnected
        // state of an earlier one.
        this.webRtcStatus = WebRtcStatus.Init

        val region : String = p2pVideoPostResponse.region
        val channelName : String = p2pVideoPostResponse.channelName
        // A response without credentials yields empty key, secret and token strings rather than
        // failing here.
        val accessKey : String = p2pVideoPostResponse.credential?.accessKeyId ?: ""
        val secretKey : String = p2pVideoPostResponse.credential?.secretAccessKey ?: ""
        val sessionToken : String = p2pVideoPostResponse.credential?.sessionToken ?: ""
        val role : ChannelRole = if (isMaster) ChannelRole.MASTER else ChannelRole.VIEWER
        val webRtcClient = AWSKVSWebRTCClient(region, channelName, accessKey, secretKey, sessionToken, role, eglBase)
        // Every override forwards to the caller's listener after updating this helper's state, so
        // the caller sees all client events.
        webRtcClient.setListener(object : AWSKVSWebRTCClient.Listener {
            override fun onKvsDidFailWithError(exception: KvsException) {
                exception.printStackTrace()
                Log.w(TAG, "onKvsDidFailWithError() : ${exception.message}")
                listener.onKvsDidFailWithError(exception)
            }

            override fun onWebsocketConnected(client: AWSKVSWebRTCClient, websocket: WebSocket, response: Response) {
                Log.d(TAG, "onWebsocketConnected()")
                websocketConnectionStatus = WebsocketConnectionStatus.Connected
                listener.onWebsocketConnected(client, websocket, response)
            }

            override fun onWebsocketClosing(client: AWSKVSWebRTCClient, websocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "onWebsocketClosing()")
                listener.onWebsocketClosing(client, websocket, code, reason)
            }

            override fun onWebsocketClosed(client: AWSKVSWebRTCClient, websocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "onWebsocketClosed()")
                websocketConnectionStatus = WebsocketConnectionStatus.Closed
                listener.onWebsocketClosed(client, websocket, code, reason)
            }

            override fun onWebsocketFailure(client: AWSKVSWebRTCClient, websocket: WebSocket, t: Throwable, response: Response?) {
                Log.d(TAG, "onWebsocketFailure()")
                websocketConnectionStatus = WebsocketConnectionStatus.Closed
                listener.onWebsocketFailure(client, websocket, t, response)
            }

            override fun onAddStream(mediaStream: MediaStream) {
                Log.d(TAG, "onAddStream()")

                // Status is checked when the posted block runs, so a stream that arrives after
                // disconnect or deInit is neither rendered nor starts timers.
                handler.post {
                    if (webRtcStatus == WebRtcStatus.Disconnected || webRtcStatus == WebRtcStatus.DeInit) return@post
                    webRtcClient.renderRemoteVideoTo(renderer)
                    ipCamDevice.mCurrentStatus = UIHelper.getResString(R.string.v2_p2p_channel_ice_video_audio_connected)
                    onKvsWebRtcListener?.onStartRendering()
                    // Each start method cancels its existing timer first, so a repeated
                    // onAddStream replaces the timers instead of stacking them.
                    startKeepAliveTimer()
                    startCheckConnectionTimer()

                    webRtcStatus = WebRtcStatus.Connected
                }

                // The caller is notified right away, before the posted rendering runs and even
                // when rendering is skipped.
                listener.onAddStream(mediaStream)
            }

            override fun onReceiveData(client: AWSKVSWebRTCClient, data: ByteArray) {
                Log.d(TAG, "onReceiveData()")
                listener.onReceiveData(client, data)
            }
        })
        return webRtcClient
    }

    // [Start] Private function: Timer
    // Periodic task to keep alive KVS webRTC socket
    private fun startKeepAliveTimer(isDebugMode : Boolean = false) {
        keepAliveTimer?.cancel()
        keepAliveTimer = null

        // Timer(false) runs its tasks on a non-daemon background thread, so the listener below is
        // not called on the main thread.
        keepAliveTimer = Timer(false)

        // Non-debug timeout comes from Helper.getIPCamViewTime in milliseconds; debug mode uses a
        // 5000 ms limit and 1000 ms ticks.
        val timeoutInMilliSeconds : Long = if (isDebugMode) 5000 else Helper.getIPCamViewTime().toLong()
        val periodInMilliSeconds : Long = if (isDebugMode) 1000 else 20000L
        val keepAliveTimerTask = KeepAliveTimerTask(ipCamDevice.p2PMACID, timeoutInMilliSeconds, periodInMilliSeconds, isDebugMode).apply {
            setOnKeepAliveTaskListener(object : KeepAliveTimerTask.OnKeepAliveTaskListener {
                override fun onException(exception: NetworkException) {
                    Log.e(TAG, "[${KeepAliveTimerTask.TAG}] ${exception.errorMessage}")
                    when (exception) {
                        is ServerApiNetworkException.ExceedAccessTime -> {
                            // Update status
                            ipCamDevice.mCurrentStatus = exception.errorMessage
                        }
                        is ServerApiNetworkException.P2pPrivateMode -> {
                            // Update status
                            ipCamDevice.mCurrentStatus = exception.errorMessage
                        }
                    }
                }
            })
        }
        // First run after one period and then every period: with 20000 ms it runs at 20 s, 40 s,
        // 60 s and so on.
        keepAliveTimer!!.schedule(keepAliveTimerTask, periodInMilliSeconds, periodInMilliSeconds)
    }

    private fun stopKeepAliveTimer() {
        keepAliveTimer?.cancel()
        keepAliveTimer = null
    }

    private fun startCheckConnectionTimer(isDebugMode : Boolean = false) {
        checkConnectionTimer?.cancel()
        checkConnectionTimer = null

        // A fresh Timer is created on each start because a cancelled Timer cannot schedule new
        // tasks.
        checkConnectionTimer = Timer(false)

        val checkConnectionTimerTask = CheckConnectionTimerTask(ipCamDevice.p2PMACID, isDebugMode).apply {
            setOnCheckConnectionTaskListener(object : CheckConnectionTimerTask.OnCheckConnectionTaskListener {
                override fun onException(exception: NetworkException) {
                    Log.e(TAG, "[${CheckConnectionTimerTask.TAG}] ${exception.errorMessage}")
                    when (exception) {
                        is ServerApiNetworkException.P2pIsInCall -> {
                            // Busy is shown only when the reported account is non-empty and
                            // differs from GlobalInfo.sId; a call held by this account leaves the
                            // status as it was.
                            if (exception.inCallAccount.isNotEmpty() && (exception.inCallAccount != GlobalInfo.sId)) {
                                // Update status
                                ipCamDevice.mCurrentStatus = UIHelper.getResString(R.string.v2_cm_busy)
                            }
                        }
                    }
                }
            })
        }
        // First check after 5000 ms, then every SEC_PERIODIC_CHECK_PERIOD ms.
        checkConnectionTimer!!.schedule(checkConnectionTimerTask, 5000, SEC_PERIODIC_CHECK_PERIOD.toLong())
    }

    private fun stopCheckConnectionTimer() {
        checkConnectionTimer?.cancel()
        checkConnectionTimer = null
    }
    // [End] Private function: Timer
    // [End] Private function

    // [Start] CheckConnection Timer task
    private class CheckConnectionTimerTask(private val ipCamMac : String, private val isDebugMode : Boolean = false) : TimerTask() {
        companion object {
            /**
             * Used by the outer listener as a prefix in its error logs.
             */
            val TAG: String = CheckConnectionTimerTask::class.java.simpleName
        }

        interface OnCheckConnectionTaskListener {
            fun onException(exception: NetworkException)
        }

        // [Start] Private variables
        private var onCheckConnectionTaskListener : OnCheckConnectionTaskListener? = null
        // [End] Private variables

        // Override from TimerTask
        override fun run() {
            // Simulates the "CM is busy" response
            if (this.isDebugMode) {
                // Debug mode reports a fixed in-call failure on every tick without contacting the
                // server.
                this.onCheckConnectionTaskListener?.onException(ServerApiNetworkException.P2pIsInCall("user_id", "Someone pickup the incoming call"))
                return
            }

            // Success is ignored; only failures reach the listener, so the check changes nothing
            // while the camera is free.
            DefaultServerApiNetworkService.checkIPCamConnection(this.ipCamMac) { result ->
                when (result) {
                    is com.garlenex.fourSecure.models.Result.Success -> {
                        // Nothing to do
                    }
                    is com.garlenex.fourSecure.models.Result.Failure -> {
                        this.onCheckConnectionTaskListener?.onException(result.exception)
                    }
                }
            }
        }

        // [Start] Public function
        fun setOnCheckConnectionTaskListener(onCheckConnectionTaskListener: OnCheckConnectionTaskListener) {
            this.onCheckConnectionTaskListener = onCheckConnectionTaskListener
        }
        // [End] Public function
    }
    // [End] CheckConnection Timer task

    // [Start] KeepAlive Timer task
    private class KeepAliveTimerTask(private val ipCamMac : String, private val timeoutInMilliSeconds : Long, private val periodInMilliSeconds : Long, private val isDebugMode : Boolean = false) : TimerTask() {
        companion object {
            val TAG: String = KeepAliveTimerTask::class.java.simpleName
        }

        interface OnKeepAliveTaskListener {
            fun onException(exception: NetworkException)
        }

        // [Start] Private variables
        private var cumulativeTimeInSeconds : Long = 0L
        private var onKeepAliveTaskListener : OnKeepAliveTaskListener? = null
        // [End] Private variables

        // Override from TimerTask
        override fun run() {
            // Despite its name, cumulativeTimeInSeconds adds periodInMilliSeconds and is compared
            // with a millisecond timeout. Example: with a 60000 ms timeout, a 20000 ms period and
            // each renewal succeeding before the next tick, ticks one to three renew and reach
            // 60000, and tick four and every later tick report ExceedAccessTime without calling
            // the server.
            if (this.cumulativeTimeInSeconds >= this.timeoutInMilliSeconds) {
                this.onKeepAliveTaskListener?.onException(ServerApiNetworkException.ExceedAccessTime("033", UIHelper.getResString(R.string.v2_mg_p2p_exceeds_usage_limit)))
                return
            }

            if (this.isDebugMode) {
                // Debug mode counts time without a server call, so the limit is reached after
                // timeout / period ticks.
                this.cumulativeTimeInSeconds += this.periodInMilliSeconds
                return
            }

            // The counter is updated inside the callback, so it only grows once the server
            // answers.
            DefaultServerApiNetworkService.doPutKvsP2pVideo(this.ipCamMac) { result ->
                when (result) {
                    is com.garlenex.fourSecure.models.Result.Success -> {
                        // Only successful renewals add time; failed ticks are forwarded to the
                        // listener and do not count toward the limit.
                        this.cumulativeTimeInSeconds += this.periodInMilliSeconds
                    }
                    is com.garlenex.fourSecure.models.Result.Failure -> {
                        this.onKeepAliveTaskListener?.onException(result.exception)
                    }
                }
            }
        }

        // [Start] Public function
        fun setOnKeepAliveTaskListener(onKeepAliveTaskListener: OnKeepAliveTaskListener) {
            this.onKeepAliveTaskListener = onKeepAliveTaskListener
        }
        // [End] Public function
    }
    // [End] KeepAlive Timer task
}
