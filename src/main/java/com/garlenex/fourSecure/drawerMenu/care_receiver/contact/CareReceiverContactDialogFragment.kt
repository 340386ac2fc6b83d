/*
 * Runs a dialog for adding or editing one care receiver contact (first and last name, country
 * code, phone number, relationship or clinic), acting as the view for a presenter that drives it.
 * onCreate reads the mode, contact type and contact data from the arguments and hands them to a
 * new presenter, along with an interactor and a router. Once the layout exists, setupView binds
 * every widget and click listener before presenter.onViewCreated runs, so the presenter's update
 * calls find the lateinit fields set. User actions flow to the presenter, and the presenter fills
 * the form back through the update methods and reports completion through
 * notifyListenerCreateOrUpdateCareReceiverContactSuccess.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.contact

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.register.CountryCodeAdapter
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseDialogFragment

class CareReceiverContactDialogFragment : BaseDialogFragment<CareReceiverContactContract.Presenter>(),
    CareReceiverContactContract.View {

    /**
     * The host registers this through setListener; it is only invoked from
     * notifyListenerCreateOrUpdateCareReceiverContactSuccess, and nothing happens if no listener
     * was set.
     */
    interface OnDialogFragmentInteractionListener {
        fun onCreateOrUpdateCareReceiverContactSuccess()
    }

    enum class Mode{
        Add,
        Edit
    }

    companion object {
        private const val MODE = "mode"
        private const val CONTACT_TYPE = "contactType"
        private const val CONTACT_DATA = "contactData"

        @JvmStatic
        fun newInstance(
            mode: Mode,
            contactType: CareReceiverContactType,
            contactData: CareReceiverContactData?
        ): CareReceiverContactDialogFragment {
            // Values go into the arguments Bundle rather than fields, so the framework keeps them
            // when it recreates the fragment; a null contactData is replaced in onCreate with a
            // default for the contact type.
            val instance = CareReceiverContactDialogFragment()
            instance.arguments = Bundle().apply {
                putSerializable(MODE, mode)
                putSerializable(CONTACT_TYPE, contactType)
                putSerializable(CONTACT_DATA, contactData)
            }
            return instance
        }

        val TAG: String = CareReceiverContactDialogFragment::class.java.simpleName

    }

    /**
     * Assigned in onCreate, so it is null before then and every presenter?.call in the listeners
     * silently does nothing.
     */
    override var presenter: CareReceiverContactContract.Presenter? = null

    private var listener: OnDialogFragmentInteractionListener? = null

    private lateinit var titleTextView: TextView

    private lateinit var firstNameTitleTextView: TextView
    private lateinit var lastNameTitleTextView: TextView
    private lateinit var phoneNumberTitleTextView: TextView
    private lateinit var countryCodeTextView: TextView
    private lateinit var relationshipOrClinicTitleTextView: TextView

    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var phoneNumberEditText: EditText
    private lateinit var relationshipOrClinicEditText: EditText

    private lateinit var countryCodeSpinner: Spinner
    private lateinit var countryCodeAdapter: CountryCodeAdapter

    private lateinit var cancelButton: Button
    private lateinit var submitButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing or wrongly typed arguments fall back to Add and EmergencyContact; contactType is
        // resolved before contactData because the default record depends on it.
        val mode: Mode = arguments?.getSerializable(MODE) as? Mode ?: Mode.Add
        val contactType: CareReceiverContactType = arguments?.getSerializable(CONTACT_TYPE) as? CareReceiverContactType ?: CareReceiverContactType.EmergencyContact
        val contactData: CareReceiverContactData = arguments?.getSerializable(CONTACT_DATA) as? CareReceiverContactData ?: CareReceiverContactData.getDefault(contactType)

        presenter =
            CareReceiverContactPresenter(
                this,
                CareReceiverContactInteractor(DefaultServerApiNetworkService),
                CareReceiverContactRouter(this),
                mode,
                contactType,
                contactData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both settings are needed: outside touches and the back key cannot dismiss the dialog, so
        // it closes only through code.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        return inflater.inflate(R.layout.dialog_fragment_care_receiver_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)

        // Must run after setupView, because the presenter may immediately call update methods that
        // read lateinit views and the adapter; reversing the order would throw
        // UninitializedPropertyAccessException.
        presenter?.onViewCreated()
    }

    fun setListener(listener: OnDialogFragmentInteractionListener) {
        this.listener = listener
    }

    private fun setupView(rootView: View) {
        titleTextView = rootView.findViewById(R.id.textview_title)
        firstNameTitleTextView = rootView.findViewById(R.id.textview_firstname_title)
        firstNameEditText = rootView.findViewById(R.id.edittext_firstname)
        lastNameTitleTextView = rootView.findViewById(R.id.textview_lastname_title)
        lastNameEditText = rootView.findViewById(R.id.edittext_lastname)
        phoneNumberTitleTextView = rootView.findViewById(R.id.textview_phone_number_title)
        countryCodeTextView = rootView.findViewById(R.id.textview_country_code_title)
        countryCodeSpinner = rootView.findViewById(R.id.spinner_country_code)
        phoneNumberEditText = rootView.findViewById(R.id.edittext_phone_number)
        relationshipOrClinicTitleTextView = rootView.findViewById(R.id.textview_relationship_or_clinic_title)
        relationshipOrClinicEditText = rootView.findViewById(R.id.edittext_relationship_or_clinic)
        cancelButton = rootView.findViewById(R.id.button_cancel)
        submitButton = rootView.findViewById(R.id.button_submit)

        // Creates countryCodeAdapter here, before the presenter can call updateCountryCodeSpinner,
        // which writes into it.
        setupCountryCodeSpinner()

        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClicked()
        }

        // Sends raw field text and the spinner index instead of a country code, leaving validation
        // and the index-to-country lookup to the presenter; with no selection the index is
        // AdapterView.INVALID_POSITION (-1).
        submitButton.setOnClickListener {
            presenter?.onSubmitButtonClicked(
                firstNameEditText.text.toString(),
                lastNameEditText.text.toString(),
                countryCodeSpinner.selectedItemPosition,
                phoneNumberEditText.text.toString(),
                relationshipOrClinicEditText.text.toString())
        }
    }

    private fun setupCountryCodeSpinner() {
        val context: Context = requireContext()

        countryCodeAdapter =
            CountryCodeAdapter(context, R.layout.spinner_simple_text_left_aligned, android.R.id.text1)

        val selectedPosition: Int = countryCodeSpinner.selectedItemPosition
        countryCodeSpinner.adapter = countryCodeAdapter

        // Spinner calls onItemSelected for the initial selection and for programmatic setSelection
        // as well as user picks, so the presenter also hears about the position chosen in
        // updateCountryCodeSpinner(Int).
        countryCodeSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The cast assumes every adapter item is a CountryInfo; only its code is
                    // forwarded.
                    val selectedCountryInfo: CountryInfo =
                        parent.getItemAtPosition(position) as CountryInfo

                    presenter?.onCountryCodeSelected(selectedCountryInfo.code)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // Do nothing
                }
            }
    }

    /**
     * The title string comes from a resource id carried by the contact type, so each type shows
     * its own heading.
     */
    override fun updateTitleTextView(contactType: CareReceiverContactType) {
        titleTextView.text = getString(contactType.titleId)
    }

    override fun updateRelationshipTitleTextView(contactType: CareReceiverContactType) {
        relationshipOrClinicTitleTextView.text = getString(contactType.contactRelationshipOrClinicTitleId)
    }

    /**
     * Fills only the text fields; the country code is restored separately through
     * updateCountryCodeSpinner(selectPosition).
     */
    override fun updateView(careReceiverContactData: CareReceiverContactData) {
        firstNameEditText.setText(careReceiverContactData.firstName)
        lastNameEditText.setText(careReceiverContactData.lastName)
        phoneNumberEditText.setText(careReceiverContactData.mobilePhone)
        relationshipOrClinicEditText.setText(careReceiverContactData.relationshipOrClinic)
    }

    override fun updateCountryCodeSpinner(countryInfoList: List<CountryInfo>) {
        // Copies the list into a new ArrayList, so later changes to the caller's list do not reach
        // the adapter.
        countryCodeAdapter.setData(ArrayList<CountryInfo>(countryInfoList))
    }

    /**
     * Overload chosen by the Int argument; it moves the spinner to an index in the adapter's
     * current list, so it should follow the list update.
     */
    override fun updateCountryCodeSpinner(selectPosition: Int) {
        countryCodeSpinner.setSelection(selectPosition)
    }

    override fun notifyListenerCreateOrUpdateCareReceiverContactSuccess() {
        // Does nothing when setListener was never called.
        listener?.onCreateOrUpdateCareReceiverContactSuccess()
    }
}
