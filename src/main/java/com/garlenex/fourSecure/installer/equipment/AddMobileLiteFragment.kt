/*
 * Runs an activation form that takes an IMEI, an optional device name, a phone number and a
 * country code picked from a spinner, validates the IMEI and phone, and passes them to the
 * presenter. The presenter then calls back into this view to show the loading overlay and start a
 * 30-second timeout. Progress arrives over the websocket under the "TCP_PERCENTAGE" key and is
 * stored in mPercentage. That field is shared by the progress listener and the timer: "100"
 * cancels the timer and reports success, while a timer that finishes first reports failure and
 * shows a dialog.
 */
package com.garlenex.fourSecure.installer.equipment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.homeTab.HomeFragment
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.register.CountryCodeAdapter
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.register.RegisterUserFragment2
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.websocket.OnDataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import java.lang.ref.WeakReference

class AddMobileLiteFragment : BaseFragment<AddMobileLiteContract.Presenter>(),
    AddMobileLiteContract.View {
    private val TAG = AddMobileLiteFragment::class.java.name

    private lateinit var mIMEIEditText: EditText
    private lateinit var mDeviceNameEditText: EditText
    private lateinit var mPhoneEditText: EditText
    private lateinit var mCountryCodeSpinner: Spinner
    private lateinit var mActiveButton: Button
    private lateinit var loadingBlock: ConstraintLayout
    private lateinit var loadingImage: ImageView
    private lateinit var loadingCountText: TextView
    private lateinit var loadingExitButton: ImageView

    private lateinit var loadingAnimation: RotateAnimation
    private lateinit var mCountDownTimer: CountDownTimer
    private lateinit var mCountryCodeAdapter: CountryCodeAdapter
    private lateinit var mPercentageListener: OnDataChangeListener

    private var progressDialog: ProgressDialog? = null
    /**
     * Stays empty until the spinner reports a selection, and is then sent to the presenter exactly
     * as stored.
     */
    private var mCountryCode = ""
    /**
     * Holds the last progress value as text, with an empty string meaning nothing has arrived yet;
     * it is compared as a string against "100" and "0".
     */
    private var mPercentage = ""

    override var presenter: AddMobileLiteContract.Presenter? = null

    companion object {
        @JvmStatic
        fun newInstance() = AddMobileLiteFragment()

        /**
         * Total timeout in milliseconds (30 s) before activation counts as failed.
         */
        const val LOADING_COUNT_TIME = 30000
        /**
         * The tick interval only paces the timer, because onTick does nothing.
         */
        const val LOADING_TICK_TIME = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built before any view exists, so presenter?.onCreate() must not rely on
        // the views assigned in setupView.
        presenter = AddMobileLitePresenter(
            this,
            AddMobileLiteInteractor(DefaultServerApiNetworkService),
            AddMobileLiteRouter(this)
        )
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_installer_add_mobile_lite, container, false)
        setupView(view)
        // Created here so it exists before onResume registers it; it holds the fragment only
        // weakly, so the receiver's registration does not keep this fragment alive.
        mPercentageListener = PercentageListener(this)
        return view
    }

    private fun setupView(v: View) {
        mIMEIEditText = v.findViewById(R.id.imei_edittext)
        mDeviceNameEditText = v.findViewById(R.id.device_name_text_field)
        mPhoneEditText = v.findViewById(R.id.phone_text_field)
        mCountryCodeSpinner = v.findViewById(R.id.countrycode_spinner)
        mActiveButton = v.findViewById(R.id.active_button)
        loadingBlock = v.findViewById(R.id.loding_block)
        loadingImage = v.findViewById(R.id.countdown_img)
        loadingCountText = v.findViewById(R.id.countdown_text)
        loadingExitButton = v.findViewById(R.id.countdown_exit)

        loadingAnimation = HomeFragment.getRotateAnimation()

        initCountryCodeSpinner()

        mActiveButton.setOnClickListener {
            // The IMEI is checked first, then the phone; the first failure shows its message as a
            // toast and aborts the click, and the device name is never validated.
            try {
                mIMEIEditText.text.toString().validated(
                    ValidatorType.imei,
                    RegisterUserFragment2.RANGE_IMEI.first,
                    RegisterUserFragment2.RANGE_IMEI.last
                )
                mPhoneEditText.text.toString().validated(ValidatorType.phone)
            } catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            }
            // When the device name text is non-null it goes to the presenter as a fourth argument;
            // otherwise the three-argument call is used.
            mDeviceNameEditText.text?.let {
                presenter?.activeButtonOnClick(
                    mIMEIEditText.text.toString(),
                    mCountryCode,
                    mPhoneEditText.text.toString(),
                    mDeviceNameEditText.text.toString()
                )
            } ?: kotlin.run {
                presenter?.activeButtonOnClick(
                    mIMEIEditText.text.toString(),
                    mCountryCode,
                    mPhoneEditText.text.toString()
                )
            }
        }
        // Only the dialog's confirm callback ends the process; dismissing the dialog leaves the
        // overlay and the timer running.
        loadingExitButton.setOnClickListener {
            DialogUtils.showCommonDialog(
                requireContext(),
                positiveString = getString(R.string.v2_ok),
                message = getString(R.string.v2_mg_send_sms_in_progress),
                confirmCallback = { presenter?.exitButtonOnClick() }
            )
        }
        // The dialog can be closed with back but not by touching outside it.
        progressDialog = ProgressDialog((context), R.style.ProgressDialogStyle)
        progressDialog?.setMessage(getString(R.string.v2_mg_loading))
        progressDialog?.setCancelable(true)
        progressDialog?.setCanceledOnTouchOutside(false)
        mCountDownTimer = object : CountDownTimer(
            LOADING_COUNT_TIME.toLong(),
            LOADING_TICK_TIME.toLong()
        ) {
            override fun onTick(ticked: Long) {
            }

            // Fires 30 s after startTimeOutCountDown unless updateCountDown cancelled the timer at
            // "100". For example, if the last value was "45", the overlay is hidden, the presenter
            // is told of the failure, and the timeout dialog shows the timeout text.
            override fun onFinish() {
                //timeOut call exception
                when (mPercentage == "100") {
                    false -> {
                        stopLoading()
                        presenter?.onActivateFailed()
                        showExceptionDialog(true)
                    }
                    true -> {
                        //Do Nothing
                    }
                }
            }
        }
    }

    private fun initCountryCodeSpinner() {
        mCountryCodeAdapter =
            CountryCodeAdapter(
                requireContext(),
                R.layout.spinner_register_phone,
                android.R.id.text1
            )
        mCountryCodeSpinner.adapter = mCountryCodeAdapter
        mCountryCodeSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    pos: Int,
                    id: Long
                ) {
                    // The selected CountryInfo's code is converted to a string and kept for the
                    // next activation click.
                    mCountryCode = (parent.getItemAtPosition(pos) as CountryInfo).code.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    //do nothing
                }
            }
    }

    /**
     * Replaces the spinner's data with the list the presenter supplies.
     */
    override fun updateCountryCode(countryInfoList: ArrayList<CountryInfo>) {
        mCountryCodeAdapter.setData(countryInfoList)
    }

    override fun showSendSMSManuallyDialog() {
        DialogUtils.showCommonDialog(
            requireContext(),
            message = getString(R.string.v2_mg_mobilelite_activate_fail),
            positiveString = getString(R.string.v2_next),
            negativeString = getString(R.string.v2_cancel),
            confirmCallback = { presenter?.manuallySendSMSOnClick() }
        )
    }

    override fun showExceptionDialog(isTimeOut:Boolean) {
        var exceptionTxt = if(isTimeOut){
            // At timeout, an empty percentage or "0" means no progress was ever reported, so the
            // general activation failure text is shown. Any partial progress shows the timeout text
            // instead.
            when(mPercentage == "0" || mPercentage.isEmpty()){
                true -> getString(R.string.v2_mg_mobilelite_activate_fail)
                false -> getString(R.string.v2_mg_action_timeout)
            }
        }else{
            // Failures that are not timeouts always show the general activation-failure text,
            // whatever the progress.
            getString(R.string.v2_mg_mobilelite_activate_fail)
        }
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_ok),
            message = exceptionTxt
        )
    }

    /**
     * Making the overlay clickable and focusable lets it take touches, so the form underneath
     * can't be used while activation runs.
     */
    override fun startActivateLoading() {
        loadingBlock.visibility = View.VISIBLE
        loadingBlock.isClickable = true
        loadingBlock.isFocusable = true
        loadingImage.animation = loadingAnimation
        loadingAnimation.start()
    }

    override fun startTimeOutCountDown() {
        mCountDownTimer.start()
    }

    /**
     * This does not cancel the timer, so callers that finish early must cancel it themselves, as
     * updateCountDown does.
     */
    private fun stopLoading() {
        loadingBlock.visibility = View.GONE
        loadingAnimation.cancel()
    }

    override fun showCheckSendSMSDialog() {
    }

    /**
     * Any result for the manual SMS request is forwarded as confirmed, whatever the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.SEND_SMS_MANUALLY) {
            presenter?.sendSMSConfirmed()
        }
    }

    /**
     * Bridges websocket callbacks to the fragment and acts only on percentage updates; captures
     * and change notices are ignored.
     */
    private class PercentageListener(fragment: AddMobileLiteFragment) :
        OnDataChangeListener {
        var mFragmentWeakReference: WeakReference<AddMobileLiteFragment> =
            WeakReference(fragment)

        override fun onDataPercentage(percentage: String?) {
            val fragment = mFragmentWeakReference.get()
            // Updates are dropped when the fragment has been collected or is no longer added, or
            // when no percentage is given.
            if (fragment != null && fragment.isAdded && percentage != null) {
                // The field is written on the calling thread before the post, so the timer's
                // onFinish can already see the new value before the text on screen changes.
                fragment.mPercentage = percentage
                // The update is posted to the main looper because updateCountDown changes views
                // and may start presenter navigation.
                Handler(Looper.getMainLooper()).post {
                    fragment.updateCountDown()
                }
            }
        }

        override fun onDataCaptured(capture: Capture) {
        }

        override fun onDataChanged() {
        }
    }

    /**
     * For example, "60" only shows "60%". "100" shows "100%", cancels the timeout, hides the
     * overlay and reports success, so onFinish never runs its failure branch afterwards.
     */
    private fun updateCountDown() {
        loadingCountText.text = "$mPercentage%"
        if (mPercentage == "100") {
            mCountDownTimer.cancel()
            stopLoading()
            presenter?.onActivateSuccess()
        }
    }

    override fun showLoadingDialog() {
        progressDialog?.show()
    }

    override fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The listener is registered on every resume but removed only in onDestroy, so it keeps
     * receiving progress while the fragment is paused or stopped.
     */
    override fun onResume() {
        super.onResume()
        WebsocketReceiver.getInstance()
            .setOnDataChangeListener(
                "TCP_PERCENTAGE",
                this::class.java.toString(),
                mPercentageListener
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is assigned only in setupView, so this guard covers a fragment destroyed
        // without its view ever being created.
        if (::mCountDownTimer.isInitialized) {
            mCountDownTimer.cancel()
        }
        // Removal uses the same key and class-name tag as registration in onResume.
        WebsocketReceiver.getInstance()
            .removeOnDataChangeListener(
                "TCP_PERCENTAGE",
                this::class.java.toString()
            )
    }
}
