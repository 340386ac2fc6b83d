/*
 * Binds scene rows with radio buttons for one WssSelect button slot and, when a different scene is
 * picked, stores it on the device. A click records the row in lastPosCheck, redraws the list
 * through the shared adapter and starts doUpdateWss. When doUpdateWss succeeds it calls putDevice,
 * and when that succeeds the SceneSelectFragment's activity finishes with the chosen scene number.
 * While lastPosCheck is still -1, setLastSetting checks the row whose name matches the device's
 * current scene.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.scene.SceneSelectFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.WssSelect
import org.json.JSONException
import org.json.JSONObject

class SceneSelectListAdapterDelegate(val mFragment: CommandFragment, private val mDeviceData: WssSelect, private val mAdapter: RecyclerView.Adapter<*>) {
    /**
     * Adapter position of the row clicked on this screen, or -1 if none has been clicked.
     * onBindViewHolder and setLastSetting both read it to decide which radio button is checked.
     */
    private var lastPosCheck = -1

    fun onCreateViewHolder(parent: ViewGroup): SceneSelectListRowViewHolder {
        val root = LayoutInflater.from(mFragment.context).inflate(R.layout.scene_select_list_row, parent, false)
        return SceneSelectListRowViewHolder(root)
    }

    fun onBindViewHolder(holder: SceneSelectListRowViewHolder, scene: Scene) {
        // An empty scene name shows the "not assigned" text on the first row and the default scene
        // name text on any other row.
        holder.mNameTextView.text = if (scene.mName == "")
            if (holder.adapterPosition == 0) mFragment.getString(R.string.v2_de_wss_not_assigned) else mFragment.getString(R.string.v2_ha_scene_name)
        else {
            scene.mName
        }
        holder.mRoot.setOnClickListener {
            // Picking the scene the device already has sends nothing and leaves the checks as they
            // are. Otherwise the checked row moves before the server replies.
            if (scene.mName != mDeviceData.mScene) {
                doUpdateWss(scene.mNo)
                lastPosCheck = holder.adapterPosition
                mAdapter.notifyDataSetChanged()
            }
        }

        // Only the last clicked row stays checked
        holder.mRadioButton.isChecked = lastPosCheck == holder.adapterPosition
    }

    fun setLastSetting(holder: SceneSelectListRowViewHolder, scene: Scene) {
        if (scene.mName == mDeviceData.mScene) {
            holder.mRadioButton.isChecked = lastPosCheck == -1
        }
    }

    fun getLastCheck(): Int {
        return lastPosCheck
    }

    fun uncheckRadioButton(holder: SceneSelectListRowViewHolder) {
        holder.mRadioButton.isChecked = false
    }

    private fun doUpdateWss(sceneNumber: String) {
        val devCenter = DevicesCenter.getInstace()
        val cZwDev = devCenter.getDeviceBySID(mDeviceData.mDeviceID)
        val dParams = JSONObject()
        // The scene number is parsed as an integer and offset; for example "9905" becomes "5". A
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        val sceneNo = (Integer.valueOf(sceneNumber) - 9900).toString()
        try {
            // The device must exist in DevicesCenter under mDeviceID. If it does not, the !!
            // throws a NullPointerException, which this JSONException catch does not handle.
            dParams.put("area", cZwDev!!.area)
            dParams.put("zone", cZwDev.zone)
            dParams.put("device_sid", cZwDev.sid)
            // Only slots 1 to 4 add a button key. Any other mNo sends the request with just area,
            // zone and device_sid.
            when (mDeviceData.mNo) {
                1 -> dParams.put("sresp_button_1", sceneNo)
                2 -> dParams.put("sresp_button_2", sceneNo)
                3 -> dParams.put("sresp_button_3", sceneNo)
                4 -> dParams.put("sresp_button_4", sceneNo)
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        mFragment.sendRESTCommand(HomePortalCommands.DEVICE_WSS_SET, GlobalInfo.sToken, dParams,
                object : VolleyResponseListener(mFragment, true) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            putDevice(sceneNo)
                        }
                    }
                }, object : VolleyErrorListener(mFragment, true, HomePortalCommands.DEVICE_WSS_SET) {
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                // A dialog appears only when the error's string form equals the timeout class
                // name, which is what toString returns for a Throwable without a message. Other
                // errors show nothing here.
                if (volleyError.toString() == "com.android.volley.TimeoutError") {
                    DialogUtils.showCommonDialog(referencedFragment.context, referencedFragment
                            .getString(R.string.v2_mg_action_timeout))
                }
            }
        }, true, null)
    }

    /**
     * Sent with an empty JSON body once the slot update succeeds. mFragment must be a
     * SceneSelectFragment, or the cast throws ClassCastException on success.
     */
    internal fun putDevice(sceneNo: String) {
        val params = JSONObject()
        mFragment.sendRESTCommand(HomePortalCommands.PANEL_DEVICE_PUT, GlobalInfo.sToken, params,
                object : VolleyResponseListener(mFragment, true) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            (mFragment as SceneSelectFragment).finishActivity(sceneNo)
                        }
                    }
                }, object : VolleyErrorListener(mFragment, true, HomePortalCommands.PANEL_DEVICE_PUT) {
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                if (volleyError.toString() == "com.android.volley.TimeoutError") {
                    DialogUtils.showCommonDialog(referencedFragment.context, referencedFragment
                            .getString(R.string.v2_mg_action_timeout))
                }
            }
        }, true, null)
    }
}
