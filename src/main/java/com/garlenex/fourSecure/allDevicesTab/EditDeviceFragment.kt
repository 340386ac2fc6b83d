package com.garlenex.fourSecure.allDevicesTab

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.panel.PanelDeviceSetParams
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.io.Serializable

/**
 * Names a device and places it in an area and zone (EditDeviceActivity). It is opened with a list of
 * devices: after learning (ADD_DEVICE) every newly learned device is named in turn; from a device row's
 * menu (EDIT_DEVICE) the list holds that one device. Each confirm posts panel/device_set for the shown
 * device; after the last one the panel's device list is re-read (PUT panel/device) and the screen closes.
 */
class EditDeviceFragment : CommandFragment() {

    /**
     * One device to edit: its id (sid), its type, and where it sits now (area, zone) with its name.
     */
    open class DeviceInfo(
        open var sid: String,
        open var type: String,
        open var area: String,
        open var zone: String,
        open var name: String
    ) : Serializable

    enum class EntryPointType {
        ADD_DEVICE,
        EDIT_DEVICE
    }

    private var mDeviceInfos: ArrayList<DeviceInfo> = arrayListOf()
    private var mEntryPointType = EntryPointType.EDIT_DEVICE
    private var mIndex = 0

    private lateinit var mAreaSpinner: Spinner
    private lateinit var mZoneSpinner: Spinner
    private lateinit var mNameEditText: EditText
    private lateinit var mTypeTextView: TextView
    private lateinit var mAreaHeader: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val intent = requireActivity().intent
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra(EditDeviceActivity.EXTRA_KEY_DEVICE_INFOS) as? ArrayList<DeviceInfo>)?.let {
            mDeviceInfos = it
        }
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra(EditDeviceActivity.EXTRA_KEY_ENTRY_POINT) as? EntryPointType)?.let {
            mEntryPointType = it
        }

        val rootView = inflater.inflate(R.layout.fragment_device_info, container, false)
        mAreaHeader = rootView.findViewById(R.id.area_header)
        mAreaSpinner = rootView.findViewById(R.id.area_spinner)
        mZoneSpinner = rootView.findViewById(R.id.zone_spinner)
        mNameEditText = rootView.findViewById(R.id.device_name_edit_text)
        mTypeTextView = rootView.findViewById(R.id.device_type_text_view)

        rootView.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            requireActivity().setResult(Activity.RESULT_CANCELED)
            finishCurrentActivity()
        }
        rootView.findViewById<Button>(R.id.confirm_button).setOnClickListener { onConfirm() }

        showDevice()
        return rootView
    }

    private fun currentDevice(): DeviceInfo? = mDeviceInfos.getOrNull(mIndex)

    private fun showDevice() {
        val info = currentDevice() ?: return
        mTypeTextView.text = UIHelper.mapTypeToReadableTypeNameByType(info.type)
        mNameEditText.setText(info.name)
        mAreaHeader.text = getString(R.string.v2_area)

        val areaCount = PanelCenter.getInstace().panel.mNumberOfAreas.coerceAtLeast(1)
        val areas = (1..areaCount).map { it.toString() }
        mAreaSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, areas)
        mAreaSpinner.setSelection(areas.indexOf(info.area).coerceAtLeast(0))

        val zones = availableZones(info)
        mZoneSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, zones)
        mZoneSpinner.setSelection(zones.indexOf(info.zone).coerceAtLeast(0))
    }

    /**
     * The device's own zone and every zone up to the highest one in use that no other device holds.
     */
    private fun availableZones(info: DeviceInfo): List<String> {
        val devices = DevicesCenter.getInstace().getDevices()
        val used = devices.filter { it.sid != info.sid }.mapNotNull { it.zone.toIntOrNull() }.toSet()
        val highest = (devices.mapNotNull { it.zone.toIntOrNull() } + listOfNotNull(info.zone.toIntOrNull())).maxOrNull() ?: 0
        return (1..highest).filter { it !in used || it.toString() == info.zone }.map { it.toString() }
    }

    private fun onConfirm() {
        val info = currentDevice() ?: return
        val name = mNameEditText.text.toString().trim()
        if (name.isEmpty()) {
            UIHelper.showToast(getString(R.string.v2_mg_required_cannot_be_blank))
            return
        }
        val newArea = mAreaSpinner.selectedItem as? String ?: info.area
        val newZone = mZoneSpinner.selectedItem as? String ?: info.zone
        val params = PanelDeviceSetParams(
            deviceId = info.sid,
            area = info.area,
            zone = info.zone,
            newArea = if (newArea != info.area) newArea else null,
            newZone = if (newZone != info.zone) newZone else null,
            name = name
        )
        showCommandSentDialog()
        DefaultServerApiNetworkService.doPostPanelDeviceSet(params) { result ->
            clearCommandSentDialog()
            when (result) {
                is Result.Success -> {
                    info.name = name
                    info.area = newArea
                    info.zone = newZone
                    mIndex++
                    if (mIndex < mDeviceInfos.size) {
                        showDevice()
                    } else {
                        // The panel's device list is read again so every tab shows the new names.
                        DefaultServerApiNetworkService.doPutPanelDevice { }
                        activity?.setResult(Activity.RESULT_OK)
                        finishCurrentActivity()
                    }
                }
                is Result.Failure -> UIHelper.showToast(getString(R.string.v2_mg_set_device))
            }
        }
    }

    companion object {
        fun instance(): EditDeviceFragment = EditDeviceFragment()
    }
}
