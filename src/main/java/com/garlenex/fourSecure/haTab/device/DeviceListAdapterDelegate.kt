/*
 * Binds the rows of a device list and sends the control, bypass, edit and delete requests those
 * rows trigger. An owning RecyclerView adapter forwards onCreateViewHolder and onBindViewHolder
 * here, and each bind runs a fixed chain: reset the recycled holder, pick a display type from
 * device.type and mIsAllDevicesRow, set view visibilities for it, then fill name, status icons,
 * icon, toggle, the per-type dynamic control area, row tap target and image button. Later steps
 * read the visibilities earlier steps set, so the chain order is part of the contract. Click
 * handlers go through doDeviceControlRequest, doWSSControl, doRadiatorOnOff or doDBTModeControl,
 * which post to DefaultServerApiNetworkService with the fragment's loading dialog around the call
 * when the fragment is a BaseFragment. When the flavor enables editing, long presses in the
 * all-devices list hand the device to the inner DialogManager for editing or deleting, including
 * grouped multi-sensor deletion.
 */
package com.garlenex.fourSecure.haTab.device

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroupsDatabaseHandler
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.ShutterControlWarningDialog
import com.garlenex.fourSecure.models.devices.door_lock.DoorLockType
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.FavoritesCenter
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.devices.hue.ColorMode
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceDetailActivity
import com.garlenex.fourSecure.drawerMenu.brpd.pairing.BlePairingActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity
import com.garlenex.fourSecure.helpers.showTextOrGone
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import android.graphics.Color
import android.widget.SeekBar
import android.widget.TextView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.helpers.tryParseDouble
import com.garlenex.fourSecure.helpers.tryParseInt
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.devices.gdc.GDCDoorStatus
import com.garlenex.fourSecure.models.devices.thermostat.ThermostatMode
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.haTab.device.deviceFaultsDetail.DeviceFaultsDetailActivity
import com.garlenex.fourSecure.models.server.panel.PanelDeviceControlPostParams
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.builder.CodeDialog
import android.widget.ListView
import com.garlenex.fourSecure.allDevicesTab.AllDevicesFragment
import com.garlenex.fourSecure.allDevicesTab.EditDeviceActivity
import com.garlenex.fourSecure.allDevicesTab.EditDeviceFragment
import com.garlenex.fourSecure.helpers.UIHelper.getResString
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import com.garlenex.fourSecure.models.server.device.DeviceThermostatPostParams
import com.garlenex.fourSecure.models.server.device.DeviceWssControlPostParams
import org.json.JSONObject
import android.annotation.SuppressLint
import android.net.http.AndroidHttpClient
import android.webkit.WebSettings
import android.widget.ArrayAdapter
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack
import org.apache.http.client.HttpClient

/**
 * Owns no device list: the caller passes the Device on every bind, so apart from the lazy context
 * and resources the only state kept between binds is mIsAllDevicesRow, the two mode-label maps and
 * the tag database handle. fragment provides the context, resources and inflater and, when it is a
 * BaseFragment, the loading dialog; mAdapter is kept so that removing a favorite can refresh every
 * row through notifyDataSetChanged.
 */
