/*
 * Shows a non-cancelable dialog form for editing a care receiver's profile and forwards every user
 * action to a presenter. newInstance packs the profile data and a date pattern into the fragment
 * arguments. onCreate unpacks them and builds the presenter with an interactor over
 * DefaultServerApiNetworkService and a router wrapping this fragment. onViewCreated binds the
 * widgets before telling the presenter, which can then fill the form through View methods such as
 * updateView. A host can register a listener to hear when an update succeeds.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.profile

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.care_receiver.BloodType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.models.care_receiver.HeightUnitType
import com.garlenex.fourSecure.models.care_receiver.WeightUnitType
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseDialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CareReceiverProfileDialogFragment : BaseDialogFragment<CareReceiverProfileContract.Presenter>(), CareReceiverProfileContract.View {

    companion object {
        val TAG = CareReceiverProfileDialogFragment::class.java.simpleName

        private const val CARE_RECEIVER_PROFILE_DATA = "careReceiverProfileData"
        private const val DISPLAY_DATE_FORMAT_STRING = "displayDateFormatString"

        /**
         * Keeping the inputs in the arguments Bundle lets the framework restore them when it
         * recreates the fragment; CareReceiverData must be Serializable for putSerializable to
         * accept it.
         */
        @JvmStatic
        fun newInstance(careReceiverData: CareReceiverData, displayDateFormatString: String) = CareReceiverProfileDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CARE_RECEIVER_PROFILE_DATA, careReceiverData)
                putString(DISPLAY_DATE_FORMAT_STRING, displayDateFormatString)
            }
        }
    }

    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var birthDateEditText: EditText
    private lateinit var heightEditText: EditText
    private lateinit var weightEditText: EditText
    private lateinit var knownAllergiesEditText: EditText
    private lateinit var prescriptionsEditText: EditText
    private lateinit var titleTextView: TextView
    private lateinit var firstNameTitleTextView: TextView
    private lateinit var lastNameTitleTextView: TextView
    private lateinit var birthDateTitleTextView: TextView
    private lateinit var heightTitleTextView: TextView
    private lateinit var weightTitleTextView: TextView
    private lateinit var bloodTypeTitleTextView: TextView
    private lateinit var knownAllergiesTitleTextView: TextView
    private lateinit var prescriptionsTitleTextView: TextView
    private lateinit var bloodTypeSpinner: Spinner
    private lateinit var heightUnitSpinner: Spinner
    private lateinit var weightUnitSpinner: Spinner
    private lateinit var cancelButton: Button
    private lateinit var submitButton: Button

    /**
     * Stays null until onCreate, so every call through it uses a safe call and does nothing before
     * then.
     */
    override var presenter: CareReceiverProfileContract.Presenter? = null
    /**
     * Optional; if setListener is never called, a successful update notifies no one.
     */
    private var listener: OnDialogFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to CareReceiverData.default when the arguments are missing or hold something
        // other than CareReceiverData, so the presenter always gets a profile.
        val careReceiverData = arguments?.getSerializable(CARE_RECEIVER_PROFILE_DATA) as? CareReceiverData ?: CareReceiverData.default
        // Default display pattern when none was passed; it gives a four-digit year, then month and
        // day as two digits, separated by slashes.
        val displayDateFormatString = arguments?.getString(DISPLAY_DATE_FORMAT_STRING) ?: "yyyy/MM/dd"

        // Built in onCreate, which runs before onCreateView and onViewCreated, so the presenter
        // already exists when the view is bound and announced.
        presenter = CareReceiverProfilePresenter(
            this,
            CareReceiverProfileInteractor(DefaultServerApiNetworkService),
            CareReceiverProfileRouter(this),
            careReceiverData,
            displayDateFormatString
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Neither an outside touch nor, with isCancelable false, the back key can close the
        // dialog, which leaves the buttons as the way out.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        return inflater.inflate(R.layout.dialog_fragment_care_receiver_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateView and the other View methods write to lateinit fields, so setupView must bind
        // them before the presenter is told the view exists, or those writes would throw.
        setupView(view)
        presenter?.onViewCreated()
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setListener(listener: OnDialogFragmentInteractionListener) {
        this.listener = listener
    }

    private fun setupView(view: View) {
        titleTextView = view.findViewById(R.id.textview_title)
        firstNameTitleTextView = view.findViewById(R.id.textview_firstname_title)
        firstNameEditText = view.findViewById(R.id.edittext_firstname)
        lastNameTitleTextView = view.findViewById(R.id.textview_lastname_title)
        lastNameEditText = view.findViewById(R.id.edittext_lastname)
        birthDateTitleTextView = view.findViewById(R.id.textview_birthdate_title)
        birthDateEditText = view.findViewById(R.id.edittext_birthdate)
        heightTitleTextView = view.findViewById(R.id.textview_height_title)
        heightEditText = view.findViewById(R.id.edittext_height)
        heightUnitSpinner = view.findViewById(R.id.spinner_height_unit)
        weightTitleTextView = view.findViewById(R.id.textview_weight_title)
        weightEditText = view.findViewById(R.id.edittext_weight)
        weightUnitSpinner = view.findViewById(R.id.spinner_weight_unit)
        bloodTypeTitleTextView = view.findViewById(R.id.textview_blood_type_title)
        bloodTypeSpinner = view.findViewById(R.id.spinner_blood_type)
        knownAllergiesTitleTextView = view.findViewById(R.id.textview_known_allergies_title)
        knownAllergiesEditText = view.findViewById(R.id.edittext_known_allergies)
        prescriptionsTitleTextView = view.findViewById(R.id.textview_prescriptions_title)
        prescriptionsEditText = view.findViewById(R.id.edittext_prescriptions)
        cancelButton = view.findViewById(R.id.button_cancel)
        submitButton = view.findViewById(R.id.button_submit)

        // The birthdate field opens a picker instead of taking typed text, and the presenter
        // decides which date the picker starts on.
        birthDateEditText.setOnClickListener {
            presenter?.onBirthdateEditTextClicked()
        }

        // Spinner items follow allCases order; updateView selects by unitIndex and submit sends
        // selectedItemPosition, so each case's unitIndex must equal its position in allCases for
        // the two to agree.
        val heightArrayAdapter = ArrayAdapter(requireContext(), R.layout.spinner_simple_text_right_aligned, HeightUnitType.allCases.map { getString(it.nameId) })
        heightArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        heightUnitSpinner.adapter = heightArrayAdapter
        heightUnitSpinner.onItemSelectedListener

        val weightArrayAdapter = ArrayAdapter(requireContext(), R.layout.spinner_simple_text_right_aligned, WeightUnitType.allCases.map { getString(it.nameId) })
        weightArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        weightUnitSpinner.adapter = weightArrayAdapter

        // Blood types show their raw type strings, not localized resource names.
        val bloodTypeArrayAdapter = ArrayAdapter(requireContext(), R.layout.spinner_simple_text_left_aligned, BloodType.allCases.map { it.type })
        bloodTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bloodTypeSpinner.adapter = bloodTypeArrayAdapter

        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClicked()
        }

        // Sends text exactly as typed along with spinner positions; this fragment does no
        // validation, trimming or parsing.
        submitButton.setOnClickListener {
            presenter?.onSubmitButtonClicked(
                firstNameEditText.text.toString(),
                lastNameEditText.text.toString(),
                bloodTypeSpinner.selectedItemPosition,
                heightEditText.text.toString(),
                heightUnitSpinner.selectedItemPosition,
                weightEditText.text.toString(),
                weightUnitSpinner.selectedItemPosition,
                knownAllergiesEditText.text.toString(),
                prescriptionsEditText.text.toString()
            )
        }
    }

    // ---------- CareReceiverProfileContract.View ---------- //

    override fun updateView(careReceiverData: CareReceiverData, dateFormatPattern: String) {
        firstNameEditText.setText(careReceiverData.firstName)
        lastNameEditText.setText(careReceiverData.lastName)
        // Goes through the same formatter the picker callback path uses, so the initial text and
        // later picks look alike.
        updateBirthdateEditText(careReceiverData.birthDate, dateFormatPattern)
        heightEditText.setText(careReceiverData.height)
        weightEditText.setText(careReceiverData.weight)
        knownAllergiesEditText.setText(careReceiverData.allergies)
        prescriptionsEditText.setText(careReceiverData.prescriptions)

        // Selection uses unitIndex as a spinner position, which relies on the ordering rule
        // described where the adapters are built.
        heightUnitSpinner.setSelection(careReceiverData.heightUnitType.unitIndex)
        weightUnitSpinner.setSelection(careReceiverData.weightUnitType.unitIndex)
        bloodTypeSpinner.setSelection(careReceiverData.bloodType.unitIndex)
    }

    override fun updateBirthdateEditText(date: Date, dateFormatPattern: String) {
        // A new formatter is created for each call and uses the device's default locale, so month
        // names in a pattern would appear in that locale's language.
        val sdf = SimpleDateFormat(dateFormatPattern, Locale.getDefault())
        val birthDateString = sdf.format(date)
        birthDateEditText.setText(birthDateString)
    }

    override fun showBirthDatePickerDialog(date: Date) {
        // The date is split into year, month and day strings and parsed with toInt to seed the
        // picker.
        val selectedYear = DateFormat.format("yyyy", date) as String
        // For example, a March date formats "MM" as "03", which becomes 3 and is passed to the
        // picker as 2; picking March gives monthOfYear 2, and the callback sends 3 to
        // onBirthdateSet.
        val selectedMonth = DateFormat.format("MM", date) as String
        val selectedDay = DateFormat.format("dd", date) as String

        // DatePickerDialog months are zero-based
        DatePickerDialog(requireContext(), R.style.EventDatePickerStyle, { _, year, monthOfYear, dayOfMonth ->
            presenter?.onBirthdateSet(year, monthOfYear + 1, dayOfMonth)
        }, selectedYear.toInt(), selectedMonth.toInt() - 1, selectedDay.toInt()).show()
    }

    /**
     * Only relays success to the host; closing the dialog is left to the presenter and router.
     */
    override fun notifyListenerUpdateCareReceiverDataSuccess() {
        listener?.onUpdateCareReceiverProfileSuccess()
    }

    /**
     * Implemented by the host that shows this dialog, for example to refresh its own copy of the
     * profile after a save.
     */
    interface OnDialogFragmentInteractionListener {
        fun onUpdateCareReceiverProfileSuccess()
    }
}
