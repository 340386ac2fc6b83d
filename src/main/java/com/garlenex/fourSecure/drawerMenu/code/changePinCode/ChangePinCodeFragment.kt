/*
 * Runs the change-PIN screen: the user types the current PIN and a new PIN, then saves or cancels.
 * onCreate builds the presenter from this view, an interactor over DefaultServerApiNetworkService
 * and a router. onCreateView binds the fields and calls presenter.onCreateView, which calls back
 * setupView to wire the buttons. Save hands both texts to the presenter, which answers through
 * changePinCodeSuccess, showEmptyWarningDialog or showAPIWarningDialog. Both fields share one
 * length limit taken from GlobalInfo.sPinCodeMaximum.
 */
package com.garlenex.fourSecure.drawerMenu.code.changePinCode

import android.app.ProgressDialog
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class ChangePinCodeFragment : BaseFragment<ChangePinCodeContract.Presenter>(), ChangePinCodeContract.View, ICustomizeToolbar {

    private val TAG = this::class.java.simpleName
    /**
     * Read once, when the fragment is constructed; a value that does not parse as an integer falls
     * back to 6.
     */
    private val pinCodeMaximum = (GlobalInfo.sPinCodeMaximum).toIntOrNull() ?: 6
    /**
     * One filter instance is shared by both fields, so the current and new PIN are cut off at the
     * same maximum length.
     */
    private val lengthFilter = InputFilter.LengthFilter(pinCodeMaximum)

    override var presenter: ChangePinCodeContract.Presenter? = null

    private lateinit var mCurrentCodeEditText: EditText
    private lateinit var mNewCodeEditText: EditText
    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button

    private var progressDialog: ProgressDialog? = null

    companion object {
        /**
         * handleNetworkExceptions compares pinCodeMaximum against this value to pick which PIN
         * format message to show.
         */
        const val NEW_PANEL_PIN_CODE_LENGTH_LIMIT = 8

        @JvmStatic
        fun newInstance() = ChangePinCodeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = ChangePinCodePresenter(
                this,
                ChangePinCodeInteractor(DefaultServerApiNetworkService),
                ChangePinCodeRouter(this)
            )
        
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_change_pin_code, container, false)

        mCurrentCodeEditText = view.findViewById(R.id.current_pin_edit_text)
        // Assigning filters replaces any input filters set in the layout with only the length
        // filter.
        mCurrentCodeEditText.filters = arrayOf(lengthFilter)
        mNewCodeEditText = view.findViewById(R.id.new_pin_edit_text)
        mNewCodeEditText.filters = arrayOf(lengthFilter)
        mSaveButton = view.findViewById(R.id.save_button)
        mCancelButton = view.findViewById(R.id.cancel_button)

        // The presenter responds by calling setupView, which uses the buttons bound above, so this
        // call must stay after the findViewById lines.
        presenter?.onCreateView()

        return view
    }

    override fun setupView() {
        // Only built and styled here; it is not shown by this method.
        progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        progressDialog?.setMessage(getString(R.string.v2_mg_loading))
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        mCancelButton.setOnClickListener {
            requireActivity().finish()
        }
        // The raw texts go to the presenter unchecked; the empty-field check happens there.
        mSaveButton.setOnClickListener {
            presenter?.onClickSaveButton(
                mCurrentCodeEditText.text.toString(),
                mNewCodeEditText.text.toString()
            )
        }
    }

    override fun changePinCodeSuccess() {
        requireActivity().finish()
    }

    //// Toolbar ////
    override fun initToolbarButtons() {
        val activity = requireActivity() as SingleFragmentActivity

        // Back closes the hosting activity, the same way Cancel and a successful change do.
        activity.initToolbarHeadingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_BACK, true) {
            // Back
            requireActivity().finish()
            true
        }
    }

    //// dialog ////
    override fun showEmptyWarningDialog() {
        DialogUtils.showCommonDialog(requireContext(), getString(R.string.backend_other_all_fields_required))
    }

    override fun showAPIWarningDialog(exception: NetworkException) {
        val message = handleNetworkExceptions(exception)
        // A result of 0 means no mapped message, so the text falls back to localizedMessage and
        // then to toString.
        val text = if (message != 0) getString(message) else exception.localizedMessage ?: exception.toString()
        DialogUtils.showCommonDialog(requireContext(), text)
    }

    var mLastClickTime: Long = 0
    /**
     * Maps a network failure to a string resource id, or 0 for anything unmapped after logging it.
     * For example, InputDataError with pinCodeMaximum 8 gives v2_mg_pin_format_8, and with 6 it
     * gives v2_mg_pin_format.
     */
    private fun handleNetworkExceptions(exception: NetworkException): Int {
        return when (exception) {
            is ServerApiNetworkException.InputDataError -> {
                if (pinCodeMaximum == NEW_PANEL_PIN_CODE_LENGTH_LIMIT)
                    return R.string.v2_mg_pin_format_8
                else
                    return R.string.v2_mg_pin_format
            }
            is ServerApiNetworkException.NoDataFound -> {
                R.string.v2_mg_pin_wrong
            }
            is ServerApiNetworkException.PinCodeError -> {
                R.string.v2_mg_pin_has_been_used
            }
            else -> {
                Log.w(TAG, "", exception)
                0
            }
        }
    }
}
