/*
 * A PIN keypad for a mode widget. It reads the widget id and the requested panel mode from the
 * host activity's intent, and collects digits into code through one shared click listener. It then
 * sends the PIN, with the widget's stored mode configuration and the last login user, to the
 * server. On success it schedules a delayed refresh broadcast to ModeAppWidgetProvider and calls
 * finishAffinity. On failure it clears the entry and shows an error dialog. initLoadingDialog must
 * run before doPostWidgetMode, because the request shows and dismisses that spinner.
 */
package com.garlenex.fourSecure.widgets.mode

import android.app.ProgressDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.widgets.ModeControlParams
import com.garlenex.fourSecure.models.widgets.PanelMode
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.widgets.WidgetData
import com.garlenex.fourSecure.widgets.mode.database.ModeEntity

class WidgetKeypadFragment : CommandFragment() {

    val TAG = javaClass.simpleName

    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Uses let, not ?.let, so a missing activity, intent, extras or key passes null into the
     * check. Null, or any value that is not a PanelMode, falls back to PanelMode.Disarm.
     */
    private val panelMode: PanelMode by lazy {
        this.activity?.intent?.extras?.getSerializable("mode_control").let {
            if(it is PanelMode) it else PanelMode.Disarm
        }
    }

    private var bullets: Array<ImageView>? = null
    private var currentBullet: ImageView? = null

    /**
     * The digits entered so far, shared by the click listener and doPostWidgetMode. Cancel, clear
     * and a failed request each reset it to an empty string.
     */
    var code: String = ""
    /**
     * Assigned in initPinCodeUI. resetPinCodeUI and the listener depend on it, so they must not
     * run before onCreateView.
     */
    lateinit var pinCodeEditText: EditText
    private var loadingDialog: ProgressDialog? = null

