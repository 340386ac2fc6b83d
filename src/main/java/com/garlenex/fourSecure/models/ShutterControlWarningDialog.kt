/*
 * Shows a confirmation dialog before shutter control and remembers, per user and device, when the
 * user ticks never ask again. Callers check isShowWarning, then call show. The OK and Cancel
 * buttons report through the OnDismissListener given to setOnDismissListener. Suppressed devices
 * are stored as JSON that maps GlobalInfo.sUserID to a list of device sids, in a preferences file
 * chosen by the fragment's type.
 */
package com.garlenex.fourSecure.models

import android.content.Context
import android.content.SharedPreferences
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamP2PDeviceDetailFragment
import com.garlenex.fourSecure.haTab.device.HADeviceFragment
import com.google.gson.Gson
import java.lang.reflect.Type

class ShutterControlWarningDialog(private val fragment: Fragment, private val deviceSid: String) {

    private val KEY_PREF_HA_DEVICE = "key_pref_ha_device"
    private val KEY_PREF_IP_CAM_DEVICE = "key_pref_ip_cam_device"
    private val KEY_WARNING_DATA = "key_warning_data"

    private var mOnDismissListener: OnDismissListener? = null

    /**
     * Built on the first show, so the fragment must be attached then; back and outside touches are
     * disabled, leaving the two buttons as the way to close it.
     */
    private val mWarningDialog: AlertDialog by lazy {
        val dialogBuilder = AlertDialog.Builder(
                fragment.requireContext())
        val content = fragment.layoutInflater.inflate(R.layout.dialog_shutter_control_warning, null, false)
        val isNeverAskAgainCheckBox = content.findViewById<CheckBox>(R.id.never_ask_again_check_box)
        dialogBuilder.setView(content)
        dialogBuilder.setPositiveButton(R.string.v2_ok) { dialog, _ ->
            if (isNeverAskAgainCheckBox.isChecked) {
                saveData(deviceSid)
            }

            // The listener is read at click time, so it may be set any time before a button is
            // pressed.
            mOnDismissListener?.onConfirm()

            dialog?.dismiss()
        }
        // Cancel unticks the box, so reopening this same dialog starts unticked, and it never
        // saves the sid.
        dialogBuilder.setNegativeButton(R.string.v2_cancel) { dialog, _ ->
            isNeverAskAgainCheckBox.isChecked = false
            mOnDismissListener?.onCancel()

            dialog?.dismiss()
        }
        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog
    }


    val isShowWarning: Boolean get() {
        // True unless this sid has been saved for the current user.
        return !isDeviceSidExist(deviceSid)
    }

    private fun isDeviceSidExist(deviceSid: String): Boolean {
        val data = loadData()
        if (data != null && data.containsKey(GlobalInfo.sUserID)) {
            val sidList = data[GlobalInfo.sUserID]
            return sidList?.firstOrNull { it == deviceSid } != null
        }

        return false
    }

    fun show() {
        mWarningDialog.show()
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        mOnDismissListener = listener
    }

    interface OnDismissListener {
        fun onConfirm()
        fun onCancel()
    }

    private fun saveData(deviceSid: String) {
        val prefsEditor = getSharedPreference().edit()
        val data = loadData()
        if (data == null) {
            val gson = Gson()
            // Nothing stored yet: writes a new map holding only this user and sid.
            val json = gson.toJson(mapOf<String, List<String>>(Pair(GlobalInfo.sUserID, listOf(deviceSid))))
            prefsEditor.putString(KEY_WARNING_DATA, json).apply()
        } else {
            if (data.containsKey(GlobalInfo.sUserID)) {
                val sidList = data[GlobalInfo.sUserID]
                // A sid that is already saved causes no write.
                if (sidList?.firstOrNull { it == deviceSid } != null) {
                    return
                }
                (sidList as MutableList).add(deviceSid)
                data[GlobalInfo.sUserID] = sidList

                val gson = Gson()
                val json = gson.toJson(data)
                prefsEditor.putString(KEY_WARNING_DATA, json).apply()

            } else {
                val gson = Gson()
                // First sid for this user: added alongside the other users' entries, which are
                // written back unchanged.
                data[GlobalInfo.sUserID] = listOf(deviceSid)
                val json = gson.toJson(data)
                prefsEditor.putString(KEY_WARNING_DATA, json).apply()
            }
        }
    }

    private fun loadData(): MutableMap<String, List<String>>? {
        val settings = getSharedPreference()
        val json = settings.getString(KEY_WARNING_DATA, "")

        // The empty default means nothing has been stored, which gives null.
        if (json!!.isNotEmpty()) {
            val gson = Gson()
            return gson.fromJson<MutableMap<String, List<String>>>(json, Map::class.java as Type)
        }

        return null
    }

    private fun getSharedPreference(): SharedPreferences {
        // Example: an HADeviceFragment uses the class name plus .key_pref_ha_device, an
        // IPCamP2PDeviceDetailFragment uses it plus .key_pref_ip_cam_device, and any other
        // fragment uses the bare class name. Saved sids are therefore not shared between these
        // groups.
        var preferName = this::class.java.name
        if (fragment is HADeviceFragment) {
            preferName += ".$KEY_PREF_HA_DEVICE"
        } else if (fragment is IPCamP2PDeviceDetailFragment) {
            preferName += ".$KEY_PREF_IP_CAM_DEVICE"
        }

        return fragment.requireContext().getSharedPreferences(preferName, Context.MODE_PRIVATE)
    }

}
