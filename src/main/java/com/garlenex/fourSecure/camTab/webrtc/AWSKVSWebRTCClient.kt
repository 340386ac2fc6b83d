/*
 * Sets up a WebRTC session through Amazon Kinesis Video Streams signaling, acting as MASTER or
 * VIEWER according to channelRole. On a background thread, connect finds the channel ARN (a master
 * creates the channel if it is missing), fetches the HTTPS and WSS endpoints, and signs the WSS
 * URI. It then loads the ICE servers, builds a WebrtcClient and opens a SignalingClient. Signaling
 * callbacks pass SDP offers, answers and ICE candidates between the socket and the WebrtcClient,
 * with remoteSenderClientId as the shared record of the peer being addressed. Call setListener
 * before connect so that failures and stream events are delivered. Every media method is a no-op
 * until that background thread has created webrtcClient.
 */
package com.garlenex.fourSecure.camTab.webrtc

import android.util.Base64
import android.util.Log

import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.regions.Region
import com.amazonaws.services.kinesisvideo.AWSKinesisVideoClient
import com.amazonaws.services.kinesisvideo.model.ChannelRole
import com.amazonaws.services.kinesisvideo.model.CreateSignalingChannelRequest
import com.amazonaws.services.kinesisvideo.model.DescribeSignalingChannelRequest
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointRequest
import com.amazonaws.services.kinesisvideo.model.ResourceEndpointListItem
import com.amazonaws.services.kinesisvideo.model.ResourceNotFoundException
import com.amazonaws.services.kinesisvideo.model.SingleMasterChannelEndpointConfiguration
import com.amazonaws.services.kinesisvideosignaling.AWSKinesisVideoSignalingClient
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult
import com.amazonaws.services.kinesisvideosignaling.model.IceServer
import com.garlenex.fourSecure.camTab.signaling.SignalingClient
import com.garlenex.fourSecure.camTab.signaling.SignalingListener
import com.garlenex.fourSecure.camTab.signaling.WebSocketClientListener
import com.garlenex.fourSecure.camTab.signaling.model.Event
import com.garlenex.fourSecure.camTab.signaling.model.KvsException
import com.garlenex.fourSecure.camTab.signaling.model.Message
import com.garlenex.fourSecure.camTab.signaling.utils.AwsV4Signer
import com.garlenex.fourSecure.models.Result

import java.net.URI
import java.util.UUID
import java.util.concurrent.Executors

import kotlin.concurrent.thread

import okhttp3.Response
import okhttp3.WebSocket

import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

/**
 * Every SDK client is built from the accessKey, secretKey and sessionKey session credentials, and
 * the WSS URI is signed with them. channelRole decides whether the channel may be created, whether
 * a client id goes in the URL, and which side sends the first offer.
 */
