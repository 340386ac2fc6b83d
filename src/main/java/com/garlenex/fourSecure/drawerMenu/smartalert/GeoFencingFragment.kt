/*
 * Lets the user switch one geofence direction on or off, choose up to five scenes for it and, when
 * leaving, set an arming alert; every change is saved to the panel server. The fragment tag picks
 * the direction: "geo_fence_fragment_enter" for entering, "geo_fence_fragment_exit" for leaving.
 * The switch, the alert checkbox and the scene rows all edit the shared mGeofenceSettingData and
 * then call doPostPanelGeofencingSetting, which sends only the fields that belong to the request
 * type. Turning the switch on first goes through checkAllSettingReady: panel data, remember-me,
 * battery exemption, then location permission and location settings. A failed check sends a
 * request that turns both directions off, and that request's success shows the dialog matching
 * mDenyType. Answers from system screens return through onActivityResult and
 * onRequestPermissionsResult, which run the check again.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.encryptedWithAES128
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.models.permission.DenyType
import com.garlenex.fourSecure.models.server.panel.PanelGeofencingSettingParams
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.widget.ActionButtons
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Every direction-specific branch compares mFragmentTag with the two literal tags, so a fragment
 * added under any other tag changes neither direction.
 */
class GeoFencingFragment : PollingCommandFragment() {
    companion object {
        fun newInstance(): GeoFencingFragment {
            return GeoFencingFragment()
        }

        /**
         * These are the flag strings stored in mGeofenceSettingData and sent to the server;
         * toCheckEnable turns them back into checked states.
         */
        const val TOGGLE_GEO_ENABLE = "1"
        const val TOGGLE_GEO_DISABLE = "0"
        /**
         * Checked against mScenesCount. For example, with five scenes already chosen for this
         * direction, a sixth check is undone and a dialog is shown, while unchecking still works.
         */
        const val SCENES_MAXIMUM_LIMIT = 5

        /**
         * Request codes for startActivityForResult and startIntentSenderForResult, routed in
         * onActivityResult; the runtime permission request uses 300 and is handled in
         * onRequestPermissionsResult.
         */
        const val RESULT_FOR_SYSTEM_PERMISSION = 1
        const val REQUEST_LOCATION = 2
        const val REQUEST_BATTERY = 3
    }
    private val TAG = javaClass.simpleName

    /**
     * Copied from the fragment tag in onCreateView and read by every later handler to pick the
     * direction.
     */
    private lateinit var mFragmentTag: String
    private lateinit var enableToggle: SwitchCompat
    private lateinit var mSceneRecyclerView: RecyclerView
    private lateinit var mSceneListAdapter: GeoSceneListAdapter
    private lateinit var mNotificationBlock: RelativeLayout
    private lateinit var mApplySceneBlock: RelativeLayout
    private lateinit var mExitArmAlertCheckBox: CheckBox
    private lateinit var mGeoNoSceneBlock: RelativeLayout
    /**
     * Holds the fallback for missing data (both directions off, no scenes, the arm alert off) until
     * the panel settings response arrives in doGetPanelGeofencingSetting, so the switch, checkbox
     * and adapter handlers can read it before that response or after its failure.
     */
    private var mGeofenceSettingData: GeofenceSettingData = GeofenceSettingData("0", ArrayList(), "0", ArrayList(), "0")
    /**
     * Reason the last checkAllSettingReady call failed. It is cleared at the start of each check
     * and read in the success callback of the post, so the follow-up dialog appears only after the
     * server replies.
     */
    private var mDenyType: DenyType? = null
    /**
     * Set in initRecyclerView to ScenesCenter's list; the adapter holds this same list.
     */
    private lateinit var mScenes: ArrayList<Scene>
    /**
     * Number of scenes chosen for this direction. It is set on each row bind and after a
     * successful SCENE post, and the scene listener compares it with SCENES_MAXIMUM_LIMIT.
     */
    private var mScenesCount: Int = 0
    private var settingBlock: View? = null
    private var enter_button: View? = null
    private var exit_button: View? = null
    private var both_button: View? = null
    private var enter_check: ImageView? = null
    private var exit_check: ImageView? = null
    private var both_check: ImageView? = null

