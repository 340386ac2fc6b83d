/*
 * Displays and edits the scene bound to each of a device's four buttons. onCreateView reads the
 * device ID from the arguments, looks up the device and labels four blocks with fixed icons and
 * captions. It then starts scene polling and requests an update, and the listener fills each block
 * on success through setupSceneBlock. setupSceneBlock resolves a response number to a scene with
 * mapSRespNoToSceneNo and sets a click that opens SceneSelectActivity for a result.
 * onActivityResult sends the returned index and scene number back into setupSceneBlock, so the
 * first load and later user changes share one rendering path.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.scene.SceneSelectActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.models.WssSelect

/**
 * Shows the scenes assigned to the four buttons of a WSS device.
 */
class SecomWssDetailFragment : PollingCommandFragment() {

    /**
     * Filled from the "device_id" argument, and falls back to an empty string when that argument
     * is missing.
     */
    private var mDeviceID: String = ""
    /**
     * Request code that ties the SceneSelectActivity launch in setupSceneBlock to the check in
     * onActivityResult.
     */
    val SELECT_SCENE_REQUEST = 1

    /**
     * The blocks are numbered 1 to 4 in this order, and the same number is sent to the selection
     * screen and read back as "index" in onActivityResult.
     */
    private lateinit var mSceneBlock1: View
    private lateinit var mSceneBlock2: View
    private lateinit var mSceneBlock3: View
    private lateinit var mSceneBlock4: View
    /**
     * When this is null, the listener and setupSceneBlock skip every block update.
     */
    private var mDevice: Device? = null

    companion object {
        /**
         * Stores the device ID under "device_id", which is the key onCreateView reads back.
         */
        fun newInstance(deviceID: String): SecomWssDetailFragment {
            val fragment = SecomWssDetailFragment()
            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        val view = inflater.inflate(R.layout.fragment_wss_detail, container, false)
        mSceneBlock1 = view.findViewById<View>(R.id.sceneBlock1)
        mSceneBlock2 = view.findViewById<View>(R.id.sceneBlock2)
        mSceneBlock3 = view.findViewById<View>(R.id.sceneBlock3)
        mSceneBlock4 = view.findViewById<View>(R.id.sceneBlock4)

        // Icons and captions are fixed for each position, and only the scene name text changes
        // later.
        mSceneBlock1.findViewById<ImageView>(R.id.icon1).setImageResource(R.drawable.w_s_sicon_leisure)
        mSceneBlock2.findViewById<ImageView>(R.id.icon1).setImageResource(R.drawable.w_s_sicon_out)
        mSceneBlock3.findViewById<ImageView>(R.id.icon1).setImageResource(R.drawable.w_s_sicon_home)
        mSceneBlock4.findViewById<ImageView>(R.id.icon1).setImageResource(R.drawable.w_s_sicon_sleep)

        mSceneBlock1.findViewById<TextView>(R.id.scene_type_text_view).text = UIHelper.getResString(R.string.v2_de_wss_leisure)
        mSceneBlock2.findViewById<TextView>(R.id.scene_type_text_view).text = UIHelper.getResString(R.string.v2_de_wss_away)
        mSceneBlock3.findViewById<TextView>(R.id.scene_type_text_view).text = UIHelper.getResString(R.string.v2_de_wss_home)
        mSceneBlock4.findViewById<TextView>(R.id.scene_type_text_view).text = UIHelper.getResString(R.string.v2_de_wss_sleep)

        // Refills all four blocks from the device's stored response numbers after each successful
        // scene data update, while failures leave the blocks as they were.
        mScenesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                if (this@SecomWssDetailFragment.mDevice != null) {
                    setupSceneBlock(mDevice!!.srespButton1, mSceneBlock1, 1)
                    setupSceneBlock(mDevice!!.srespButton2, mSceneBlock2, 2)
                    setupSceneBlock(mDevice!!.srespButton3, mSceneBlock3, 3)
                    setupSceneBlock(mDevice!!.srespButton4, mSceneBlock4, 4)
                }
            }
            override
            fun onDataUpdatedFailed() { }
            override fun onDataUpdatedSuccessfulForControl() { }
        }

