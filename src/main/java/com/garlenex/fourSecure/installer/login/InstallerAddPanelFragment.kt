/*
 * Lets an installer register a new panel by its MAC address, or edit a stored panel's name,
 * address, phone and country, and sends the result to the server. onCreateView reads the operation
 * (ADD or EDIT) and, for EDIT, the existing panel data from the hosting activity's intent before
 * any view is set up, because field filling and the default country choice depend on both. The
 * confirm button checks the MAC parts and the device name, then doUpdateInstallerPanel either
 * posts a new panel or puts the edited one. Server failures are turned into a dialog message by
 * handleNetworkException. The chosen country code is kept in mCountryCode by the spinner listener
 * and read when the request is built.
 */
package com.garlenex.fourSecure.installer.login

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.os.Bundle
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.installer.register.RegisterInstallerSuccessFragment
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.server.installer.InstallerPanelPostParams
import com.garlenex.fourSecure.register.CountryCodeAdapter
import com.garlenex.fourSecure.register.getCountriesByDealerId
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class InstallerAddPanelFragment: CommandFragment(), ICustomizeToolbar {

    private val TAG = InstallerAddPanelFragment::class.java.simpleName

    companion object {
        /**
         * In edit mode a stored MAC is split into parts only when it starts with exactly this
         * lowercase text; any other MAC leaves the last three fields empty.
         */
        private const val PANEL_MAC_PREFIX = "00:1d:94:"
    }

    /**
     * Starts empty and is set only by the country spinner's selection listener. It is sent as-is
     * in both the add and the edit request, so it goes out empty if no selection has been reported
     * yet.
     */
    internal var mCountryCode = ""
    /**
     * Set only for EDIT; stays null in ADD mode, which makes the later null checks choose the
     * add-mode defaults.
     */
    private var mInstallerPanelData: InstallerPanelData? = null
    private lateinit var mConfirmButton: Button

    private lateinit var mMac1: TextView
    private lateinit var mMac2: TextView
    private lateinit var mMac3: TextView
    private lateinit var mMac4: EditText
    private lateinit var mDeviceNameEditText: EditText
    private lateinit var mPhoneEditText: EditText
    private lateinit var mPanelStreetAddressEditText: EditText
    private lateinit var mPanelCityEditText: EditText
    private lateinit var mPanelStateEditText: EditText
    private lateinit var mPanelZipCodeEditText: EditText
    private lateinit var mCountryCodeSpinner: Spinner

    /**
     * Replaced in onCreateView before any view is set up; the default only matters until then.
     */
    private var mOperation = InstallerAddPanelActivity.Operation.ADD

    internal lateinit var mMac5: EditText
    internal lateinit var mMac6: EditText


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The hosting intent must carry an "operation" extra, because the cast here is to a
        // non-null type.
        mOperation = activity?.intent?.extras?.getSerializable("operation") as InstallerAddPanelActivity.Operation
        if (mOperation == InstallerAddPanelActivity.Operation.EDIT) {
            mInstallerPanelData = activity?.intent?.getSerializableExtra("panel_info") as InstallerPanelData
        }
        // mOperation and mInstallerPanelData are already set at this point, because
        // initEditTextFields and initCountryCodeSpinner both read them.
        val v = inflater.inflate(R.layout.fragment_installer_add_panel, container, false)
        initButtons(v)
        initEditTextFields(v)
        initCountryCodeSpinner(v)
        return v
    }

    private fun initEditTextFields(v: View) {
        mMac1 = v.findViewById(R.id.mac_address_1)
        mMac2 = v.findViewById(R.id.mac_address_2)
        mMac3 = v.findViewById(R.id.mac_address_3)
        mMac4 = v.findViewById(R.id.mac_address_4)
        mMac5 = v.findViewById(R.id.mac_address_5)
        mMac6 = v.findViewById(R.id.mac_address_6)
        // Only the fourth and fifth MAC fields move focus on; the sixth is the last field. When a
        // field holds two characters, focus jumps to the next one: typing "a" then "b" in mMac4
        // moves the cursor to mMac5.
        val macEditTextList = listOf(mMac4, mMac5)
        for (theTextView in macEditTextList) {
            theTextView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null) {
                        if (editable.length == 2) {
                            // theTextView is captured separately for each loop pass, so each
                            // watcher knows which field it belongs to.
                            if (theTextView == mMac4) {
                                mMac5.requestFocus()
                            } else {
                                mMac6.requestFocus()
                            }
                        }
                    }
                }
            })
        }

        mDeviceNameEditText = v.findViewById(R.id.device_name_text_field)
        mPhoneEditText = v.findViewById(R.id.phone_text_field)
        mPhoneEditText.maxLength(20)
        mPanelStreetAddressEditText = v.findViewById(R.id.address_text_field)
        mPanelCityEditText = v.findViewById(R.id.city_text_field)
        mPanelStateEditText = v.findViewById(R.id.state_text_field)
        mPanelZipCodeEditText = v.findViewById(R.id.zip_code_text_field)

        // In ADD mode, focusing and showing the keyboard waits for the first layout pass. The
        // listener removes itself first so this runs only once, not on every later layout.
        if (mOperation == InstallerAddPanelActivity.Operation.EDIT) {
            updatePanelInfo()
        } else {
            mMac4.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mMac4.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    mMac4.requestFocus()
                    UIHelper.showSoftKeyboard(requireActivity() as Activity, mMac4)
                }
            })
        }
    }

    override fun initToolbarButtons() {
        val activity = requireActivity() as SingleFragmentActivity
        // The back button finishes the activity, and returning true marks the tap as handled.
        activity.initToolbarHeadingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_BACK, true) {
            finishCurrentActivity()
            true
        }
    }

    private fun updatePanelInfo() {
        mInstallerPanelData?.let {
            val mac = it.mac
            if (mac.startsWith(PANEL_MAC_PREFIX)) {
                // The last three MAC bytes are shown but cannot be edited
                val macAddressList = mac.split(PANEL_MAC_PREFIX)[1].split(":")
                // Example: "00:1d:94:0a:0b:0c" split on the prefix gives ["", "0a:0b:0c"]; part
                // [1] split on ":" gives ["0a", "0b", "0c"], which go into mMac4 to mMac6. The
                // background is cleared and the key listener set to null so the fields become
                // read-only.
                for ((index, theTextView) in listOf(mMac4, mMac5, mMac6).withIndex()) {
                    theTextView.setText(macAddressList[index])
                    theTextView.setBackgroundResource(0)
                    theTextView.keyListener = null
                }
            }
            // These fields are filled whenever panel data is present, even if the MAC did not
            // match the prefix.
            mDeviceNameEditText.setText(it.name)
            mPhoneEditText.setText(it.mobilePhone)
            mPanelStreetAddressEditText.setText(it.address)
            mPanelCityEditText.setText(it.city)
            mPanelStateEditText.setText(it.state)
            mPanelZipCodeEditText.setText(it.zipCode)
        }
    }

    private fun initCountryCodeSpinner(v: View) {
        mCountryCodeSpinner = v.findViewById(R.id.countrycode_spinner)
        // The flavor decides the country source: a list loaded from the server, or the local
        // resource arrays.
        val valueIsGotCountriesByApi = FlavorFactory.getFlavorInstance().isGotCountriesByApi
        if (valueIsGotCountriesByApi){
            val adapter = CountryCodeAdapter(context, R.layout.spinner_register_phone, android.R.id.text1)
            mCountryCodeSpinner.adapter = adapter
            mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    mCountryCode = (parent.getItemAtPosition(position)as CountryInfo).code
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

            // The progress dialog stays up until the country list callback arrives and clears it.
            showCommandSentDialog()
            // Get the country list from the API
            getCountriesByDealerId { countries ->
                clearCommandSentDialog()
                adapter.setData(countries)
                // indexOfFirst returns -1 when the panel's code is not in the list, and in ADD
                // mode there is no panel data, so the index falls back to 0. The clamp below turns
                // -1 into 0, which selects the first country.
                var defaultCountryIndex = mInstallerPanelData?.let {
                    countries.indexOfFirst { element -> element.code == it.countryCode }
                } ?: 0

                if(defaultCountryIndex <= 0)
                    defaultCountryIndex = 0

                // The selection listener set above copies the selected entry's code into
                // mCountryCode.
                mCountryCodeSpinner.setSelection(defaultCountryIndex)
            }

        }else{
            val arrCountry = resources.getStringArray(R.array.country)
            val arrCountryCode = resources.getIntArray(R.array.country_code)
            // Each entry is built as the name, " - ", and then the numeric code. For example, name
            // "X" with code 44 gives "X - 44".
            val arrDisplay = Array(arrCountry.size) { i ->
                arrCountry[i] + " - " + arrCountryCode[i].toString()
            }
            val adapter = ArrayAdapter(context, R.layout.spinner_register_phone, arrDisplay)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mCountryCodeSpinner.adapter = adapter
            mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Takes the text after the first " - ". In "X - 44", indexOf gives 1, and 1 +
                    // 3 = 4, so the result is "44".
                    val code = arrDisplay[position].substring(arrDisplay[position].indexOf(" - ") + 3)
                    mCountryCode = code
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
            try {
                var defaultCountryIndex = mInstallerPanelData?.let {
                    // The stored code is parsed as an Int. A non-numeric code throws
                    // NumberFormatException, which the catch below handles by selecting entry 0. A
                    // code not in the array gives -1, which the clamp turns into 0.
                    arrCountryCode.indexOf(it.countryCode.toInt())
                } ?: 0

                if (defaultCountryIndex <= 0)
                    defaultCountryIndex = 0

                mCountryCodeSpinner.setSelection(defaultCountryIndex)
            } catch (ex:NumberFormatException) {
                mCountryCodeSpinner.setSelection(0)
            }
        }


    }

    private fun initButtons(v: View) {
        mConfirmButton = v.findViewById(R.id.confirm_button)
        mConfirmButton.setOnClickListener(View.OnClickListener {
            // Only the three editable MAC parts are checked. mMac1 to mMac3 are not checked here.
            if (mMac4.text.toString().isEmpty() ||
                    mMac5.text.toString().isEmpty() ||
                    mMac6.text.toString().isEmpty()
            ) {
                UIHelper.showToast(getString(R.string.v2_mg_required_mac))
                return@OnClickListener
            }

            try {
                val value = mDeviceNameEditText.text.toString()
                // ADD checks the name with the deviceName rule and EDIT with the normal rule. Only
                // the empty and special-character failures are caught here; each shows its message
                // in a dialog and stops the submit.
                if (mOperation == InstallerAddPanelActivity.Operation.ADD) {
                    value.validated(ValidatorType.deviceName)
                } else {
                    value.validated(ValidatorType.normal)
                }
            }catch (exception: ValidationException.IsEmptyException){
                LogUtils.d(TAG, exception.message ?: "")
                exception.message?.let{ DialogUtils.showCommonDialog(requireContext(), it) }
                return@OnClickListener
            }
            catch (exception: ValidationException.ContainsSpecialCharException){
                LogUtils.d(TAG, exception.message ?: "")
                exception.message?.let{ DialogUtils.showCommonDialog(requireContext(), it) }
                return@OnClickListener
            }

            doUpdateInstallerPanel()
        })
    }

    private fun doUpdateInstallerPanel() {
        when (mOperation) {
            InstallerAddPanelActivity.Operation.ADD -> {
                // Joins the six MAC parts with colons. The first three parts are read from their
                // text views just like the editable ones.
                val mac = String.format("%s:%s:%s:%s:%s:%s", mMac1.text.toString(), mMac2.text.toString(), mMac3.text.toString(), mMac4.text.toString(), mMac5.text.toString(), mMac6.text.toString())
                val panelDeviceName = mDeviceNameEditText.text.toString()
                val panelStreetAddress = mPanelStreetAddressEditText.text.toString()
                val panelZipCode = mPanelZipCodeEditText.text.toString()
                val panelCity = mPanelCityEditText.text.toString()
                val panelState = mPanelStateEditText.text.toString()
                val phoneNumber = mPhoneEditText.text.toString()
                val panelPostParams = InstallerPanelPostParams(mac,null, panelDeviceName, panelStreetAddress, panelZipCode, panelCity, panelState, mCountryCode, phoneNumber, null)
                showCommandSentDialog()
                DefaultServerApiNetworkService.doPostInstallerPanel(panelPostParams) { result ->
                    clearCommandSentDialog()
                    when (result) {
                        is Result.Success -> {
                            // Pass the new panel's MAC on to the success page
                            val frag = RegisterInstallerSuccessFragment()
                            frag.isShowDescription = false;
                            frag.panelMac = panelPostParams.mac!!;
                            val activity = activity as SingleFragmentActivity
                            // On success, this fragment is replaced by a success page that hides
                            // its description and carries the new panel's MAC.
                            UIHelper.replaceFragmentWithAnimationNext(activity, frag , frag::class.java.name)
                        }
                        is Result.Failure -> {
                            handleNetworkException(result.exception)
                        }
                    }
                }
            }
            InstallerAddPanelActivity.Operation.EDIT -> {
                // The id falls back to an empty string if there is no panel data. The MAC and the
                // other unedited fields are sent as empty strings, and only the editable fields
                // and mCountryCode carry values.
                val id = mInstallerPanelData?.id ?: ""
                val panelDeviceName = mDeviceNameEditText.text.toString()
                val panelStreetAddress = mPanelStreetAddressEditText.text.toString()
                val panelZipCode = mPanelZipCodeEditText.text.toString()
                val panelCity = mPanelCityEditText.text.toString()
                val panelState = mPanelStateEditText.text.toString()
                val phoneNumber = mPhoneEditText.text.toString()

                val panelData = InstallerPanelData(id, "", "",
                        "", panelDeviceName, panelStreetAddress, panelZipCode, panelCity, panelState, mCountryCode, phoneNumber,
                        "", "", "", "")
                showCommandSentDialog()
                DefaultServerApiNetworkService.doPutInstallerPanel(panelData) { result ->
                    clearCommandSentDialog()
                    when (result) {
                        is Result.Success -> {
                            // A successful edit closes the whole activity instead of opening a
                            // success page.
                            finishCurrentActivity()
                        }
                        is Result.Failure -> {
                            handleNetworkException(result.exception)
                        }
                    }
                }
            }
        }
    }

    private fun handleNetworkException(exception: NetworkException) {
        var errorMsg: String?
        Log.w(TAG, "", exception)
        // Four server errors show their own errorMessage. An offline panel shows two strings
        // separated by a blank line. DataExist and a dealer mismatch both show the no-permission
        // text. Any other error falls back to the exception's message.
        errorMsg = when (exception) {
            is ServerApiNetworkException.EquipmentHasBeenRegistered,
            is ServerApiNetworkException.ActionTimeOut,
            is ServerApiNetworkException.OperationNotAllow,
            is ServerApiNetworkException.PanelUptimeError -> (exception as ServerApiNetworkException).errorMessage
            is ServerApiNetworkException.PanelIsOffine ->
                String.format("%s\n\n%s", getString(R.string.v2_status_panel_offline), getString(R.string.v2_newuser_wizard_powered_connected_without_wifi))
            is ServerApiNetworkException.DataExist,
            is ServerApiNetworkException.DealerIsNotMatched -> getString(R.string.v2_mg_no_permission)
            else -> exception.message
        }
        // No dialog is shown when the message is null or empty. A shown dialog is added to
        // mDialogs, the list held by the base class.
        if (!errorMsg.isNullOrEmpty()) {
            val dialog = DialogUtils.showCommonDialog(requireContext(), null, null, null,
                    errorMsg, null, null, null, null)
            mDialogs.add(dialog)
        }
    }
}