    companion object {

        fun newInstance(): WidgetKeypadFragment {
            return WidgetKeypadFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The widget id is read first. Bundle.getInt returns 0 for a missing key, which equals
        // AppWidgetManager.INVALID_APPWIDGET_ID, so doPostWidgetMode then returns without sending
        // anything.
        val view: View = inflater.inflate(R.layout.fragment_pin_code_1, container, false)

        //get app widget id from intent for building widget later
        appWidgetId = this.activity?.intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        Log.d(TAG, "[Widget] appWidgetId = $appWidgetId")
        // The spinner is built once per view creation, using the fragment's current context.
        initLoadingDialog()

        initPinCodeUI(view!!)

        return view
    }

    private fun initLoadingDialog() {
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
    }

    private fun initPinCodeUI(v: View) {

        pinCodeEditText = v.findViewById<EditText>(R.id.pin_code_edit_text)
        // The system keyboard stays hidden on focus, so digits arrive only through the on-screen
        // buttons.
        pinCodeEditText.showSoftInputOnFocus = false
        val clearPinCodeImageView: ImageView = v.findViewById(R.id.pin_code_clear_image_view)
        val digit1Button: TextView = v.findViewById(R.id.button1)
        val digit2Button: TextView = v.findViewById(R.id.button2)
        val digit3Button: TextView = v.findViewById(R.id.button3)
        val digit4Button: TextView = v.findViewById(R.id.button4)
        val digit5Button: TextView = v.findViewById(R.id.button5)
        val digit6Button: TextView = v.findViewById(R.id.button6)
        val digit7Button: TextView = v.findViewById(R.id.button7)
        val digit8Button: TextView = v.findViewById(R.id.button8)
        val digit9Button: TextView = v.findViewById(R.id.button9)
        val digit0Button: TextView = v.findViewById(R.id.button0)
        val cancelButton: ImageView = v.findViewById(R.id.buttonC)
        val okButton: ImageView = v.findViewById(R.id.buttonB)

        // OK starts disabled and is enabled by the listener only once code reaches the minimum
        // length.
        okButton.setEnabled(false)

        // click listener for pin code input
        val clickListener = object : View.OnClickListener {

            // The accepted length runs from 4 up to the flavor's widget digit count. If that count
            // were below 4, the range would be empty and OK would never be enabled.
            private val pinCodeDigitsMin = 4
            private val pinCodeDigits = FlavorFactory.getFlavorInstance().pincodeDigitsForWidget()

            // One listener serves every button and tells them apart by reference comparison. A
            // digit is appended only while code is shorter than pinCodeDigits. With a limit of 6,
            // pressing eight digits leaves only the first six.
            override fun onClick(v: View) {

                if (v == digit1Button) {
                    if(code.length < pinCodeDigits) {
                        code += "1"
                    }
                }
                else if (v == digit2Button) {
                    if(code.length < pinCodeDigits) {
                        code += "2"
                    }
                }
                else if (v == digit3Button) {
                    if(code.length < pinCodeDigits) {
                        code += "3"
                    }
                }
                else if (v == digit4Button) {
                    if(code.length < pinCodeDigits) {
                        code += "4"
                    }
                }
                else if (v == digit5Button) {
                    if(code.length < pinCodeDigits) {
                        code += "5"
                    }
                }
                else if (v == digit6Button) {
                    if(code.length < pinCodeDigits) {
                        code += "6"
                    }
                }
                else if (v == digit7Button) {
                    if(code.length < pinCodeDigits) {
                        code += "7"
                    }
                }
                else if (v == digit8Button) {
                    if(code.length < pinCodeDigits) {
                        code += "8"
                    }
                }
                else if (v == digit9Button) {
                    if(code.length < pinCodeDigits) {
                        code += "9"
                    }
                }
                else if (v == digit0Button) {
                    if(code.length < pinCodeDigits) {
                        code += "0"
                    }
                }
                else if (v == cancelButton) {
                    // Cancel drops the entry and leaves the screen without sending anything.
                    code = ""
                    finishCurrentActivity()
                }
                else if (v == okButton) {
                    // Sends code as it is; OK is clickable only after the length check below has
                    // enabled it.
                    doPostWidgetMode(code)
                }
                else if (v == clearPinCodeImageView) {
                    // Clear is the only way code shrinks here, straight to empty, so it also
                    // disables OK.
                    pinCodeEditText.text.clear()
                    code = ""
                    okButton.setEnabled(false)
                }

                // The field mirrors code after every digit or clear. Cancel and OK skip this
                // because they either leave the screen or start the request.
                if(v != cancelButton && v != okButton) {
                    pinCodeEditText.setText(code)
                }

                val length = (code?.length)
                // This step only enables OK; disabling happens in the clear branch and in
                // resetPinCodeUI. For example, with limits 4..6, "123" keeps OK disabled and
                // "1234" enables it.
                if(length in pinCodeDigitsMin..pinCodeDigits) {
                    okButton.setEnabled(true)
                }
                Log.d(TAG, "[Widget] code length = ${code.length}")
            }
        }

        digit1Button.setOnClickListener(clickListener)
        digit2Button.setOnClickListener(clickListener)
        digit3Button.setOnClickListener(clickListener)
        digit4Button.setOnClickListener(clickListener)
        digit5Button.setOnClickListener(clickListener)
        digit6Button.setOnClickListener(clickListener)
        digit7Button.setOnClickListener(clickListener)
        digit8Button.setOnClickListener(clickListener)
        digit9Button.setOnClickListener(clickListener)
        digit0Button.setOnClickListener(clickListener)
        cancelButton.setOnClickListener(clickListener)
        okButton.setOnClickListener(clickListener)
        clearPinCodeImageView.setOnClickListener(clickListener)
    }

    /**
     * okButton is local to initPinCodeUI, so the button is looked up again by id. If the fragment
     * has no view, that step is skipped.
     */
    private fun resetPinCodeUI() {
        code = ""
        pinCodeEditText.setText(code)
        view?.findViewById<ImageView>(R.id.buttonB)?.setEnabled(false)
    }

    /**
     * Returns silently, with no spinner or request, when there is no valid widget id or WidgetData
     * holds no mode configuration for that id.
     */
    fun doPostWidgetMode(pinCode: String) {

        if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) { return }

        val modeConfig: ModeEntity? = WidgetData.getModeConfig(appWidgetId)
        if(modeConfig != null) {
            val param = ModeControlParams(
                WidgetData.getLastLoginUser().account,
                WidgetData.getLastLoginUser().password,
                modeConfig.panelMac,
                modeConfig.area,
                panelMode,
                pinCode = pinCode
            )

            // The spinner is shown before the request and dismissed first in the callback,
            // whatever the outcome, while this screen is still attached.
            loadingDialog?.show()
            // The isAdded check stops the callback from touching the dialog, context or activity
            // after the fragment has been detached.
            DefaultServerApiNetworkService.widgetMode(param) { result ->
                if (!isAdded) return@widgetMode
                loadingDialog?.dismiss()

                when(result) {

                    is Result.Success -> {
                        // The refresh is scheduled before finishAffinity, so the widget is updated
                        // even though this screen is closing.
                        notifyModeWidgetsForUpdate(context!!, appWidgetId)
                        activity?.finishAffinity()
                    }

                    is Result.Failure -> {
                        // The entry is cleared first, so the user must type the PIN again after
                        // dismissing the dialog.
                        resetPinCodeUI()
                        // Three server fault types supply their own errorMessage; any other
                        // exception falls back to the generic mode-change fault string.
                        val message: String =
                            when(result.exception) {

                                is ServerApiNetworkException.WidgetModeChangeFault -> {
                                    (result.exception as ServerApiNetworkException.WidgetModeChangeFault).errorMessage
                                }
                                is ServerApiNetworkException.PinCodeError -> {
                                    (result.exception as ServerApiNetworkException.PinCodeError).errorMessage
                                }
                                is ServerApiNetworkException.PanelIsSuspend -> {
                                    (result.exception as ServerApiNetworkException.PanelIsSuspend).errorMessage
                                }

                                else -> { getString(R.string.v2_security_mode_change_fault) }
                        }
                        val fault = DialogUtils.showCommonDialog(context, null, null, null,
                            message, null, null, null, null, true)

                        // The dialog is added to mDialogs, which is inherited from
                        // CommandFragment.
                        mDialogs.add(fault)
                    }
                }
            }
        }
    }

    /**
     * Posts to the main looper with a delay of 1000 ms. The Runnable keeps the context that was
     * passed in, so the broadcast is still sent after the activity has been finished.
     */
    private fun notifyModeWidgetsForUpdate(context: Context, appWidgetId: Int) {

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // delay and then send intent!
            //create intent to refresh widget ui
            val intent = Intent(context, ModeAppWidgetProvider::class.java)
            // An explicit intent aimed at ModeAppWidgetProvider, carrying this refresh action and
            // the id of the widget whose mode changed.
            intent.action = "android.appwidget.action.REFRESH_MODE"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.sendBroadcast(intent)

        }, 1000) //delay millisec
    }
}