    /**
     * Steps run in this order: find views, read the tag, wire the switch and checkbox, set first
     * visibility, start the settings fetch, then build the scenes listener that onResume
     * registers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //add the unique token expiration listener for GeoFencing
        addUniqueTokenExpirationListener(object: CommandFragment.TokenExpirationListener {
            override fun onTokenExpired() {
                // The cast assumes the host activity is a SingleFragmentActivity; any other host
                // makes the cast throw.
                UIHelper.logout((activity as SingleFragmentActivity), null)
            }
        })
        var rootView = inflater.inflate(R.layout.fragment_settings_geofencing, container, false)
        mApplySceneBlock = rootView.findViewById<RelativeLayout>(R.id.geo_apply_scene_block)
        mNotificationBlock = rootView.findViewById<RelativeLayout>(R.id.geo_notification_block)
        mExitArmAlertCheckBox = rootView.findViewById<CheckBox>(R.id.geo_exit_alert_check_box)
        mGeoNoSceneBlock = rootView.findViewById<RelativeLayout>(R.id.geo_no_scene_block)
        val textView = rootView.findViewById<TextView>(R.id.geo_toggle_textview)

        // The !! throws if the fragment was added without a tag, because the direction cannot be
        // known then.
        mFragmentTag = tag!!
        if (mFragmentTag == "geo_fence_fragment_enter") {
            // The notification block holds the arming alert, which only the exit direction uses;
            // for exit, the flavor decides whether it shows.
            mNotificationBlock.visibility = View.GONE
            textView.setText(R.string.v2_geo_enter_genfence)
        } else if (mFragmentTag == "geo_fence_fragment_exit") {
            if (!FlavorFactory.getFlavorInstance().isShowArmingReminder()) {
                mNotificationBlock.visibility = View.GONE
            }
            textView.setText(R.string.v2_geo_exit_geofence)
        }

        enter_button = rootView.findViewById(R.id.enter_button)
        exit_button = rootView.findViewById(R.id.exit_button)
        both_button = rootView.findViewById(R.id.both_button)
        enter_check = rootView.findViewById(R.id.enter_check)
        exit_check = rootView.findViewById(R.id.exit_check)
        both_check = rootView.findViewById(R.id.both_check)
        settingBlock = rootView.findViewById(R.id.radio_block)

        enableToggle = rootView.findViewById<SwitchCompat>(R.id.geo_toggle).apply {
            setOnClickListener {
                // The click listener runs after the switch has flipped, so isChecked is already
                // the new state the user asked for.
                if (enableToggle.isChecked) {
                    if (!checkAllSettingReady()) {
                        // Put the switch back to off; checkAllSettingReady has already started its
                        // follow-up, such as a battery prompt, a rationale dialog or the disable
                        // post.
                        enableToggle.isChecked = false
                        return@setOnClickListener
                    }

                    GlobalInfo.sEnableGeoFencing = true
                    mApplySceneBlock.visibility = View.VISIBLE
                    if (mFragmentTag == "geo_fence_fragment_exit") {
                        if (FlavorFactory.getFlavorInstance().isShowArmingReminder()) {
                            mNotificationBlock.visibility = View.VISIBLE
                        }
                    }
                    if (mFragmentTag == "geo_fence_fragment_enter") {
                        // Write the flag before posting, because doPostPanelGeofencingSetting
                        // copies it from mGeofenceSettingData.
                        mGeofenceSettingData.enterEnable = TOGGLE_GEO_ENABLE
                    } else if (mFragmentTag == "geo_fence_fragment_exit") {
                        mGeofenceSettingData.exitEnable = TOGGLE_GEO_ENABLE
                    }

                    doPostPanelGeofencingSetting(RequestType.ENABLE)

                } else {
                    GlobalInfo.sEnableGeoFencing = false
                    if (mFragmentTag == "geo_fence_fragment_enter") {
                        // Local geofences for this direction stop at once, without waiting for the
                        // server reply.
                        MainActivity.stopGeofencesHandler(MainActivity.geofenceTypes.Enter)
                    } else if (mFragmentTag == "geo_fence_fragment_exit") {
                        MainActivity.stopGeofencesHandler(MainActivity.geofenceTypes.Exit)
                    }
                    mApplySceneBlock.visibility = View.GONE
                    mNotificationBlock.visibility = View.GONE

                    if (mFragmentTag == "geo_fence_fragment_enter") {
                        mGeofenceSettingData.enterEnable = TOGGLE_GEO_DISABLE
                    } else if (mFragmentTag == "geo_fence_fragment_exit") {
                        mGeofenceSettingData.exitEnable = TOGGLE_GEO_DISABLE
                    }
                    doPostPanelGeofencingSetting(RequestType.DISABLE)

                }
            }
        }

        //region --- For Arming Alert CheckBox ---
        mExitArmAlertCheckBox.setOnClickListener {
            // Both branches post SMART_ALERT. For exit, that sends only exitArmAlertEnable; in the
            // enter fragment it sends no direction fields.
            if (mExitArmAlertCheckBox.isChecked) {
                mGeofenceSettingData.exitArmAlertEnable = TOGGLE_GEO_ENABLE
                doPostPanelGeofencingSetting(RequestType.SMART_ALERT)
            } else {
                mGeofenceSettingData.exitArmAlertEnable = TOGGLE_GEO_DISABLE
                doPostPanelGeofencingSetting(RequestType.SMART_ALERT)
            }
        }
        //endregion

        if (enableToggle.isChecked) {
            // The switch still has its layout default here; updateTriggerRuleView sets it from the
            // server data once the fetch succeeds.
            mApplySceneBlock.visibility = View.VISIBLE
            if (mFragmentTag == "geo_fence_fragment_exit") {
                if (FlavorFactory.getFlavorInstance().isShowArmingReminder()) {
                    mNotificationBlock.visibility = View.VISIBLE
                }
            }
        } else {
            mApplySceneBlock.visibility = View.GONE
            mNotificationBlock.visibility = View.GONE
        }

        //region --- Inital UI Components ---
        doGetPanelGeofencingSetting()
        // -- Data Center --
        mScenesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {

            override fun onDataUpdatedSuccessful() {
                // Each successful scenes update builds a new adapter over the current ScenesCenter
                // list.
                initRecyclerView(rootView)
            }

            override fun onDataUpdatedSuccessfulForControl() {
            }

            override fun onDataUpdatedFailed() {
            }
        }
        //endregion

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered on every resume, so the scene list is rebuilt after returning
        // from settings screens or system prompts.
        mScenesCenterListener?.let {
            ScenesCenter.getInstace().requestDataUpdate(
                null,
                this, it, true
            )
        }
    }

    /**
     * Chooses which fields doPostPanelGeofencingSetting copies into the request and what its
     * success branch does.
     */
    enum class RequestType {
        ENABLE, DISABLE, DISABLE_ENTER_AND_EXIT, SMART_ALERT, SCENE
    }