class DeviceListAdapterDelegate(
    private val fragment: Fragment,
    private val mAdapter: RecyclerView.Adapter<*>
) {
    /**
     * Replaced with a new TagGroupsDatabaseHandler each time an scs device is bound in
     * setDeviceDynamicControl; as a lateinit property it holds nothing until the first such bind.
     */
    private lateinit var mTagDB: TagGroupsDatabaseHandler

    /**
     * Row layout codes returned by getItemViewType and read by setItemViewLayout and
     * setImageButton. Only equality matters, but setImageButton compares holder.itemViewType with
     * DISPLAY_TYPE_IMAGEBUTTON, so camera image buttons are only filled when the owning adapter
     * reports these same codes as its view types.
     */
    private var DISPLAY_TYPE_BASIC = 0
    private val DISPLAY_TYPE_TOGGLE = 1
    private val DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL = 2
    private val DISPLAY_TYPE_EXTRA_CONTROL = 3
    private val DISPLAY_TYPE_IMAGEBUTTON = 4
    private val DISPLAY_TYPE_TEXT = 5
    private val DISPLAY_TYPE_RS = 6
    private val DISPLAY_TYPE_TS = 7
    private val DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL = 8
    private val DISPLAY_TYPE_SCM = 9
    private val DISPLAY_TYPE_DBT = 10

    /**
     * Chooses between the two row styles: false gives the control rows with switches, seekbars and
     * buttons, true gives the all-devices rows that mostly show status text, detail markers and
     * the long-press edit menu. Read on every bind by getItemViewType, setDeviceToggle,
     * setDeviceDetailView, getDeviceNameOrZone, checkToAddZoneID and several dynamic controls, so
     * it should be set through setIsAllDevicesRow before rows are bound.
     */
    private var mIsAllDevicesRow = false
    /**
     * Maps the code in device.thermoMode to the label shown by the radiator and thermostat rows.
     * Several codes share a label, for example "1", "14" and "10" all give the auto string. A code
     * missing from the map yields null, which the thermostat branch uses to hide its mode label.
     */
    private val mThermoModeStringMap: HashMap<String, String> = HashMap()
    /**
     * Maps device.taiseiaMode codes "0" to "4" to the mode label of the taiseia_hvac row; the same
     * codes choose the setpoint and fan display in setDeviceDynamicControl, and any other code
     * leaves the label text null.
     */
    private val mTaiseiaModeStringMap: HashMap<String, String> = HashMap()

    // Door locks with remote lock control disabled cannot be toggled
    private val isLockToggleEnable: (Device) -> Boolean = { device ->
        device.type != "device_type.door_lock" || !device.isDisableLockRemoteControl
    }

    /**
     * Lazy so that requireContext, which throws while the fragment is detached, is only called on
     * first use during binding or a click, not when the delegate is constructed.
     */
    val context: Context by lazy { fragment.requireContext() }
    /**
     * Used only to format temperatures through UIHelper.getDegreeWithCurrentMeasurementUnit; lazy
     * for the same attachment reason as context.
     */
    private val resources: Resources by lazy { fragment.resources }

    /**
     * Fills both mode maps once per delegate through UIHelper.getResString, so every later bind
     * reuses these strings instead of looking them up again.
     */
    init {
        mThermoModeStringMap.put("1", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mThermoModeStringMap.put("14", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mThermoModeStringMap.put("240", UIHelper.getResString(R.string.v2_ha_thermostat_away))
        mThermoModeStringMap.put("4", UIHelper.getResString(R.string.v2_ha_thermostat_heat))
        mThermoModeStringMap.put("6", UIHelper.getResString(R.string.v2_ha_thermostat_fan))
        mThermoModeStringMap.put("8", UIHelper.getResString(R.string.v2_ha_thermostat_dry))
        mThermoModeStringMap.put("10", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mThermoModeStringMap.put("11", UIHelper.getResString(R.string.v2_ha_trv_eco_heat))
        mThermoModeStringMap.put("3", UIHelper.getResString(R.string.v2_ha_thermostat_cool))
        mThermoModeStringMap.put("241", UIHelper.getResString(R.string.v2_ha_trv_full_open))
        mThermoModeStringMap.put("242", UIHelper.getResString(R.string.v2_ha_trv_boost))

        mTaiseiaModeStringMap.put("0", UIHelper.getResString(R.string.v2_ha_thermostat_cool))
        mTaiseiaModeStringMap.put("1", UIHelper.getResString(R.string.v2_ha_taiseia_hvac_mode_1))
        mTaiseiaModeStringMap.put("2", UIHelper.getResString(R.string.v2_ha_taiseia_hvac_mode_2))
        mTaiseiaModeStringMap.put("3", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mTaiseiaModeStringMap.put("4", UIHelper.getResString(R.string.v2_ha_thermostat_heat))
    }

    /**
     * Every display type shares one row layout; the differences are applied later by visibility
     * changes in setItemViewLayout, which is why any holder can be rebound to any device.
     * attachToRoot is false because the RecyclerView attaches the view itself.
     */
    fun onCreateViewHolder(parent: ViewGroup): DeviceListRowViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.device_list_row_with_control, parent, false)

        return DeviceListRowViewHolder(view)
    }

    /**
     * The call order is a dependency chain. resetViewHolder clears colours, the row click listener
     * and status icons left by the previous device; setItemViewLayout then sets visibilities that
     * setDeviceToggle, setDeviceDetailView and setDeviceDynamicControl read to choose their
     * behaviour. For door locks setDeviceDynamicControl swaps in the lock image button and calls
     * setDeviceToggle a second time so that the image button gets wired.
     */
    fun onBindViewHolder(holder: DeviceListRowViewHolder, device: Device) {
        resetViewHolder(holder)
        setItemViewLayout(holder, getItemViewType(device))
        setDeviceName(holder, device)
        setDeviceStatusAppearance(holder, device)
        setDeviceIcon(holder, device)
        setDeviceToggle(holder, device)
        setDeviceDynamicControl(holder, device)
        setDeviceDetailView(holder, device)
        setImageButton(holder, device)

        // Only the _4Control app type sets up the favorite star here; for other types this method
        // leaves mFavoriteIcon alone.
        if (AppType.getCurrent() == AppType._4Control) {
            setFavoriteIcon(holder, device)
        }
    }

    /**
     * Picks a DISPLAY_TYPE_ code by testing mIsAllDevicesRow first and then the device.type
     * string, with when branches tried top to bottom so a type listed in two branches takes the
     * first. Example: a dimmer gives DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL (8) in the
     * all-devices list and DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL (2) in the control list.
     * setDeviceDynamicControl also calls it for cameras and smoke_fog to decide whether to fill
     * their panels.
     */
    fun getItemViewType(device: Device): Int {
        return if (mIsAllDevicesRow) {
            when {
                // In the all-devices list only the YALE_V2N and YALE_L3 locks get the dynamic text
                // area; other locks show just the locked or unlocked description text.
                device.type == "device_type.door_lock" -> {
                    when (device.doorLockType) {
                        DoorLockType.YALE_V2N,
                        DoorLockType.YALE_L3 -> DISPLAY_TYPE_EXTRA_CONTROL
                        else -> DISPLAY_TYPE_TEXT
                    }
                }
                // These types show only a status text on the right in the all-devices list,
                // including power_switch_sensor and vcm, which get a switch in the control list.
                device.type == "device_type.power_switch_sensor" || device.type == "device_type.door_contact" || device.type == "device_type.switch" || device.type == "device_type.vcm" || device.type == "device_type.wired_sensor" || device.type == "device_type.pcu" -> {
                    DISPLAY_TYPE_TEXT
                }
                // Types that are switchable in the control list get a status text in place of the
                // switch here; setItemViewLayout hides mToggle and shows mSwitchStatusTextView for
                // this code, and setDeviceToggle writes the on or off text.
                device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer_meter" || device.type == "device_type.dimmer" || device.type == "device_type.hue" || device.type == "device_type.radiator" || device.type == "device_type.thermostat" || device.type == "device_type.dido50" || device.type == "device_type.taiseia_hvac" -> {
                    DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL
                }
                // Sensor-like types whose readings live in the dynamic area below the name;
                // setDeviceDynamicControl picks the matching panel for each.
                device.type == "device_type.power_meter" || device.type == "device_type.light_meter" || device.type == "device_type.room_sensor" || device.type == "device_type.temperature_sensor" || device.type == "device_type.aqs" || device.type == "device_type.lmht" || device.type == "device_type.dio52_do" || device.type == "device_type.dio52_di" || device.type == "device_type.dbt" || device.type == "device_type.gdc" || device.type == "device_type.co2_detector" || device.type == "device_type.pwb" || device.type == "device_type.vdp5" -> {
                    DISPLAY_TYPE_EXTRA_CONTROL
                }
                // Cameras in the all-devices list get the battery panel only when getRawBattery is
                // non-empty; an empty string keeps a basic row, and setDeviceDynamicControl
                // repeats the same decision by calling this method.
                device.type == "device_type.ir_camera" || device.type == "device_type.ir_camcoder" || device.type == "device_type.out_view" -> {
                    // only if battery
                    if (device.getRawBattery().length > 0)
                        DISPLAY_TYPE_EXTRA_CONTROL
                    else
                        DISPLAY_TYPE_BASIC
                }
                // Only devices for which isSFB3SmokeFogDevice is true get the liquid and heating
                // panel; setDeviceDetailView uses the same test for the detail marker.
                device.type == "device_type.smoke_fog" -> {
                    if (device.isSFB3SmokeFogDevice) DISPLAY_TYPE_EXTRA_CONTROL else DISPLAY_TYPE_BASIC
                }
                else -> DISPLAY_TYPE_BASIC
            }
        } else {
            when {
                // Because && binds tighter than ||, the dio52_do test reads as (type is dio52_do
                // and getDIO52Mode is not "3"). A dio52_do in mode "3" fails this branch and falls
                // to the DISPLAY_TYPE_EXTRA_CONTROL branch below, which also lists dio52_do, so it
                // shows its status text without a switch.
                device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer_meter" || device.type == "device_type.dimmer" || device.type == "device_type.hue" || device.type == "device_type.radiator" || device.type == "device_type.thermostat" || device.type == "device_type.dido50" || device.type == "device_type.dio52_do" && device.getDIO52Mode() != "3" || device.type == "device_type.taiseia_hvac" -> {
                    DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL
                }
                // Every lock gets a switch row, and the YALE_V2N and YALE_L3 locks also get the
                // dynamic text area; the door-lock branch of setDeviceDynamicControl then replaces
                // the switch with the lock image button.
                device.type == "device_type.door_lock" -> {
                    when (device.doorLockType) {
                        DoorLockType.YALE_V2N,
                        DoorLockType.YALE_L3 -> DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL
                        else -> DISPLAY_TYPE_TOGGLE
                    }
                }
                device.type == "device_type.power_switch_sensor" || device.type == "device_type.vcm" -> {
                    DISPLAY_TYPE_TOGGLE
                }
                // Cameras get the image button for snapshot or recording; setImageButton fills it
                // only when the media request flag allows it.
                device.type == "device_type.ir_camera" || device.type == "device_type.ir_camcoder" || device.type == "device_type.out_view" -> {
                    DISPLAY_TYPE_IMAGEBUTTON
                }
                // DBT-style rows show the scene or door text with up and down buttons, plus the
                // DBT detail marker that makes the row open the detail screen.
                device.type == "device_type.dbt" || device.type == "device_type.gdc" || device.type == "device_type.knx" -> {
                    DISPLAY_TYPE_DBT
                }
                // dio52_do reaches this branch only in mode "3", since the first branch takes it
                // in every other mode.
                device.type == "device_type.shutter" || device.type == "device_type.window_covering" || device.type == "device_type.wss" || device.type == "device_type.power_meter" || device.type == "device_type.light_meter" || device.type == "device_type.room_sensor" || device.type == "device_type.temperature_sensor" || device.type == "device_type.aqs" || device.type == "device_type.scs" || device.type == "device_type.lmht" || device.type == "device_type.dio52_di" || device.type == "device_type.dio52_do" || device.type == "device_type.co2_detector" || device.type == "device_type.pwb" || device.type == "device_type.vdp5" -> {
                    DISPLAY_TYPE_EXTRA_CONTROL
                }
                // Switch devices get a plain text row in the control list.
                device.type == "device_type.switch" -> {
                    DISPLAY_TYPE_TEXT
                }
                else -> DISPLAY_TYPE_BASIC
            }
        }
    }

    /**
     * Changes the row style for every row bound afterwards; rows already bound keep their look
     * until they are bound again.
     */
    fun setIsAllDevicesRow(isAllDevicesRow: Boolean) {
        mIsAllDevicesRow = isAllDevicesRow
    }

    /**
     * Sends a shutter command now or after confirmation. The listener is attached first, then
     * isShowWarning decides: when it is false the request goes out at once without showing
     * anything, otherwise only onConfirm sends it and onCancel drops it. Callers pass "1" for up
     * and "0" for down.
     */
    private fun showShutterControlWarningDialog(device: Device, shutterRequest: String) {
        val dialog = ShutterControlWarningDialog(fragment, device.sid)
        dialog.setOnDismissListener(object : ShutterControlWarningDialog.OnDismissListener {
            override fun onConfirm() {
                doDeviceControlRequest(device, shutterRequest)
            }

            override fun onCancel() {
            }
        })

        val showWarning = dialog.isShowWarning
        if (showWarning)
            dialog.show()
        else
            doDeviceControlRequest(device, shutterRequest)
    }

    /**
     * Applies the visibility pattern for one display type. Each branch sets only the views it
     * lists, so views a branch leaves out keep whatever resetViewHolder or an earlier bind gave
     * them; for example the DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL branch does not
     * touch mDynamicControl or mRightPart.
     */
    private fun setItemViewLayout(holder: DeviceListRowViewHolder, viewType: Int) {
        val mDynamicControl = holder.mDynamicControl
        val mUpperComponent = holder.mUpperComponent
        val mInrowSeparator = holder.mInrowSeparator
        val mImagebutton = holder.mImagebutton
        val mToggle = holder.mToggle
        val mDoorLockToggle = holder.mDoorLockToggle
        val mDescriptionTextView = holder.mDescriptionTextView
        val mrstsView = holder.mRSTSView
        val mRightPart = holder.mRightPart
        val mrsPart = holder.mRSPart
        val mrstsSeparator = holder.mRSTSSeparator
        val mSwitchStatusTextView = holder.mSwitchStatusTextView
        val mDetailMarkerforDBT = holder.mDetailMarkerforDBT

        // Basic rows show only the icon and texts; the upper block is centred vertically because
        // nothing is shown below it.
        if (viewType == DISPLAY_TYPE_BASIC) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TOGGLE) {
            // Switch rows hide the dynamic area and show mToggle in the right part;
            // mDoorLockToggle starts hidden and is swapped in only by the door-lock branch of
            // setDeviceDynamicControl.
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.VISIBLE
            mDoorLockToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_EXTRA_CONTROL) {
            // Extra-control rows show the dynamic area and separator under the name and nothing on
            // the right; which child of the dynamic area appears is chosen later by
            // showDynamicControlType.
            mDynamicControl.visibility = View.VISIBLE
            mInrowSeparator.visibility = View.VISIBLE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
        } else if (viewType == DISPLAY_TYPE_IMAGEBUTTON) {
            // Image-button rows show only mImagebutton on the right; setImageButton sets its icon
            // and click request.
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.VISIBLE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TEXT) {
            // Text rows show mDescriptionTextView on the right; setDeviceDynamicControl writes its
            // text and colour for door locks, wired sensors, door contacts, switch sensors and
            // vcm.
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mDoorLockToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.VISIBLE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_RS) {
            // The RS variant shows the whole RS/TS block; the TS variant below also hides mRSPart
            // and its separator, leaving only the TS part.
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mrstsView.visibility = View.VISIBLE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TS) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mrstsView.visibility = View.VISIBLE
            mRightPart.visibility = View.VISIBLE
            mrsPart.visibility = View.GONE
            mrstsSeparator.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL) {
            // Replaces the switch with a status text and hides the seekbar and its two icons;
            // setDeviceToggle fills the status text in its mIsAllDevicesRow branch because neither
            // toggle is visible by then.
            mToggle.visibility = View.GONE
            mSwitchStatusTextView.visibility = View.VISIBLE
            holder.mSeekbar.visibility = View.GONE
            holder.mSeekbarHeadingIcon.visibility = View.GONE
            holder.mSeekbarTrailingIcon.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
        } else if (viewType == DISPLAY_TYPE_SCM) {
            // Hides the three shutter buttons one by one as well as their container, so showing
            // the container later does not bring the buttons back.
            mToggle.visibility = View.GONE
            mSwitchStatusTextView.visibility = View.VISIBLE
            holder.mSeekbar.visibility = View.GONE
            holder.mDynamicControlShutterButtons.visibility = View.GONE
            val mUpButton = holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.up_button)
            val mDownButton = holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.down_button)
            val mStopButton = holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.stop_button)
            mUpButton.visibility = View.GONE
            mDownButton.visibility = View.GONE
            mStopButton.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
        } else if (viewType == DISPLAY_TYPE_DBT) {
            // DBT rows show the dynamic area, the right part and mDetailMarkerforDBT;
            // setDeviceDetailView treats that marker like mDetailMarker when deciding whether a
            // tap opens the detail screen.
            mDynamicControl.visibility = View.VISIBLE
            mInrowSeparator.visibility = View.VISIBLE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.VISIBLE
        } else {
            // Reached for DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL, the only code getItemViewType
            // returns that has no branch above: the switch and seekbar show, the status text
            // hides, and the dynamic area keeps its visibility from the layout or an earlier bind.
            mSwitchStatusTextView.visibility = View.GONE
            holder.mSeekbar.visibility = View.VISIBLE
            mToggle.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the favorite star checked when FavoritesCenter already lists the device and edits that
     * list on click. Checking adds the device unless the list is full, in which case the star is
     * unchecked again and a limit message shown; unchecking asks for confirmation first.
     */
    private fun setFavoriteIcon(holder: DeviceListRowViewHolder, device: Device) {
        holder.mFavoriteIcon.visibility = View.VISIBLE
        holder.mFavoriteIcon.isChecked = FavoritesCenter.getInstace(context).isInFavoriteList(device)
        holder.mFavoriteIcon.setOnClickListener { view ->
            val cb = view as CheckBox
            // isChecked already holds the new state here, because a CheckBox toggles itself before
            // its click listener runs.
            if (cb.isChecked) {
                if (!FavoritesCenter.getInstace(context).isListFull) {
                    FavoritesCenter.getInstace(context).addToList(device)
                } else {
                    cb.isChecked = false
                    DialogUtils.showCommonDialog(context, UIHelper.getResString(R.string.v2_mg_max_limit_reached))
                }
            } else {
                // Ask for confirmation; cancelling restores the checked state
                DialogUtils.showCommonDialog(
                    context,
                    null,
                    UIHelper.getResString(R.string.v2_yes),
                    UIHelper.getResString(R.string.v2_cancel),
                    UIHelper.getResString(R.string.v2_mg_confirm_remove),
                    {
                        // Membership is tested again at confirmation time because the dialog can
                        // stay open while the list changes; when the device is already gone
                        // nothing is removed and the adapter is not refreshed.
                        if (FavoritesCenter.getInstace(context).isInFavoriteList(device)) {
                            FavoritesCenter.getInstace(context).removeFromList(device)
                            mAdapter.notifyDataSetChanged()
                        }
                    },
                    { holder.mFavoriteIcon.isChecked = true }
                )
            }

            // Logs the whole favorites list after every click, including clicks whose change is
            // still waiting on the dialog.
            LogUtils.d(
                "climax.4secure",
                FavoritesCenter.getInstace(context).toString()
            )
        }
    }

    /**
     * Colours the row and shows the status icons for faults, low battery, bypass, connection and
     * entry delay. Any non-empty statusFault counts as a fault, and low battery is the presence of
     * device_status.low_battery in it. The VestaV2 and ByDemesV2 styles use the emboss block under
     * the icon, where tapping the icon opens the faults detail screen; other styles use inline
     * icons, where tapping the fault icon opens showFaultsDialog.
     */
    private fun setDeviceStatusAppearance(holder: DeviceListRowViewHolder, device: Device) {
        // With the flavor hiding faults by service plan and a plan level of "0", the method
        // returns before any colouring, so the status icons stay hidden as resetViewHolder left
        // them.
        if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan() && GlobalInfo.sServicePlanLevel == "0") {
            return
        }

        val faultMask = device.statusFault
        val hasEntryDelay = device.hasEntryDelay()

        var hasFault = false
        // A fault turns the row background and both name texts to the out-of-order colours and
        // hides the hue colour dot.
        if (faultMask.size != 0) {
            hasFault = true

            holder.mIconHueColor.visibility = View.GONE
            holder.mStatusFaultWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.outOfOrderListRowBackgoundColor))
            holder.mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.outOfOrderColorDeviceNameColor))
            holder.mAreaTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.outOfOrderColorDeviceNameColor))
        } else {
            holder.mStatusFaultWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.listRowBackgoundColor))
        }

        // Example: statusFault [device_status.low_battery, device_status.tamper_open] sets both
        // hasFault and hasLowBattery, while [device_status.tamper_open] alone sets only hasFault.
        val mask = ArrayList<String>()
        for (s in faultMask) {
            if (s == "device_status.low_battery") {
                mask.add(s)
            }
        }
        val hasLowBattery = mask.isNotEmpty()

        val isBypassedOrTempBypassed = device.isBypassed || device.isTempBypassed
        // Set after the fault background, so a bypassed device with faults shows the bypass colour
        // when the flavor enables it.
        if (isBypassedOrTempBypassed && FlavorFactory.getFlavorInstance().isShowByPassColor) {
            holder.mStatusFaultWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.deviceByPassColor))
        }

        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            holder.mIconFault.visibility = View.GONE
            holder.mIconLowBattery.visibility = View.GONE
            holder.mIconByPass.visibility = View.GONE
            holder.mIconConnection.visibility = View.GONE
            holder.mIconEntryDelay.visibility = View.GONE
            holder.mEmbossDevivestatusBlock.visibility = View.VISIBLE
            holder.mEmbossIconFault.visibility = if (hasFault) View.VISIBLE else View.GONE
            holder.mEmbossIconLowBattery.visibility = if (hasLowBattery) View.VISIBLE else View.GONE
            holder.mEmbossIconByPass.visibility = if (isBypassedOrTempBypassed) View.VISIBLE else View.GONE

            // A transparent resource means there is no connection state to show, so the emboss
            // icon is hidden rather than drawn empty.
            val resId = UIHelper.getConnectionResId(device)
            if (resId == android.R.color.transparent) {
                holder.mEmbossIconConnection.visibility = View.GONE
            } else {
                holder.mEmbossIconConnection.visibility = View.VISIBLE
                holder.mEmbossIconConnection.setImageResource(resId)
            }

            holder.mEmbossIconEntryDelay.visibility = if (hasEntryDelay) View.VISIBLE else View.GONE
            val area = device.area
            val zone = device.zone
            val sid = device.sid
            val name = getDeviceNameOrZone(device)
            val type = device.type
            // The snapshot is taken at bind time, so the detail screen shows the faults, bypass
            // and entry-delay values as they were when the row was last bound, not when the icon
            // is tapped.
            val faultsData = FaultsData(
                area,
                zone,
                sid,
                name,
                type,
                faultMask,
                isBypassedOrTempBypassed,
                hasEntryDelay
            )
            holder.mIcon.setOnClickListener { navigateToDeviceFaultsDetail(faultsData) }
        } else {
            holder.mEmbossDevivestatusBlock.visibility = View.GONE
            holder.mIconFault.visibility = if (hasFault) View.VISIBLE else View.GONE
            holder.mIconLowBattery.visibility = if (hasLowBattery) View.VISIBLE else View.GONE
            holder.mIconByPass.visibility = if (isBypassedOrTempBypassed) View.VISIBLE else View.GONE
            holder.mIconConnection.setImageResource(UIHelper.getConnectionResId(device))
            holder.mIconEntryDelay.visibility = if (hasEntryDelay) View.VISIBLE else View.GONE
            // Inline styles open the fault dialog, which also offers one-time bypass, from the
            // fault icon instead of the device icon.
            holder.mIconFault.setOnClickListener { showFaultsDialog(device) }
        }

        // The divider shows only for VestaV2; the separator visibility comes from the current
        // style object.
        holder.mIconDivider.setVisibility(if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) View.VISIBLE else View.GONE)
        holder.separator.setVisibility(GlobalInfo.sAppUiStyle.separatorVisibility)
    }

    /**
     * Sets the device icon from its type, resets both icon layers, then overrides per type:
     * dimmers stack an off base under the icon, shutters choose an image by dim level, locks
     * choose locked or unlocked, and hue uses its colour mode for the icon and the colour dot.
     */
    private fun setDeviceIcon(holder: DeviceListRowViewHolder, device: Device) {
        val deviceIconResourceID = UIHelper.mapTypeToDeviceIconResourceID(device)
        holder.mIcon.setImageResource(deviceIconResourceID)
        // Both alphas are reset on every bind because the recycled holder may come from a
        // switched-off dimmer that left the icon transparent and the base opaque.
        holder.mIcon.alpha = 1.0f
        holder.mDimmerIconBase.alpha = 0.0f

        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            // Center the icon horizontally and place it above the status block
            val set = ConstraintSet()
            val layout = holder.mIcon.parent as ConstraintLayout
            // clone copies the layout's current constraints, so only the four icon connections
            // change; the icon ends up centred horizontally and placed between the top of the
            // parent and the top of the status block.
            set.clone(layout)
            set.connect(holder.mIcon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(holder.mIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(holder.mIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(holder.mIcon.id, ConstraintSet.BOTTOM, holder.mEmbossDevivestatusBlock.id, ConstraintSet.TOP)
            set.applyTo(layout)
        }

        when (device.type) {
            "device_type.dimmer", "device_type.dimmer_meter" -> {
                // The base layer always shows the type's off image; the coloured icon above it is
                // opaque only when the dimmer is on, so a dimmer that is off shows only the base.
                if (device.type == "device_type.dimmer") {
                    holder.mDimmerIconBase.setImageResource(R.drawable.device_p_s_d_off)
                }

                if (device.type == "device_type.dimmer_meter") {
                    holder.mDimmerIconBase.setImageResource(R.drawable.device_p_s_m_d_off)
                }

                if (device.isSwitchedOn) {
                    holder.mIcon.alpha = 1.0f
                } else {
                    holder.mIcon.alpha = 0.0f
                }

                holder.mDimmerIconBase.alpha = 1.0f
            }
            "device_type.shutter" -> {
                // statusDimLevel must be a decimal integer string here, since Integer.valueOf
                // throws NumberFormatException otherwise.
                val dimLevel = Integer.valueOf(device.statusDimLevel)
                updateShutterIconDimLevel(holder, dimLevel)
            }
            "device_type.brpd" -> {
                // Looks up the bound BRPD entry; its low-battery value is read but not used
                val db = BleDatabaseHandler(context)
                val result = db.getBindByDeviceID(GlobalInfo.sMacID, GlobalInfo.sUserID, device.sid)
                if (result != null) {
                    val lowB = result.lowB
                }
            }

            "device_type.door_lock" -> if (device.isSwitchedOn) {
                holder.mIcon.setImageResource(R.drawable.device_doorlock_lock)
            } else {
                holder.mIcon.setImageResource(R.drawable.device_doorlock_unlock)
            }

            "device_type.hue" -> {
                // ColorMode.from picks both the icon and the fill colour; setColor changes the
                // fill of the GradientDrawable behind mIconHueShapeColor.
                val colorMode = ColorMode.from(device)
                holder.mIcon.setImageResource(colorMode.iconResId)
                // The ByDemesV2 style shows no colour dot, so mIconHueColor stays hidden as
                // resetViewHolder left it.
                if (GlobalInfo.sAppUiStyle !is AppUiStyle.ByDemesV2) {
                    val shape = holder.mIconHueShapeColor.background as GradientDrawable
                    holder.mIconHueColor.visibility = View.VISIBLE
                    shape.setColor(colorMode.fillInColor)
                }
            }
        }
    }

    private val DISPLAY_TYPE_NORMAL: Int = 1012

    /**
     * Maps a dim level percentage to one of six shutter images, higher levels giving lower image
     * numbers. Example: 0 gives device_shutter_5, 35 falls in 21..40 and gives device_shutter_3,
     * 100 gives device_shutter_0. A value below 0 or above 100 matches no branch and leaves the
     * icon as it was.
     */
    internal fun updateShutterIconDimLevel(holder: DeviceListRowViewHolder, dimLevel: Int) {
        when (dimLevel){
            0 -> holder.mIcon.setImageResource(R.drawable.device_shutter_5)
            in 1..20 -> holder.mIcon.setImageResource(R.drawable.device_shutter_4)
            in 21..40 -> holder.mIcon.setImageResource(R.drawable.device_shutter_3)
            in 41..60 -> holder.mIcon.setImageResource(R.drawable.device_shutter_2)
            in 61..80 -> holder.mIcon.setImageResource(R.drawable.device_shutter_1)
            in 81..100 -> holder.mIcon.setImageResource(R.drawable.device_shutter_0)
        }
    }

    /**
     * Decides whether tapping the row opens a detail screen. In the all-devices list the flavor
     * may allow the detail marker, shown for types with a detail page and made INVISIBLE for
     * others so its space is kept; outside that list the marker keeps its earlier visibility. A
     * visible mDetailMarker or mDetailMarkerforDBT makes the whole row open the matching screen.
     */
    private fun setDeviceDetailView(holder: DeviceListRowViewHolder, device: Device) {
        val deviceType = device.type
        if (mIsAllDevicesRow && !FlavorFactory.getFlavorInstance().isHideAllDeviceDetail) {
            holder.mDetailMarker.visibility = when (deviceType) {
                "device_type.power_meter",
                "device_type.room_sensor",
                "device_type.temperature_sensor",
                "device_type.lmht",
                "device_type.co2_detector",
                "device_type.pwb",
                "device_type.occupancy_sensor",
                "device_type.power_switch_meter",
                "device_type.keypad_ble",
                "device_type.light_meter",
                "device_type.aqs" -> View.VISIBLE
                "device_type.smoke_fog" -> if(device.isSFB3SmokeFogDevice()) View.VISIBLE else View.GONE
                else -> View.INVISIBLE
            }
            // Each long press builds a fresh DialogManager for this device, so its lazy dialogs
            // and recorded devices never carry over between presses; returning true consumes the
            // long press so no click follows it.
            if (FlavorFactory.getFlavorInstance().isEnableEditDevice) {
                holder.mRootView.setOnLongClickListener {
                    val dialogManager = DialogManager(device)
                    dialogManager.showEditOrDeleteDialog()
                    true
                }
            }
        }
        // The DBT marker counts too, so DBT, GDC and KNX control rows open the detail screen on
        // tap.
        if (holder.mDetailMarker.visibility == View.VISIBLE || holder.mDetailMarkerforDBT.visibility == View.VISIBLE) {
            // A keypad_ble row opens the BLE detail screen for its bound MAC when the local
            // database has a binding for this panel, user and sid, or the pairing screen
            // otherwise; the intent is built at bind time, so the choice reflects the database as
            // it was then.
            if (deviceType == "device_type.keypad_ble") {
                val dataBaseHandler = BleDatabaseHandler(context)
                val bleBindData = dataBaseHandler.getBindByDeviceID(GlobalInfo.sMacID, GlobalInfo.sUserID, device.sid)
                val intent: Intent
                if (bleBindData != null) {
                    intent = BleDeviceDetailActivity.newIntent(context, bleBindData.mac)
                } else {
                    intent = BlePairingActivity.newIntentFromDeviceList(context, device)
                }
                holder.mRootView.setOnClickListener { context.startActivity(intent) }
            } else {
                holder.mRootView.setOnClickListener { context.startActivity(DeviceDetailActivity.newIntent(context, device.sid, device.type)) }
            }
        }
    }

    /**
     * Hides the image button when GlobalInfo.sMediaRequest fails toCheckEnable; otherwise fills it
     * only for holders whose itemViewType is DISPLAY_TYPE_IMAGEBUTTON. out_view and ir_camera get
     * the photo icon and ir_camcoder the record icon, and a tap sends control value "1", after
     * which doDeviceControlRequest toasts the snapshot or record result.
     */
    private fun setImageButton(holder: DeviceListRowViewHolder, device: Device) {
        if(!GlobalInfo.sMediaRequest.toCheckEnable()) {
            holder.mImagebutton.visibility = View.GONE
        } else if( holder.itemViewType == DISPLAY_TYPE_IMAGEBUTTON ){
            val deviceType = device.type
            when(deviceType){
                "device_type.out_view" ->{
                    holder.mImagebutton.setImageResource(R.drawable.icon_cam_photo)
                }

                "device_type.ir_camera" ->{
                    holder.mImagebutton.setImageResource(R.drawable.icon_cam_photo)
                }

                "device_type.ir_camcoder" ->{
                    holder.mImagebutton.setImageResource(R.drawable.icon_cam_record)
                }
            }

            if( device.type == "device_type.ir_camcoder" || device.type == "device_type.ir_camera" || device.type == "device_type.out_view") {
                holder.mImagebutton.setOnClickListener{
                    doDeviceControlRequest(device, "1")
                }
            }
        }
    }

    /**
     * Clears what a recycled holder may carry from the previous device: name and area colours
     * changed by fault styling, the row click listener, the hue dot, the emboss block and the
     * status icon set used by the current style. mToggle is made visible and mDoorLockToggle
     * hidden so setItemViewLayout and the door-lock branch always start from the same baseline.
     */
    private fun resetViewHolder(holder: DeviceListRowViewHolder) {
        holder.mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.generalTextColor))
        holder.mAreaTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.deviceAreaTypeTextColor))
        holder.mRootView.setOnClickListener(null)
        holder.mIconHueColor.visibility = View.GONE
        holder.mEmbossDevivestatusBlock.visibility = View.GONE

        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            holder.mEmbossIconFault.visibility = View.GONE
            holder.mEmbossIconLowBattery.visibility = View.GONE
            holder.mEmbossIconByPass.visibility = View.GONE
            holder.mEmbossIconConnection.visibility = View.GONE
            holder.mEmbossIconEntryDelay.visibility = View.GONE
        } else {
            holder.mIconFault.visibility = View.GONE
            holder.mIconByPass.visibility = View.GONE
            holder.mIconLowBattery.visibility = View.GONE
            holder.mIconConnection.visibility = View.GONE
            holder.mIconEntryDelay.visibility = View.GONE
        }

        holder.mToggle.visibility = View.VISIBLE
        holder.mDoorLockToggle.visibility = View.GONE

    }

    private fun setDeviceName(holder: DeviceListRowViewHolder, device: Device) {
        holder.mNameTextView.text = getDeviceNameOrZone(device)
        // The area line shows text only when the panel shows area types or the flavor shows zone
        // numbers in the all-devices list; otherwise showTextOrGone receives null.
        val zoneID = if (PanelCenter.getInstace().panel.isShowAreaType
                || FlavorFactory.getFlavorInstance().isAllDeviceShowZoneNum) {
            checkToAddZoneID(device)
        } else {
            null
        }
        holder.mAreaTypeTextView.showTextOrGone(zoneID)
        // The two V2 styles hide the device type label; other styles show the readable type from
        // UIHelper.
        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            holder.mDeviceTypeTextView.visibility = View.GONE
        } else {
            val stringType = UIHelper.getDeviceTypeString(device)
            holder.mDeviceTypeTextView.text = stringType
        }
    }

    /**
     * Adds the sid in parentheses for BUS devices in the all-devices list when the flavor asks for
     * device ids. Example: a BUS device named Hall with sid 12 shows as Hall (12); in the control
     * list it shows as Hall.
     */
    private fun getDeviceNameOrZone(device: Device): String {
        var deviceName = UIHelper.getDeviceNameOrZone(device)
        if(mIsAllDevicesRow) {
            if (FlavorFactory.getFlavorInstance().isAllDeviceShowDeviceId && device.isBUSDevice) {
                deviceName += " (" + device.sid + ")"
            }
        }
        return deviceName
    }

    /**
     * Builds the area line text. In the all-devices list with zone numbers enabled, zone 3 in area
     * Kitchen gives the zone label plus 3 when the flavor hides area types, or Kitchen followed by
     * the zone label and 3 in parentheses when it shows them; every other case gives the area name
     * alone.
     */
    private fun checkToAddZoneID(device: Device): String {
        val locationName = UIHelper.getAreaName(device)
        val output =
                if (mIsAllDevicesRow && FlavorFactory.getFlavorInstance().isAllDeviceShowZoneNum) {
                    // This reads the flavor's isShowAreaType, while setDeviceName reads the
                    // panel's isShowAreaType to decide whether the area line appears at all.
                    if (!FlavorFactory.getFlavorInstance().isShowAreaType) {
                        UIHelper.getResString(R.string.v2_zone) + " " + device.zone
                    } else {
                        locationName + " (" + UIHelper.getResString(R.string.v2_zone) + " " + device.zone + ")"
                    }
                } else {
                    locationName
                }
        return output
    }

    /**
     * Wires whichever switch the earlier steps left visible, checked in this order: the lock image
     * button, then mToggle, then, for all-devices rows with neither, the on or off status text.
     * The checks depend on visibility, so calling this before setItemViewLayout, or before the
     * door-lock swap, wires a different control.
     */
    private fun setDeviceToggle(holder: DeviceListRowViewHolder, device: Device) {
        if (holder.mDoorLockToggle.visibility == View.VISIBLE) {
            // mToggle is hidden for locks but still holds the lock state, which the click path for
            // other lock types reads. Example: a locked device keeps the locked state and sends
            // "0"; an unlocked one sends "1".
            holder.mToggle.isChecked = device.isSwitchedOn()
            val lockStatusImg = getLockStatusResId(device)
            holder.mDoorLockToggle.setImageResource(lockStatusImg)
            // The image button is disabled only for door locks whose remote lock control is off;
            // getLockStatusResId then shows the secure lock image.
            holder.mDoorLockToggle.isEnabled = isLockToggleEnable(device)
            holder.mDoorLockToggle.setOnClickListener{

                when (device.doorLockType) {
                    DoorLockType.YALE_V2N,
                    DoorLockType.YALE_L3 -> {
                        // Locking an unlocked YALE_V2N or YALE_L3 lock sends "1" at once, while
                        // unlocking a locked one first asks for a user code through
                        // showValidateUserCodeDialog, which sends "0" with it.
                        if (device.isSwitchedOn()){
                            showValidateUserCodeDialog(device)
                        } else {
                            doDeviceControlRequest(device, "1")
                        }
                    }
                    else -> {
                        // doNotUpdate(1) is called before the local state changes, as in the
                        // switch handlers below, and the icon changes at once rather than after
                        // the server answers.
                        device.doNotUpdate(1);
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn();
                            holder.mIcon.setImageResource(R.drawable.device_doorlock_lock);
                        } else {
                            device.setSwitchedOff();
                            holder.mIcon.setImageResource(R.drawable.device_doorlock_unlock);
                        }
                        if (!device.isSwitchedOn()){
                            doDeviceControlRequest(device, "1");
                        }else{
                            doDeviceControlRequest(device, "0");
                        }
                    }
                }

            }
        } else if (holder.mToggle.visibility == View.VISIBLE) {
            // taiseiaPower is a string; any value other than "0" counts as on.
            if (device.type == "device_type.taiseia_hvac") {
                holder.mToggle.isChecked = (device.taiseiaPower != "0")
            } else {
                device.isSwitchedOn()
                holder.mToggle.isChecked = device.isSwitchedOn()
            }

            // Taiseia and thermostat hand the switch to their controllers along with an update
            // callback, which sets the local power state and redraws the dynamic area, and a
            // result callback that only reports timeouts and control failures in a dialog.
            when (device.type) {
                "device_type.taiseia_hvac" -> {
                    TaiseiaController.setToggleHandler({
                        if (holder.mToggle.isChecked) {
                            device.taiseiaPower = "1"
                        } else {
                            device.taiseiaPower = "0"
                        }
                        setDeviceDynamicControl(holder, device)
                    }, holder.mToggle, device, { result ->
                        when (result) {
                            is Result.Success -> {}
                            is Result.Failure -> {
                                val exception = result.exception as NetworkException
                                if (exception is ServerApiNetworkException.ActionTimeOut
                                        || exception is ServerApiNetworkException.ControlFailed) {
                                    DialogUtils.showCommonDialog(context, (exception as ServerApiNetworkException).errorMessage)
                                }
                            }
                        }
                    })
                    return
                }
                "device_type.thermostat" -> {
                    ThermostatController.setToggleHandler({
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn()
                        } else {
                            device.setSwitchedOff()
                        }
                        setDeviceDynamicControl(holder, device)
                    }, holder.mToggle, device, { result ->
                        when (result) {
                            is Result.Success -> {}
                            is Result.Failure -> {
                                val exception = result.exception as NetworkException
                                if (exception is ServerApiNetworkException.ActionTimeOut
                                        || exception is ServerApiNetworkException.ControlFailed) {
                                    DialogUtils.showCommonDialog(context, (exception as ServerApiNetworkException).errorMessage)
                                }
                            }
                        }
                    })
                    return
                }
                "device_type.radiator" ->
                    holder.mToggle.setOnClickListener {
                        // Local state changes and the dynamic area redraws before the request is
                        // sent; the request result does not touch the switch or the stored state.
                        device.doNotUpdate(1)
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn()
                        } else {
                            device.setSwitchedOff()
                        }
                        setDeviceDynamicControl(holder, device)
                        val toggleSwitch = it as SwitchCompat
                        // On uses the heat setpoint, or the away heat setpoint when thermoMode is
                        // "240"; doRadiatorOnOff then sends mode "4" for on or "0" for off with
                        // that setpoint.
                        val mode = device.thermoMode
                        var setPoint = device.thermoSetpointHeat
                        if (toggleSwitch.isChecked) {
                            // mode "240" switches on with the away heat setpoint
                            if (mode == "240") {
                                setPoint = device.thermoSetpointHeatAway
                            }
                            doRadiatorOnOff(device, true, setPoint!!)
                        } else {
                            doRadiatorOnOff(device, false, setPoint!!)
                        }
                    }
                else ->
                    holder.mToggle.setOnClickListener {
                        // Default path for dimmers, hue, power switches and other switchable
                        // types: flip the local state, redraw icon, dynamic area and seekbar, then
                        // send "1" or "0". For dimmer types doDeviceControlRequest adds the stored
                        // dim level to an on request.
                        device.doNotUpdate(1)
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn()
                        } else {
                            device.setSwitchedOff()
                        }
                        setDeviceDynamicControl(holder, device)
                        setDeviceIcon(holder, device)
                        updatePercentageSeekbar(holder, device)

                        val toggleSwitch = it as SwitchCompat

                        if (toggleSwitch.isChecked) {
                            doDeviceControlRequest(device, "1");
                        } else {
                            doDeviceControlRequest(device, "0");
                        }
                    }
            }
        } else if (mIsAllDevicesRow) {
            when (device.type) {
                "device_type.taiseia_hvac" -> {
                    holder.mSwitchStatusTextView.text = if (device.taiseiaPower == "0") UIHelper.getResString(R.string.v2_de_status_off) else UIHelper.getResString(R.string.v2_de_status_on)
                }
                "device_type.radiator",
                "device_type.thermostat" -> {
                    holder.mSwitchStatusTextView.visibility = View.GONE
                }
                "device_type.hue" ->{
                    holder.mSwitchStatusTextView.text = if (device.isSwitchedOn()) UIHelper.getResString(R.string.v2_de_status_on) else UIHelper.getResString(R.string.v2_de_status_off)
                }
                else -> {
                    holder.mSwitchStatusTextView.text = if (device.isSwitchedOn()) UIHelper.getResString(R.string.v2_de_status_on) else UIHelper.getResString(R.string.v2_de_status_off)
                }
            }

            var isHaveFault = !device.statusFault.isEmpty()
            if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan()
                    && GlobalInfo.sServicePlanLevel == "0") {
                isHaveFault = false
            }

            if (isHaveFault) {
                holder.mSwitchStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.deviceFaultStatusTextColor))
            } else {
                holder.mSwitchStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.generalTextColor))
            }
        }
    }

    // Sets up the dynamic control area of a device row: picks the control type from the
    // device type and fills the matching views and click handlers.
    private fun setDeviceDynamicControl(holder: DeviceListRowViewHolder, device: Device) {
        // isFault only changes the colour of description texts below; it is forced false under the
        // same service-plan rule that setDeviceStatusAppearance uses.
        var isFault = device.statusFault.isNotEmpty()
        if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan()) {
            if (GlobalInfo.sServicePlanLevel == "0") {
                isFault = false
            }
        }
        val deviceType = device.type
        // Each branch calls showDynamicControlType to pick one child of the dynamic area and then
        // fills it; types with no branch leave the dynamic area as it was.
        when (deviceType) {
            "device_type.dimmer", "device_type.dimmer_meter", "device_type.hue" -> {
                // Show seek bar
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_SEEKBAR)

                holder.mDynamicControl?.run {
                    val seekBar = holder.mDynamicControlSeekbar.findViewById<SeekBar>(R.id.seekBar)
                    val percentageTextView =
                        holder.mDynamicControlSeekbar.findViewById<TextView>(R.id.percent_text_view)
                    if (device.type == "device_type.shutter") {
                        val dimLevelInt = device.statusDimLevel.toInt()
                        seekBar.progress = dimLevelInt/10
                        percentageTextView.text = "${dimLevelInt}%"
                    } else
                        updatePercentageSeekbar(holder, device)

                    // Replacing the listener on every bind ties it to the device now shown rather
                    // than the one the recycled holder showed before. Each progress step is ten
                    // percent: progress 7 shows 70% while dragging and, on release, sends "70" as
                    // the control value, so a drag through several steps makes a single request.
                    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            percentageTextView.text = "${progress * 10}%"
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            val level = (seekBar?.progress ?: 0) * 10
                            doDeviceControlRequest(device, level.toString())
                        }
                    })
                }
            }

            "device_type.dido50" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                            holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)
                    val result = StringBuilder()
                    // statusOpen uses the string "null" for a missing value; an unknown status
                    // also leaves the builder empty, and an empty result hides the text view.
                    if(device.statusOpen != "null" ){
                        if(FlavorFactory.getFlavorInstance().equals("ssam")){
                            when(device.statusOpen){
                                "device_status.dido_open" ->{
                                    result.append(UIHelper.getResString(R.string.v2_de_dido_open))
                                }

                                "device_status.dido_close" ->{
                                    result.append(UIHelper.getResString(R.string.v2_de_dido_closed))
                                }
                            }

                        }else{
                            when(device.statusOpen){
                                "device_status.dido_open" ->{
                                    result.append(UIHelper.getResString(R.string.v2_ha_action_open))
                                }

                                "device_status.dido_close" ->{
                                    result.append(UIHelper.getResString(R.string.v2_ha_action_close))
                                }
                            }
                        }


                    }

                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.dio52_di" -> {
                // Uses the device's own labels: getDIO52Str1 for device_status.dido_open and
                // getDIO52Str0 for device_status.dido_close.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                        holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)
                    val result = StringBuilder()
                    if(device.statusOpen != "null" ){
                        if(device.statusOpen == "device_status.dido_open" ){
                            result.append(device.getDIO52Str1())
                        }else if(device.statusOpen == "device_status.dido_close" ){
                            result.append(device.getDIO52Str0())
                        }
                    }

                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.dio52_do" -> {
                // Chooses the label from the switch state rather than statusOpen; an empty label
                // hides the text view.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                        holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)
                    val result = StringBuilder()
                    if (device.isSwitchedOn()) {
                        result.append(device.getDIO52Str1())
                    } else {
                        result.append(device.getDIO52Str0())
                    }

                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.switch" -> {
                // Show wcs
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_SWITCH)

                // In the all-devices list the WCS button view is hidden, while the click handler
                // below is still attached.
                if (mIsAllDevicesRow) {
                    holder.mDynamicControlWCS.visibility = View.GONE
                }
                // The WCS button gets a handler, sending "2", only when the device's bind tag is
                // non-empty.
                val deviceTagID = device.getmBindDeviceTag()
                deviceTagID!!.let {
                    if (it.isNotEmpty()) {
                            holder.mDynamicControlWCS.findViewById<View>(R.id.dynamic_control_wcs)
                                .setOnClickListener { doDeviceControlRequest(device, "2") }
                            LogUtils.d("climax.4secure", "[WCS][Device] bindTag = $deviceTagID")
                    }
                }


            }


                // Show shutter's button
            "device_type.window_covering",
            "device_type.shutter" -> {
                // Up sends "1", down "0" and stop "2"; up and down pass through
                // showShutterControlWarningDialog when the flavor asks for warnings, while stop is
                // always sent at once.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WINDOW_COVERING_BUTTONS)


                holder.mDynamicControl?.run {
                    val upBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.up_button)
                    val downBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.down_button)
                    val stopBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.stop_button)

                    upBtn.setOnClickListener {
                        if (FlavorFactory.getFlavorInstance()
                                .isShowShutterControlWarning()
                        )
                            showShutterControlWarningDialog(device, "1")
                        else
                            doDeviceControlRequest(device, "1")
                    }

                    downBtn.setOnClickListener {
                        if (FlavorFactory.getFlavorInstance()
                                .isShowShutterControlWarning()
                        )
                            showShutterControlWarningDialog(device, "0")
                        else
                            doDeviceControlRequest(device, "0")
                    }

                    stopBtn.setOnClickListener {
                        doDeviceControlRequest(
                            device,
                            "2"
                        )
                    }
                }
            }

            "device_type.scs" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WINDOW_COVERING_BUTTONS)
                // A new TagGroupsDatabaseHandler is stored on every scs bind.
                mTagDB =
                    TagGroupsDatabaseHandler(context)
                holder.mDynamicControl?.run {
                    val upBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.up_button)
                    val downBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.down_button)
                    val stopBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.stop_button)
                    val deviceTagID = device.getmBindDeviceTag()
                    // The group lookup runs once at bind time, so whether the buttons send
                    // commands or show an error depends on the bind tag and group as they were
                    // when the row was bound. Commands match shutters: up "1", down "0", stop "2".
                    val devicesByTag = DevicesCenter.getInstace().getDevicesByGroupID(deviceTagID)


                    upBtn.setOnClickListener {
                        doDeviceControlRequest(device, "1")
                        LogUtils.d("climax.4secure", "[SCS][Device] bindTag = $deviceTagID")
                    }
                    downBtn.setOnClickListener { doDeviceControlRequest(device, "0") }
                    stopBtn.setOnClickListener { doDeviceControlRequest(device, "2") }

                    // Without a bound tag the buttons only report an error
                    if (devicesByTag.isEmpty() && deviceTagID.equals("")) {

                        upBtn.setOnClickListener { showErrorDialog() }
                        downBtn.setOnClickListener { showErrorDialog() }

                        stopBtn.setOnClickListener { showErrorDialog() }
                    }
                }
            }

            "device_type.wss" -> {
                // Shows up to four WSS buttons; each press posts doWSSControl with the device's
                // area and zone and that button's srespButton binding id. Type1Button hides
                // buttons 2 to 4, and the two-button and four-button types change no visibility
                // here.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WSS_BUTTONS)
                holder.mDynamicControl?.run {
                    val button1 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button1)
                    val button2 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button2)
                    val button3 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button3)
                    val button4 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button4)

                    when (device.wssType) {

                        Device.WSSType.Type1Button -> {
                            button2.visibility = View.GONE
                            button3.visibility = View.GONE
                            button4.visibility = View.GONE
                        }
                        Device.WSSType.Type2Buttons -> {

                        }
                        Device.WSSType.Type4Buttons -> {

                        }
                        else -> {}
                    }

                    button1.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton1
                        )
                    }
                    button2.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton2
                        )
                    }
                    button3.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton3
                        )
                    }
                    button4.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton4
                        )
                    }
                }
            }

            "device_type.knx" -> {
                // KNX rows reuse two WSS buttons, which post doWSSControl, and the DBT top and
                // bottom buttons as on and off images that send "1" and "0". In control rows,
                // hiding the plain detail marker leaves the DBT marker as the one that makes the
                // row tappable.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WSS_BUTTONS)
                // This run block is on the WSS button container itself, so findViewById searches
                // inside that container.
                holder.mDynamicControlWssButtons.run {
                    val button1 =
                        findViewById<ImageView>(R.id.button1)
                    val button2 =
                        findViewById<ImageView>(R.id.button2)
                    val button3 =
                        findViewById<ImageView>(R.id.button3)
                    val button4 =
                        findViewById<ImageView>(R.id.button4)

                    button3.visibility = View.GONE
                    button4.visibility = View.GONE

                    button1.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton1
                        )
                    }
                    button2.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton2
                        )
                    }

                }

                holder.mDynamicControldbt_btn.run {
                    val button5 =
                        findViewById<ImageView>(R.id.dbt_top_button)
                    val button6 =
                        findViewById<ImageView>(R.id.dbt_bottom_button)

                    button5.setImageResource(R.drawable.device_btn_knx_on)
                    button6.setImageResource(R.drawable.device_btn_knx_off)

                    button5.setOnClickListener {
                        doDeviceControlRequest(
                            device,
                            "1"
                        )
                    }
                    button6.setOnClickListener {
                        doDeviceControlRequest(
                            device,
                            "0"
                        )
                    }
                }

                holder.mDetailMarker.visibility = View.INVISIBLE
            }

            "device_type.dbt" -> {
                // Shows the scene text for the mode from isDBTmode and the top and bottom buttons,
                // which call doDBTModeControl with the mode read at click time. In the all-devices
                // list the scene text view is made visible and the button bar hidden before the
                // mode branches run.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_DBT)

                val scene_text = holder.mDynamicControldbt.findViewById<TextView>(R.id.dbt_scene_text_view)
                val upBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_top_button)
                val downBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_bottom_button)

                if(mIsAllDevicesRow){
                    holder.mDynamicControldbt_btn.visibility = View.GONE
                    holder.mDynamicControldbt.visibility = View.VISIBLE
                }

                // Top passes true, which doDBTModeControl turns into state "0"; bottom passes
                // false, giving state "1".
                upBtn.setOnClickListener {
                    val dbtmode=device.isDBTmode()
                    doDBTModeControl(
                        device,
                        true,
                        dbtmode
                    )
                }

                downBtn.setOnClickListener {
                    val dbtmode=device.isDBTmode()
                    doDBTModeControl(
                        device,
                        false,
                        dbtmode
                    )
                }

                // In control rows, hiding mDetailMarker leaves the DBT marker in charge of the row
                // tap in setDeviceDetailView.
                holder.mDetailMarker.visibility = View.INVISIBLE

                device.isDBTmode().let {
                    // Modes "1", "2" and "3" show their scene strings with the buttons hidden; "4"
                    // and "0" show the buttons, matching the only modes doDBTModeControl sends;
                    // any other value changes nothing.
                    when(it){
                        "1"->{
                            scene_text.setText(R.string.v2_de_type_night_switch)
                            holder.mDynamicControldbt_btn.visibility = View.GONE
                        }

                        "2"->{
                            scene_text.setText(R.string.v2_de_parameter_panic)
                            holder.mDynamicControldbt_btn.visibility = View.GONE

                        }

                        "3"->{
                            scene_text.setText(R.string.v2_setting_panel_inactivity_monitoring)
                            holder.mDynamicControldbt_btn.visibility = View.GONE
                        }

                        "4"->{
                            scene_text.setText(R.string.v2_de_type_switch)
                            holder.mDynamicControldbt_btn.visibility = View.VISIBLE
                        }

                        "0"->{
                            scene_text.setText(R.string.v2_de_type_wss)
                            holder.mDynamicControldbt_btn.visibility = View.VISIBLE
                        }

                        else ->{
                        }

                    }


                }


            }

            "device_type.aqs",
            "device_type.co2_detector" -> {
                // Fills the air quality panel for aqs and co2_detector: a CO2 level image, a PM
                // level through the flavor hook, and temperature and humidity blocks. Visibility
                // is decided in layers, level checks first and aqsType overrides after, so for
                // IndoorAQ the CO2 views end hidden even when a level was found. A missing value
                // turns its view off and its non-text placeholder on.
                holder.initDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_AQS)
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_AQS)

                val co2TextView = holder.mDynamicControlAQS.findViewById<TextView>(R.id.co2_text_view)
                val co2ImageView = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.co2_level_img)
                val pmTextView = holder.mDynamicControlAQS.findViewById<TextView>(R.id.pm25_text_view)
                val pmImageView = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.aqs_img)

                val aqsTempImg  = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.aqs_temp_img)
                val aqsTempText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_temp_text)
                val aqsHumiImg  = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.aqs_humi_img)
                val aqsHumiText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_humi_text)

                val tempBlock = holder.mDynamicControlAQS.findViewById<View>(R.id.aqs_temp_block)
                val humiBlock = holder.mDynamicControlAQS.findViewById<View>(R.id.aqs_humi_block)

                val aqsNonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_non_text)
                val co2NonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.co2_non_text)

                val tempNonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_temp_non_text)
                val humiNonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_humi_non_text)

                co2TextView.text = UIHelper.co2Text()
                val co2Level = device.getCO2Level()
                val aqsLevel = device.aqsLevel

                // Levels "1", "2" and "3" pick the green, yellow and red images; any other value,
                // or null, hides the image and shows the placeholder.
                co2Level?.let {
                    when(it) {
                        "1" -> {
                            co2ImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                        }

                        "2" -> {
                            co2ImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)
                        }

                        "3" -> {
                            co2ImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                        }
                        else -> {
                            co2ImageView.visibility = View.GONE
                            co2NonText.visibility = View.VISIBLE
                        }
                    }
                } ?: run {
                    co2ImageView.visibility = View.GONE
                    co2NonText.visibility = View.VISIBLE
                }

                // A non-empty aqsLevel on an aqs device is drawn by the flavor hook, which also
                // receives whether the row is clickable; otherwise the PM image becomes INVISIBLE,
                // keeping its space, and the placeholder shows.
                if (device.type == "device_type.aqs" && aqsLevel != "") {
                    pmTextView.visibility = View.VISIBLE
                    FlavorFactory.getFlavorInstance().onPost_DeviceListAdapterDelegate_setDeviceDynamicControl_AQS(
                        holder.mDynamicControlAQS,
                        aqsLevel,
                        context,
                        holder.mRootView.isClickable)
                } else {
                    pmTextView.visibility = View.VISIBLE
                    pmImageView.visibility = View.INVISIBLE
                    aqsNonText.visibility = View.VISIBLE
                }
                // aqsType overrides the visibilities set above: IndoorAQ hides the CO2 views,
                // IndoorP and AEONTRC hide the PM views, Basic hides temperature and humidity, and
                // a co2_detector of any other type keeps only the CO2 views.
                when(device.aqsType){
                    Device.AQSType.IndoorAQ ->{
                        tempBlock.visibility = View.VISIBLE
                        humiBlock.visibility = View.VISIBLE
                        co2TextView.visibility = View.GONE
                        co2ImageView.visibility = View.GONE
                        co2NonText.visibility = View.GONE
                    }

                    Device.AQSType.IndoorP ->{
                        tempBlock.visibility = View.GONE
                        humiBlock.visibility = View.GONE
                        pmTextView.visibility = View.GONE
                        pmImageView.visibility = View.GONE
                        aqsNonText.visibility = View.GONE

                    }

                    Device.AQSType.Default ->{
                        tempBlock.visibility = View.VISIBLE
                        humiBlock.visibility = View.VISIBLE
                    }

                    Device.AQSType.AEONTRC ->{
                        tempBlock.visibility = View.VISIBLE
                        humiBlock.visibility = View.VISIBLE
                        pmTextView.visibility = View.GONE
                        pmImageView.visibility = View.GONE
                        aqsNonText.visibility = View.GONE
                    }

                    Device.AQSType.Basic ->{
                        tempBlock.visibility = View.GONE
                        humiBlock.visibility = View.GONE
                    }

                    else ->{
                        if(device.type == "device_type.co2_detector"){
                            tempBlock.visibility = View.GONE
                            humiBlock.visibility = View.GONE
                            pmTextView.visibility = View.GONE
                            pmImageView.visibility = View.GONE
                            aqsNonText.visibility = View.GONE
                        }
                    }
                }

                if(device.temperature != ""){
                    aqsTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(device, device.temperature, resources)
                }else{
                    aqsTempText.visibility = View.GONE
                    tempNonText.visibility = View.VISIBLE
                }

                // Example: statusHumidity "48" shows 48%; an empty string shows the placeholder.
                if(device.statusHumidity != ""){
                    aqsHumiText.text = device.statusHumidity + "%"
                }else{
                    aqsHumiText.visibility = View.GONE
                    humiNonText.visibility = View.VISIBLE
                }
            }

            // Show lock / unlock button
            "device_type.door_lock" -> {
                // Swaps the switch for the lock image button and binds the toggle again, so
                // setDeviceToggle takes its door-lock path. INVISIBLE keeps the switch's space in
                // the row; this only happens in rows where the switch was visible, that is the
                // control list.
                if (holder.mToggle.visibility == View.VISIBLE) {
                    holder.mToggle.visibility = View.INVISIBLE
                    holder.mDoorLockToggle.visibility = View.VISIBLE
                    setDeviceToggle(holder, device)
                }

                when (device.getDoorLockType()) {
                    DoorLockType.YALE_V2N,
                    DoorLockType.YALE_L3 -> {
                        holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                        val textView =
                            holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)

                        // Example: statusOpen device_status.dc_open and lockStatus lock give the
                        // dc-open string, " / " and the locked string; an unknown lockStatus gives
                        // an empty status and the contact text alone.
                        val openText: String =
                            if (device.statusOpen == "device_status.dc_open")
                                MyApplication.getInstance()
                                    .getString(R.string.v2_de_status_dc_open) else
                                MyApplication.getInstance()
                                    .getString(R.string.v2_de_status_dc_close)


                        val resultText = StringBuilder(openText)

                        val formatedBasicDetail = getLockStatusText(device)

                        if (formatedBasicDetail.isNotEmpty()) {
                            resultText.append(" / $formatedBasicDetail")
                        }

                        textView.text = resultText
                    }

                    else -> {
                        // Other lock types write locked or unlocked into the description text, in
                        // the fault colour when isFault is set.
                        if (device.isSwitchedOn()) {
                            holder.mDescriptionTextView.setText(R.string.v2_de_status_locked)
                        } else
                            holder.mDescriptionTextView.setText(R.string.v2_de_status_unlocked)
                        if (isFault)
                            holder.mDescriptionTextView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.deviceFaultStatusTextColor
                                )
                            )
                        else
                            holder.mDescriptionTextView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.generalTextColor
                                )
                            )
                    }
                }
            }

            // Show camera battery level in extra control rows
            "device_type.ir_camera",
            "device_type.ir_camcoder",
            "device_type.out_view" -> {
                // Only cameras whose row type is DISPLAY_TYPE_EXTRA_CONTROL, that is all-devices
                // rows with a battery value, get the battery panel, reusing the VDP5 view with its
                // signal block hidden. In the control list cameras are image-button rows and this
                // branch does nothing.
                if (getItemViewType(device) == DISPLAY_TYPE_EXTRA_CONTROL) {
                    holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_VDP5)

                    val batteryLevelTextView = holder.mDynamicControlVDP5.findViewById<TextView>(R.id.vdp5_battery_text_view)
                    val batteryLevelImageView = holder.mDynamicControlVDP5.findViewById<ImageView>(R.id.vdp5_battery_image_view)
                    val signalStrengthBlock = holder.mDynamicControlVDP5.findViewById<View>(R.id.vdp5_rssi_block)

                    // The battery text is shown as received; UIHelper.mapBatteryStatus turns the
                    // same string into the battery image.
                    batteryLevelTextView.text = device.battery

                    batteryLevelImageView.setImageResource(
                        UIHelper.mapBatteryStatus(
                            device.battery
                        )
                    )

                    signalStrengthBlock.visibility = View.GONE
                }
            }

            // Show detail text box
            "device_type.wired_sensor" -> {
                // Show status text
                if (device.status1 == "device_status.ws_open") {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_ws_open)
                } else {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_ws_close)
                }
                // Wired sensors colour the text by fault; door contacts below always use the
                // general text colour.
                if (isFault)
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.deviceFaultStatusTextColor
                        )
                    )
                else
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.generalTextColor
                        )
                    )
            }

            // Show detail text box
            "device_type.door_contact" -> {
                // Show status text
                if (device.statusOpen == "device_status.dc_open") {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_dc_open)
                } else {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_dc_close)
                }
                holder.mDescriptionTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.generalTextColor
                    )
                )
            }


            // Show image for light meter
            "device_type.light_meter" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_IMAGE)

                val imageView =
                    holder.mDynamicControlStatusImageView.findViewById<ImageView>(R.id.image_view)

                // Lightness that does not parse as an integer becomes null and selects the no-data
                // image in getLuxImageResourceID.
                if (FlavorFactory.getFlavorInstance().isShowingLuxForLuxMeter() && device.type != "device_type.room_sensor") {
                    val imageResource = getLuxImageResourceID(device.type, device.lightness.tryParseInt())
                    imageView.setImageResource(imageResource)
                    imageView.visibility = View.VISIBLE
                }  else
                    imageView.visibility = View.GONE
            }

            "device_type.gdc" -> {
                // Reuses the DBT view with open and close images and shows the door status text.
                // GDCDoorStatus is read once at bind time and captured by the shared listener, so
                // a press is judged against the status shown, and handleDeviceDynamicControlClick
                // tells the two buttons apart by the clicked view.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_DBT)

                val textView =
                holder.mDynamicControldbt.findViewById<TextView>(R.id.dbt_scene_text_view)
                val upBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_top_button)
                val downBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_bottom_button)

                upBtn.setImageResource(R.drawable.device_btn_gdc_open)
                downBtn.setImageResource(R.drawable.device_btn_gdc_close)

                val doorStatus = GDCDoorStatus.from(device)
                val holderListener = View.OnClickListener {
                    handleDeviceDynamicControlClick(
                        doorStatus, this@DeviceListAdapterDelegate,
                        upBtn,
                        downBtn,
                        device, it
                    )
                }

                upBtn.setOnClickListener(holderListener)
                downBtn.setOnClickListener(holderListener)

                holder.mDetailMarker.visibility = View.INVISIBLE

                textView.text = doorStatus.getStatus()
            }

            "device_type.radiator" -> {
                // Shows room temperature, the degree icon and, when on, the mode label with the
                // heat setpoint for that mode; when off, an off label. Example: thermoSetpointHeat
                // "2150" is parsed as an Int and divided by 100, showing 21 because integer
                // division drops the fraction; a value that does not parse gives an empty string.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_THERMOSTAT)

                holder.mDynamicControl?.run {
                    val currentModeTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.mode_text_view)
                    val currentTempTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.temp_text_view)
                    val currentCoolSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.cool_setpoint_text_view)
                    val currentHeatSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.heat_setpoint_text_view)
                    val currentNormalSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.normal_setpoint_text_view)

                    for (t in listOf(
                        currentCoolSetpointTextView,
                        currentHeatSetpointTextView,
                        currentNormalSetpointTextView
                    )) {
                        t.visibility = View.GONE
                    }

                    currentTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                        device,
                        device.temperature,
                        resources
                    )

                    holder.mIcon.setImageResource(UIHelper.setDegreeIcon(device))

                    // This runs after setDeviceToggle, so the radiator switch handler is wired but
                    // the switch is hidden in these rows.
                    if (holder.mToggle.visibility == View.VISIBLE) {
                        holder.mToggle.visibility = View.GONE
                    }

                    // Mode "240" uses the away setpoint, "11" the eco setpoint, "241" and "242"
                    // hide the setpoint, and every other mode uses the normal heat setpoint.
                    if (device.isSwitchedOn()) {
                        currentModeTextView.visibility = View.VISIBLE
                        currentModeTextView.text = mThermoModeStringMap[device.thermoMode]

                        val heatIcon = UIHelper.getResString(R.string.v2_ha_thermostat_heat) + ":"

                        currentCoolSetpointTextView.visibility = View.GONE
                        currentHeatSetpointTextView.visibility = View.VISIBLE

                        // Setpoints are reported in hundredths of a degree
                        when(device.thermoMode){
                            "240" ->{ //away mode
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_away)
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointHeatAway.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                            "241", "242" ->{
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                currentHeatSetpointTextView.visibility = View.GONE
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        "",
                                        resources
                                    )
                            }
                            "11" ->{ //eco heat
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointEcoHeat.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                            else ->{
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointHeat.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                        }

                    } else {
                        // Off shows only the off label with its own background; both setpoints are
                        // hidden.
                        currentModeTextView.text = UIHelper.getResString(R.string.v2_de_status_off)
                        currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_off)
                        currentModeTextView.visibility = View.VISIBLE

                        currentCoolSetpointTextView.visibility = View.GONE
                        currentHeatSetpointTextView.visibility = View.GONE
                    }

                }
            }

            "device_type.thermostat" -> {
                // Same layout as the radiator with per-mode setpoints: "1" and "14" show cool and
                // heat unless the thermostat is HeatOnly, "6", "8" and "10" show one setpoint
                // chosen by ThermostatMode, "4" and "11" show heat, "3" shows cool and "240" shows
                // the away setpoints. Any other mode shows the label alone.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_THERMOSTAT)

                holder.mDynamicControl?.run {
                    val currentModeTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.mode_text_view)
                    val currentTempTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.temp_text_view)
                    val currentCoolSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.cool_setpoint_text_view)
                    val currentHeatSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.heat_setpoint_text_view)
                    val currentNormalSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.normal_setpoint_text_view)

                    for (t in listOf(
                        currentCoolSetpointTextView,
                        currentHeatSetpointTextView,
                        currentNormalSetpointTextView
                    )) {
                        t.visibility = View.GONE
                    }

                    currentTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                        device,
                        device.temperature,
                        resources
                    )

                    holder.mIcon.setImageResource(UIHelper.setDegreeIcon(device))

                    if (holder.mToggle.visibility == View.VISIBLE) {
                        holder.mToggle.visibility = View.GONE
                    }

                    if (device.isSwitchedOn()) {
                        val modeText = mThermoModeStringMap[device.thermoMode]
                        // A mode missing from mThermoModeStringMap hides the label instead of
                        // showing empty text.
                        currentModeTextView.visibility = if (modeText == null) View.GONE else View.VISIBLE
                        currentModeTextView.text = modeText

                        val coolIcon = UIHelper.getResString(R.string.v2_ha_thermostat_cool) + ":"
                        val heatIcon = UIHelper.getResString(R.string.v2_ha_thermostat_heat) + ":"
                        val setpointIcon = UIHelper.getResString(R.string.v2_de_thermostat_setpoint) + ":"

                        // Setpoints are reported in hundredths of a degree
                        when (device.thermoMode) {
                            "1", "14" -> {
                                if (device.thermostatType == Device.ThermostatType.HeatOnly) {
                                    currentCoolSetpointTextView.visibility = View.GONE
                                    currentHeatSetpointTextView.visibility = View.GONE
                                } else {
                                    currentCoolSetpointTextView.visibility = View.VISIBLE
                                    currentHeatSetpointTextView.visibility = View.VISIBLE
                                }
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_auto)
                                currentCoolSetpointTextView.text =
                                    coolIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointCool.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointHeat.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }

                            "6", "8", "10" -> {
                                currentNormalSetpointTextView.visibility = View.VISIBLE
                                // ThermostatMode supplies the background and setpoint colour; Fan,
                                // Dry and AutoChangeover each read their own setpoint field, and
                                // any other mode gives null and an empty value.
                                val mode = ThermostatMode.from(device)
                                currentModeTextView.setBackgroundResource(mode.drawableRes)
                                val setpoint = when (mode) {
                                    is ThermostatMode.Fan -> device.thermoSetpointFurnace.tryParseInt()
                                    is ThermostatMode.Dry -> device.thermoSetpointDry.tryParseInt()
                                    is ThermostatMode.AutoChangeover -> device.thermoSetpointChange.tryParseInt()
                                    else -> null
                                }
                                currentNormalSetpointTextView.setTextColor(context.getColor(mode.setPointColorRes))
                                currentNormalSetpointTextView.text =
                                    setpointIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        setpoint?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }

                            "4", "11" -> {
                                currentCoolSetpointTextView.visibility = View.GONE
                                currentHeatSetpointTextView.visibility = View.VISIBLE
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                // These two modes parse the setpoint as a Double, so "2150"
                                // becomes 21.5 before the unit is added.
                                val setpoint = when (device.thermoMode) {
                                    "4" -> device.thermoSetpointHeat.tryParseDouble()?.run {
                                        (this / 100).toString()
                                    }
                                    "11" -> device.thermoSetpointEcoHeat.tryParseDouble()?.run {
                                        (this / 100).toString()
                                    }
                                    else -> null
                                } ?: ""
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        setpoint,
                                        resources
                                    )
                            }

                            "3" -> {
                                currentCoolSetpointTextView.visibility = View.VISIBLE
                                currentHeatSetpointTextView.visibility = View.GONE
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_cool)
                                currentCoolSetpointTextView.text =
                                    coolIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointCool.tryParseDouble()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }

                            "240" -> { //away mode
                                // Away mode always shows the heat setpoint and adds the cool
                                // setpoint unless the thermostat is HeatOnly.
                                if (device.thermostatType == Device.ThermostatType.HeatOnly) {
                                    currentCoolSetpointTextView.visibility = View.GONE
                                    currentHeatSetpointTextView.visibility = View.VISIBLE
                                } else {
                                    currentCoolSetpointTextView.visibility = View.VISIBLE
                                    currentHeatSetpointTextView.visibility = View.VISIBLE
                                }
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_away)
                                currentCoolSetpointTextView.text =
                                    coolIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointCoolAway.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        device.thermoSetpointHeatAway.tryParseInt()?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                        }
                    } else {
                        currentModeTextView.text = UIHelper.getResString(R.string.v2_de_status_off)
                        currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_off)
                        currentModeTextView.visibility = View.VISIBLE

                        currentCoolSetpointTextView.visibility = View.GONE
                        currentHeatSetpointTextView.visibility = View.GONE
                    }

                    if (device.type == "device_type.radiator") {
                        currentModeTextView.visibility = View.GONE
                    }
                }
            }

            "device_type.lmht" -> {
                // Shows the lux image when the flavor allows it, plus temperature and humidity,
                // each swapped for its placeholder when the value is an empty string.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_LUX)
                val currentTempTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temperature_text_view)
                val currentHumidityTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity_text_view)

                val currentTempIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_temp_icon)
                val currentHumidityIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_rs_icon)
                val imageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_image_view)

                val currentTempNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temp_non_text)
                val currentHumidityNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity__non_text)
                if (!FlavorFactory.getFlavorInstance().isShowingLuxForLuxMeter())
                    imageView.visibility = View.GONE
                else {
                    val iconResID = getLuxImageResourceID(device.type, device.lightness.tryParseInt())
                    imageView.setImageResource(iconResID)
                    imageView.visibility = View.VISIBLE
                }
                if(device.temperature != ""){
                    currentTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                        device,
                        device.temperature,
                        resources
                    )
                    currentTempTextView.visibility = View.VISIBLE
                    currentTempNonTextView.visibility = View.GONE
                }
                else{
                    currentTempTextView.visibility = View.GONE
                    currentTempNonTextView.visibility = View.VISIBLE
                }

                if(device.statusHumidity != ""){
                    currentHumidityTextView.text = device.statusHumidity + "%"
                    currentHumidityTextView.visibility = View.VISIBLE
                    currentHumidityNonTextView.visibility = View.GONE
                }else{
                    currentHumidityTextView.visibility = View.GONE
                    currentHumidityNonTextView.visibility = View.VISIBLE
                }
            }

            "device_type.temperature_sensor" -> {
                // Uses the lux panel for temperature only, hiding the image and humidity views; an
                // empty formatted temperature shows the placeholder.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_LUX)
                val currentTempTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temperature_text_view)
                val currentHumidityTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity_text_view)

                val currentTempIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_temp_icon)
                val currentHumidityIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_rs_icon)
                val imageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_image_view)

                val currentTempNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temp_non_text)

                imageView.visibility = View.GONE
                currentHumidityIconImageView.visibility = View.GONE
                currentHumidityTextView.visibility = View.GONE
                currentTempIconImageView.visibility = View.VISIBLE
                currentTempTextView.visibility = View.VISIBLE

                val temperatureText = UIHelper.getDegreeWithCurrentMeasurementUnit(
                    device,
                    device.temperature,
                    resources
                )
                if (temperatureText == "") {
                    currentTempTextView.visibility = View.GONE
                    currentTempNonTextView.visibility = View.VISIBLE
                } else {
                    currentTempTextView.visibility = View.VISIBLE
                    currentTempNonTextView.visibility = View.GONE
                    currentTempTextView.text = temperatureText
                }
            }

            "device_type.room_sensor" -> {
                // Shows temperature and humidity with placeholders for empty values; the UV
                // reading is added only for the AeoTec_M7 room sensor type, and other types leave
                // the UV views as they were.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_LUX)
                val currentTempTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temperature_text_view)
                val currentHumidityTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity_text_view)
                val currentUVTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_uv_text_view)

                val currentTempIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_temp_icon)
                val currentHumidityIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_rs_icon)
                val currentUVIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_uv_icon)
                val imageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_image_view)

                val currentTempNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temp_non_text)
                val currentHumidityNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity__non_text)
                val currentUVNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_uv__non_text)

                imageView.visibility = View.GONE
                currentHumidityIconImageView.visibility = View.VISIBLE
                currentHumidityTextView.visibility = View.VISIBLE
                currentTempIconImageView.visibility = View.VISIBLE
                currentTempTextView.visibility = View.VISIBLE

                val temperatureText = UIHelper.getDegreeWithCurrentMeasurementUnit(
                    device,
                    device.temperature,
                    resources
                )
                if (temperatureText == "") {
                    currentTempTextView.visibility = View.GONE
                    currentTempNonTextView.visibility = View.VISIBLE
                } else {
                    currentTempTextView.visibility = View.VISIBLE
                    currentTempNonTextView.visibility = View.GONE
                    currentTempTextView.text = temperatureText
                }

                val humidity = device.statusHumidity
                if (humidity == "") {
                    currentHumidityTextView.visibility = View.GONE
                    currentHumidityNonTextView.visibility = View.VISIBLE
                } else {
                    currentHumidityTextView.visibility = View.VISIBLE
                    currentHumidityNonTextView.visibility = View.GONE
                    currentHumidityTextView.text = humidity + "%"
                }

                if (device.roomSensorType == Device.RoomSensorType.AeoTec_M7) {
                    currentUVIconImageView.visibility = View.VISIBLE
                    val uvLevel = device.uvLevelData
                    if (uvLevel == "") {
                        currentUVTextView.visibility = View.GONE
                        currentUVNonTextView.visibility = View.VISIBLE
                    } else {
                        currentUVTextView.visibility = View.VISIBLE
                        currentUVNonTextView.visibility = View.GONE
                        currentUVTextView.text = uvLevel
                    }
                }
            }

            "device_type.power_meter",
            "device_type.power_switch_meter" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                        holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)

                    val result = StringBuilder()
                    // The string "null" drops a part. Example: statusPower "12" and
                    // statusTotalEnergy "3.4" give 12 with the watt label, " / ", then 3.4 with
                    // the kilowatt-hour label.
                    if (device.statusPower != "null") {
                        result.append("${device.statusPower}${UIHelper.getResString(R.string.v2_watt)} / ")
                    }
                    if (device.statusTotalEnergy != "null") {
                        result.append("${device.statusTotalEnergy}${UIHelper.getResString(R.string.v2_kilo_watt_hour)}")
                    }


                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.power_switch_sensor",
            "device_type.vcm" -> {
                // Switch sensors and vcm show on or off as description text, coloured as a fault
                // when isFault is set.
                if (device.isSwitchedOn()) {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_on)
                } else {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_off)
                }
                if (isFault)
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.deviceFaultStatusTextColor
                        )
                    )
                else
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.generalTextColor
                        )
                    )
            }

            "device_type.vdp5" -> {
                // Shows battery text and image, and the rssi value as received.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_VDP5)

                val batteryLevelTextView = holder.mDynamicControlVDP5.findViewById<TextView>(R.id.vdp5_battery_text_view)
                val batteryLevelImageView = holder.mDynamicControlVDP5.findViewById<ImageView>(R.id.vdp5_battery_image_view)
                val signalStrengthTextView = holder.mDynamicControlVDP5.findViewById<TextView>(R.id.vdp5_rssi_text_view)


                    batteryLevelTextView.text = device.battery

                    batteryLevelImageView.setImageResource(
                        UIHelper.mapBatteryStatus(
                            device.battery
                        )
                    )

                    signalStrengthTextView.text = device.rssi
            }

            "device_type.taiseia_hvac" -> {
                // Shows room temperature and, while taiseiaPower is not "0", the mode label, fan
                // speed and setpoint for taiseiaMode. Setpoints above 32 display as 25, so
                // taiseiaTemp "40" shows 25 and "28" shows 28. A fan value of "255" shows as 1 in
                // modes "0", "1", "2" and "4", and "0" shows the auto label in modes "0", "3" and
                // "4".
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TAISEIA)

                holder.mDynamicControl?.run {
                    val taiseiaRoomTempTextView = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_temp_text_view)
                    val taiseiaModeTextView = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_mode_text_view)
                    val taiseiaSetpointTextView = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_cool_setpoint_text_view)
                    val fanIcon = holder.mDynamicControlTaiseia.findViewById<ImageView>(R.id.taiseia_icon_fan)
                    val tempIcon = holder.mDynamicControlTaiseia.findViewById<ImageView>(R.id.taiseia_icon_temp)
                    val fanSpeed = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_fan_speed)

                    taiseiaRoomTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                            device,
                            device.taiseiaRoomTemp,
                            resources
                    )

                    if (device.taiseiaPower == "0") {
                        taiseiaModeTextView.visibility = View.GONE
                        taiseiaSetpointTextView.visibility = View.GONE
                        fanIcon.visibility = View.GONE
                        tempIcon.visibility = View.GONE
                        fanSpeed.visibility = View.GONE
                        // Because run is inline, this return leaves setDeviceDynamicControl
                        // itself, not just the run block.
                        return
                    } else {
                        taiseiaModeTextView.visibility = View.VISIBLE
                        fanIcon.visibility = View.VISIBLE
                        tempIcon.visibility = View.VISIBLE
                        fanSpeed.visibility = View.VISIBLE
                    }

                    taiseiaModeTextView.text = mTaiseiaModeStringMap[device.taiseiaMode]
                    when (device.taiseiaMode) {
                        "0" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#6090c1"))
                            val settingTemp = if (device.taiseiaTemp.toInt() <= 32)
                                device.taiseiaTemp.toInt()
                            else
                                25

                            if (device.taiseiaFan == "0") {
                                fanSpeed.text = UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                            } else {
                                if (device.taiseiaFan == "255") {
                                    fanSpeed.text = "1"
                                } else {
                                    fanSpeed.text = device.taiseiaFan
                                }
                            }
                            taiseiaSetpointTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                                    device,
                                    settingTemp.toString(),
                                    resources
                            )
                        }

                        "1" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#6090c1"))
                            val settingTemp = if (device.taiseiaTemp.toInt() <= 32)
                                device.taiseiaTemp.toInt()
                            else
                                25
                            if (device.taiseiaFan == "255") {
                                fanSpeed.text = "1"
                            } else {
                                fanSpeed.text = device.taiseiaFan
                            }
                            taiseiaSetpointTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                                    device,
                                    settingTemp.toString(),
                                    resources
                            )
                        }

                        "2" -> {
                            taiseiaSetpointTextView.visibility = View.GONE
                            tempIcon.visibility = View.GONE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#6090c1"))
                            if (device.taiseiaFan == "255") {
                                fanSpeed.text = "1"
                            } else {
                                fanSpeed.text = device.taiseiaFan
                            }
                        }

                        "3" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            tempIcon.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#5da50f"))
                            if (device.taiseiaFan == "0") {
                                fanSpeed.text = UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                            } else {
                                fanSpeed.text = device.taiseiaFan
                            }
                            // Mode "3" shows a fixed auto setpoint text instead of a temperature.
                            taiseiaSetpointTextView.text = UIHelper.getResString(R.string.v2_ha_taiseia_hvac_auto_setpoint)
                        }

                        "4" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#f58523"))
                            val settingTemp = if (device.taiseiaTemp.toInt() <= 32)
                                device.taiseiaTemp.toInt()
                            else
                                25
                            if (device.taiseiaFan == "0") {
                                fanSpeed.text = UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                            } else {
                                if (device.taiseiaFan == "255") {
                                    fanSpeed.text = "1"
                                } else {
                                    fanSpeed.text = device.taiseiaFan
                                }
                            }
                            taiseiaSetpointTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                                    device,
                                    settingTemp.toString(),
                                    resources
                            )
                        }

                        else -> {

                        }
                    }
                }
            }

            "device_type.smoke_fog" -> {
                // Only SFB3 smoke fog devices, which getItemViewType makes extra-control rows in
                // the all-devices list, fill this panel. Example: sfbLiquidPercentage "60" shows
                // 60%, and null shows -%.
                if (getItemViewType(device) == DISPLAY_TYPE_EXTRA_CONTROL) {
                    holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_SMOKE_FOG)

                    val liquidPercentageText = holder.mDynamicControlSmokeFog.findViewById<TextView>(R.id.liquid_percentage_text_view)
                    val heatingText = holder.mDynamicControlSmokeFog.findViewById<TextView>(R.id.heating_state_text_view)
                    val percentage = device.sfbLiquidPercentage ?: "-"

                    liquidPercentageText.text = String.format("%s%%", percentage)
                    heatingText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                            device,
                            device.sfbHeatingState,
                            resources
                    )
                }
            }



            "device_type.pwb" -> {
                // Shows battery, voltage and current as received, with the battery image from
                // mapBatteryStatus.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_POWER_BANK)

                val batteryLevelTextView = holder.mDynamicControlPowerBank.findViewById<TextView>(R.id.pwb_battery_text_view)
                val voltageTextView = holder.mDynamicControlPowerBank.findViewById<TextView>(R.id.pwb_voltage_text_view)
                val ampereTextView = holder.mDynamicControlPowerBank.findViewById<TextView>(R.id.pwb_ampere_text_view)
                val batteryLevelImageView = holder.mDynamicControlPowerBank.findViewById<ImageView>(R.id.pwb_battery_image_view)

                batteryLevelTextView.text = device.battery
                voltageTextView.text = device.voltage
                ampereTextView.text = device.ampere

                batteryLevelImageView.setImageResource(
                    UIHelper.mapBatteryStatus(
                        device.battery
                    )
                )
            }
        }
    }


    private fun navigateToDeviceFaultsDetail(faultsData: FaultsData) {
        context.startActivity(DeviceFaultsDetailActivity.newIntent(context, faultsData))
    }

    /**
     * Builds the fault alert for a device: name and area line as in the row, one line per
     * recognised fault code, and a one-time bypass checkbox. The checkbox is hidden for the _GX
     * app type and for devices already bypassed or temporarily bypassed. OK closes the dialog and,
     * only if the checkbox is visible and checked, opens the PIN dialog that guards the bypass.
     */
    private fun showFaultsDialog(device: Device) {
        val builder = AlertDialog.Builder(context)
        val view = fragment.layoutInflater.inflate(R.layout.dialog_fault_alert, null)
        val nameTextView = view.findViewById<TextView>(R.id.name_text_view)
        val areaTypeTextView = view.findViewById<TextView>(R.id.area_type_text_view)
        val supervisionFault = view.findViewById<TextView>(R.id.supervision_fault)
        val lbFault = view.findViewById<TextView>(R.id.lb_fault)
        val outOfOrderFault = view.findViewById<TextView>(R.id.out_of_order_fault)
        val tamperFault = view.findViewById<TextView>(R.id.tamper_fault)
        val acFault = view.findViewById<TextView>(R.id.ac_fault)
        val batteryMissingFault = view.findViewById<TextView>(R.id.battery_missing_fault)
        val antiMaskingFault = view.findViewById<TextView>(R.id.anti_masking_fault)
        val oneTimeBypassCheckBox = view.findViewById<CheckBox>(R.id.one_time_bypass_check_box)

        val hiddenCheckBypass: Int = when (AppType.current) {
            AppType._GX -> View.GONE
            else -> {
                if (device.isBypassed || device.isTempBypassed) View.GONE else View.VISIBLE
            }
        }

        oneTimeBypassCheckBox.visibility = hiddenCheckBypass

        val button = view.findViewById<Button>(R.id.ok_button)

        nameTextView.text = getDeviceNameOrZone(device)
        areaTypeTextView.text = checkToAddZoneID(device);

        // Faults
        for (s in device.statusFault) {
            // Independent ifs, so several codes in statusFault show several lines; codes not
            // listed here show nothing.
            if (s == "device_status.low_battery") {
                lbFault.visibility = View.VISIBLE
            }
            if (s == "device_status.supervision_error") {
                supervisionFault.visibility = View.VISIBLE
            }
            if (s == "device_status.control_error") {
                outOfOrderFault.visibility = View.VISIBLE
            }
            if (s == "device_status.tamper_open") {
                tamperFault.visibility = View.VISIBLE
            }
            if (s == "device_status.ac_fail") {
                acFault.visibility = View.VISIBLE
            }
            if (s == "device_status.battery_no") {
                batteryMissingFault.visibility = View.VISIBLE
            }
            if (s == "device_status.anti_masking") {
                antiMaskingFault.visibility = View.VISIBLE
            }
        }

        builder.setView(view)
        val fDialog = builder.create()
        fDialog.setCancelable(true)
        // Back cancels the dialog, but touches outside it do not.
        fDialog.setCanceledOnTouchOutside(false)

        button.setOnClickListener {
            fDialog.dismiss()
            if (oneTimeBypassCheckBox.isVisible() && oneTimeBypassCheckBox.isChecked) {
                showValidateBypassCodeDialog(device)
            }
        }
        fDialog.show()
    }

    /**
     * Only collects a PIN code; what happens after entry is decided by ValidateBypassCodeListener,
     * which is given the device and this delegate.
     */
    private fun showValidateBypassCodeDialog(device: Device) {
        val builder = CodeDialog.Builder(fragment.requireContext())

        // Let's set up listener to validate bypass code before request bypass.
        val onValidateCodeListener =
            ValidateBypassCodeListener(device, this, fragment.requireContext())

        val dialog = builder.setValidateType(CodeDialog.Builder.ValidateType.PIN_CODE)
            .setOnValidateCodeListener(onValidateCodeListener)
            .build()

        dialog.show()
    }

    /**
     * The entered user code goes with the lock request as userCode, and the command is chosen at
     * input time from isSwitchedOn, so a locked device sends "0". The empty callback ignores the
     * result, leaving messages to doDeviceControlRequest.
     */
    private fun showValidateUserCodeDialog(device: Device) {
        val builder = CodeDialog.Builder(fragment.requireContext())
        builder
            .setValidateType(CodeDialog.Builder.ValidateType.USER_CODE)
            .setOnInputListener(object : CodeDialog.Builder.OnInputListener {
                override fun onInput(value: String) {
                    doDeviceControlRequest(
                        device, if (device.isSwitchedOn) "0" else "1", value
                    ) {

                    }
                }
            })
            .build()
            .show()
    }

    /**
     * Shown by the scs buttons when no bind tag or group exists; the text is the action-timeout
     * string.
     */
    private fun showErrorDialog() {
        DialogUtils.showCommonDialog(context, UIHelper.getResString(R.string.v2_mg_action_timeout))
    }

    /**
     * Message-only dialog with no title, buttons or callback passed; used for the GDC busy and
     * already-open or already-closed notices.
     */
    private fun showMessageDialog(msgResId: Int) {
        DialogUtils.showCommonDialog(
            context,
            null,
            null,
            null,
            UIHelper.getResString(msgResId),
            null
        )
    }

    /**
     * Yes runs confirmCallback when given; cancel only closes. GDC open and close requests go
     * through this.
     */
    private fun showConfirmDialog(msgResId: Int, confirmCallback: (() -> Unit)?=null) {
        DialogUtils.showCommonDialog(
            context,
            null,
            UIHelper.getResString(R.string.v2_yes),
            UIHelper.getResString(R.string.v2_cancel),
            UIHelper.getResString(msgResId),
            confirmCallback
        )
    }

    /**
     * Maps a lux level to one of two image sets, light_level for light meters and light_level_s
     * for lmht. null selects the no-data image, 0 to 15 select their own image, and any other
     * number, negative or above 15, selects level 16. Example: 7 gives light_level_7, 20 gives
     * light_level_16. Other device types get -1.
     */
    private fun getLuxImageResourceID(deviceType: String, luxLevel: Int?): Int {
        // mapping L level

        if (deviceType == "device_type.light_meter") {
            return when (luxLevel) {
                null -> R.drawable.light_level_no_data
                0 -> R.drawable.light_level_0
                1 -> R.drawable.light_level_1
                2 -> R.drawable.light_level_2
                3 -> R.drawable.light_level_3
                4 -> R.drawable.light_level_4
                5 -> R.drawable.light_level_5
                6 -> R.drawable.light_level_6
                7 -> R.drawable.light_level_7
                8 -> R.drawable.light_level_8
                9 -> R.drawable.light_level_9
                10 -> R.drawable.light_level_10
                11 -> R.drawable.light_level_11
                12 -> R.drawable.light_level_12
                13 -> R.drawable.light_level_13
                14 -> R.drawable.light_level_14
                15 -> R.drawable.light_level_15
                else -> R.drawable.light_level_16
            }
        } else if (deviceType == "device_type.lmht") {
            return when (luxLevel) {
                null -> R.drawable.light_level_s_no_data
                0 -> R.drawable.light_level_s_0
                1 -> R.drawable.light_level_s_1
                2 -> R.drawable.light_level_s_2
                3 -> R.drawable.light_level_s_3
                4 -> R.drawable.light_level_s_4
                5 -> R.drawable.light_level_s_5
                6 -> R.drawable.light_level_s_6
                7 -> R.drawable.light_level_s_7
                8 -> R.drawable.light_level_s_8
                9 -> R.drawable.light_level_s_9
                10 -> R.drawable.light_level_s_10
                11 -> R.drawable.light_level_s_11
                12 -> R.drawable.light_level_s_12
                13 -> R.drawable.light_level_s_13
                14 -> R.drawable.light_level_s_14
                15 -> R.drawable.light_level_s_15
                else -> R.drawable.light_level_s_16
            }
        } else {
            return -1
        }
    }

    /**
     * Returns text, not a resource id: the locked-secure, locked or unlocked string for door
     * locks, or an empty string for other lock states and types, which makes the YALE row show the
     * contact state alone.
     */
    private fun getLockStatusText(device: Device): String {
        var statusResId = ""
        if (device.type == "device_type.door_lock") {
            when (device.lockStatus) {
                "lock_in_secure" -> {
                    statusResId =
                        MyApplication.instance.getString(R.string.v2_de_status_locked_secure)
                }
                "lock" -> {
                    statusResId = MyApplication.instance.getString(R.string.v2_de_status_locked)
                }
                "unlock" -> {
                    statusResId = MyApplication.instance.getString(R.string.v2_de_status_unlocked)
                }
                else -> {}
            }
        }
        return statusResId
    }

    /**
     * A lock with remote control disabled always shows the secure image, whatever lockStatus says;
     * otherwise lock_in_secure and lock share the locked image and unlock gets the unlocked one.
     * Unknown states and other types give 0.
     */
    private fun getLockStatusResId(device: Device): Int {
        var resId = 0
        if (device.type == "device_type.door_lock") {
            resId = if (device.isDisableLockRemoteControl) {
                R.drawable.door_lock_lock_secure
            } else {
                when (device.lockStatus) {
                    "lock_in_secure",
                    "lock" -> {
                        R.drawable.door_lock_lock
                    }
                    "unlock" -> {
                        R.drawable.door_lock_unlock
                    }
                    else -> {
                        0
                    }
                }
            }
        }
        return resId
    }


    /**
     * When statusSwitch is device_status.on the seekbar gets a tenth of the dim level by integer
     * division, so "45" gives progress 4 and text 45%; when off both go to zero whatever level is
     * stored.
     */
    private fun updatePercentageSeekbar(holder: DeviceListRowViewHolder, device: Device) {
        if (holder.mDynamicControl != null) {
            val seekbar = holder.mDynamicControlSeekbar.findViewById<SeekBar>(R.id.seekBar)
            val percentageTextView =
                holder.mDynamicControlSeekbar.findViewById<TextView>(R.id.percent_text_view)
            if (device.statusSwitch == "device_status.on") {
                val progress = device.statusDimLevel.toInt()
                seekbar.progress = progress / 10
                percentageTextView.text = "$progress%"
            } else {
                seekbar.progress = 0
                percentageTextView.text = "0%"
            }
        }
    }

    /**
     * Sends one control command through doPostPanelDeviceControl. requestValue is the command,
     * such as "1", "0", "2" or a dim level, and userCode travels with door lock requests. The
     * loading dialog wraps the call when the fragment is a BaseFragment. Success toasts a snapshot
     * or record message for camera types; failure shows a dialog for timeouts and control
     * failures, or a toast for a wrong lock code or a failed camera action. callback receives true
     * only on success.
     */
    internal fun doDeviceControlRequest(
        device: Device, requestValue: String, userCode: String? = null
        , callback: ((Boolean) -> Unit)? = null) {
        val requestParams = PanelDeviceControlPostParams(
            device.area,
            device.zone,
            device.sid,
            device.type,
            requestValue,
            userCode = userCode
        )
        // set dimmer level to device control request params
        if (requestValue != "0") {
            when (device.type) {
                "device_type.dimmer",
                "device_type.hue",
                "device_type.dimmer_meter" -> {
                    // Example: turning a dimmer on with "1" while statusDimLevel is "60" also
                    // sends dimmerPowerLevel "60"; a request of "0", or a stored level of "0",
                    // sends no level.
                    if (device.statusDimLevel != "0") {
                        requestParams.dimmerPowerLevel = device.statusDimLevel
                    }
                }
            }
        }
        // Shadows the fragment property; a fragment that is not a BaseFragment still gets the
        // request, only without the loading dialog.
        val fragment = this.fragment as? BaseFragment<*>
        fragment?.showLoadingDialog()
        // The callback first dismisses the loading dialog, so it closes on success and failure
        // alike, before any toast or dialog appears.
        DefaultServerApiNetworkService.doPostPanelDeviceControl(requestParams) { result ->
            fragment?.dismissLoadingDialog()
            var isSuccess = false
            when (result) {
                is Result.Success -> {
                    // handle device control result
                    var successMsg: String? = null
                    isSuccess = true
                    when (device.type) {
                        "device_type.ipcam",
                        "device_type.out_view" -> { successMsg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_ok) }
                        "device_type.ir_camcoder" -> { successMsg = UIHelper.getResString(R.string.v2_mg_cm_record_ok) }
                        "device_type.ir_camera" -> { successMsg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_ok) }
                    }
                    successMsg?.let {
                        UIHelper.showToast(it)
                    }
                }
                is Result.Failure -> {
                    var msg: String? = null
                    val exception = result.exception as NetworkException
                    // Timeout and control-failure errors show the server's message in a dialog and
                    // skip the per-type toasts.
                    if (exception is ServerApiNetworkException.ActionTimeOut || exception is ServerApiNetworkException.ControlFailed) {
                        DialogUtils.showCommonDialog(context, (exception as ServerApiNetworkException).getErrorMessage())
                    } else {
                        when (device.type) {
                             "device_type.door_lock" -> {
                                if (exception is ServerApiNetworkException.ValidateCodeError) {
                                    msg = MyApplication.instance.getString(R.string.v2_mg_pin_wrong)
                                }
                            }
                            "device_type.ipcam",
                            "device_type.out_view" -> { msg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_failed) }
                            "device_type.ir_camcoder" -> { msg = UIHelper.getResString(R.string.v2_mg_cm_record_failed) }
                            "device_type.ir_camera" -> { msg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_failed) }
                        }
                    }
                    msg?.let {
                        UIHelper.showToast(it)
                    }
                }
            }

            // callback runs after any toast or dialog, with false for every failure.
            callback?.let {
                it(isSuccess)
            }
        }
    }

    companion object {

        /**
         * Decides what a GDC button press does from the status captured at bind time. While
         * opening or closing every press shows a busy notice; when open, open reports already open
         * and close asks before sending the Closed state's command; when closed, the mirror case.
         * Kept in the companion, so it takes the delegate to reach its private dialog and request
         * methods.
         */
        private fun handleDeviceDynamicControlClick(doorStatus: GDCDoorStatus, delegate: DeviceListAdapterDelegate, openButton: ImageView, closeButton: ImageView, device: Device, clickedView: View) {
            when (doorStatus) {
                is GDCDoorStatus.Opening,
                is GDCDoorStatus.Closing -> {
                    // not allow any control action at this moment
                    delegate.showMessageDialog(R.string.v2_mg_device_busy)
                }
                is GDCDoorStatus.Open -> {
                    if (clickedView == openButton) {
                        // door already in open status
                        delegate.showMessageDialog(R.string.v2_mg_gdc_already_open)
                    } else if (clickedView == closeButton) {
                        // send close request to server
                        delegate.showConfirmDialog(R.string.v2_mg_gdc_control_close) {
                            delegate.doDeviceControlRequest(device, GDCDoorStatus.Closed.getCmd())
                        }

                    }
                }
                is GDCDoorStatus.Closed -> {
                    if (clickedView == openButton) {
                        // send open request to server
                        delegate.showConfirmDialog(R.string.v2_mg_gdc_control_open) {
                            delegate.doDeviceControlRequest(device, GDCDoorStatus.Open.getCmd())
                        }

                    } else if (clickedView == closeButton) {
                        // door already in close status
                        delegate.showMessageDialog(R.string.v2_mg_gdc_already_closed)
                    }
                }
            }
        }
        const val TAG = "DeviceListAdapterDelegate"
    }

    /**
     * Posts one WSS button press identified by area, zone and the button's binding id, with the
     * loading dialog around it. A timeout shows the server message, any other failure a set-device
     * toast, and success nothing.
     */
    private fun doWSSControl(area: String, zone: String, wssButtonBindingID: String) {
        val params = DeviceWssControlPostParams(
            area,
            zone,
            wssButtonBindingID
        )

        val baseFragment = fragment as? BaseFragment<*>
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceWssControl(params) {
            baseFragment?.dismissLoadingDialog()

            when (it) {
                is Result.Success -> Unit

                is Result.Failure -> {
                    val error = it.exception
                    when (error) {
                        is ServerApiNetworkException.ActionTimeOut -> {
                            DialogUtils.showCommonDialog(context, error.errorMessage)
                        }
                        else -> UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_set_device))
                    }
                }
            }
        }
    }
    /**
     * Turns a radiator on or off through the thermostat endpoint: mode "4" for on and "0" for off,
     * with the given setpoint and the fixed "P" field. Only timeouts and control failures are
     * reported; success and other failures are silent.
     */
    private fun doRadiatorOnOff(device: Device, onOrOff: Boolean, thermoSetPoint : String?) {
        val thermoMode = if (onOrOff) "4" else "0"

        val params = DeviceThermostatPostParams(
            device.area,
            device.zone,
            device.sid,
            "P",
            thermoMode,
            thermoSetPoint
        )

        val baseFragment = fragment as? BaseFragment<*>
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceThermostat(params) {
            baseFragment?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    return@doPostDeviceThermostat
                }
                is Result.Failure -> {
                    val error = it.exception
                    when (error) {
                        is ServerApiNetworkException.ActionTimeOut,
                        is ServerApiNetworkException.ControlFailed -> {
                            DialogUtils.showCommonDialog(context, error.errorMessage)
                            return@doPostDeviceThermostat
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
    private fun doDBTModeControl(device: Device, onOff: Boolean, dbtMode: String) {
        // Example: the top button passes true, so in mode "4" it posts state "0"; the bottom
        // button passes false, so in mode "0" it posts "1". An unknown mode returns with no
        // notice.
        val state = if (onOff) "0" else "1"
        // Only modes "0" and "4" can be switched; other known modes are rejected with a notice
        when (dbtMode) {
            "0" -> Unit
            "1" -> {
                DialogUtils.showCommonDialog(context, getResString(R.string.v2_mg_request_is_not_supported))
                return
            }
            "2" -> {
                DialogUtils.showCommonDialog(context, getResString(R.string.v2_mg_request_is_not_supported))
                return
            }
            "3" -> {
                DialogUtils.showCommonDialog(context, getResString(R.string.v2_mg_request_is_not_supported))
                return
            }
            "4" -> Unit
            else -> {
                return
            }
        }
        val params = DeviceControlParams(
                device.sid,
                device.area,
                device.zone,
                state
        )
        val baseFragment = fragment as? BaseFragment<*>
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceControlDbt(params) {
            baseFragment?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> return@doPostDeviceControlDbt
                is Result.Failure -> {
                    // A timeout shows the server message, OperationNotAllow the set-device text,
                    // and other failures nothing.
                    val errorMessage = when(val error = it.exception) {
                        is ServerApiNetworkException.ActionTimeOut -> error.errorMessage
                        is ServerApiNetworkException.OperationNotAllow -> getResString(R.string.v2_mg_set_device)
                        else -> null
                    }

                    if (errorMessage !== null) {
                        DialogUtils.showCommonDialog(context, errorMessage)
                    }
                }
            }
        }
    }
    /**
     * Builds a one-entry bypass list for the device; both bypass types send the value "1" and
     * differ only in their type field. Only the loading dialog is handled here, and the raw result
     * goes to function for the caller to act on.
     */
    internal fun doDeviceBypass(device: Device, type: DeviceBypassParams.BypassType, function: ((Result<JSONObject, NetworkException>) -> Unit)? = null) {
        val list = ArrayList<DeviceBypassParams.DeviceBypass>().apply {
            val bypassData = when (type) {
                DeviceBypassParams.BypassType.PERMANENTLY -> {
                    DeviceBypassParams.DeviceBypass(
                        device.area,
                        device.zone,
                        device.sid,
                        DeviceBypassParams.BypassType.PERMANENTLY,
                        "1"
                    )
                }
                DeviceBypassParams.BypassType.ONE_TIME -> {
                    DeviceBypassParams.DeviceBypass(
                        device.area,
                        device.zone,
                        device.sid,
                        DeviceBypassParams.BypassType.ONE_TIME,
                        "1"
                    )
                }
            }
            add(bypassData)
        }
        val params = DeviceBypassParams(list)
        val baseFragment = fragment as? BaseFragment<*>
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceBypassV2(params) {
            baseFragment?.dismissLoadingDialog()
            function?.invoke(it)
        }
    }

    /**
     * Created per long press for one device. Its dialogs are lazy and built on first show;
     * mRecordingDevices collects every device sent for deletion and feeds the fail dialog. A
     * delete runs as a confirmation, a Volley POST per zone or sid in doDeletePanelDevice, then
     * doPutPanelDevice on success or showDeleteFailDialog on error.
     */
    inner class DialogManager(val device: Device) {
        /**
         * Assigned inside the mDeleteFailDialog initializer, so mDeleteFailDialog must be touched
         * before this adapter; showDeleteFailDialog does so through its isShowing check.
         */
        private lateinit var mDeleteFailDialogAdapter: MultiSensorAdapter

        /**
         * Only appended to, by each delete confirmation, so the fail dialog lists every device
         * this manager tried to delete.
         */
        val mRecordingDevices = arrayListOf<Device>()

        /**
         * Single-device delete confirmation; back and outside touches are disabled, so only its
         * two buttons close it.
         */
        private val mDeleteDialog: AlertDialog by lazy {
            val context = context
            AlertDialog.Builder(context).run {
                setMessage(R.string.v2_mg_confirm_delete)
                setNegativeButton(R.string.v2_cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                setPositiveButton(R.string.v2_delete) { _, _ ->
                    // SXML version 2 panels identify devices by zone instead of sid
                    val sid = if (GlobalInfo.SXML_Version == 2) {
                        device.zone
                    } else {
                        device.sid
                    }

                    // The device is recorded before the request, so it appears in the fail dialog
                    // if the request fails.
                    mRecordingDevices.add(device)
                    doDeletePanelDevice(sid.toString())
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        /**
         * Lists every device whose sid shares the first seven characters with this one and deletes
         * each with its own request on confirm. The group is looked up again when Delete is
         * pressed, so the requests follow the current devices even if the list shown was built
         * earlier.
         */
        private val mMultiSensorDeleteDialog: AlertDialog by lazy {
            val context = context
            AlertDialog.Builder(context).run {
                setMessage(R.string.v2_mg_multisensor_all_zones_checked)

                val context = this.context
                val listView = ListView(context).apply {
                    adapter = MultiSensorAdapter(context, R.layout.device_list_row_delete_device_dialog, getMultiSensorGroup(device.sid))
                }

                setView(listView)
                setNegativeButton(R.string.v2_cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                setPositiveButton(R.string.v2_delete) { _, _ ->
                    getMultiSensorGroup(device.sid).forEach {
                        // Each member uses its own zone or sid, with the same SXML version rule as
                        // single deletes.
                        val sid = if (GlobalInfo.SXML_Version == 2) {
                            it.zone
                        } else {
                            it.sid
                        }

                        mRecordingDevices.add(it)
                        doDeletePanelDevice(sid.toString())
                    }
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        /**
         * Item 0 opens EditDeviceActivity with this device alone; item 1 deletes, through the
         * multi-sensor dialog when the sid belongs to a group, or a common confirm dialog
         * otherwise. Unlike the delete dialogs it closes on back or an outside touch.
         */
        private val mEditOrDeleteDialog: AlertDialog by lazy {
            AlertDialog.Builder(context, R.style.AlertDialogStyle).apply {
                val arr = arrayOf(getResString(R.string.v2_edit), getResString(R.string.v2_delete))
                setItems(arr) { _, which ->
                    when (which) {
                        0 -> {
                            val deviceList = arrayListOf<EditDeviceFragment.DeviceInfo>().apply {
                                this.add(
                                    EditDeviceFragment.DeviceInfo(
                                        device.sid,
                                        device.type,
                                        device.area,
                                        device.zone,
                                        device.name
                                    ))
                            }

                            val intent = EditDeviceActivity.newIntent(context, deviceList, EditDeviceFragment.EntryPointType.EDIT_DEVICE)
                            context.startActivity(intent)
                        }
                        1 -> {
                            val isMultiSensorType = isMultiSensorDevice(device.sid)
                            if (isMultiSensorType) {
                                mMultiSensorDeleteDialog.show()
                            } else {
                                DialogUtils.showCommonDialog(context, null, getResString(R.string.v2_delete), getResString(R.string.v2_cancel), getResString(R.string.v2_mg_confirm_delete), {
                                    // Same zone-or-sid rule and recording as mDeleteDialog.
                                    val sid = if (GlobalInfo.SXML_Version == 2) {
                                        device.zone
                                    } else {
                                        device.sid
                                    }

                                    mRecordingDevices.add(device)
                                    doDeletePanelDevice(sid.toString())
                                })
                            }
                        }
                    }
                }

                create()
            }.create().also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(true)
            }
        }

        /**
         * Lists mRecordingDevices after a failed delete. Tapping a row asks again and retries that
         * device alone: by sid when it belongs to a multi-sensor group, by zone otherwise, and not
         * at all when that value is empty.
         */
        private val mDeleteFailDialog by lazy {
            mDeleteFailDialogAdapter = MultiSensorAdapter(context, R.layout.multisensor_del_fail_item, mRecordingDevices)
            @SuppressLint("InflateParams") val multiSensorDelFailDialogView = LayoutInflater.from(context).inflate(R.layout.multisensor_del_fail_dialog, null, false)
            val deviceList = multiSensorDelFailDialogView.findViewById<ListView>(R.id.multisensor_del_fail_list)
            deviceList.adapter = mDeleteFailDialogAdapter
            deviceList.setOnItemClickListener { _, _, position, _ ->
                val deviceAlertDialog = AlertDialog.Builder(context).create()
                val item = mDeleteFailDialogAdapter.getItem(position)?.let {
                    it
                }
                deviceAlertDialog.setMessage(UIHelper.getResString(R.string.v2_delete_alone_sensor))
                if (item != null && !isMultiSensorDevice(item.sid)) {
                    deviceAlertDialog.setMessage(UIHelper.getResString(R.string.v2_delete_all_sensor))
                }

                deviceAlertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, UIHelper.getResString(R.string.v2_confirm)
                ) { _, _ ->
                    if (item != null) {
                        if (isMultiSensorDevice(item.sid)) {
                            item.sid.takeIf { it.isNotEmpty() }?.let { doDeletePanelDevice(it) }
                        } else {
                            item.zone.takeIf { it.isNotEmpty() }?.let { doDeletePanelDevice(it) }
                        }
                    }
                }
                deviceAlertDialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE, UIHelper.getResString(R.string.v2_cancel)
                ) { _, _ -> }

                deviceAlertDialog.show()
            }

            AlertDialog.Builder(context).run {
                setTitle(R.string.v2_delete_sensor_failed)
                setView(multiSensorDelFailDialogView)
                setPositiveButton(UIHelper.getResString(R.string.v2_okay)) { _, _ ->
                }
                create()
            }
        }

        /**
         * Removal notice with a single OK; back and outside touches are disabled.
         */
        private val mDeleteCompleteDialog: AlertDialog by lazy {
            AlertDialog.Builder(context).run {
                val msg = getResString(R.string.v2_mg_remove_successful)
                setMessage(msg)

                setPositiveButton(R.string.v2_ok) { dialog, _ ->
                    val isAllDeviceTab = fragment is AllDevicesFragment

                    dialog?.dismiss()
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        /**
         * Notice that the device cannot be deleted; only OK closes it.
         */
        private val mPermissionDialog: AlertDialog by lazy {
            AlertDialog.Builder(context).run {
                val msg = getResString(R.string.v2_mg_device_cannot_delete)
                setMessage(msg)

                setPositiveButton(R.string.v2_ok) { dialog, _ ->
                    dialog?.dismiss()
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        fun showEditOrDeleteDialog() {
            mEditOrDeleteDialog.show()
        }

        /**
         * The first failure shows the dialog; failures while it is already open only rebind its
         * adapter to the current mRecordingDevices.
         */
        fun showDeleteFailDialog() {
            if (mDeleteFailDialog.isShowing) {
                mDeleteFailDialogAdapter.setData(mRecordingDevices)
                mDeleteFailDialogAdapter.notifyDataSetChanged()
            } else {
                mDeleteFailDialog.show()
            }
        }

        /**
         * Example: sid "ZB12345-1" has head "ZB12345", and it is a group member when two or more
         * known devices start with that head, itself included. The ZB prefix check ignores case
         * but the head match does not; a sid without the prefix is never treated as grouped.
         */
        private fun isMultiSensorDevice(sid: String): Boolean {
            if (!sid.startsWith("ZB", true)) {
                return false
            }
            val sidHead = sid.take(7)
            DevicesCenter.getInstace().devices.filter { it.sid.startsWith(sidHead) }.apply {
                return this.size > 1
            }
        }

        /**
         * Returns the whole group, this device included, or an empty list when isMultiSensorDevice
         * is false.
         */
        private fun getMultiSensorGroup(sid: String): List<Device> {
            val sidHead = sid.take(7)
            if (isMultiSensorDevice(sid)) {
                return DevicesCenter.getInstace().devices.filter { it.sid.startsWith(sidHead) }
            }
            return listOf()
        }

        /**
         * Keeps its own mData so setData can change the shown devices while ArrayAdapter keeps the
         * list it was built with; getCount, getItem and getView all read mData, and a null mData
         * shows no rows.
         */
        private inner class MultiSensorAdapter(context: Context, val resource: Int, val objects: List<Device>) : ArrayAdapter<Device>(context, resource, objects) {
            private val mInflater = LayoutInflater.from(context)

            private var mData: List<Device>? = objects

            override fun getCount(): Int {
                return mData?.size ?: 0
            }

            override fun getItem(position: Int): Device? {
                return mData?.get(position)
            }

            override fun getView(
                position: Int, convertView: View?, parent: ViewGroup
            ): View {
                // A recycled row view is reused and its three texts are overwritten for the new
                // position.
                val view = convertView ?: mInflater.inflate(resource, null, false)

                val p = mData?.get(position)

                if (p != null) {
                    // An empty name falls back to the zone label and zone number.
                    val suffixName = if (p.name.isNotEmpty()) p.name else "${UIHelper.getResString(R.string.v2_zone)} ${p.zone}"
                    view.findViewById<TextView>(R.id.device_name).text = suffixName
                    view.findViewById<TextView>(R.id.device_area).text = p.area
                    view.findViewById<TextView>(R.id.device_type).text = UIHelper.mapTypeToReadableTypeNameByType(p.type)
                }
                return view
            }

            fun setData(data: List<Device>?) {
                mData = data
            }
        }

        /**
         * Deletes one device by POSTing it as form field zone to the panel device URL, through a
         * one-off Volley queue on an AndroidHttpClient carrying the WebView default user agent.
         * Both listeners stop that queue and close the client so nothing stays open after the
         * answer. Success continues with doPutPanelDevice; an error is logged and the fail dialog
         * shown.
         */
        private fun doDeletePanelDevice(toleranceZoneOrSid: String) {
            val userAgent = WebSettings.getDefaultUserAgent(context)
            val httpClient = AndroidHttpClient.newInstance(userAgent)
            val stack = OwnHttpClientStack(httpClient as HttpClient)
            val mRequestQueue = Volley.newRequestQueue(context, stack)
            val url = UIHelper.getResString(R.string.base_url) + HomePortalCommands.PANEL_DEVICE
            val requestData = object : StringRequest(
                Method.POST,
                url,
                Response.Listener<String> {
                    mRequestQueue.stop()
                    httpClient.close()
                    doPutPanelDevice()
                },
                Response.ErrorListener { error ->
                    mRequestQueue.stop()
                    httpClient.close()
                    Helper.logExecptionStackTrace(error)
                    showDeleteFailDialog()
                }
            ) {
                override fun getParams(): MutableMap<String, String> {
                    return hashMapOf("zone" to toleranceZoneOrSid)
                }
            }
            // 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
            requestData.retryPolicy = DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            mRequestQueue.add(requestData)
        }

        /**
         * Runs after a delete is accepted: success shows the removal message with an OK button,
         * failure is only logged.
         */
        fun doPutPanelDevice() {
            DefaultServerApiNetworkService.doPutPanelDevice { result ->
                when (result) {
                    is Result.Success -> {
                        DialogUtils.showCommonDialog(
                            context,
                            null,
                            UIHelper.getResString(R.string.v2_ok),
                            null,
                            UIHelper.getResString(R.string.v2_mg_remove_successful),
                            confirmCallback = {
                            if (fragment is AllDevicesFragment) {
                            }
                        })
                    }
                    is Result.Failure -> {
                        Helper.logExecptionStackTrace(result.exception as Exception)

                    }
                }
            }

        }
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not visible; showFaultsDialog uses
     * it on the bypass checkbox.
     */
    private fun View.isVisible(): Boolean {
        return this.visibility == View.VISIBLE
    }
    /**
     * Callback for reporting a removed sensor by its IndexPath.
     */
    interface IRemoveSensorListener {
        fun onUpdateByDelete(indexPath: IndexPath)
    }

    /**
     * Callback asking the host to show a dialog with the given title and message.
     */
    interface IShowDialogListener {
        fun needDialog(title: String, mesage: String)
    }
}
