/*
 * Routes call audio between the loudspeaker and a Bluetooth headset's SCO link as headset and
 * Bluetooth broadcasts arrive. Creating the receiver already forces loudspeaker output. After
 * that, onReceive picks a route for each action and calls one of two helpers: startBTcontrol turns
 * the speaker off and opens SCO, and playAudioOnSpeaker closes SCO and turns the speaker on. Both
 * helpers leave the AudioManager in MODE_IN_COMMUNICATION, which is always fetched from
 * MyApplication rather than from the context argument.
 */
package com.garlenex.fourSecure.camTab

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.garlenex.fourSecure.MyApplication

class HeadphoneReceiver : BroadcastReceiver() { // connect/dis ,headset

    init {
        val audioManager = MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        playAudioOnSpeaker(audioManager)
    }

    override fun onReceive(context: Context?, intent: Intent) {
        val audioManager = MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val btAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

        when (intent.action) {
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                // Only a missing adapter or an explicit STATE_DISCONNECTED selects the speaker, so
                // the connecting and disconnecting states fall to the SCO branch.
                if (btAdapter == null || btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    playAudioOnSpeaker(audioManager)
                } else {
                    startBTcontrol(audioManager)
                }
            }
            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                val extraData = intent.extras
                // This throws if the intent has no extras. On connect, SCO is used only when the
                // headset profile is connected on an enabled adapter; any other state leaves the
                // route unchanged.
                when (extraData!!.getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE)) {
                    BluetoothAdapter.STATE_CONNECTED ->
                        if (isBluetoothHeadsetConnected()) {
                            startBTcontrol(audioManager)
                        }
                    BluetoothAdapter.STATE_DISCONNECTED ->
                        playAudioOnSpeaker(audioManager)
                }
            }
            Intent.ACTION_HEADSET_PLUG -> {
                if (intent.hasExtra("state")) {


                    // A missing state extra would read as 0, the same as HEADSET_UNPLUG, but the
                    // hasExtra check above keeps that case out. After unplugging, audio goes to
                    // Bluetooth if a headset is still connected, otherwise to the speaker.
                    if (intent.getIntExtra("state", 0) == HEADSET_UNPLUG) {
                        if (isBluetoothHeadsetConnected()) {
                            startBTcontrol(audioManager)
                        } else {
                            playAudioOnSpeaker(audioManager)
                        }

                    } else if (intent.getIntExtra("state", 0) == HEADSET_PLUG_IN) {

                        // Plugging in a wired headset only turns the speaker off and leaves SCO as
                        // it was.
                        audioManager.isSpeakerphoneOn = false
                        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

                    }
                }

            }
            else -> playAudioOnSpeaker(audioManager)
        }

    }

    /**
     * Checks if a Bluetooth headset is connected
     */
    private fun isBluetoothHeadsetConnected(): Boolean {
        val audio = BluetoothAdapter.getDefaultAdapter()
        return (audio != null
                && audio.isEnabled
                && audio.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)
    }

    /**
     * Starting the bluetoothheadset code (Sco) for handling the voice
     *
     */
    private fun startBTcontrol(audioManager: AudioManager) {
        audioManager.isSpeakerphoneOn = false
        audioManager.isBluetoothScoOn = true
        audioManager.startBluetoothSco()
        audioManager.isMicrophoneMute = false
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    private fun playAudioOnSpeaker(audioManager: AudioManager) {
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false

        audioManager.isSpeakerphoneOn = true

        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

    }

    /**
     * These are the values of the ACTION_HEADSET_PLUG "state" extra that onReceive compares
     * against.
     */
    companion object {
        const val HEADSET_UNPLUG = 0
        const val HEADSET_PLUG_IN = 1
    }


}