        // Starts periodic scene polling and also requests an update right away, and the listener
        // above receives the result.
        startPollingScenesCenterPeriodically(null)
        ScenesCenter.getInstace().requestDataUpdate(null, this, mScenesCenterListener!!, true)

        return view
    }

    /**
     * Resolves sceneNo to a scene and shows its name, or shows the not-assigned text when none
     * matches, then replaces the block's click listener. That listener captures the resolved
     * scene, so it sends that scene's name, together with the device ID and blockIdx, to the
     * selection screen.
     */
    private fun setupSceneBlock(sceneNo: String,
                                sceneBlock: View, blockIdx: Int) {
        if (this@SecomWssDetailFragment.mDevice != null) {
            val name = sceneBlock.findViewById<TextView>(R.id.item_scene_name_text_view)
            val icon = sceneBlock.findViewById<ImageView>(R.id.icon1)

            var scene: Scene? = mapSRespNoToSceneNo(mDevice!!, sceneNo)

            if (scene == null) {
                name.text = UIHelper.getResString(R.string.v2_de_wss_not_assigned)
                val ss = resources.getString(R.string.v2_de_wss_not_assigned)
                // Placeholder that gives the click listener below a name to send, and only its
                // name is read there.
                scene = Scene("", ss, "9900", "", "", "")
            } else {
                name.setTextColor(ContextCompat.getColor(context!!, R.color.generalTextColor))
                // A scene with an empty name shows the generic scene-name string instead.
                name.text = if (scene.mName != "") scene.mName else UIHelper.getResString(R.string.v2_ha_scene_name)
            }

            sceneBlock.setOnClickListener {
                val wssSelect = WssSelect(mDeviceID, blockIdx, scene?.mName)
                startActivityForResult(SceneSelectActivity.newIntent(context, wssSelect), SELECT_SCENE_REQUEST)
            }
        }
    }

    private fun mapSRespNoToSceneNo(device: Device, sRespNo: String): Scene? {
        // SXML version 2 derives the scene number from the device's scene trigger (minus 79);
        // otherwise the response number is offset by 9900. An empty response number means the
        // button has no scene.
        if (GlobalInfo.SXML_Version == 2) {
            // With a sceneTrigger of "80", the lookup is for scene "1". The button's own response
            // number is not used in this branch.
            return if (device.sceneTrigger != null) ScenesCenter.getInstace().getSceneBySceneNo((device.sceneTrigger.toInt() - 79).toString()) else null
        } else {
            // For example, an sRespNo of "3" looks up scene "9903". A non-numeric value makes
            // toInt throw.
            return if (sRespNo.isEmpty()) null else ScenesCenter.getInstace().getSceneBySceneNo((sRespNo.toInt() + 9900).toString())
        }
    }

    /**
     * Handles only successful returns from the scene selection screen, and the index defaults to 1
     * when it is absent. An index outside 1 to 4 or a missing sceneNO leaves all blocks unchanged.
     * The returned number goes through the same mapping as the stored response numbers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SELECT_SCENE_REQUEST && resultCode == Activity.RESULT_OK) {
            val index = data!!.getIntExtra("index", 1)
            val sceneNO = data.getStringExtra("sceneNO")

            if (sceneNO != null) {
                when (index) {
                    1 -> setupSceneBlock(sceneNO, mSceneBlock1, 1)
                    2 -> setupSceneBlock(sceneNO, mSceneBlock2, 2)
                    3 -> setupSceneBlock(sceneNO, mSceneBlock3, 3)
                    4 -> setupSceneBlock(sceneNO, mSceneBlock4, 4)
                }
            }
        }
    }
}