    /*
        Description:
            To initial geo-fence setting when fragment initial.
    */
    private fun updateTriggerRuleView() {
        if (mFragmentTag == "geo_fence_fragment_enter") {
            // Enter reads only enterEnable; exit also restores the arming alert checkbox.
            enableToggle.isChecked = mGeofenceSettingData.enterEnable.toCheckEnable()
        } else if (mFragmentTag == "geo_fence_fragment_exit") {
            enableToggle.isChecked = mGeofenceSettingData.exitEnable.toCheckEnable()
            mExitArmAlertCheckBox.isChecked = mGeofenceSettingData.exitArmAlertEnable.toCheckEnable()

        }
        // This only shows the blocks. Hiding them when the switch is off is left to onCreateView
        // and the switch listener.
        if (enableToggle.isChecked) {
            mApplySceneBlock.visibility = View.VISIBLE
            if (mFragmentTag == "geo_fence_fragment_exit") {
                if (FlavorFactory.getFlavorInstance().isShowArmingReminder()) {
                    mNotificationBlock.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. For example, with panel
     * data ready and remember-me on but battery optimization active, it opens the exemption
     * prompt, returns false and posts DISABLE_ENTER_AND_EXIT with mDenyType null, so no dialog
     * follows. The REQUEST_BATTERY result then runs the check again.
     */
    private fun checkAllSettingReady(): Boolean {
        val checkResult: Boolean
        // Cleared so that a reason left from an earlier call cannot pick the dialog for this one.
        mDenyType = null
        if (!GlobalInfo.sGeofencingDataReady) {
            checkResult = false
            mDenyType = DenyType.IsNotPanelReady
        } else if (!SharedPreferencesHelper(context).getIsUserRemembered(false)) {
            checkResult = false
            mDenyType = DenyType.IsNotRememberMe
        } else {
            val packageName = requireContext().packageName
            val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            // An app under battery optimization is sent to the system exemption prompt before any
            // location check runs.
            checkResult = if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                turnOffDozeMode(requireContext())
                false
            } else {
                // Detect if it does have permission and check that Location is on.
                requestPermission(requireContext(), requireActivity())

            }
        }

        if (checkResult) {
            mDenyType = null
        } else {
            // Every failed check, including the one run after loading settings, sends a request
            // that turns both directions off on the server.
            doPostPanelGeofencingSetting(RequestType.DISABLE_ENTER_AND_EXIT)
        }

        return checkResult
    }

    /**
     * Returns true as soon as the permissions are granted. The location settings check it starts
     * finishes later, and a refusal there arrives as REQUEST_LOCATION.
     */
    private fun requestPermission(context: Context, activity: Activity): Boolean {
        val resultState: Boolean
        if (!isGrantedBackgroundLocationPermission(context, activity)) {
            showBackgroundLocationRationale()
            resultState = false
        } else {
            createLocationRequest(activity)
            resultState = true
        }
        return resultState
    }

    /**
     * Asks Play services whether the device's location settings meet a high-accuracy request. A
     * resolvable failure opens the system dialog for turning location on; success and other
     * failures take no further action here.
     */
    private fun createLocationRequest(activity: Activity) {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(activity)

        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
        }
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    // Started from the fragment, so the result comes to this onActivityResult()
                    startIntentSenderForResult(
                        exception.resolution.intentSender,
                        REQUEST_LOCATION, null, 0, 0, 0, null
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // ignore here
                }
            }
        }
    }

