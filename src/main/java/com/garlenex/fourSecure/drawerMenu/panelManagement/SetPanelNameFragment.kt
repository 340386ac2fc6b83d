/*
 * Lets the user rename a panel: it reads the current name and the panel address from the host
 * activity's intent extras, checks the input as it is typed and again on save, then sends a
 * PUT_PANEL_INFO REST command with the new name. When the server accepts the command, the response
 * listener writes the name to GlobalInfo.sPanelNameLiveData and shows a success dialog. This
 * fragment observes that LiveData to rebuild the activity title. The observer is added in
 * onCreateView and removed in onDestroyView, both through viewLifecycleOwner.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import org.json.JSONException
import org.json.JSONObject

class SetPanelNameFragment :CommandFragment() {
    companion object {
        /**
         * The same limit caps the input field and the save-time validation, so the two checks
         * agree.
         */
        const val TEXT_MAXIMUM_LENGTH = 30
        fun newInstance():SetPanelNameFragment {
            return SetPanelNameFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_set_device_name, container, false)

        val focusDeviceName = requireActivity().intent.extras?.getString(SetPanelNameActivity.EXTRA_DEVICE_NAME)
        val focusPanelAddress = requireActivity().intent.extras?.getString(SetPanelNameActivity.EXTRA_PANEL_ADDRESS)

        val macBlock = rootView.findViewById<View>(R.id.mac_block)
        val macTextView = rootView.findViewById<TextView>(R.id.mac_text_view)
        macBlock.visibility = View.VISIBLE
        macTextView.text = getString(R.string.v2_mac) + "/" + getString(R.string.v2_imei) + ": " + focusPanelAddress

        val saveButton = rootView.findViewById<Button>(R.id.save_button)
        val cancelButton = rootView.findViewById<Button>(R.id.cancel_button)
        val errorTextView = rootView.findViewById<TextView>(R.id.device_name_input_error_text_view)

        val equipmentNameEditText = rootView.findViewById<EditText>(R.id.equipment_name_edit_text)

        // Whenever the text is null or only whitespace, the save button is disabled and the error
        // styling is shown. For example, "   " disables saving, while " a" enables it.
        equipmentNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if ((charSequence == null) || charSequence.isBlank()) {
                    saveButton.isEnabled = false
                    errorTextView.visibility = View.VISIBLE
                    UIHelper.setColorFilter(equipmentNameEditText, R.color.input_field_error)
                } else {
                    saveButton.isEnabled = true
                    errorTextView.visibility = View.GONE
                    UIHelper.setColorFilter(equipmentNameEditText, null)
                }
            }

            override fun afterTextChanged(charSequence: Editable?) {}
        })
        // The length filter is set before setText, so a longer preset name is also cut to 30
        // characters.
        equipmentNameEditText.maxLength(TEXT_MAXIMUM_LENGTH)
        // setText runs after the watcher is attached, so the preset name passes through
        // onTextChanged. A missing or blank name therefore starts with saving disabled and the
        // error shown.
        equipmentNameEditText.setText(focusDeviceName)
        cancelButton.setOnClickListener {
            finishCurrentActivity()
        }
        // Each check must pass in order: validation, then the unchanged-name test, then the
        // network command. Any failure shows a toast and returns without sending.
        saveButton.setOnClickListener {
            // Only the three listed ValidationException subtypes are caught. The result of
            // validated is not used, and the raw field text is what gets sent.
            try {
                equipmentNameEditText.text.toString().validated(
                    validatorType = ValidatorType.normal,
                    maxLength = TEXT_MAXIMUM_LENGTH
                )
            } catch (e: ValidationException.IsEmptyException) {
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.ContainsSpecialCharException) {
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            }

            // The text is compared with the name read from the intent. An unchanged name is
            // rejected with a toast instead of being resent.
            if(equipmentNameEditText.text.toString() == focusDeviceName){
                var msg = requireActivity().resources.getString(R.string.v2_mg_name_exists_try_another)
                UIHelper.showToast(msg)
                return@setOnClickListener
            }

            doPutPanelInfo(equipmentNameEditText.text.toString())
        }

        observeData()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears every observer that this view's lifecycle owner added to the shared LiveData.
        removeObserveData()
    }
    /**
     * Builds {"panel_name": deviceName} and sends it with the global token. Both listeners get
     * this fragment and true for the progress-dialog flag.
     */
    private fun doPutPanelInfo(deviceName: String) {
        val commandKey = HomePortalCommands.PUT_PANEL_INFO

        val commandData = JSONObject().apply {
            try {
                put("panel_name", deviceName)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
        }

        sendRESTCommand(commandKey, GlobalInfo.sToken, commandData,
            SetPanelNameResponseListener(this, true, deviceName),
            SetPanelNameErrorListener(this, true, commandKey),
            true, null)
    }


    private fun observeData(){
        // Each emission rebuilds the title from the hint string. Only under the ByDemesV2 style is
        // " / name" added, for example hint + " / Garage".
        GlobalInfo.sPanelNameLiveData.observe(viewLifecycleOwner) {
            val title = StringBuilder(getString(R.string.v2_setting_equipname_hint))

            if(GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                title.append(" / $it")
            }

            (requireActivity() as SingleFragmentActivity).setTitle(title)
        }
    }
    private fun removeObserveData(){
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }
    /**
     * Keeps the submitted name so that it can be published only after the server accepts it.
     */
    private class SetPanelNameResponseListener(
        outerclass:CommandFragment,
        showProgressDialog:Boolean,
        val name: String
    ): VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val response = responseJsonObject

            // This check decides validity. On an invalid response, nothing further happens here.
            val isResponseValid = checkCommandResponseAndShowServerErrorToast(response)
            val fragment = referencedFragment as SetPanelNameFragment
            if (isResponseValid) {
                // Setting the LiveData triggers the observer in observeData, so the title shows
                // the new name.
                GlobalInfo.sPanelNameLiveData.value = name
                referencedFragment.showUpdateSuccessDialog()
            }
        }
    }
    private class SetPanelNameErrorListener(
        outerclass:CommandFragment,
        showProgressDialog:Boolean,
        command: String
        ):VolleyErrorListener(outerclass, showProgressDialog, command) {
        /**
         * The body is empty, so this class takes no fragment-specific action when a request fails.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }
}
