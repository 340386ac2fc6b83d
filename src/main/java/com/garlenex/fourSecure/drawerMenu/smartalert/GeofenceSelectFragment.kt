/*
 * Builds a geofence menu screen with enter and exit entries, an equipment-location entry and an
 * update-interval picker. The equipment-location entry shows only for the MASTER role. On app
 * types other than _GX it asks for an installer master code first, then launches
 * EquipmentLocationActivity. The picked interval is stored per user through
 * GeofencingDatabaseUtil. Picking an interval, or an OK result from equipment location, starts a
 * two-step server fetch: panel geofence info is stored in GlobalInfo, and only when it is complete
 * is the geofence setting fetched, parsed into GeofenceSettingData and passed to
 * MainActivity.addGeofencesHandler.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.GeofencingDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room.GeofencingIntervalEntity
import com.garlenex.fourSecure.drawerMenu.smartalert.geofencing.EquipmentLocationActivity
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.geofencing.GeofencingIntervalOptions
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.builder.CodeDialog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GeofenceSelectFragment : CommandFragment() {

    private val TAG = javaClass.simpleName
    companion object {
        /**
         * Request code for EquipmentLocationActivity; an OK result with it restarts the geofence
         * fetch chain in onActivityResult.
         */
        const val RESULT_FOR_SYSTEM_PERMISSION = 1
        /**
         * Request code for the location-settings resolution dialog; a cancelled result with it
         * finishes the hosting activity.
         */
        const val REQUEST_LOCATION = 2
        const val REQUEST_BATTERY = 3
        fun newInstance() = GeofenceSelectFragment()
    }

    private lateinit var equipmentLocationBlock: View
    private lateinit var intervalBlock: View
    private lateinit var intervalTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // An expired token logs the user out through the host, which is cast to
        // SingleFragmentActivity, so the fragment must be hosted by one.
        addUniqueTokenExpirationListener(object : TokenExpirationListener {
            override fun onTokenExpired() {
                UIHelper.logout(activity as SingleFragmentActivity, null)
            }
        })

        val v = inflater.inflate(R.layout.fragment_geofence_select, container, false)
        // Both entries open a GeoFencingFragment; only the back-stack tag passed here differs
        // between enter and exit.
        v.findViewById<View>(R.id.geo_fence_enter).setOnClickListener {
            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, GeoFencingFragment.newInstance(), "geo_fence_fragment_enter")
        }
        v.findViewById<View>(R.id.geo_fence_exit).setOnClickListener {
            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, GeoFencingFragment.newInstance(), "geo_fence_fragment_exit")
        }

        initEquipmentLocationBlock(v)
        initIntervalBlock(v)

        return v
    }

    private fun initEquipmentLocationBlock(v: View) {
        equipmentLocationBlock = v.findViewById(R.id.geo_fence_equipment_location)
        // Any role other than MASTER, null included, hides the block.
        val visibility = when (GlobalInfo.sUserRole) {
            UserRole.MASTER -> View.VISIBLE
            UserRole.SLAVE -> View.GONE
            else -> View.GONE
        }
        equipmentLocationBlock.visibility = visibility
        equipmentLocationBlock.setOnClickListener {
            // On _GX the activity opens directly; every other app type must pass the code dialog
            // first.
            when (AppType.current) {
                AppType._GX -> {
                    navigateToEquipmentLocation()
                }
                else -> {
                    showValidateCodeDialog()
                }
            }
        }
    }

    private fun initIntervalBlock(v: View) {
        intervalBlock = v.findViewById(R.id.geo_fence_interval_block)
        intervalTextView = v.findViewById(R.id.interval_text_view)
        intervalBlock.setOnClickListener {
            showIntervalOptionDialog()
        }
        // Called during view creation so the label shows the stored interval straight away.
        updateInterval()
    }

    private fun updateInterval() {
        val entity = getGeofencingIntervalEntity()
        // The stored interval value is mapped back to its option to get the display text.
        val interval = GeofencingIntervalOptions.from(entity.interval).content
        intervalTextView.text = interval
    }

    /**
     * Loads the current user's interval record, or creates one on first use. With no stored row, a
     * OneMinute entity is saved before returning, so later reads find a record.
     */
    private fun getGeofencingIntervalEntity(): GeofencingIntervalEntity {
        val userId = GlobalInfo.sUserID
        val data = GeofencingDatabaseUtil.loadData(userId)
        return if (data == null) {
            val defaultInterval = GeofencingIntervalOptions.OneMinute
            val entity = GeofencingIntervalEntity(userId, defaultInterval.interval)
            GeofencingDatabaseUtil.saveData(entity)
            entity
        } else {
            data
        }
    }

    private fun showValidateCodeDialog() {
        val dialog = CodeDialog.Builder(requireContext())
            .setValidateType(CodeDialog.Builder.ValidateType.INSTALLER_MASTER_CODE)
            .setOnValidateCodeListener(object : CodeDialog.Builder.OnValidateCodeListener {
                // The response is not read; any success navigates.
                override fun onSuccess(response: AuthChangeRolePostResponse?) {
                    navigateToEquipmentLocation()
                }

                override fun onFailure(message: String) {
                    UIHelper.showToast(message)
                }
            })
            .build()
        dialog.show()
        // Kept in mDialogs alongside the interval dialog.
        mDialogs.add(dialog)
    }

    private fun navigateToEquipmentLocation() {
        val intent = EquipmentLocationActivity.newIntent(requireContext())
        // Its result is handled in onActivityResult under RESULT_FOR_SYSTEM_PERMISSION.
        startActivityForResult(intent, RESULT_FOR_SYSTEM_PERMISSION)
    }

    /**
     * Checks the device location settings against a high-accuracy request, using the given
     * activity as the context for the client and the resolution dialog.
     */
    fun createLocationRequest(activity: Activity) {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(activity)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            // All location settings are satisfied.
        }

        // Only resolvable failures show the system dialog, under REQUEST_LOCATION; other failures,
        // and a failure to send the dialog intent, are dropped.
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException){
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    exception.startResolutionForResult(activity,
                        REQUEST_LOCATION)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
    }

    private fun showIntervalOptionDialog() {
        // The list order defines which option a tapped row index selects.
        val intervalOptionList = arrayListOf(
            GeofencingIntervalOptions.SystemDefault,
            GeofencingIntervalOptions.TenSeconds,
            GeofencingIntervalOptions.TwentySeconds,
            GeofencingIntervalOptions.ThirtySeconds,
            GeofencingIntervalOptions.OneMinute,
            GeofencingIntervalOptions.ThreeMinutes,
            GeofencingIntervalOptions.FiveMinutes
        )
        val itemList: List<String> = intervalOptionList.map { it.content }
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_setting)
        // The tapped index selects the option by position; for example, index 1 picks TenSeconds.
        builder.setItems(itemList.toTypedArray()) { dialogInterface, index ->
            val option = intervalOptionList[index]

            // Saves a new entity for the same user, refreshes the label, then re-fetches panel
            // data in that order.
            val entity = GeofencingIntervalEntity(GlobalInfo.sUserID, option.interval)
            GeofencingDatabaseUtil.saveData(entity)
            updateInterval()
            updateLocationUpdatesInterval()

            dialogInterface.dismiss()
        }
        val alertDialog: AlertDialog = builder.create()

        // Divider styling is applied only when there is more than one row, which holds for this
        // seven-item list.
        if (itemList.size > 1) {
            val listView: ListView = alertDialog.listView
            listView.divider = ColorDrawable(requireContext().getColor(R.color.listSeparatorColor))
            // The divider height is in pixels.
            listView.dividerHeight = 1 // set height
            listView.setFooterDividersEnabled(false)
            listView.overscrollFooter = ColorDrawable(Color.TRANSPARENT)
        }
        alertDialog.show()
        mDialogs.add(alertDialog)
    }

    private fun updateLocationUpdatesInterval() {
        getPanelGeofencingInfo()
    }

    private fun getPanelGeofencingInfo() {
        // The sent dialog is cleared as the first step of the callback, on success and on failure
        // alike.
        showCommandSentDialog()
        DefaultServerApiNetworkService.getPanelGeofencingInfo() {
            clearCommandSentDialog()
            when (it) {
                is Result.Success -> {
                    val res = it.data

                    // Each global is overwritten only when the server value is non-null, so a
                    // missing field keeps its previous value.
                    res.longitude?.run {
                        GlobalInfo.sGeoFencingLong = this
                    }
                    res.latitude?.run {
                        GlobalInfo.sGeoFencingLat = this
                    }
                    res.radius?.run {
                        GlobalInfo.sGeoFencingRadius = this
                    }
                    // The ready flag is true only when all three values are present; for example,
                    // a null latitude gives false, and the setting is not fetched.
                    val ready = !((res.longitude == null) || (res.latitude == null) || (res.radius == null))
                    GlobalInfo.sGeofencingDataReady = ready

                    if (ready) {
                        getPanelGeofencingSetting()
                    }

                }
                is Result.Failure -> {
                    // On failure the error is only logged; the globals and the ready flag keep
                    // their previous values.
                    Log.w(TAG, "", it.exception)
                }
            }
        }
    }

    private fun getPanelGeofencingSetting() {
        showCommandSentDialog()
        DefaultServerApiNetworkService.getPanelGeofencingSetting() {
            clearCommandSentDialog()
            when (it) {
                is Result.Success -> {
                    try {
                        // A missing "data" object makes getJSONObject throw a JSONException, which
                        // is logged below, and no geofences are added.
                        var geofenceSettingData: GeofenceSettingData? = getGeoSetting(it.data.getJSONObject("data"))

                        if (geofenceSettingData == null) {
                            // The fallback treats both directions and the arm alert as "0", with
                            // no scenes.
                            geofenceSettingData = GeofenceSettingData("0", arrayListOf(), "0", arrayListOf(), "0")
                        }

                        MainActivity.addGeofencesHandler(geofenceSettingData)

                    } catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }

                }
                is Result.Failure -> {
                    Log.w(TAG, "", it.exception)
                }
            }
        }
    }

    /**
     * Reads the setting with the opt accessors, so a missing flag becomes an empty string and a
     * missing scene array becomes an empty list. For example,
     * {"entering_enable":"1","entering_scenes":["a"]} gives an enter flag of "1" and scenes [a],
     * empty strings for the other two flags, and an empty exit list. Each array element is cast to
     * String.
     */
    @Throws(JSONException::class)
    private fun getGeoSetting(jsonObject: JSONObject?): GeofenceSettingData? {
        if (jsonObject == null) {
            return null
        }
        var enterArray: JSONArray?
        var exitArray: JSONArray?
        var enterEnable: String?
        var exitlEnable: String?
        var exitArmAlertEnable: String?

        enterEnable = jsonObject.optString("entering_enable")
        enterArray = jsonObject.optJSONArray("entering_scenes")

        exitlEnable = jsonObject.optString("exiting_enable")

        exitArray = jsonObject.optJSONArray("exiting_scenes")
        exitArmAlertEnable = jsonObject.optString("exiting_arm_alert")

        val enterScenes = ArrayList<String>()
        if (enterArray != null)
            for (x in 0 until enterArray.length()) {
                enterScenes.add(enterArray[x] as String)
            }

        val exitScenes = ArrayList<String>()
        if (exitArray != null)
            for (x in 0 until exitArray.length()) {
                exitScenes.add(exitArray[x] as String)
            }

        return GeofenceSettingData(enterEnable, enterScenes, exitlEnable, exitScenes, exitArmAlertEnable)
    }

    /**
     * Other request codes, and other result codes for these two, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RESULT_FOR_SYSTEM_PERMISSION -> {
                if (resultCode == Activity.RESULT_OK) {
                    getPanelGeofencingInfo()
                }
            }

            REQUEST_LOCATION -> {
                if (resultCode == Activity.RESULT_CANCELED) {
                    finishCurrentActivity()
                }
            }
        }
    }
}