    private fun isGrantedBackgroundLocationPermission(context: Context, activity: Activity): Boolean {
        // From Android Q on, background location is a separate permission, so both it and fine
        // location must be granted; earlier versions need only fine location.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionUtils.isGranted(
                WeakReference(context),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) &&
                    PermissionUtils.isGranted(
                        WeakReference(context),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
        } else {
            PermissionUtils.isGranted(
                WeakReference(context),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Only fine location (and Bluetooth connect on S and later) is requested here. Background
     * location on Q and later goes through the settings screen instead, because the rationale's
     * button sends there.
     */
    private fun askPermission() {
        // Result handled in onRequestPermissionsResult()
        // From Android S on, MainActivity.checkPermission also needs Bluetooth connect before geofences are added.
        requestPermissions(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }, 300
        )
    }

    /**
     * Opens the system prompt asking to exempt this package from battery optimization; the
     * REQUEST_BATTERY result runs checkAllSettingReady again.
     */
    private fun turnOffDozeMode(context: Context) {
        val packageName = requireActivity().packageName
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, REQUEST_BATTERY)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Code 300 matches askPermission. Only the first result, fine location, is checked,
            // and a denial shows the rationale again.
            300 -> {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showBackgroundLocationRationale()
                }
                }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * The message is the same on every path; only the confirm text changes, and it decides the
     * action in showOKCancelDialog. Below Q, if the system says a rationale should be shown,
     * confirm asks for the permission again; otherwise it opens the app's settings page.
     */
    private fun showBackgroundLocationRationale() {
        var message: Int = R.string.v2_mg_geo_loc_permission_prominent_disclosure
        var buttonOKText: Int = R.string.v2_hd_setting

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            message = R.string.v2_mg_geo_loc_permission_prominent_disclosure
            buttonOKText = R.string.v2_hd_setting
        } else {
            message = R.string.v2_mg_geo_loc_permission_prominent_disclosure

            buttonOKText = if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
                R.string.v2_ok
            else
                R.string.v2_hd_setting
        }

