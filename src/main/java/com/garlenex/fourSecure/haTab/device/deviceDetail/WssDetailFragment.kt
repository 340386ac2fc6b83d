/*
 * Shows up to four scene blocks for one device and labels each one with the scene its button is
 * linked to. onCreateView finds the device from the "device_id" argument that newInstance stores
 * and hides the blocks that the device's type excludes. It then starts scene polling and asks for
 * an immediate scenes update. On each successful update, the device's four button response numbers
 * go through mapSRespNoToSceneNo to find a scene, and setupSceneBlock shows that scene or a
 * not-assigned state.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.content.res.ColorStateList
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
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter

class WssDetailFragment : PollingCommandFragment() {

    private lateinit var mSceneBlock1: View
    private lateinit var mSceneBlock2: View
    private lateinit var mSceneBlock3: View
    private lateinit var mSceneBlock4: View

    private var mDeviceID: String = ""
    private var mDevice: Device? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mDevice is nullable and every later use goes through ?., so with no device the blocks
        // keep their layout visibility and are never filled.
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        val view = inflater.inflate(R.layout.fragment_wss_detail, container, false)

        mSceneBlock1 = view.findViewById(R.id.sceneBlock1)
        mSceneBlock2 = view.findViewById(R.id.sceneBlock2)
        mSceneBlock3 = view.findViewById(R.id.sceneBlock3)
        mSceneBlock4 = view.findViewById(R.id.sceneBlock4)

        mDevice?.apply {
            // PHILIO_PSR04 leaves only block 1 visible. A device_type.knx device of another WSS
            // type shows blocks 1 and 2. Any other device shows all four.
            mSceneBlock2.visibility = if (wssType == Device.WSSType.PHILIO_PSR04) View.GONE else View.VISIBLE
            mSceneBlock3.visibility = if (wssType == Device.WSSType.PHILIO_PSR04 || type == "device_type.knx") View.GONE else View.VISIBLE
            mSceneBlock4.visibility = if (wssType == Device.WSSType.PHILIO_PSR04 || type == "device_type.knx") View.GONE else View.VISIBLE
        }

        mSceneBlock1.findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.drawable.w_s_s_btn_1)
        mSceneBlock2.findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.drawable.w_s_s_btn_2)
        mSceneBlock3.findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.drawable.w_s_s_btn_3)
        mSceneBlock4.findViewById<ImageView>(R.id.icon_image_view).setImageResource(R.drawable.w_s_s_btn_4)

        mScenesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            // Redraws all four blocks, hidden ones included, from the device's current srespButton
            // values.
            override fun onDataUpdatedSuccessful() {
                mDevice?.apply {
                    setupSceneBlock(srespButton1, mSceneBlock1)
                    setupSceneBlock(srespButton2, mSceneBlock2)
                    setupSceneBlock(srespButton3, mSceneBlock3)
                    setupSceneBlock(srespButton4, mSceneBlock4)
                }
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }
        }
        startPollingScenesCenterPeriodically(null)
        // The !! holds because the listener was assigned just above.
        ScenesCenter.getInstace().requestDataUpdate(null, this, mScenesCenterListener!!, true)
        return view
    }

    /**
     * A null scene, from an empty button number or a lookup with no match, shows the not-assigned
     * text in the out-of-order colour with the icon hidden. A found scene shows its name, gets the
     * saved colours back and takes its icon from the scene type.
     */
    private fun setupSceneBlock(sceneNo: String, sceneBlock: View) {
        mDevice?.let {
            val itemNameTextView = sceneBlock.findViewById<TextView>(R.id.item_scene_name_text_view)
            val itemIconImageView = sceneBlock.findViewById<ImageView>(R.id.icon1)

            val scene = mapSRespNoToSceneNo(it, sceneNo)

            if (scene == null) {
                itemNameTextView.text = UIHelper.getResString(R.string.v2_de_wss_not_assigned)
                // Keep the layout's own text colours so an assigned scene can bring them back.
                if (itemNameTextView.tag == null) itemNameTextView.tag = itemNameTextView.textColors
                itemNameTextView.setTextColor(ContextCompat.getColor(context, R.color.outOfOrderColorDeviceNameColor))
                itemIconImageView.setImageResource(R.drawable.scene_misc)
                // INVISIBLE rather than GONE, so the icon keeps its space and the block's layout
                // stays the same in both states.
                itemIconImageView.visibility = View.INVISIBLE
            } else {
                itemNameTextView.text = scene.mName
                (itemNameTextView.tag as? ColorStateList)?.let { colors -> itemNameTextView.setTextColor(colors) }
                itemIconImageView.setImageResource(UIHelper.getSceneIconResourceID(scene.mType))
                itemIconImageView.visibility = View.VISIBLE

                sceneBlock.setOnClickListener {
                }
            }
        }
    }

    // Maps a button's response number to a scene; the offset depends on the SXML version
    private fun mapSRespNoToSceneNo(device: Device, sRespNo: String?): Scene? {
        // Null or empty means no scene. Any other value must be a decimal integer, or toInt throws
        // NumberFormatException.
        if (sRespNo.isNullOrEmpty()) {
            return null
        } else {
            if (GlobalInfo.sXML_Version == 2) {
                // Example: "80" gives 80 - 79 = 1, which is looked up as scene "1".
                val sceneNo = (sRespNo.toInt() - 79).toString()
                return ScenesCenter.getInstace().getSceneBySceneNo(sceneNo)

            } else {
                // Example: "1" gives 1 + 9900 = 9901, which is looked up as scene "9901".
                val sceneNo = (sRespNo.toInt() + 9900).toString()
                return ScenesCenter.getInstace().getSceneBySceneNo(sceneNo)

            }
        }
    }

    companion object {
        /**
         * Stores the ID under the "device_id" key that onCreateView reads.
         */
        fun newInstance(deviceID: String) =
            WssDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("device_id", deviceID)
                }
            }
    }
}
