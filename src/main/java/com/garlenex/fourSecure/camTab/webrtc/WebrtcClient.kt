/*
 * Sets up one WebRTC peer connection that sends camera video, plus microphone audio when asked,
 * and receives remote video and audio. It also runs the SDP offer/answer exchange and holds remote
 * ICE candidates per client id until signaling is done. The constructor builds the factory, camera
 * capturer, video source and peer connection, then adds the local tracks. offer and answer create
 * a local description and set it before handing it to the caller. set with an ANSWER registers the
 * client and applies its queued candidates, while set with a candidate either queues it or applies
 * it at once. shutdown disposes everything, so the instance cannot be used again.
 */
package com.garlenex.fourSecure.camTab.webrtc

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import java.util.LinkedList
import java.util.Queue
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * isAudioOn and cameraPosition are used only during construction; eglBase is kept so
 * recreateVideoCapturer can build a new SurfaceTextureHelper on the same GL context.
 */
class WebrtcClient(
    private val iceServers: List<PeerConnection.IceServer>,
    isAudioOn: Boolean,
    cameraPosition: CameraPosition,
    private val eglBase: EglBase
) {
    private val TAG: String = WebrtcClient::class.java.simpleName
    private val factory: PeerConnectionFactory
    /**
     * A client id appears here only after updatePeerConnectionAndHandleIceCandidates runs for it,
     * and every value is the single peerConnection, so the presence of a key is what marks that
     * client's SDP exchange as complete.
     */
    private val peerConnectionFoundMap: HashMap<String, PeerConnection> = HashMap()
    /**
     * FIFO queues of remote candidates for clients not yet in peerConnectionFoundMap; a client's
     * queue is removed once it has been flushed.
     */
    private val pendingIceCandidatesMap: HashMap<String, Queue<IceCandidate>> = HashMap()

    private val peerConnection: PeerConnection

    private var localVideoTrack: VideoTrack? = null
    /**
     * Taken from the video transceiver's receiver at construction, so it exists before any remote
     * media arrives.
     */
    private var remoteVideoTrack: VideoTrack? = null

    private var localAudioTrack: AudioTrack? = null

    private var videoCapturer: VideoCapturer? = null

    private var videoSource: VideoSource? = null

    private var surfaceTextureHelper: SurfaceTextureHelper? = null

    /**
     * Null until setListener is called; callbacks that fire before then are dropped.
     */
    private var listener: WebrtcClientListener? = null


    enum class CameraPosition {
        Front,
        Back
    }

    init {
        // MAXBUNDLE together with RTCP mux REQUIRE carries all media over one transport; unified
        // plan is needed for the transceiver lookups below; continual gathering means
        // onIceCandidate can keep firing after the first round of gathering.
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers)
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED

            // The codec factories share the EGL context with the SurfaceTextureHelper and
            // renderers, so texture frames can move between them.
            factory = PeerConnectionFactory.builder()
                .setVideoDecoderFactory(
                    DefaultVideoDecoderFactory(
                        eglBase.eglBaseContext
                    )
                ).setVideoEncoderFactory(
                    DefaultVideoEncoderFactory(
                        eglBase.eglBaseContext,  /* enableIntelVp8Encoder */
                        true,  /* enableH264HighProfile */
                        true
                    )
                ).createPeerConnectionFactory()

        videoCapturer = createVideoCapturer(cameraPosition)
        // The argument is isScreencast; false marks this as a camera source.
        videoSource = factory.createVideoSource(false)

        // If the helper cannot be created, the capturer stays uninitialized and capture never
        // starts.
        surfaceTextureHelper = SurfaceTextureHelper.create(Thread.currentThread().name, eglBase.eglBaseContext)
        if (surfaceTextureHelper != null) {
            if (videoCapturer != null) {
                videoCapturer!!.initialize(
                    surfaceTextureHelper,
                    MyApplication.getInstance().applicationContext,
                    videoSource!!.capturerObserver
                )
            }

            // localVideoTrack is still null at this point, so only startCapture has an effect
            // here; the track is created later in createLocalVideoStream.
            startCaptureLocalVideo()
        }

        // createPeerConnection returns null on failure, and the !! then makes the constructor
        // throw.
        peerConnection = factory.createPeerConnection(rtcConfig, object : KinesisVideoPeerConnection() {
            override fun onIceCandidate(iceCandidate: IceCandidate) {
                super.onIceCandidate(iceCandidate)
                Log.d(TAG, "peerConnection onIceCandidate : $iceCandidate")
                // Local candidates are passed to the listener so it can send them through
                // signaling.
                listener?.onIceCandidate(iceCandidate)
            }

            override fun onAddStream(mediaStream: MediaStream) {
                super.onAddStream(mediaStream)
                Log.d(TAG, "peerConnection did add stream")
                listener?.onAddStream(mediaStream)
            }

            override fun onDataChannel(dataChannel: DataChannel) {
                super.onDataChannel(dataChannel)
                dataChannel.registerObserver(object : DataChannel.Observer {
                    override fun onBufferedAmountChange(l: Long) {}
                    override fun onStateChange() {
                        Log.d(TAG, "Remote Data Channel onStateChange: state: " + dataChannel.state())
                    }

                    override fun onMessage(buffer: DataChannel.Buffer?) {
                        if (buffer == null) {
                            return
                        }
                        // Heap buffers hand over their backing array itself; direct buffers are
                        // copied from the current position to the limit, so 12 remaining bytes
                        // give a 12-byte array.
                        val data: ByteArray = if (buffer.data.hasArray()) {
                            buffer.data.array()
                        } else {
                            val length: Int = buffer.data.remaining()
                            val bytes = ByteArray(length)
                            buffer.data.get(bytes)
                            bytes
                        }
                        listener?.onReceiveData(data)
                    }
                })
            }
        })!!

        // Tracks are added only after peerConnection is assigned, because addTrack needs it.
        if (isAudioOn) createLocalAudioStream()
        createLocalVideoStream()
    }

    /**
     * As well as returning the capturer, this assigns it to the videoCapturer field.
     */
    private fun createVideoCapturer(cameraPosition: CameraPosition): VideoCapturer? {
        Log.d(TAG, "Create camera")

        // The Camera1Enumerator argument is captureToTexture; false means frames are delivered as
        // byte buffers.
        videoCapturer = createCameraCapturer(Camera1Enumerator(false), cameraPosition)
        return videoCapturer
    }

    /**
     * Returns null when no camera faces the requested way or every matching createCapturer returns
     * null; the tracks are still created then, but no frames are captured.
     */
    private fun createCameraCapturer(enumerator: CameraEnumerator, cameraPosition: CameraPosition): VideoCapturer? {
        val deviceNames = enumerator.deviceNames

        // Pick the first camera facing the requested direction
        Log.d(TAG, "Enumerating cameras")
        for (deviceName in deviceNames) {
            val isCamera = when (cameraPosition) {
                CameraPosition.Front -> enumerator.isFrontFacing(deviceName)
                CameraPosition.Back -> enumerator.isBackFacing(deviceName)
            }

            if (isCamera) {
                Log.d(TAG, "Camera created")
                val videoCapturer = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        return null
    }

    fun setListener(listener: WebrtcClientListener) {
        this.listener = listener
    }

    /**
     * The peer connection is disposed first and the factory last, since everything else was
     * created from the factory. The vals peerConnection and factory are not replaced, so the
     * object cannot be reused.
     */
    fun shutdown() {
        peerConnection.dispose()
        videoCapturer?.stopCapture()
        videoCapturer?.dispose()
        videoSource?.dispose()
        surfaceTextureHelper?.dispose()
        factory.dispose()

        localVideoTrack = null
        remoteVideoTrack = null
        localAudioTrack = null

        peerConnectionFoundMap.clear()
        pendingIceCandidatesMap.clear()
    }

    /**
     * callback runs only from onSetSuccess, so the SDP it receives has already been applied
     * locally; if creating or setting the description does not succeed, it is not called.
     */
    fun offer(callback: (sdp: SessionDescription) -> Unit) {
        val sdpMediaConstraints = MediaConstraints()
        // These ask for receiving video and audio sections even when no local audio track was
        // added.
        sdpMediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        sdpMediaConstraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))

        peerConnection.createOffer(object : KinesisVideoSdpObserver() {
            override fun onCreateSuccess(sessionDescription: SessionDescription) {
                super.onCreateSuccess(sessionDescription)

                peerConnection.setLocalDescription(object : KinesisVideoSdpObserver() {
                    override fun onSetSuccess() {
                        super.onSetSuccess()
                        callback(sessionDescription)
                    }
                }, sessionDescription)
            }
        }, sdpMediaConstraints)
    }

    /**
     * createAnswer needs a remote offer already set through set(remoteSdp, ...); the constraints
     * are empty.
     */
    fun answer(callback: (SessionDescription) -> Unit) {
        val sdpMediaConstraints = MediaConstraints()

        peerConnection.createAnswer(object : KinesisVideoSdpObserver() {
            override fun onCreateSuccess(sessionDescription: SessionDescription) {
                super.onCreateSuccess(sessionDescription)

                peerConnection.setLocalDescription(object : KinesisVideoSdpObserver() {
                    override fun onSetSuccess() {
                        super.onSetSuccess()
                        callback(sessionDescription)
                    }
                }, sessionDescription)
            }
        }, sdpMediaConstraints)
    }

    /**
     * After this, candidates for clientId skip the queue and go straight to addIceCandidate.
     */
    fun updatePeerConnectionAndHandleIceCandidates(clientId: String) {
        peerConnectionFoundMap[clientId] = peerConnection
        handlePendingIceCandidates(clientId)
    }

    fun handlePendingIceCandidates(clientId: String) {
        Log.d(
            TAG, "Pending ice candidates found? " + pendingIceCandidatesMap[clientId])
        val iceCandidateQueue = pendingIceCandidatesMap[clientId]
        while (iceCandidateQueue != null && !iceCandidateQueue.isEmpty()) {
            // Apply every queued remote ICE candidate to the peer connection
            val iceCandidate = iceCandidateQueue.peek()
            // If clientId has queued candidates, it must already be in peerConnectionFoundMap, or
            // the !! throws.
            val status = peerConnectionFoundMap[clientId]!!.addIceCandidate(iceCandidate)
            Log.d(TAG, "Added ice candidate after SDP exchange "
                        + iceCandidate + " " + if (status) "Successfully" else "Failed")
            // peek then remove means a candidate leaves the queue only after addIceCandidate has
            // returned.
            iceCandidateQueue.remove()
        }
        // Drop the client's pending ICE candidate queue
        pendingIceCandidatesMap.remove(clientId)
    }

    /**
     * setRemoteDescription reports asynchronously to callback, but for an ANSWER the client is
     * registered at once without waiting. For an OFFER nothing is registered, so that client's
     * candidates stay queued until updatePeerConnectionAndHandleIceCandidates is called.
     */
    fun set(remoteSdp: SessionDescription, clientId: String, callback: SdpObserver) {
        peerConnection.setRemoteDescription(callback, remoteSdp)

        if (remoteSdp.type == SessionDescription.Type.ANSWER) {
            Log.d(
                TAG, "Received answer for client ID: $clientId")
            updatePeerConnectionAndHandleIceCandidates(clientId)
        }
    }

    /**
     * Example: candidates c1 and c2 for "A" arrive before its answer and are queued as [c1, c2];
     * set(answer, "A") applies c1 and then c2, and a later c3 is applied directly in the else
     * branch.
     */
    private fun checkAndAddIceCandidate(remoteCandidate: IceCandidate, clientId: String) {
        if (!peerConnectionFoundMap.containsKey(clientId)) {
            Log.d(TAG, "SDP exchange is not complete. Ice candidate " + remoteCandidate + " + added to pending queue")

            if (pendingIceCandidatesMap.containsKey(clientId)) {
                val existingClientCandidateQueue = pendingIceCandidatesMap[clientId]!!
                existingClientCandidateQueue.add(remoteCandidate)
                pendingIceCandidatesMap[clientId] = existingClientCandidateQueue
            } else {
                val newClientCandidateQueue: Queue<IceCandidate> = LinkedList()
                newClientCandidateQueue.add(remoteCandidate)
                pendingIceCandidatesMap[clientId] = newClientCandidateQueue
            }
        } else {
            Log.d(TAG, "Peer connection found already")
            val isAdded = peerConnectionFoundMap[clientId]!!.addIceCandidate(remoteCandidate)
            Log.d(TAG, "Added ice candidate "
                    + remoteCandidate + " " + if (isAdded) "Successfully" else "Failed")
        }
    }

    fun set(remoteCandidate: IceCandidate, clientId: String) {
        checkAndAddIceCandidate(remoteCandidate, clientId)
    }

    /**
     * stopCapture blocks until the camera stops and can throw InterruptedException.
     */
    @Throws(InterruptedException::class)
    fun stopCaptureLocalVideo() {
        videoCapturer?.stopCapture()
    }

    /**
     * Width, height and fps are passed to the capturer as the requested format.
     */
    fun startCaptureLocalVideo() {
        videoCapturer?.startCapture(
            VIDEO_SIZE_WIDTH,
            VIDEO_SIZE_HEIGHT,
            VIDEO_FPS
        )
        localVideoTrack?.setEnabled(true)
    }

    fun renderLocalVideoTo(renderer: SurfaceViewRenderer) {
        Log.d(TAG, "localVideoTrack: $localVideoTrack")
        localVideoTrack?.addSink(renderer)
    }

    fun renderRemoteVideoTo(renderer: SurfaceViewRenderer) {
        remoteVideoTrack?.addSink(renderer)
    }

    fun setRemoteVideo(isEnable: Boolean) {
        remoteVideoTrack?.setEnabled(isEnable)
    }

    /**
     * Only the first receiver whose track is an AudioTrack is changed; with no audio receiver
     * nothing happens.
     */
    fun setRemoteAudio(isEnable: Boolean) {
        peerConnection.receivers
            .mapNotNull { it.track() }
            .filterIsInstance<AudioTrack>()
            .firstOrNull()?.apply {
                setEnabled(isEnable)
            }
    }

    fun setLocalVideo(isEnable: Boolean) {
        localVideoTrack?.setEnabled(isEnable)
    }

    fun setLocalAudio(isEnable: Boolean) {
        localAudioTrack?.setEnabled(isEnable)
    }

    private fun createLocalVideoStream() {
        localVideoTrack = createVideoTrack()
        peerConnection.addTrack(localVideoTrack, listOf(LOCAL_MEDIA_STREAM_LABEL))
        // addTrack has just created a video transceiver, so first finds one; under unified plan
        // its receiver already holds a track.
        remoteVideoTrack = peerConnection.transceivers
            ?.first { it.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO }
            ?.receiver
            ?.track() as? VideoTrack
    }

    private fun createLocalAudioStream() {
        localAudioTrack = createAudioTrack()
        peerConnection.addTrack(localAudioTrack, listOf(LOCAL_MEDIA_STREAM_LABEL))
        // Enables each AudioTrack that a transceiver's sender carries, including the one just
        // added.
        peerConnection.transceivers?.mapNotNull { transceiver ->
            val sender = transceiver.sender
            sender.track() as? AudioTrack
        }?.forEach {
            it.setEnabled(true)
        }
    }

    /**
     * Each call makes a new track with the same id on the shared videoSource.
     */
    fun createVideoTrack(): VideoTrack {
        return factory.createVideoTrack(VideoTrackID, videoSource)
    }

    fun createAudioTrack(): AudioTrack {
        // A new AudioSource with default constraints is made on each call and is not kept in a
        // field.
        val audioSource: AudioSource = factory.createAudioSource(MediaConstraints())
        return factory.createAudioTrack(AudioTrackID, audioSource)
    }

    /**
     * Switches camera while reusing videoSource, so localVideoTrack and its renderers receive
     * frames from the new capturer. The old capturer is stopped before its helper is disposed.
     */
    @Throws(InterruptedException::class)
    fun recreateVideoCapturer(cameraPosition: CameraPosition) {
        videoCapturer?.stopCapture()
        videoCapturer?.dispose()
        surfaceTextureHelper?.dispose()

        videoCapturer = createVideoCapturer(cameraPosition)

        surfaceTextureHelper = SurfaceTextureHelper.create(Thread.currentThread().name, eglBase.eglBaseContext)
        if (surfaceTextureHelper != null) {
            if (videoCapturer != null) {
                videoCapturer!!.initialize(
                    surfaceTextureHelper,
                    MyApplication.getInstance().applicationContext,
                    videoSource!!.capturerObserver
                )
            }

            startCaptureLocalVideo()
        }
    }

    companion object {
        private const val AudioTrackID = "KvsAudioTrack"
        private const val VideoTrackID = "KvsVideoTrack"
        private const val LOCAL_MEDIA_STREAM_LABEL = "KvsLocalMediaStream"

        /**
         * The capture request used by startCaptureLocalVideo: 400x300 at 30 fps.
         */
        private const val VIDEO_SIZE_WIDTH = 400
        private const val VIDEO_SIZE_HEIGHT = 300
        private const val VIDEO_FPS = 30
        private const val ENABLE_H264_HIGH_PROFILE = true
        private const val ENABLE_INTEL_VP8_ENCODER = true
    }
}