        showOKCancelDialog(requireContext(), message, buttonOKText)
    }

    /*
        Description:
        Shows a warning dialog; the cancel button is hidden for the setup message.
        Confirming runs the action that belongs to the given message, e.g. turning on
        Remember Me with the encrypted user credentials.
    */
    private fun showOKCancelDialog(context: Context, @StringRes message: Int, @StringRes buttonOKText: Int) {

        // build alert dialog
        val dialogBuilder = AlertDialog.Builder(context)

        // ------------inflate the layout in the alert dialog------------
        val layoutInflater = LayoutInflater.from(context)
        val dialogView = layoutInflater.inflate(R.layout.dialog_warning_message, null)
        dialogBuilder.setView(dialogView)
        val buttons = dialogView.findViewById<ActionButtons>(R.id.action_buttons)

        // title in dialog.
        val title = dialogView.findViewById<TextView>(R.id.title)
        val separator_title = dialogView.findViewById<View>(R.id.separator_title)

        val text2 = dialogView.findViewById<TextView>(R.id.text2)
        title.visibility = View.GONE
        separator_title.visibility = View.GONE
        // The setup message offers only confirm, and confirming it also finishes the activity.
        if (message == R.string.v2_mg_geo_need_setup) {
            buttons.setCancelButtonVisibility(View.GONE)
        } else {
            buttons.setCancelButtonVisibility(View.VISIBLE)
        }
        text2.text = UIHelper.getResString(message)

        buttons.setConfirmButtonText(buttonOKText)

        val alertDialog: AlertDialog = dialogBuilder.create()

        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)


        buttons.setOnConfirmClickListener {
            when (message) {

                R.string.v2_mg_geo_enable_remember_me_automatically -> {

                    // Stores the last user name and the session password as a one-entry JSON map
                    // such as {"a":"p"}, then encrypts it and saves it as the credential map. If
                    // either value is empty, the map is skipped but remember-me is still set.
                    var LastLoginUserAccount = ""
                    LastLoginUserAccount = AES128Chiper.decrypt(
                        SharedPreferencesHelper(
                            this@GeoFencingFragment.context
                        ).getLastLoginUserName("")
                    )?.toString() ?: ""

                    val userP = GlobalInfo.sUserPw
                    if (LastLoginUserAccount.isNotEmpty() && userP.isNotEmpty()) {
                        val add_user = HashMap<String, String>()
                        add_user[LastLoginUserAccount] = userP
                        val account_map_gson = Gson()
                        val account_map = account_map_gson.toJson(add_user)
                        SharedPreferencesHelper(this@GeoFencingFragment.context).putCredentialMap(
                            account_map.encryptedWithAES128()?.toString()?: ""
                        )
                    }

                    SharedPreferencesHelper(this@GeoFencingFragment.context).putIsUserRemembered(true)
                    // Run again so the flow moves on to the next check, such as battery or
                    // location.
                    checkAllSettingReady()
                }
                R.string.v2_mg_geo_loc_permission_all_the_time,
                R.string.v2_mg_geo_loc_permission_prominent_disclosure -> {
                    when (buttonOKText) {
                        // Opens this app's system details page; on return,
                        // RESULT_FOR_SYSTEM_PERMISSION runs the checks again.
                        R.string.v2_hd_setting -> {
                            val packageName = requireActivity().packageName
                            val intent = Intent()
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts("package", packageName, null)

                            startActivityForResult(intent, RESULT_FOR_SYSTEM_PERMISSION)
                        }

                        R.string.v2_ok -> {
                            askPermission()
                        }
                        else -> {
                        }
                    }
                }
                R.string.v2_mg_geo_need_setup -> {
                    // The panel is not ready for geofencing, so the screen is closed.
                    finishCurrentActivity()
                }
                else -> {
                }
            }

            // Every confirm path closes the dialog after its action.
            alertDialog.dismiss()
        }

        buttons.setOnCancelClickListener {
            alertDialog.dismiss()
            finishCurrentActivity()
        }

        mDialogs.add(alertDialog)
        alertDialog.show()
    }

    /*
        Description:
        After a scene change, mScenesCount follows the scene list sent to the server.
    */
    private fun doPostPanelGeofencingSetting(requestType: RequestType) {

        val panelGeofencingSettingParams = PanelGeofencingSettingParams()
        /* Reset all to disable */
        if (requestType == RequestType.DISABLE_ENTER_AND_EXIT) {
            // Local data is reset as well, so addGeofencesHandler sees both directions off after
            // the reply.
            mGeofenceSettingData.enterEnable = "0"
            mGeofenceSettingData.exitEnable = "0"
            panelGeofencingSettingParams.enterEnable = "0"
            panelGeofencingSettingParams.exitEnable = "0"
        } else if (mFragmentTag == "geo_fence_fragment_enter") {
            when (requestType) {
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.ENABLE,
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE -> {
                    panelGeofencingSettingParams.enterEnable = mGeofenceSettingData.enterEnable
                    panelGeofencingSettingParams.enterScenes = mGeofenceSettingData.enterScenes
                }
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.SCENE -> {
                    panelGeofencingSettingParams.enterScenes = mGeofenceSettingData.enterScenes
                }
                // The enter fragment adds no fields for these types.
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE_ENTER_AND_EXIT,
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.SMART_ALERT -> {
                }
            }
        } else if (mFragmentTag == "geo_fence_fragment_exit") {
            when (requestType) {
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.ENABLE,
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE -> {
                    panelGeofencingSettingParams.exitEnable = mGeofenceSettingData.exitEnable
                    panelGeofencingSettingParams.exitArmAlertEnable = mGeofenceSettingData.exitArmAlertEnable
                    panelGeofencingSettingParams.exitScenes = mGeofenceSettingData.exitScenes
                }
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.SMART_ALERT -> {
                    panelGeofencingSettingParams.exitArmAlertEnable = mGeofenceSettingData.exitArmAlertEnable
                }
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.SCENE -> {
                    panelGeofencingSettingParams.exitScenes = mGeofenceSettingData.exitScenes
                }
                com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE_ENTER_AND_EXIT -> {
                }
            }
        }

        if (requestType != com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE_ENTER_AND_EXIT) {
            // DISABLE_ENTER_AND_EXIT is sent without the progress dialog; the callback clears it
            // in every case.
            super@GeoFencingFragment.showCommandSentDialog()
        }

        DefaultServerApiNetworkService.doPostPanelGeofencingSetting(panelGeofencingSettingParams) {

            super@GeoFencingFragment.clearCommandSentDialog()

            when (it) {
                is Result.Success -> {
                    when (requestType) {
                        com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.ENABLE,
                        com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE,
                        com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.DISABLE_ENTER_AND_EXIT -> {
                            // Local geofences are rebuilt from the whole mGeofenceSettingData,
                            // covering both directions.
                            MainActivity.addGeofencesHandler(mGeofenceSettingData)
                        }
                        com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment.RequestType.SCENE -> {
                            if (mFragmentTag == "geo_fence_fragment_enter") {
                                // Keeps the limit count in line with the list that was just saved.
                                mScenesCount = mGeofenceSettingData.enterScenes.size
                            } else if (mFragmentTag == "geo_fence_fragment_exit") {
                                mScenesCount = mGeofenceSettingData.exitScenes.size
                            }
                        }
                        else -> {
                        }
                    }

                    // requireContext throws if the fragment has been detached by the time the
                    // reply arrives.
                    val context = requireContext()
                    when (mDenyType) {
                        // A successful ENABLE or DISABLE leaves mDenyType null, so only replies to
                        // a failed check show a dialog here.
                        DenyType.IsNotPanelReady ->
                            showOKCancelDialog(
                                context,
                                R.string.v2_mg_geo_need_setup, R.string.v2_ok
                            )
                        DenyType.IsNotRememberMe ->
                            showOKCancelDialog(
                                context,
                                R.string.v2_mg_geo_enable_remember_me_automatically, R.string.v2_ok
                            )

                        DenyType.IsNotLocationPermission ->
                            showBackgroundLocationRationale()

                        DenyType.IsNoNeedToExplainPermission ->
                            askPermission()

                        else -> {
                        }
                    }
                }
                is Result.Failure -> {
                    // On failure the request is only logged. The local mGeofenceSettingData keeps
                    // the change, and no deny-reason dialog is shown.
                    Log.w(TAG, "", it.exception)
                }
            }
        }
    }

    /**
     * Replaces mGeofenceSettingData with the server's data, rebinds existing rows, then runs
     * checkAllSettingReady. The switch and blocks are updated only if every check passes;
     * otherwise the switch keeps its layout state and a disable post is sent.
     */
    private fun doGetPanelGeofencingSetting() {
        DefaultServerApiNetworkService.getPanelGeofencingSetting {
            when (it) {
                is Result.Success -> {
                    try {
                        // A missing "data" object throws JSONException, which is caught below and
                        // leaves mGeofenceSettingData as it was.
                        val jsonData = it.data.getJSONObject("data")
                        val geoSetting = getGeoSetting(jsonData)

                        mGeofenceSettingData =
                            geoSetting
                                ?: GeofenceSettingData("0", ArrayList(), "0", ArrayList(), "0")
                        // A scene list built before this response is bound again with its checks.
                        if (::mSceneListAdapter.isInitialized) mSceneListAdapter.notifyDataSetChanged()
                        if (checkAllSettingReady()) {
                            updateTriggerRuleView()
                        }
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
     * Returns null only for null input. Missing flag keys become empty strings through optString,
     * and missing arrays become empty lists. For example,
     * {"entering_enable":"1","entering_scenes":["2","4"]} gives enterEnable "1", enterScenes
     * [2,4], and empty values for exit and the arming alert.
     */
    private fun getGeoSetting(jsonObject: JSONObject?): GeofenceSettingData? {

        var geoSettingData: GeofenceSettingData? = null

        jsonObject?.run {
            val enterEnable = optString("entering_enable")
            val jsonArrayEnterScenes = optJSONArray("entering_scenes")
            val exitEnable = optString("exiting_enable")
            val jsonArrayExitScenes = optJSONArray("exiting_scenes")
            val exitArmingEnable = optString("exiting_arm_alert")
            val enterScenes = ArrayList<String>()
            if (jsonArrayEnterScenes != null) {
                for (i in 0 until jsonArrayEnterScenes.length()) {
                    enterScenes.add(jsonArrayEnterScenes[i] as String)
                }
            }
            val exitScenes = ArrayList<String>()
            if (jsonArrayExitScenes != null) {
                for (i in 0 until jsonArrayExitScenes.length()) {
                    exitScenes.add(jsonArrayExitScenes[i] as String)
                }
            }
            geoSettingData =
                GeofenceSettingData(enterEnable, enterScenes, exitEnable, exitScenes, exitArmingEnable)
        }

        return geoSettingData
    }

    /**
     * Runs on every scenes update and replaces the adapter; only the empty case changes the
     * visibility of the list and the no-scene block.
     */
    private fun initRecyclerView(v: View) {

        mSceneRecyclerView = v.findViewById(R.id.geo_scene_recyclerview)
        mSceneRecyclerView.setHasFixedSize(true)
        mSceneRecyclerView.layoutManager = LinearLayoutManager(context)

        mScenes = ScenesCenter.getInstace().scenes
        // With no scenes, the placeholder block replaces the list.
        if (mScenes.isEmpty()) {
            mGeoNoSceneBlock.visibility = View.VISIBLE
            mSceneRecyclerView.visibility = View.GONE
        }
        mSceneListAdapter = GeoSceneListAdapter(mScenes)
        mSceneRecyclerView.adapter = mSceneListAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            // The settings page and the battery prompt both run the checks again whatever
            // resultCode they return, because the user may have changed something there.
            RESULT_FOR_SYSTEM_PERMISSION,
            REQUEST_BATTERY -> checkAllSettingReady()
            REQUEST_LOCATION -> {

                // Declining to turn location on closes the screen; accepting needs no further
                // step.
                if (resultCode == Activity.RESULT_CANCELED) {

                    finishCurrentActivity()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * Shows one row per scene, checked when the scene's mNo is in the current direction's list.
     * Changing a checkbox edits that list and posts SCENE.
     */
    private inner class GeoSceneListAdapter(val scenes: ArrayList<Scene>) : RecyclerView.Adapter<GeoSceneListAdapter.ViewHolder>() {

        private val mLayoutInflater by lazy {
            // Built from the fragment context when the first row is created.
            LayoutInflater.from(context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.geo_scene_list_row, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount() = scenes.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val scene = scenes[position]

            holder.sceneNameTextView.text = scene.mName

            // Detach the listener of a recycled row before restoring its checked state.
            holder.sceneCheckBox.setOnCheckedChangeListener(null)
            when (mFragmentTag) {
                "geo_fence_fragment_enter" -> {
                    holder.sceneCheckBox.isChecked = mGeofenceSettingData.enterScenes.contains(scene.mNo)
                }
                "geo_fence_fragment_exit" -> {
                    holder.sceneCheckBox.isChecked = mGeofenceSettingData.exitScenes.contains(scene.mNo)
                }
            }

            // mScenesCount follows this direction's scene list, however often rows are bound
            // again; a successful SCENE post sets it the same way.
            mScenesCount = if (mFragmentTag == "geo_fence_fragment_enter") mGeofenceSettingData.enterScenes.size else mGeofenceSettingData.exitScenes.size

            // Example: the enter list holds five scenes and a sixth is checked. The count is 5, so
            // the box is set back to false. That fires this listener again with false, and since
            // the scene is not in the list, nothing more happens.
            holder.sceneCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->

                if (isChecked && mScenesCount >= SCENES_MAXIMUM_LIMIT) {
                    compoundButton.isChecked = false
                    DialogUtils.showCommonDialog(
                        requireContext(),
                        getString(R.string.v2_mg_max_limit_reached))
                } else {

                    if (isChecked) {
                        when (mFragmentTag) {
                            "geo_fence_fragment_enter" -> {

                                mGeofenceSettingData.enterScenes.run {
                                    // The contains guard stops duplicates and skips a post when
                                    // the list would not change.
                                    if (!contains(scene.mNo)) {
                                        add(scene.mNo)

                                        doPostPanelGeofencingSetting(RequestType.SCENE)
                                    }
                                }
                            }
                            "geo_fence_fragment_exit" -> {
                                mGeofenceSettingData.exitScenes.run {
                                    if (!contains(scene.mNo)) {
                                        add(scene.mNo)
                                        doPostPanelGeofencingSetting(RequestType.SCENE)
                                    }
                                }
                            }
                        }
                    } else {
                        when (mFragmentTag) {
                            "geo_fence_fragment_enter" -> {

                                mGeofenceSettingData.enterScenes.run {
                                    if (contains(scene.mNo)) {
                                        // The list is changed before the post, so a failed request
                                        // leaves the local list out of step with the server.
                                        remove(scene.mNo)

                                        doPostPanelGeofencingSetting(RequestType.SCENE)
                                    }
                                }
                            }
                            "geo_fence_fragment_exit" -> {
                                mGeofenceSettingData.exitScenes.run {
                                    if (contains(scene.mNo)) {
                                        remove(scene.mNo)

                                        doPostPanelGeofencingSetting(RequestType.SCENE)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        /**
         * Finds the row's name view and checkbox once, when the holder is created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val sceneNameTextView: TextView = itemView.findViewById(R.id.geo_scene_textview)
            val sceneCheckBox: CheckBox = itemView.findViewById(R.id.geo_scene_checkbox)

        }

    }
}
