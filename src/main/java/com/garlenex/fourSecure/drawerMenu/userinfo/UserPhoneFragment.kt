/*
 * Lets a user or installer edit their mobile number as a country code plus a local number, and
 * sends it to the server. On view creation, the stored number is split at its first hyphen and the
 * local part is put in the text field. initSpinner then picks the country list, either fetched
 * from the API or read from resource arrays, and preselects the entry whose code matches. The
 * spinner listeners, the country-code text watcher, a locked flavor code and that split all write
 * the shared phone_code. Save posts both parts, and a successful reply writes them back in the
 * same hyphenated form.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorBPFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.register.CountryCodeAdapter
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.register.getCountriesByDealerId
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class UserPhoneFragment : PollingCommandFragment() {
    private lateinit var mPhoneEditText: EditText
    private lateinit var mSaveBtn: Button
    private lateinit var mCancelBtn: Button
    private lateinit var mCountryCodeEditText: EditText
    private lateinit var mSpinner: Spinner
    private val nameArray = ArrayList<String>()
    private val codeArray = ArrayList<String>()
    /**
     * Country code posted as country_code; it stays empty until the stored number, a spinner
     * selection, the text watcher or a locked flavor code sets it.
     */
    private var phone_code = ""
    /**
     * Local number, reread from the text field on every save; its leading zero is stripped only
     * when the number is stored locally after success.
     */
    private var phone_num = ""
    /**
     * Read once when the fragment is constructed; it picks the installer or the user endpoint on
     * every save.
     */
    private val isInstaller = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER

    companion object {
        fun newInstance(): UserPhoneFragment {
            return UserPhoneFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_phone, container, false)
        mSaveBtn = view.findViewById(R.id.btn_save)
        mSaveBtn.setOnClickListener {
            phone_num = mPhoneEditText.text.toString()
            // An empty number is rejected only when Helper reports the field as required;
            // otherwise an empty phone is posted.
            if (Helper.isRequiredChecking(mPhoneEditText.id)) {
                if (phone_num.length == 0) {
                    val toast_content: String =
                        getString(R.string.v2_mg_required_mobile)
                    UIHelper.showToast(toast_content)
                    return@setOnClickListener
                }
            }
            val command =
                if (isInstaller) HomePortalCommands.INSTALLER_INFO_POST else HomePortalCommands.USER_INFO_POST
            val postJsonObject = JSONObject()
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were put.
            try {
                postJsonObject.put("country_code", phone_code)
                postJsonObject.put("phone", phone_num)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            // The response listener keeps this fragment so that a successful reply can reach
            // updateMobilePhone.
            sendRESTCommand(
                command,
                GlobalInfo.sToken,
                postJsonObject,
                UserInfoPostResponseListener(this, true),
                UserInfoPostErrorListener(this, true, command),
                true,
                null
            )
        }
        mCancelBtn = view.findViewById(R.id.btn_cancel)
        mCancelBtn.setOnClickListener {
            finishCurrentActivity()
        }
        mCountryCodeEditText = view.findViewById(R.id.country_code_edittext)
        // In the BP flavor the field is INVISIBLE rather than GONE, so it keeps its space and the
        // API spinner listener can show it for an entry with an empty code.
        mCountryCodeEditText.setVisibility(if (FlavorFactory.getFlavorInstance() is FlavorBPFlavor) View.INVISIBLE else View.GONE)
        mCountryCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Typed text replaces phone_code directly, so it wins over the spinner until another
            // spinner selection overwrites it.
            override fun afterTextChanged(editable: Editable?) {
                phone_code = mCountryCodeEditText.getText().toString()
            }
        })
        mPhoneEditText = view.findViewById(R.id.account_no_editText)
        // Limits the local number field to 20 characters.
        mPhoneEditText.maxLength(20)
        mSpinner = view.findViewById(R.id.country_code)
        // nameArray & codeArray for flavors that don't load countries from the API
        if (!FlavorFactory.getFlavorInstance().isGotCountriesByApi) {
            val countryNamesResId = if (FlavorFactory.getFlavorInstance().isShowBlaupunktFirstTimeRegistration)
            R.array.bp_country_code_array else R.array.country
            val countryCodesResId = if (FlavorFactory.getFlavorInstance().isShowBlaupunktFirstTimeRegistration)
            R.array.bp_country_code_no_array else R.array.country_code
            // Names and codes are paired by index, so the codes array must be at least as long as
            // the names array. Codes come from an int array, so an entry of 44 becomes "44".
            val size = resources.getStringArray(countryNamesResId).size
            for (j in 0 until size) {
                val name = resources.getStringArray(countryNamesResId)[j]
                val code: String = resources.getIntArray(countryCodesResId).get(j).toString()
                nameArray.add(name)
                codeArray.add(code)
            }
        }
        // The `!!` throws if the stored phone is null. For "49-1701234" the hyphen is at index 2,
        // giving code "49" and number "1701234"; with no hyphen, or one at index 0, both stay
        // empty and the field stays blank.
        var mobilePhone: String = GlobalInfo.sUserInfo.mMobilePhone!!
        val index = mobilePhone.indexOf("-", 0, true)
        if (index > 0) {
            phone_num = mobilePhone.substring(index + 1)
            mPhoneEditText.setText(phone_num)
            phone_code = mobilePhone.substring(0, index)
        }
        // Called after the split so that phone_code is already known when the spinner picks its
        // initial entry.
        initSpinner()
        return view
    }


    override fun onResume() {
        super.onResume()
    }

    private fun initSpinner() {
        val indexOf: Int

        val gotCountriesByApi: Boolean = FlavorFactory.getFlavorInstance().isGotCountriesByApi
        if (gotCountriesByApi) {
            // The adapter starts empty and is filled only when getCountriesByDealerId calls back.
            val countryAdapter = CountryCodeAdapter(context, R.layout.spinner_register_phone, android.R.id.text1)
            mSpinner.setAdapter(countryAdapter)
            mSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // Each selection replaces phone_code with the entry's code; an empty code
                    // marks the not-in-list entry, which shows the manual code field in the BP
                    // flavor.
                    val cInfo: CountryInfo = adapterView.getItemAtPosition(i) as CountryInfo
                    phone_code = cInfo.code
                    if (FlavorFactory.getFlavorInstance() is FlavorBPFlavor) {
                        mCountryCodeEditText.setVisibility(if (phone_code.length == 0) View.VISIBLE else View.INVISIBLE)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            })
            // The dialog stays up while the country list is fetched and is cleared first thing in
            // the callback.
            showCommandSentDialog()
            getCountriesByDealerId { countryInfoList ->
                clearCommandSentDialog()
                countryAdapter.setData(countryInfoList)
                // A match at any position is selected here. Without a match the search falls
                // through to the not-in-list entry below.
                var index = countryInfoList.indexOfFirst { it.code == phone_code }
                if (index >= 0) {
                    mSpinner.setSelection(index)
                }else{
                    //select notInTheList
                    index = countryInfoList.indexOfFirst { it.code.isEmpty() }
                    // Only an empty-code entry after position 0 gets the old code copied into the
                    // text field; if it is at position 0 or absent, position 0 is selected without
                    // filling the field.
                    if(index > 0){
                        mSpinner.setSelection(index)
                        mCountryCodeEditText.setText(phone_code)
                    }else{
                        mSpinner.setSelection(0)
                    }
                }
            }
        } else {
            // Each label is built as "name - code" in resource order, so a spinner position
            // indexes codeArray directly.
            val it: Int = nameArray.size
            val spinnerArrayList = arrayOfNulls<String>(it)
            for (i in 0 until it) {
                spinnerArrayList[i] = nameArray.get(i) + " - " + codeArray.get(i)
            }
            val busSpinnerArrayAdapter: ArrayAdapter<String> =
                ArrayAdapter<String>(context, R.layout.spinner_text, spinnerArrayList)
            busSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mSpinner.setAdapter(busSpinnerArrayAdapter)
            // A locked country code overrides the stored one, and the spinner is disabled so the
            // user cannot change it.
            if (FlavorFactory.getFlavorInstance().getLockCountryCode() != null) {
                phone_code = FlavorFactory.getFlavorInstance().getLockCountryCode().code
                mSpinner.setEnabled(false)
            }
            indexOf = codeArray.indexOf(phone_code)
            // A match at position 0 and no match (-1) both end up selecting position 0.
            if (indexOf > 0) {
                mSpinner.setSelection(indexOf)
            } else {
                mSpinner.setSelection(0)
            }
            mSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    position: Int,
                    l: Long
                ) {
                    // Safe to index codeArray by position because the labels were built in the
                    // same order.
                    phone_code = codeArray.get(position)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            })
        }
    }


    private class UserInfoPostErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        command: String
    ) :
        VolleyErrorListener(outerclass, mShowProgressDialog, command) {
        /**
         * Left empty, so failures get no handling beyond what VolleyErrorListener does.
         */
        override fun onErrorExecute(
            volleyError: VolleyError,
            referencedFragment: CommandFragment
        ) {
        }
    }

    private class UserInfoPostResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            // The local copy is updated only when the response passes the server check; otherwise
            // that check shows its error toast.
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(
                    responseJsonObject
                )
            ) {
                // This listener is created only by this fragment's save handler, so the referenced
                // fragment is a UserPhoneFragment.
                val fragment = referencedFragment as UserPhoneFragment
                fragment.updateMobilePhone()
                fragment.showUpdateSuccessDialog()
            }
        }
    }

    /**
     * removePrefix drops just one leading "0", so with code "49", "01701234" is stored as
     * "49-1701234", the same code-hyphen-number form that onCreateView splits.
     */
    private fun updateMobilePhone() {
        if (phone_num.startsWith("0"))
            phone_num = phone_num.removePrefix("0")
        GlobalInfo.sUserInfo.mMobilePhone =
            String.format(
                Locale.getDefault(),
                "%s-%s",
                phone_code,
                phone_num
            )
    }
}
