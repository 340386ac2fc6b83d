/*
 * Places an outgoing, voice-only SIP call for the logged-in user. onCreate binds to
 * BackgroundService to obtain its linphone Core, and posts the stored credentials to the server to
 * fetch a SIP account, a domain and a list of addresses to dial. CalloutsHandler acts as the state
 * machine: it reacts to the server reply and to Core call events, dials a random address, runs a
 * countdown that gives up after about thirty seconds, and retries another address on a busy reply.
 * The Core listener handles speaker routing, broadcasts CidEvent codes, and closes the activity
 * when the call ends or is declined.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.CidEvent
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.user.UserSipCallListParams
import com.garlenex.fourSecure.models.server.user.UserSipCallListPostResponse
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import org.linphone.core.AudioDevice
import org.linphone.core.Call
import org.linphone.core.CallParams
import org.linphone.core.Core
import org.linphone.core.CoreListenerStub
import org.linphone.core.Reason
import org.linphone.core.TransportType

class VoipActivity : AppCompatActivity() {
    private val TAG = javaClass.simpleName
    /**
     * Set only in the successful server reply. configureAccount dereferences it with !!, so no
     * call may be placed before that reply; START_TO_CALL is only sent from it.
     */
    private var sipAccount: SipAccount? = null
    private var mWarningPlayer : MediaPlayer?=null
    /**
     * mSipList keeps every address from the server reply. mCallList is a working copy: callout
     * removes each dialled address from it, and CALL_OUT_FAILED refills it from mSipList once it
     * is empty. Both lists are assigned only in the success branch of doGetSipList.
     */
    private lateinit var mSipList : ArrayList<String>
    private lateinit var mCallList : ArrayList<String>
    private lateinit var mCurrentCallAddress : String
    private var mDialog: AlertDialog? = null
    private var mCore: Core? = null
    private var mHangupButton: Button? = null
    private var mCoreListener: CoreListenerStub? = null
    private var mSpeakerButton: Button? = null
    private lateinit var mSpeakerIcon: ImageView
    private var mBindMac : String? = null
    /**
     * Starts true to match the speaker route forced by setDefaultSpeakerOn. Each click on the
     * speaker button flips it.
     */
    private var mIsSpeakerEnabled = true
    /**
     * Becomes true in onServiceConnected. While it is false, callout starts a bind instead of
     * dialling.
     */
    private var mBound : Boolean = false
    private lateinit var mAudioManager: AudioManager
    private var mStatusTextView : TextView? = null
    /**
     * Holds the code of the last handled message, or -1 before any. Its only reader is the End
     * branch, which keeps the activity open when this is BUSY_STOP_CALLING so the user can read
     * the dialog.
     */
    private var mCallingState = -1

    companion object{
        const val VOIP_REPLAY = "voip_replay"
        private const val PORT = ":35060"
        /**
         * Message codes for CalloutsHandler; they are also stored in mCallingState.
         */
        private const val START_TO_CALL = 0
        private const val CALL_OUT_FAILED = 1
        private const val BUSY_STOP_CALLING = 2
        private const val GET_SIP_ACCOUNT_FAILED = 3
        private const val SIP_SERVER_ERROR = 4
        /**
         * With a 1000 ms period, the counter reaches 30000 on the 30th run. The first run has no
         * delay, so the 30th run comes about 29 s after dialling starts, and that run sends
         * BUSY_STOP_CALLING.
         */
        private const val DEFAULT_CONNECTING_TIME : Int = 30000 //ms
        private const val CONNECT_COUNT_REFRESH_PERIOD : Int = 1000 //ms
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages posted from the network callback or the Timer thread are handled there.
     */
    var mHandler: Handler = CalloutsHandler(this)
    var mDomain: String? = null
    /**
     * Cancelled when the call connects, when the countdown runs out, or in onDestroy. A cancelled
     * Timer accepts no new tasks.
     */
    var mConnectTimer : Timer? = Timer()
    /**
     * Milliseconds counted since START_TO_CALL. It is written from the Timer thread.
     */
    var mTotalCountTime = 0

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     * Messages that arrive after the activity is collected are ignored.
     */
    class CalloutsHandler(activity: VoipActivity) : Handler() {
        private var mActivity: WeakReference<VoipActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mActivity.get()?.apply {
                when(msg.what) {
                    START_TO_CALL -> {
                        mCallingState = START_TO_CALL
                        // At this point mCallList equals mSipList, so a random pick from it is
                        // always valid.
                        if (mSipList.isNotEmpty()) {
                            mCurrentCallAddress = mCallList[mCallList.indices.random()]
                            mConnectTimer?.schedule(
                                object : TimerTask() {
                                    override fun run() {
                                        // Elapsed seconds are read before the increment, so the
                                        // log counts 0, 1, 2 and so on.
                                        val callTime: Int = mTotalCountTime / CONNECT_COUNT_REFRESH_PERIOD
                                        LogUtils.d("[VoipActivity]", "Calling in $callTime sec...")
                                        mTotalCountTime += CONNECT_COUNT_REFRESH_PERIOD
                                        if(mTotalCountTime >= DEFAULT_CONNECTING_TIME){
                                            // The stop is posted through the handler so that
                                            // stopCall and the dialog run on the handler's thread
                                            // and not on the Timer thread.
                                            mHandler.obtainMessage(BUSY_STOP_CALLING).sendToTarget()
                                            mConnectTimer?.cancel()
                                        }
                                    }
                                },
                                0, CONNECT_COUNT_REFRESH_PERIOD.toLong()
                            )
                            callout(mCurrentCallAddress)
                            mStatusTextView?.visibility = View.VISIBLE
                        }
                    }

                    // Posted when a call fails with Reason.Busy. Example: with addresses [A, B], A
                    // is dialled and mCallList becomes [B]; after a busy reply B is dialled and
                    // mCallList becomes []; after another busy reply the list is refilled to [A,
                    // B] and a random one is dialled. Retries go on until the countdown posts
                    // BUSY_STOP_CALLING.
                    CALL_OUT_FAILED ->{
                        mCallingState = CALL_OUT_FAILED
                        if (mCallList.isNotEmpty()) {
                            mCurrentCallAddress = mCallList[mCallList.indices.random()]
                            callout(mCurrentCallAddress)
                        }else{
                            mCallList.addAll(mSipList)
                            if (mCallList.isNotEmpty()) {
                                mCurrentCallAddress = mCallList[mCallList.indices.random()]
                                callout(mCurrentCallAddress)
                            }
                        }
                    }

                    BUSY_STOP_CALLING ->{
                        // Setting the state before stopCall means the End event caused by
                        // terminate does not finish the activity; the dialog's confirm button does
                        // that.
                        mCallingState = BUSY_STOP_CALLING
                        sendBroadcast(Intent(CidEvent.OPERATOR_BUSY.code))
                        stopCall()
                        showAlertDialog(getString(R.string.v2_mg_brpd_all_line_busy))
                    }

                    GET_SIP_ACCOUNT_FAILED ->{
                        // Uses the BUSY_STOP_CALLING state on purpose, so that End is ignored here
                        // too and only the dialog closes the screen.
                        mCallingState = BUSY_STOP_CALLING
                        sendBroadcast(Intent(CidEvent.OPERATOR_BUSY.code))
                        stopCall()
                        showAlertDialog(getString(R.string.v2_cid_1995))
                    }
                    // Sent only from a failed server request, before any call is placed, so there
                    // is nothing to terminate.
                    SIP_SERVER_ERROR -> {
                        mCallingState = SIP_SERVER_ERROR
                        sendBroadcast(Intent(CidEvent.SIP_SERVER_ERROR.code))
                        showAlertDialog(getString(R.string.v2_cid_1996))
                    }
                }
            }
        }
    }

    /**
     * VOIP_REPLAY closes the screen only while a dialog from showAlertDialog is showing. Otherwise
     * the broadcast is ignored.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            val warningAlertDialog = mDialog
            when (action) {
                VOIP_REPLAY -> {
                    if (warningAlertDialog?.isShowing == true){
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // Binding starts before the server request, so the Core is usually ready by the time
        // dialling begins.
        Intent(this, BackgroundService::class.java).also { intent ->
            bindService(intent, mConnection, BIND_AUTO_CREATE)
        }
        setContentView(R.layout.fragment_voip_call)
        mAudioManager = (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        mWarningPlayer = MediaPlayer.create(this, R.raw.voip_ring)
        mSpeakerButton = findViewById(R.id.speaker_button)
        mSpeakerIcon = findViewById(R.id.speaker_icon)
        mHangupButton = findViewById(R.id.hangup_button)
        mStatusTextView = findViewById(R.id.callin_progress_text)
        mBindMac = intent.getStringExtra("mac") ?: "f0:f8:f2:ca:c9:10"
        doGetSipList()

        mSpeakerButton?.let {
            speakerButton ->
            speakerButton.setOnClickListener {
                // The button's selected state and the icon follow the new flag before the audio is
                // rerouted.
                mIsSpeakerEnabled = !mIsSpeakerEnabled
                speakerButton.isSelected = mIsSpeakerEnabled
                if(mIsSpeakerEnabled){
                    mSpeakerIcon.setImageResource(R.drawable.icon_cam_speaker_on)
                }else{
                    mSpeakerIcon.setImageResource(R.drawable.icon_cam_speaker)
                }
                routeAudioToSpeakerHelper(mIsSpeakerEnabled)
            }
        }

        mHangupButton?.setOnClickListener {
            // A terminate and the USER_HANG_UP broadcast happen only when the Core has a call. The
            // activity finishes in either case.
            if (mCore != null && mCore!!.callsNb > 0) {
                val call: Call = mCore!!.currentCall!!
                call.terminate()
                sendBroadcast(Intent(CidEvent.USER_HANG_UP.code))
            }
            finish()
        }

        // Assigned here, before onCreate returns. onServiceConnected runs later on the main
        // thread, so the listener it adds is already set.
        mCoreListener = object : CoreListenerStub() {
            override fun onCallStateChanged(core: Core, call: Call, state: Call.State, message: String) {
                when (state) {
                    // The speaker route is forced on each of these states, so it holds after
                    // ringing starts and again once media streams run.
                    Call.State.OutgoingRinging,Call.State.StreamsRunning -> {
                        setDefaultSpeakerOn()
                    }
                    Call.State.Connected -> {
                        val callAnsweredIntent = Intent(CidEvent.CALL_ANSWERED.code)
                        sendBroadcast(callAnsweredIntent)
                        if(mWarningPlayer!!.isPlaying){
                            mWarningPlayer!!.stop()
                            mWarningPlayer!!.release()
                        }
                        // Cancelling the countdown here makes the 30-second limit apply only while
                        // the call is unanswered.
                        mConnectTimer?.cancel()
                    }
                    // Declined closes the screen at once, Busy triggers a retry on another
                    // address, and other reasons cause no action.
                    Call.State.Error -> if (call.errorInfo.reason == Reason.Declined){
                                            finish()
                                        }
                                        else if(call.errorInfo.reason == Reason.Busy){
                                            mHandler.obtainMessage(CALL_OUT_FAILED).sendToTarget()
                                        }
                    Call.State.End -> {
                        if(mCallingState != BUSY_STOP_CALLING){
                            finish()
                        }
                    }
                    Call.State.Released -> {}
                    else -> {}
                }
            }
        }
    }

    val mConnection : ServiceConnection = object : ServiceConnection {

        // Attaches mCoreListener as soon as the Core is available, so call states are seen from
        // the first dial onward.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as BackgroundService.LocalBinder
            val backgroundService = binder.service
            mCore = backgroundService.getLinphoneManager().getCore()
            mCore?.let {
                it.addListener(mCoreListener)
            }
            mBound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            mBound = false
        }
    }

    /**
     * Stops the ringing player and ends the current call. isPlaying throws IllegalStateException
     * on a released player, which is why that part is wrapped in a try.
     */
    private fun stopCall(){
        try {
            if(mWarningPlayer!!.isPlaying){
                mWarningPlayer!!.stop()
                mWarningPlayer!!.release()
            }
        }catch (e : IllegalStateException){
            Helper.logExecptionStackTrace(e)
        }

        if (mCore != null && mCore!!.callsNb > 0) {
            val call: Call = mCore!!.currentCall!!
            call.terminate()
        }
    }

    /**
     * Forces playback to the speaker and shows the speaker button as selected.
     */
    private fun setDefaultSpeakerOn(){
            routeAudioToSpeakerHelper(true)
            mSpeakerButton!!.isSelected = true
            mSpeakerIcon.setImageResource(R.drawable.icon_cam_speaker_on)
    }

    /**
     * Dials only while bound. Otherwise it starts a bind and returns without dialling this
     * address.
     */
    private fun callout(url: String){
        if (mBound) {
            if (mCore == null)
                return
            // interpretUrl returns null when the string cannot be read as an address. In that case
            // nothing is dialled and the address stays in mCallList.
            val address = mCore!!.interpretUrl(url)
            configureAccount()
            // Account setup runs before each invite, so the proxy uses the sipAccount and mDomain
            // from the latest server reply.
            val params: CallParams? = mCore!!.createCallParams(null)
            params?.isVideoEnabled = false
            if (address != null) {
                mCore!!.inviteAddressWithParams(address, params!!)
                // Removing the address after the invite means a busy retry picks among addresses
                // not yet dialled.
                mCallList.remove(mCurrentCallAddress)
                LogUtils.d("[VoipActivity]","Call to $mCurrentCallAddress")
                LogUtils.d("[VoipActivity]","mCallList = $mCallList")
                LogUtils.d("[VoipActivity]","mSipList = $mSipList")
            }
        }else{
            Intent(this, BackgroundService::class.java).also { intent ->
                bindService(intent, mConnection, BIND_AUTO_CREATE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterReceiver in onDestroy.
        registerReceiverCompat(mBroadcastReceiver, IntentFilter(VOIP_REPLAY))
        // onPause removed it; on the first resume mCore is still null and onServiceConnected adds it.
        mCore?.addListener(mCoreListener)
    }

    override fun onPause() {
        super.onPause()
        if (mCore != null) {
            mCore!!.removeListener(mCoreListener)
        }
    }

    /**
     * Clearing queued messages stops a pending BUSY_STOP_CALLING from showing a dialog on a
     * destroyed activity. Setting the Timer to null turns the task's own cancel into a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        unregisterReceiver(mBroadcastReceiver)
        mDialog?.let {
            if(it.isShowing){
                it.dismiss()
            }
        }
        mConnectTimer?.cancel()
        mConnectTimer = null
        try {
            if(mWarningPlayer!!.isPlaying){
                mWarningPlayer!!.stop()
                mWarningPlayer!!.release()
            }
        }catch (e : Exception){
            Helper.logExecptionStackTrace(e)
        }
    }

    /**
     * Builds a proxy config over UDP from the server account, with mDomain in host:port form, and
     * makes it the Core's default. It does nothing while the Core is null.
     */
    private fun configureAccount() {
        if (mCore == null)
            return
        val accountCreator = mCore!!.createAccountCreator(null)
        accountCreator.username = sipAccount!!.account
        accountCreator.password = sipAccount!!.pw
        accountCreator.domain = mDomain
        accountCreator.transport = TransportType.Udp
        val proxyConfig = accountCreator.createProxyConfig()
        mCore!!.defaultProxyConfig = proxyConfig
    }

    /**
     * Looks for a device that uses the same driver as the default output, has the requested type
     * and can play audio, and applies the first match to the current call. If there is no match,
     * no Core or no call, routing stays as it was.
     */
    private fun routeAudioToSpeakerHelper(speakerOn: Boolean) {
        Log.d("climax.4secure", "==================================================")
        val type = if (speakerOn) AudioDevice.Type.Speaker else AudioDevice.Type.Earpiece
        var foundAudioDevice: AudioDevice? = null
        val extendedAudioDevices: Array<AudioDevice> = mCore?.extendedAudioDevices ?: arrayOf<AudioDevice>()
        val prederedDriver: String? = mCore?.defaultOutputAudioDevice?.driverName
        for (audioDevice in extendedAudioDevices) {
            if (audioDevice.driverName == prederedDriver && audioDevice.type == type && audioDevice.hasCapability(
                    AudioDevice.Capabilities.CapabilityPlay)) {
                foundAudioDevice = audioDevice
                break
            }
        }
        Log.d("climax.4secure", "[Audio Manager] Routing audio")
        Log.d("climax.4secure", "type : $type")
        Log.d("climax.4secure", "extendedAudioDevices : $extendedAudioDevices")
        Log.d("climax.4secure", "prederedDriver : $prederedDriver")
        Log.d("climax.4secure", "foundAudioDevice : $foundAudioDevice")
        if (foundAudioDevice != null) {
            Log.d("climax.4secure", "Set outputAudioDevice of currentCall to $foundAudioDevice")
            mCore?.currentCall?.outputAudioDevice = foundAudioDevice
        }
        Log.d("climax.4secure", "==================================================")
    }

    /**
     * Sets the music stream to its maximum volume, then loops the ring sound, starting it once
     * asynchronous preparation completes. Any exception is only logged.
     */
    private fun playWarningAudio(){
        try {
            val audioManager: AudioManager = this.getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),  // max volume level
                0
            )
            mWarningPlayer?.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
            )
            mWarningPlayer?.isLooping = true
            mWarningPlayer?.setOnPreparedListener { player -> player.start() }
            mWarningPlayer?.prepareAsync()
        }catch (e : Exception){
            e.printStackTrace()
            Log.e("climax.4secure", "[VoipActivity][mWarningPlayer] ERROR = ${e.message}")
        }
    }

    /**
     * The dialog is kept in mDialog so the VOIP_REPLAY receiver and onDestroy can check it and
     * dismiss it. Confirming it closes the activity.
     */
    private fun showAlertDialog(message : String){
        mDialog = DialogUtils.showCommonDialog(context = this,
                                                        message = message,
                                                        confirmCallback = {
                                                            finish()
                                                        }
        )
    }

    /**
     * Decrypts the stored username and password, using empty strings when decryption returns null,
     * and posts them to fetch the SIP data. On success, a non-empty list starts dialling and an
     * empty one shows the account failure. On failure, only SipServerError and NoDataFound lead to
     * a message; other errors are just logged.
     */
    private fun doGetSipList(){
        val lastLoginUserName = SharedPreferencesHelper(
            this).getLastLoginUserName("")
       val password = SharedPreferencesHelper(
           this).getPassword("")
       val username: String = lastLoginUserName.decryptedWithAES128() ?: ""
       val pwd: String = password.decryptedWithAES128() ?: ""
       val updateParameters = UserSipCallListParams(username, pwd)
        DefaultServerApiNetworkService.doPostUserSipCallList(updateParameters) { result ->
            when (result) {
                is Result.Success -> {
                    val sipListResponse = result.data as UserSipCallListPostResponse
                    mSipList = ArrayList()
                    mCallList = ArrayList()
                    mDomain = "${sipListResponse.sip?.domain}:${sipListResponse.sip?.outboundProxyPort}"
                    sipListResponse.callList?.let {
                        mSipList.addAll(it)
                    }
                    // mCallList starts as a full copy of mSipList.
                    mCallList.addAll(mSipList)
                    sipAccount = SipAccount(sipListResponse.sip?.account ?: "", sipListResponse.sip?.password ?: "")
                    if(mSipList.isEmpty()){
                        mHandler.obtainMessage(GET_SIP_ACCOUNT_FAILED).sendToTarget()
                    }else{
                        mHandler.obtainMessage(START_TO_CALL).sendToTarget()
                    }
                }

                is Result.Failure -> {
                    // The failure is assumed to be a NetworkException; any other type makes this
                    // cast throw.
                    val error = result.exception as NetworkException
                    Log.e(TAG, error.errorMessage)
                    if(error is ServerApiNetworkException.SipServerError || error is ServerApiNetworkException.NoDataFound){
                        mHandler.obtainMessage(SIP_SERVER_ERROR).sendToTarget()
                    }
                }
            }
        }
    }

    /**
     * The account name and password from the server reply; each is an empty string when the reply
     * leaves it out.
     */
    private data class SipAccount(
        val account: String,
        val pw: String
    )
}
