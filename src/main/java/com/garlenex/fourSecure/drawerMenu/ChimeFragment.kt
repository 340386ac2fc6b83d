/*
 * Shows and sets one camera's chime volume on a seek bar limited to 0..100. The camera's sid comes
 * from the hosting activity's intent extra. onCreateView wires up the bar and then asks the server
 * for the current value (IPCAM_DEVICE), and releasing the bar posts the new value (IPCAM_SETTING).
 * Both requests address the camera by its MAC, which is looked up in DevicesCenter at the time
 * each request is sent.
 */
package com.garlenex.fourSecure.drawerMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.databinding.FragmentChimeBinding
import com.garlenex.fourSecure.models.DevicesCenter
import org.json.JSONObject

/**
 * Doorbell chime (speaker) volume of one camera, 0..100. The camera's sid comes from
 * ChimeActivity's intent; the volume is read with ipcam/device and saved with ipcam/setting when
 * the user lets go of the seek bar.
 */
class ChimeFragment : CommandFragment() {

    private var _binding: FragmentChimeBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Network callbacks, which may arrive
     * later, use _binding with ?. instead.
     */
    private val binding get() = _binding!!
    /**
     * Empty when the intent has no extra; ipCamMac then picks the first camera.
     */
    private var cameraSid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraSid = requireActivity().intent.getStringExtra(ChimeActivity.EXTRA_CRIME_ID) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChimeBinding.inflate(inflater, container, false)
        // Set before any value arrives, so the response can't push progress past 100.
        binding.chimeSeekBar.max = MAX_VOLUME
        binding.chimeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Fires for every change, including the one the GET response makes by setting
                // progress, so the label always matches the bar.
                binding.chimeValue.text = progress.toString()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Posts only when the touch ends, so a drag sends one request rather than one per
                // step. A null seekBar posts 0.
                doPostChimeVolume(seekBar?.progress ?: 0)
            }
        })
        // Requested after the listener is attached. Setting progress from the response only
        // updates the label, because posting happens in onStopTrackingTouch.
        doGetChimeVolume()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun doGetChimeVolume() {
        val command = HomePortalCommands.IPCAM_DEVICE
        val parameters = JSONObject()
        parameters.put("ipcam_mac", ipCamMac())
        sendRESTCommand(command, GlobalInfo.sToken, parameters,
            object : VolleyResponseListener(this@ChimeFragment, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        // Only the first element of the data array is read; a missing array or
                        // element leaves the bar unchanged.
                        val data = responseJsonObject.optJSONArray("data")?.optJSONObject(0) ?: return
                        // The volume arrives as a string. A missing or non-numeric value becomes
                        // 0, and the result is clamped below, so 150 shows as 100 and -5 as 0.
                        val volume = data.optString(KEY_VOLUME, "0").toIntOrNull() ?: 0
                        _binding?.chimeSeekBar?.progress = volume.coerceIn(0, MAX_VOLUME)
                        _binding?.chimeValue?.text = volume.coerceIn(0, MAX_VOLUME).toString()
                    }
                }
            },
            object : VolleyErrorListener(this@ChimeFragment, true, command) {
                // Nothing is done beyond what VolleyErrorListener itself does with the flags
                // passed in.
                override fun onErrorExecute(volleyError: VolleyError, cf: CommandFragment) {}
            },
            true, null)
    }

    private fun doPostChimeVolume(volume: Int) {
        val command = HomePortalCommands.IPCAM_SETTING
        val parameters = JSONObject()
        parameters.put("ipcam_mac", ipCamMac())
        // Sent as a string, the same form the GET reads back.
        parameters.put(KEY_VOLUME, volume.toString())
        sendRESTCommand(command, GlobalInfo.sToken, parameters,
            object : VolleyResponseListener(this@ChimeFragment, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    // The result is only checked for a server error toast; the bar keeps the
                    // user's value whether or not the save succeeded.
                    checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                }
            },
            object : VolleyErrorListener(this@ChimeFragment, true, command) {
                override fun onErrorExecute(volleyError: VolleyError, cf: CommandFragment) {}
            },
            true, null)
    }

    /** The camera's mac as the ipcam routes take it; no sid (the 4Door drawer) means the first camera. */
    private fun ipCamMac(): String {
        // An empty sid falls back to the first camera. With no cameras, or an unknown sid, the MAC
        // is empty and the request is still sent.
        val camera = if (cameraSid.isEmpty()) DevicesCenter.getInstace().ipCamDevices.firstOrNull()
            else DevicesCenter.getInstace().getCamDeviceBySid(cameraSid)
        return camera?.p2PMACID ?: ""
    }

    companion object {
        private const val MAX_VOLUME = 100
        private const val KEY_VOLUME = "speaker_volume"

        @JvmStatic
        fun newInstance(): ChimeFragment = ChimeFragment()
    }
}
