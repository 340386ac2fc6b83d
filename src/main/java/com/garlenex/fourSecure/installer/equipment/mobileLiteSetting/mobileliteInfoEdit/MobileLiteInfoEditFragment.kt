/*
 * Edits one field of an installer panel record: the device name, the mobile phone with its country
 * code, or the time zone, chosen by an EditAction taken from the hosting activity's intent.
 * onCreate builds the presenter and reads the action and the record, and onCreateView binds the
 * views and shows only the block for that action. For Phone and TimeZone the lists arrive later
 * through updateCountryCode and updateTimeZoneSpinner, whose spinner listeners keep mCountryCode
 * and mTimeZone current. Save copies the record with clone(), writes the edited field into the
 * copy and hands the copy to the presenter.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.TimeZone
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit.MobileLiteInfoEditActivity.EditAction
import com.garlenex.fourSecure.models.HintBaseAdapter
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.register.CountryCodeAdapter
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class MobileLiteInfoEditFragment : BaseFragment<MobileLiteInfoEditContract.Presenter>(), MobileLiteInfoEditContract.View {

    override var presenter: MobileLiteInfoEditContract.Presenter? = null
    /**
     * The record as received from the intent; the save handler writes edits into its clone, not
     * into this field.
     */
    private var mInstallerPanelData: InstallerPanelData? = null
    /**
     * Only a default; onCreate replaces it with the action from the intent before any view is
     * built.
     */
    private var mEditAction: EditAction = EditAction.DeviceName

    //TextView
    private lateinit var mTitle: TextView

    //EditText
    private lateinit var mDeviceNameEditText: EditText
    private lateinit var mPhoneEditText: EditText

    //Button
    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button

    private lateinit var mDeviceNameBlock: View
    private lateinit var mPhoneBlock: View
    private lateinit var mTimeZoneBlock: View

    private var progressDialog: ProgressDialog? = null

    private lateinit var mCountryCodeAdapter: CountryCodeAdapter
    private lateinit var mCountryCodeSpinner: Spinner
    /**
     * Only the country spinner's listener assigns this, and the Phone save writes it to the copy's
     * countryCode.
     */
    private var mCountryCode: String = ""

    private lateinit var mTimeZoneSpinner: Spinner
    /**
     * Only the time zone spinner's listener assigns this, and the TimeZone save writes it to the
     * copy's timeZone.
     */
    private var mTimeZone: String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before presenter?.onCreate below and before onCreateView calls
        // into it; the view and the router both get this fragment.
        presenter = MobileLiteInfoEditPresenter(this, MobileLiteInfoEditInteractor(DefaultServerApiNetworkService), MobileLiteInfoEditRouter(this))

        // The intent must carry both extras under these keys; the casts to non-null types throw if
        // either is absent or of another type.
        mEditAction = activity?.intent?.extras?.getSerializable("edit_acion") as EditAction
        mInstallerPanelData = activity?.intent?.getSerializableExtra("edit_data") as InstallerPanelData

        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mobilelite_info_edit, container, false)

        setupView(view)
        // Must run after setupView, because it reads lateinit views that setupView assigns.
        updateViewFromEntry()

        return view
    }

    /**
     * Each branch sets block visibility, the title and any prefilled text; every branch assigns
     * title, so it is set once the when ends.
     */
    private fun updateViewFromEntry() {
        val title: String
        when (mEditAction) {
            EditAction.DeviceName -> {
                //OnCreate View
                mPhoneBlock.visibility = View.GONE
                mDeviceNameBlock.visibility = View.VISIBLE

                //Action Bar Title
                title = getString(R.string.v2_setting_name)

                mInstallerPanelData?.let {
                    mDeviceNameEditText.setText(it.name)
                }
            }
            EditAction.Phone -> {
                //OnCreate View
                mDeviceNameBlock.visibility = View.GONE
                mPhoneBlock.visibility = View.VISIBLE
                // Tells the presenter the phone editor is opening; the country list reaches this
                // view later through updateCountryCode.
                presenter?.isOnCreatePhoneEdit()

                //Action Bar Title
                title = getString(R.string.v2_account_mobile_phone)

                mTitle.text = resources.getString(R.string.v2_phone_number)

                mInstallerPanelData?.let {
                    mPhoneEditText.setText(it.mobilePhone)
                }
            }
            EditAction.TimeZone -> {
                //OnCreate View
                mPhoneBlock.visibility = View.GONE
                mDeviceNameBlock.visibility = View.GONE
                mTimeZoneBlock.visibility = View.VISIBLE
                // Tells the presenter the time zone editor is opening; the zone list reaches this
                // view through updateTimeZoneSpinner.
                presenter?.isOnCreateTimeZone()

                //Action Bar Title
                title = getString(R.string.v2_hd_timezone)

                mTitle.text = getString(R.string.v2_hd_timezone)
            }
        }
        // Without a custom toolbar the title goes on the action bar; with one, the built-in title
        // is hidden and the activity draws it. The host must be a SingleFragmentActivity for these
        // casts.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            (activity as SingleFragmentActivity).supportActionBar?.title = title
        } else {
            (activity as SingleFragmentActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
            (activity as SingleFragmentActivity).updateToolbarTitleColor(title)
        }
    }

    private fun setupView(view: View) {

        mTitle = view.findViewById(R.id.edit_header_text_view)

        //Block
        mDeviceNameBlock = view.findViewById(R.id.device_name_block)
        mPhoneBlock = view.findViewById(R.id.phone_number_block)
        mTimeZoneBlock = view.findViewById(R.id.time_zone_block)

        //EditText
        mDeviceNameEditText = view.findViewById(R.id.device_name_edit_text)
        mPhoneEditText = view.findViewById(R.id.phone_text_field)

        //Spinner
        mTimeZoneSpinner = view.findViewById(R.id.time_zone_spinner)

        //Button
        mSaveButton = view.findViewById(R.id.save_button)
        mCancelButton = view.findViewById(R.id.cancel_button)
        // Builds a clone with only the current action's field replaced; the !! below requires
        // mInstallerPanelData to be non-null, since a null record leaves installerPanelData null.
        mSaveButton.setOnClickListener {
            var installerPanelData: InstallerPanelData? = null
            when (mEditAction) {
                EditAction.DeviceName -> {
                    installerPanelData = mInstallerPanelData?.clone()?.also {
                        it.name = mDeviceNameEditText.text.toString()
                    }
                }
                EditAction.Phone -> {
                    installerPanelData = mInstallerPanelData?.clone()?.also {
                        // Phone saves two fields together: the spinner's country code and the
                        // typed number.
                        it.countryCode = mCountryCode
                        it.mobilePhone = mPhoneEditText.text.toString()
                    }
                }
                EditAction.TimeZone -> {
                    installerPanelData = mInstallerPanelData?.clone()?.also {
                        it.timeZone = mTimeZone
                    }
                }
            }
            presenter?.saveButtonOnClick(installerPanelData!!)
        }
        mCancelButton.setOnClickListener {
            presenter?.cancelButtonOnClick()
        }

        mCountryCodeSpinner = view.findViewById(R.id.countrycode_spinner)
        // Needs mCountryCodeSpinner assigned on the line above, because it sets that spinner's
        // adapter and listener.
        initCountryCodeSpinner()

        // Built once here and reused by showLoadingDialog and dismissLoadingDialog; back can
        // cancel it, a touch outside cannot.
        progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        progressDialog?.apply {
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }



    private fun initCountryCodeSpinner() {
        mCountryCodeAdapter = CountryCodeAdapter(requireContext(), R.layout.spinner_register_phone, android.R.id.text1)
        mCountryCodeSpinner.adapter = mCountryCodeAdapter
        mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Reads the CountryInfo at the chosen position; the setSelection call in
                // updateCountryCode also fires this, so mCountryCode follows the preselected
                // country.
                mCountryCode = (parent.getItemAtPosition(position)!! as CountryInfo).code
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun updateCountryCode(countryInfoList: ArrayList<CountryInfo>) {
        mCountryCodeAdapter.setData(countryInfoList)

        // Matches the record's saved code against the list; with no match, find gives null and
        // indexOf gives -1, and that -1 is what reaches setSelection.
        val countryInfo = countryInfoList.find {
            it.code == mInstallerPanelData?.countryCode
        }
        val position = countryInfoList.indexOf(countryInfo)
        mCountryCodeSpinner.setSelection(position)
    }

    override fun updateTimeZoneSpinner(timezoneList: List<TimeZone>) {
        val layoutInflater = LayoutInflater.from(context)
        val layoutView: View = layoutInflater.inflate(R.layout.spinner_custom_view, null, false)

        // Rows show each zone's translation, while the listener stores the zone id at the same
        // index, so both lists must keep the same order.
        val timezoneDescriptionList = timezoneList.map { it.translation }

        val spinnerArrayAdapter = object : HintBaseAdapter<String>(requireContext(), layoutView, timezoneDescriptionList) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view = super.getView(position, convertView, parent)

                val tv = view.findViewById<TextView>(android.R.id.text1)
                tv?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.BG_item))

                // Only the row at the adapter's hiddenPosition gets this treatment: its icon is
                // hidden and its title is set to that position's description.
                if (position == this.hiddenPosition) {
                    val iconImageView = view.findViewById<ImageView>(R.id.icon_image_view)
                    iconImageView.setImageResource(R.drawable.icon_timezone)
                    iconImageView.visibility = View.GONE

                    view.findViewById<TextView>(R.id.title_text_view).text = timezoneDescriptionList[this.hiddenPosition]
                }

                return view
            }
        }
        spinnerArrayAdapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)
        mTimeZoneSpinner.adapter = spinnerArrayAdapter
        mTimeZoneSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Index matches the description list: position 2 shows timezoneList[2].translation
                // and stores timezoneList[2].timezone.
                mTimeZone = timezoneList[position].timezone
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // Preselects the record's current zone, which also sets mTimeZone through the listener;
        // with no match the position is -1, as with the country spinner.
        mInstallerPanelData?.let { panelData ->
            val zoneInfo = timezoneList.find { it.timezone == panelData.timeZone }
            val position = timezoneList.indexOf(zoneInfo)
            mTimeZoneSpinner.setSelection(position)
        }
    }

    /**
     * Null-safe, so a call before setupView has built the dialog does nothing.
     */
    override fun showLoadingDialog() {
        progressDialog?.show()
    }

    override fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    companion object {
        /**
         * Passes no arguments; the fragment reads its edit action and record from the activity's
         * intent in onCreate.
         */
        @JvmStatic
        fun newInstance(): MobileLiteInfoEditFragment {
            return MobileLiteInfoEditFragment()
        }
    }
}