class AWSKVSWebRTCClient(
    private val awsRegion: String,
    private val channelName: String,
    private val accessKey: String,
    private val secretKey: String,
    private val sessionKey: String,
    private val channelRole: ChannelRole,
    private val eglBase: EglBase
) {

    companion object {
        private val TAG: String = javaClass.simpleName
    }

    /**
     * Signed WebSocket URI set in connectAsRole and read once to build the SignalingClient. It
     * stays null if any earlier step fails.
     */
    private var wssURI: URI? = null
    private var awsCredentials: AWSCredentials? = null
    /**
     * Created inside connectAsRole's thread, so it is null until endpoint and ICE lookups succeed.
     * Every use goes through a safe call.
     */
    internal var signalingClient: SignalingClient? = null
    /**
     * Replaced with the GetIceServerConfig result on each successful connect. The regional STUN
     * server is added later, only in the converted list.
     */
    private var iceServerList: ArrayList<IceServer> = arrayListOf()

    // Variables of AWS WebRTC
    private var channelARN: String? = null
    /**
     * When this is empty, connectAsRole replaces localSenderId with a fresh random UUID on every
     * connect.
     */
    private val localSenderClientID: String = ""
    private val sendAudioEnabled: Boolean = true
    /**
     * Overwritten by every incoming offer, answer or candidate whose senderClientId is non-empty,
     * so it holds the last peer heard from. Outgoing answers and ICE candidates are addressed to
     * it.
     */
    internal var remoteSenderClientId: String? = null // viewer client id
    /**
     * True between the WebSocket's onOpen and a later onClosed or onFailure. disconnect does not
     * clear it itself; only those callbacks do.
     */
    internal var signalingConnected: Boolean = false

    /**
     * Used as the X-Amz-ClientId in a viewer's WSS URL, as the client id for GetIceServerConfig,
     * and as the sender of a viewer's offers and candidates.
     */
    var localSenderId: String = "ConsumerViewer" // viewer client id for local peer own himself

    /**
     * Checked on every message build and in onOpen, so the role cannot change mid-session.
     */
    internal fun isMaster(): Boolean {
        return channelRole == ChannelRole.MASTER
    }

    /**
     * Receives WebSocket, stream, data and failure events. If it is null, those events are
     * dropped. Failure events come from the thread started in connectAsRole, not from the caller's
     * thread.
     */
    internal var listener: Listener? = null
    /**
     * Null until the ICE server config succeeds. Before that, startCapture, the render methods and
     * the setters do nothing.
     */
    internal var webrtcClient: WebrtcClient? = null


    /**
     * Builds a KVS client, then describes the channel by name. A ResourceNotFoundException is
     * caught before the generic Exception, so only a missing channel reaches the create branch.
     * Example: a master asking for an absent channel gets the new ARN from createSignalingChannel,
     * while a viewer gets FailedToRetrieveOrCreateChannelARN. The outer catch covers only client
     * construction and maps it to FailedToCreateKVSClient.
     */
    private fun retrieveOrCreateChannelARN(
        channelName: String,
        role: ChannelRole
    ): Result<String, KvsException> {
        return try {
            val kinesisVideoClient = getAwsKinesisVideoClient(awsRegion)
            try {
                val describeSignalingChannelResult =
                    kinesisVideoClient.describeSignalingChannel(
                        DescribeSignalingChannelRequest().withChannelName(channelName)
                    )
                Log.d(TAG, "Channel ARN is " + describeSignalingChannelResult.channelInfo.channelARN)
                Result.Success(describeSignalingChannelResult.channelInfo.channelARN)
            } catch (e: ResourceNotFoundException) {
                Log.e(TAG, "ResourceNotFoundException : ${e.localizedMessage}")
                // Only a master may create the channel. A viewer cannot join a channel that does
                // not exist yet.
                when (role) {
                    ChannelRole.MASTER -> {
                        try {
                            // The channel is created with nothing but its name. Any error here is
                            // reported as a retrieve-or-create failure, not a client failure.
                            Result.Success(
                                kinesisVideoClient.createSignalingChannel(
                                    CreateSignalingChannelRequest()
                                        .withChannelName(channelName)
                                ).channelARN
                            )
                        } catch (e: Exception) {
                            Log.d(
                                TAG, "Create Signaling Channel failed with Exception ${e.localizedMessage}"
                            )
                            Result.Failure(
                                KvsException.FailedToRetrieveOrCreateChannelARN(
                                    e.message,
                                    e.cause
                                )
                            )
                        }
                    }

                    ChannelRole.VIEWER -> {
                        Log.d(TAG, "Signaling Channel $channelName doesn't exist!")
                        Result.Failure(
                            KvsException.FailedToRetrieveOrCreateChannelARN(
                                e.message,
                                e.cause
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Errors from describing the channel other than not-found end here, as do errors
                // in the create path that escape its own catch.
                Log.e(TAG, "Describe Signaling Channel failed with Exception : ${e.localizedMessage}")
                Result.Failure(
                    KvsException.FailedToRetrieveOrCreateChannelARN(
                        e.message,
                        e.cause
                    )
                )
            }
        } catch (e: Exception) {
            // Reached when getAwsKinesisVideoClient itself throws, for example on a region name
            // that Region.getRegion cannot resolve.
            Log.d(TAG, "Create client failed with ${e.localizedMessage}")
            Result.Failure(
                KvsException.FailedToCreateKVSClient(
                    e.message,
                    e.cause
                )
            )
        }
    }

    /**
     * Requests the single-master endpoints for the protocols in AWSKVSConstants.videoProtocols
     * under the given role string. It sorts the returned items by their protocol field. Example:
     * [HTTPS a, WSS b] gives Pair(a, b). The pair is always HTTPS first and WSS second, which is
     * the order connectAsRole destructures.
     */
    private fun getChannelEndpointList(
        channelARN: String,
        role: String
    ): Result<Pair<ResourceEndpointListItem, ResourceEndpointListItem>, KvsException> {
        return try {
            val kinesisVideoClient = getAwsKinesisVideoClient(awsRegion)

            // These stay as empty items when no endpoint of that protocol comes back, so the pair
            // is always non-null.
            var httpEndpointItem: ResourceEndpointListItem = ResourceEndpointListItem()
            var wssEndpointItem: ResourceEndpointListItem = ResourceEndpointListItem()
            val endpointsArrayList = ArrayList<ResourceEndpointListItem>()
            try {
                val getSignalingChannelEndpointResult =
                    kinesisVideoClient.getSignalingChannelEndpoint(
                        GetSignalingChannelEndpointRequest()
                            .withChannelARN(channelARN)
                            .withSingleMasterChannelEndpointConfiguration(
                                SingleMasterChannelEndpointConfiguration()
                                    .withProtocols(AWSKVSConstants.videoProtocols)
                                    .withRole(role)
                            )

                    )

                Log.d(TAG, "Endpoints $getSignalingChannelEndpointResult")
                endpointsArrayList.addAll(getSignalingChannelEndpointResult.resourceEndpointList)
                // Matching is on the exact uppercase strings. If a protocol appears twice, the
                // later item overwrites the earlier one. Other protocols are only logged.
                endpointsArrayList.forEach { endpoint ->
                    when (endpoint.protocol) {
                        "HTTPS" -> httpEndpointItem = endpoint
                        "WSS" -> wssEndpointItem = endpoint
                        else ->
                            Log.d(
                                TAG,
                                "Error: Unknown endpoint protocol ${endpoint.protocol} for endpoint ${endpoint.resourceEndpoint}"
                            )
                    }
                }

                Result.Success(Pair(httpEndpointItem, wssEndpointItem))
            } catch (e: Exception) {
                Log.e(TAG, "Get Signaling Endpoint failed with Exception ${e.localizedMessage}")
                Result.Failure(
                    KvsException.FailedToGetSignalingChannelEndpontList(
                        e.message,
                        e.cause
                    )
                )
            }
        } catch (e: Exception) {
            Log.d(TAG, "Create client failed with ${e.localizedMessage}")
            Result.Failure(
                KvsException.FailedToCreateKVSClient(
                    e.message,
                    e.cause
                )
            )
        }
    }

    /**
     * Points a signaling client at the channel's HTTPS endpoint and asks for ICE servers for this
     * channel and client id. Any thrown exception becomes FailedToGetIceServerConfigList.
     */
    private fun getIceServerConfig(
        region: String,
        httpResourceEndpointItem: ResourceEndpointListItem,
        channelARN: String,
        localSenderId: String
    ): Result<ArrayList<IceServer>, KvsException> {
        return try {
            val awsKinesisVideoSignalingClient = getAwsKinesisVideoSignalingClient(
                region,
                httpResourceEndpointItem.resourceEndpoint
            )
            val getIceServerConfigResult: GetIceServerConfigResult? =

                awsKinesisVideoSignalingClient?.getIceServerConfig(
                    GetIceServerConfigRequest()
                        .withChannelARN(channelARN)
                        .withClientId(localSenderId)

                )
            val iceServers: List<IceServer>? = getIceServerConfigResult?.iceServerList
            // A null result, or a list that is not an ArrayList, gives an empty list. In that case
            // the peer connection gets only the regional STUN server added by getRtcIceServerList.
            val iceServerArrayList: ArrayList<IceServer> =
                iceServers as? ArrayList<IceServer>
                    ?: arrayListOf()
            Result.Success(iceServerArrayList)
        } catch (e: Exception) {
            Log.d(TAG, "Get Ice Server Config failed with Exception ${e.localizedMessage}")
            Result.Failure(
                KvsException.FailedToGetIceServerConfigList(
                    e.message,
                    e.cause
                )
            )
        }
    }

    /**
     * Copies each server's URIs, username and password into a WebRTC IceServer, then always
     * appends the regional STUN server last. Example: awsRegion "us-west-2" adds
     * stun:stun.kinesisvideo.us-west-2.amazonaws.com:443.
     */
    private fun getRtcIceServerList(iceServerList: ArrayList<IceServer>)
            : ArrayList<PeerConnection.IceServer> {
        val rtcIceServers: ArrayList<PeerConnection.IceServer> = arrayListOf()
        for (server in iceServerList) {
            rtcIceServers.add(
                PeerConnection.IceServer.builder(server.uris).setUsername(server.username)
                    .setPassword(server.password).createIceServer()
            )
        }
        rtcIceServers.add(
            PeerConnection.IceServer.builder("stun:stun.kinesisvideo.$awsRegion.amazonaws.com:443")
                .createIceServer()
        )
        return rtcIceServers
    }

    /**
     * Fills in a default only while no sender id has been seen. It runs after each event handler
     * may have overwritten the id, so a real sender id is never replaced.
     */
    internal fun setRemoteSenderClientId(){
        if (remoteSenderClientId == null) {
            remoteSenderClientId = "ConsumerViewer"
        }
    }

    /**
     * Asks webrtcClient for a local answer, then in the callback addresses it to recipientClientID
     * and sends it. Only after sending does it move the peer connection into the map and flush
     * that client's pending ICE candidates. It is called from the offer's onSetSuccess, because
     * WebRTC can only create an answer once the remote offer is set.
     */
    internal fun sendAnswer(recipientClientID: String) {
        webrtcClient?.answer { sessionDescription ->
            // Send answer to Signaling Server
            val answer = Message.createAnswerMessage(
                sessionDescription,
                isMaster(),
                recipientClientID
            )
            signalingClient?.sendSdpAnswer(answer)
            Log.d(TAG, "Sent answer. Update peer connection map and handle pending ice candidates")
            webrtcClient?.updatePeerConnectionAndHandleIceCandidates(recipientClientID)
        }
    }

    /* Utility method to get KVS client */
    private fun getAwsKinesisVideoClient(region: String): AWSKinesisVideoClient {
        // Each call builds a new client. The region and signer region are both set, and the
        // signing service name is forced to kinesisvideo.
        val awsKinesisVideoClient =
            AWSKinesisVideoClient(
                BasicSessionCredentials(
                    accessKey,
                    secretKey,
                    sessionKey
                )
            )
        awsKinesisVideoClient.setRegion(Region.getRegion(region))
        awsKinesisVideoClient.setSignerRegionOverride(region)
        awsKinesisVideoClient.setServiceNameIntern("kinesisvideo")
        return awsKinesisVideoClient
    }

    /* Utility method to get KVS signaling client */
    private fun getAwsKinesisVideoSignalingClient(
        region: String,
        endpoint: String
    ): AWSKinesisVideoSignalingClient {
        // Same credentials and signing setup as the KVS client, plus an explicit endpoint for the
        // channel's HTTPS signaling host.
        val awsKinesisVideoSignalingClient =
            AWSKinesisVideoSignalingClient(
                BasicSessionCredentials(
                    accessKey,
                    secretKey,
                    sessionKey
                )
            )
        awsKinesisVideoSignalingClient.setRegion(Region.getRegion(region))
        awsKinesisVideoSignalingClient.setSignerRegionOverride(region)
        awsKinesisVideoSignalingClient.setServiceNameIntern("kinesisvideo")
        // Called after setRegion so that the channel's HTTPS endpoint, not a region default,
        // receives the requests.
        awsKinesisVideoSignalingClient.setEndpoint(endpoint)
        return awsKinesisVideoSignalingClient
    }

    /**
     * Builds the candidate JSON by string concatenation and Base64-encodes it URL-safe, without
     * padding or line wraps. Example: sdpMid "0" and index 0 give
     * {"candidate":"<sdp>","sdpMid":"0","sdpMLineIndex":0} before encoding. The recipient is
     * remoteSenderClientId. The sender is empty for a master and localSenderId for a viewer.
     */
    internal fun createIceCandidateMessage(iceCandidate: IceCandidate): Message {
        val messagePayload = "{\"candidate\":\"" + iceCandidate.sdp + "\"," +
                "\"sdpMid\":\"" + iceCandidate.sdpMid + "\"," +
                "\"sdpMLineIndex\":" + iceCandidate.sdpMLineIndex + "}"
        return Message(
            "ICE_CANDIDATE",
            remoteSenderClientId,
            if (isMaster()) "" else localSenderId,
            Base64.encode(
                messagePayload.toByteArray(),
                Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
            )
                .toString(
                    Charsets.UTF_8
                )
        )
    }

    // Creates the signed WebSocket endpoint of the KVS signaling
    // channel. Connects to web socket and initiates the
    // peer connection.
    private fun connectAsRole(
        role: String,
        connectAsUser: String,
        cameraPosition: WebrtcClient.CameraPosition
    ) {
        // The whole sequence runs on a new thread, because the SDK calls are blocking network
        // requests that Android does not allow on the main thread. Each step runs only if the one
        // before returned Success. The first Failure goes to listener.onKvsDidFailWithError, with
        // no retry.
        thread {
            // These trimmed locals shadow the properties for the rest of the block. They are used
            // for the channel lookup, URI signing and ICE config.
            val channelName = channelName.trim()
            val region = awsRegion.trim()
            if (localSenderClientID.isEmpty()) {
                localSenderId = UUID.randomUUID().toString()
            }

            // Takes the channelRole property, so the create-if-missing rule follows the
            // constructor role, not the role string.
            val result = retrieveOrCreateChannelARN(channelName, channelRole)
            if (result is Result.Success) {
                channelARN = result.data
                val getChannelEndpointResult = channelARN?.let { getChannelEndpointList(it, role) }
                if (getChannelEndpointResult is Result.Success) {
                    val (httpEndpoint, wssEndpoint) = getChannelEndpointResult.data
                    val endpoint = wssEndpoint.resourceEndpoint + "?X-Amz-ChannelARN=" + channelARN
                    val uri = URI.create(if (!isMaster()) "$endpoint&X-Amz-ClientId=$localSenderId" else endpoint)
                    // The unsigned endpoint is passed to the signer separately from the
                    // query-bearing URI.
                    val protocol = URI.create(wssEndpoint.resourceEndpoint)
                    wssURI = AwsV4Signer.sign(
                        uri,
                        accessKey,
                        secretKey,
                        sessionKey,
                        protocol,
                        region
                    )
                    Log.d(TAG, "WSS URL : " + wssURI)


                    // ICE servers come from the HTTPS endpoint of the same endpoint pair, with the
                    // same client id that went into the viewer's URL.
                    val getIceServerConfigResult =
                        channelARN?.let {
                            getIceServerConfig(
                                region,
                                httpEndpoint,
                                it,
                                localSenderId
                            )
                        }
                    if (getIceServerConfigResult is Result.Success) {
                        iceServerList = getIceServerConfigResult.data
                        val rtcIceServers = getRtcIceServerList(iceServerList)

                        // Built before the socket opens, so that offers, answers and candidates
                        // arriving from signaling have a client to go to. eglBase is shared with
                        // the caller's renderers.
                        webrtcClient =
                            WebrtcClient(
                                rtcIceServers,
                                sendAudioEnabled,
                                cameraPosition,
                                eglBase
                            )

                        // Bridges local WebRTC events outward: locally gathered candidates go to
                        // the signaling channel, and remote streams and data-channel bytes go to
                        // the outer listener.
                        webrtcClient?.setListener(object : WebrtcClientListener {
                            override fun onIceCandidate(candidate: IceCandidate) {
                                val message = createIceCandidateMessage(candidate)
                                Log.d(TAG, "Sending IceCandidate to remote peer $candidate}")
                                signalingClient?.sendIceCandidate(message)
                            }

                            override fun onAddStream(mediaStream: MediaStream) {
                                Log.d(TAG, "peerConnection did add stream")
                                listener?.onAddStream(mediaStream)
                            }

                            override fun onReceiveData(data: ByteArray) {
                                Log.d(TAG, "Received local data")
                                listener?.onReceiveData(this@AWSKVSWebRTCClient, data)
                            }
                        })

                        Log.d(TAG, "Connecting to web socket from channel config")
                        val wssEndpoint = wssURI.toString()
                        // Each connect creates a new pool of 10 threads and hands it to the new
                        // SignalingClient.
                        val executor = Executors.newFixedThreadPool(10)
                        signalingClient = SignalingClient(wssEndpoint, executor)
                        // The first listener handles signaling messages and the second handles the
                        // WebSocket lifecycle.
                        signalingClient?.connect(
                            object : SignalingListener {
                                // A master receives the viewer's offer here. It records the
                                // sender, sets the offer as the remote description, and on success
                                // answers the current remoteSenderClientId.
                                override fun onSdpOffer(event: Event?) {
                                    Log.d(TAG, "Received SDP Offer: Setting Remote Description ")
                                    if (event != null) {
                                        if (!event.senderClientId.isNullOrEmpty()) {
                                            remoteSenderClientId = event.senderClientId
                                        }
                                        setRemoteSenderClientId()
                                        val sdp = Event.parseOfferEvent(event)
                                        val offerSessionDescription = SessionDescription(
                                            SessionDescription.Type.OFFER,
                                            sdp
                                        )
                                        // The peer connection is keyed by the raw senderClientId,
                                        // or by "" if it is null. The answer goes to
                                        // remoteSenderClientId, which may hold the earlier id or
                                        // the default.
                                        webrtcClient?.set(
                                            remoteSdp = offerSessionDescription,
                                            clientId = event.senderClientId ?: "",
                                            callback = object : KinesisVideoSdpObserver() {
                                                override fun onSetSuccess() {
                                                    super.onSetSuccess()
                                                    Log.d(
                                                        TAG,
                                                        "webrtcClient setRemote sdp onSetSuccess"
                                                    )
                                                    sendAnswer(remoteSenderClientId!!)
                                                }

                                                override fun onSetFailure(error: String) {
                                                    super.onSetFailure(error)
                                                    Log.e(
                                                        TAG,
                                                        "webrtcClient setRemote sdp onSetFailure : $error"
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }

                                // A viewer receives the master's answer here. Once it is set, the
                                // peer connection is stored and candidates queued for that client
                                // are handled.
                                override fun onSdpAnswer(event: Event?) {
                                    Log.d(TAG, "Received SDP Answer: Setting Remote Description ")
                                    if (event != null) {
                                        if (!event.senderClientId.isNullOrEmpty()) {
                                            remoteSenderClientId = event.senderClientId
                                        }
                                        setRemoteSenderClientId()
                                        val sdp = Event.parseSdpEvent(event)
                                        val answerSessionDescription = SessionDescription(
                                            SessionDescription.Type.ANSWER,
                                            sdp
                                        )
                                        webrtcClient?.set(
                                            remoteSdp = answerSessionDescription,
                                            clientId = event.senderClientId ?: "",
                                            callback = object : KinesisVideoSdpObserver() {
                                                override fun onSetSuccess() {
                                                    super.onSetSuccess()
                                                    Log.d(
                                                        TAG,
                                                        "webrtcClient setRemote sdp onSetSuccess"
                                                    )
                                                    webrtcClient?.updatePeerConnectionAndHandleIceCandidates(
                                                        remoteSenderClientId!!
                                                    )
                                                }

                                                override fun onSetFailure(error: String) {
                                                    super.onSetFailure(error)
                                                    Log.e(
                                                        TAG,
                                                        "webrtcClient setRemote sdp onSetFailure : $error"
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }

                                // Each remote candidate is parsed and handed to webrtcClient under
                                // the sender's id, or under "" when there is none.
                                override fun onIceCandidate(event: Event?) {
                                    Log.d(TAG, "Received remote candidate from []")
                                    if (event != null) {
                                        if (!event.senderClientId.isNullOrEmpty()) {
                                            remoteSenderClientId = event.senderClientId
                                        }
                                        setRemoteSenderClientId()

                                        val iceCandidate = Event.parseIceCandidate(event)
                                        webrtcClient?.set(
                                            remoteCandidate = iceCandidate!!,
                                            clientId = event.senderClientId ?: "",
                                        )
                                    }
                                }

                                // Signaling errors and exceptions are only logged. The outer
                                // listener is not told.
                                override fun onError(event: Event?) {
                                    Log.e(TAG, "onError : $event")
                                }

                                override fun onException(e: java.lang.Exception?) {
                                    Log.e(TAG, "onException : $e")
                                }
                            },
                            object : WebSocketClientListener {
                                // The listener hears first, then signalingConnected turns true.
                                // Only a viewer creates and sends an offer here; a master waits
                                // for one to arrive in onSdpOffer.
                                override fun onOpen(
                                    webSocket: WebSocket,
                                    response: Response
                                ) {
                                    Log.d(TAG, "onOpen")
                                    listener?.onWebsocketConnected(
                                        this@AWSKVSWebRTCClient,
                                        webSocket,
                                        response
                                    )
                                    signalingConnected = true
                                    if (!isMaster()) {
                                        Log.d(TAG, "get offer from webrtc")
                                        // The offer carries localSenderId as its sender, which is
                                        // the same id that went into the signed URL and the ICE
                                        // request.
                                        webrtcClient?.offer { sessionDescription ->
                                            val message: Message =
                                                Message.createOfferMessage(
                                                    sessionDescription,
                                                    localSenderId
                                                )
                                            Log.d(TAG, "sendSdpOffer to signaling server")
                                            Log.d(TAG, "signalingClient: ${signalingClient}")
                                            signalingClient?.sendSdpOffer(message)
                                        }
                                    }
                                }

                                // Only forwarded. signalingConnected stays true until onClosed or
                                // onFailure.
                                override fun onClosing(
                                    webSocket: WebSocket,
                                    code: Int,
                                    reason: String
                                ) {
                                    Log.d(TAG, "onClosing")
                                    listener?.onWebsocketClosing(
                                        this@AWSKVSWebRTCClient,
                                        webSocket,
                                        code,
                                        reason
                                    )
                                }

                                override fun onClosed(
                                    webSocket: WebSocket,
                                    code: Int,
                                    reason: String
                                ) {
                                    Log.d(TAG, "onClose")
                                    // Cleared before the listener runs, so the listener already
                                    // sees the socket as down.
                                    signalingConnected = false
                                    listener?.onWebsocketClosed(
                                        this@AWSKVSWebRTCClient,
                                        webSocket,
                                        code,
                                        reason
                                    )
                                }

                                override fun onFailure(
                                    webSocket: WebSocket,
                                    t: Throwable,
                                    response: Response?
                                ) {
                                    Log.d(TAG, "onFailure")
                                    // Same ordering as onClosed: the flag drops before the
                                    // listener is told.
                                    signalingConnected = false
                                    listener?.onWebsocketFailure(
                                        this@AWSKVSWebRTCClient,
                                        webSocket,
                                        t,
                                        response
                                    )
                                }
                            }
                        )
                    } else if (getIceServerConfigResult is Result.Failure) {
                        // Reports an ICE config failure. By this point the channel and endpoints
                        // have resolved, but no WebrtcClient or socket exists yet.
                        listener?.onKvsDidFailWithError(getIceServerConfigResult.exception)
                    }
                } else if (getChannelEndpointResult is Result.Failure) {
                    // Reports an endpoint lookup failure. The channel ARN stays stored in
                    // channelARN.
                    listener?.onKvsDidFailWithError(getChannelEndpointResult.exception)
                }
            } else if (result is Result.Failure) {
                // Reports a channel lookup or client creation failure. No later step runs.
                listener?.onKvsDidFailWithError(result.exception)
            }
        }
    }

    /**
     * Returns at once, because the work happens on connectAsRole's thread. Results arrive only
     * through the listener. The role string becomes the endpoint request's role.
     */
    fun connect(
        cameraPosition: WebrtcClient.CameraPosition,
    ) {
        val role = if (channelRole == ChannelRole.MASTER) "MASTER" else "VIEWER"
        val connectAsUser = if (channelRole == ChannelRole.MASTER) "connect-as-master"
        else "connect-as-viewer"
        connectAsRole(role, connectAsUser, cameraPosition)
    }

    /**
     * Shuts WebRTC down before closing signaling. Fields are not cleared, so a later connect
     * replaces webrtcClient and signalingClient with new instances.
     */
    fun disconnect() {
        webrtcClient?.shutdown()
        signalingClient?.disconnect()
    }

    /**
     * No-op until connect has created webrtcClient.
     */
    fun startCapture() {
        webrtcClient?.startCaptureLocalVideo()
    }

    /**
     * Needs webrtcClient. If called before connect finishes, the renderer is never attached.
     */
    fun renderLocalVideoTo(renderer: SurfaceViewRenderer) {
        webrtcClient?.renderLocalVideoTo(renderer)
    }

    /**
     * Same timing rule as renderLocalVideoTo: call after webrtcClient exists.
     */
    fun renderRemoteVideoTo(renderer: SurfaceViewRenderer) {
        webrtcClient?.renderRemoteVideoTo(renderer)
    }

    /**
     * These four toggles simply delegate. Calls made before webrtcClient exists are lost, not
     * queued.
     */
    fun setRemoteVideo(isEnable: Boolean) {
        webrtcClient?.setRemoteVideo(isEnable)
    }

    fun setRemoteAudio(isEnable: Boolean) {
        webrtcClient?.setRemoteAudio(isEnable)
    }

    fun setLocalVideo(isEnable: Boolean) {
        webrtcClient?.setLocalVideo(isEnable)
    }

    fun setLocalAudio(isEnable: Boolean) {
        webrtcClient?.setLocalAudio(isEnable)
    }

    /**
     * Declares InterruptedException so that Java callers must handle it. The camera switch happens
     * only if a webrtcClient exists.
     */
    @Throws(InterruptedException::class)
    fun recreateVideoCapture(cameraPosition: WebrtcClient.CameraPosition) {
        webrtcClient?.let { client ->
            client.recreateVideoCapturer(cameraPosition)
        }
    }

    /**
     * Implementers must supply all seven callbacks. Failure callbacks arrive on the connect
     * thread, not necessarily the main thread.
     */
    interface Listener {
        fun onWebsocketConnected(
            client: AWSKVSWebRTCClient,
            websocket: WebSocket,
            response: Response
        )

        fun onWebsocketClosing(
            client: AWSKVSWebRTCClient,
            websocket: WebSocket,
            code: Int,
            reason: String
        )

        fun onWebsocketClosed(
            client: AWSKVSWebRTCClient,
            websocket: WebSocket,
            code: Int,
            reason: String
        )

        fun onWebsocketFailure(
            client: AWSKVSWebRTCClient,
            websocket: WebSocket,
            t: Throwable,
            response: Response?
        )

        /**
         * Unlike the other callbacks, this one receives no client reference.
         */
        fun onAddStream(mediaStream: MediaStream)
        fun onReceiveData(
            client: AWSKVSWebRTCClient,
            data: ByteArray
        )

        /**
         * Receives only the first failing step's exception from the connect sequence.
         */
        fun onKvsDidFailWithError(exception: KvsException)
    }

    /**
     * Must be called before connect, or failures from the background thread are dropped.
     */
    fun setListener(_listener: Listener) {
        listener = _listener
    }
}
