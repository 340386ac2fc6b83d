/*
 * Builds a modal code-entry dialog in one of three styles and reports the outcome through two
 * listener interfaces. The constructor's style picks the layout resource and the kind of dialog,
 * which is built on first access of dialog: the pin-code style gets an on-screen digit keypad, and
 * the other styles get an AlertDialog with a text field. Keypad digits go straight to
 * OnInputListener when no password is given and are sent to the server otherwise. The master-code
 * dialog also sends its input to the server, while the password dialogs compare the typed text
 * with password on the device. A server result is filtered by checkType before
 * OnConfirmPasswordListener hears success or failure, and that path reads and may increment
 * GlobalInfo.sInstallerCodeCount.
 */
package com.garlenex.fourSecure.drawerMenu

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.isEnabled
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.util.Timer
import java.util.TimerTask

/**
 * All configuration comes from constructor arguments and cannot change afterwards; the dialog
 * itself is created only when the dialog property is first read. style selects the UI through the
 * STYLE_ constants, and checkType selects both the prompt label and which server roles count as a
 * match through the CHECK_TYPE_ constants. password switches the keypad between raw-input mode
 * (null) and server checking. In the text-field password styles it is the value the typed text
 * must equal.
 */
@Deprecated(
    "Use CodeDialog.Builder() to create keypad UI.",
    ReplaceWith("CodeDialog.Builder")
)
class CodeDialogManager(
    private val context: Context,
    private val password: String? = null,
    private val style: Int = STYLE_PINCODE,
    private val checkType: Int = CHECK_TYPE_MASTER_CODE,
    private val confirmPasswordListener: OnConfirmPasswordListener? = null,
    private val inputRawDataListener: OnInputListener? = null,
) {
    /**
     * Receives the raw keypad digits when the pin-code style has no password. It is called after
     * the dialog is dismissed, with a code of at least 4 characters and at most the flavor's
     * pincodeDigits.
     */
    interface OnInputListener {
        fun onInput(code: String)
    }

    /**
     * onSuccess gets the server response after a server validation, or null after a local password
     * comparison. onFailure gets a localized message. In the text-field styles the dialog stays
     * open on failure so the user can retry, while the keypad style has already dismissed it
     * before the server check runs.
     */
    interface OnConfirmPasswordListener {
        fun onSuccess(data: AuthChangeRolePostResponse?)
        fun onFailure(error: String)
    }

    /**
     * Styles and check types are plain ints matched in when blocks. An unknown style falls back to
     * the password layout and dialog. An unknown checkType uses the master-code label and error
     * text, and applies no role filter to the server result.
     */
    companion object {
        const val STYLE_PINCODE = 0
        const val STYLE_DIALOG_MASTER_CODE = 1
        const val STYLE_DIALOG_PASSWORD = 2

        const val CHECK_TYPE_PINCODE = 0
        const val CHECK_TYPE_MASTER_CODE = 1
        const val CHECK_TYPE_INSTALLER_MASTER = 2
        const val CHECK_TYPE_INSTALLER = 3
        const val CHECK_TYPE_USER_CODE = 4
    }

    /**
     * Resolved once at construction. For STYLE_PINCODE the flavor decides the layout, and
     * createPinCodeUI then switches on it, so a flavor must return one of the four
     * fragment_pin_code layouts handled there.
     */
    private val contentViewLayoutRes = when (style) {
        STYLE_PINCODE -> FlavorFactory.getFlavorInstance().pinCodeLayoutResourceID()

        STYLE_DIALOG_MASTER_CODE -> R.layout.dialog_cofirm_mastercode

        STYLE_DIALOG_PASSWORD -> R.layout.dialog_confirm_password
        else -> R.layout.dialog_confirm_password
    }

    /**
     * Main-thread handler that brings the deferred keypad confirmation back onto the UI thread
     * from the Timer thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Lazy, so nothing is inflated until the caller first reads dialog. Later reads return the
     * same instance, whose listeners keep their captured code and views.
     */
    val dialog: Dialog by lazy { createDialog(context) }

    /**
     * The text-field styles pass null listeners to the builder and attach the positive-button
     * click in OnShowListener. AlertDialog.getButton only returns a button once the dialog is
     * shown, and a click listener set directly on the button replaces the builder's automatic
     * dismiss, so a wrong entry keeps the dialog open.
     */
    private fun createDialog(context: Context): Dialog {
        return when (style) {
            STYLE_PINCODE -> createPinCodeUI()

            STYLE_DIALOG_MASTER_CODE -> {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.v2_mg_enter_master_code)
                val dialogView =
                    LayoutInflater.from(context).inflate(contentViewLayoutRes, null)
                builder.setView(dialogView)

                builder.setPositiveButton(R.string.v2_submit,null)
                builder.setNegativeButton(R.string.v2_cancel, null)
                val dialog = builder.create()
                // Asks for the soft keyboard as soon as the window gains focus, so the user can
                // type into the field without tapping it first.
                dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                dialog.setOnShowListener {
                    val button1 = (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    button1.setOnClickListener {
                        val checkNewPasswordEditText =
                            dialogView.findViewById<EditText>(R.id.check_password)
                        val code = checkNewPasswordEditText.text.toString()
                        // Empty or whitespace-only input is reported as a failure locally, with no
                        // server call, and the dialog stays open. For example, "   " gives
                        // onFailure with the required-master-code text.
                        if (code.isBlank()) {
                            confirmPasswordListener?.onFailure(context.getString(
                                R.string.v2_mg_required_master_code
                            ))
                            return@setOnClickListener
                        }
                        // doCheckCode dismisses this dialog only when the code is accepted, so
                        // wrong codes leave it showing.
                        doCheckCode(code)
                    }

                }

                dialog
            }

            STYLE_DIALOG_PASSWORD -> {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.v2_pw)
                val dialogView =
                    LayoutInflater.from(context).inflate(contentViewLayoutRes, null)
                builder.setView(dialogView)

                builder.setPositiveButton(R.string.v2_submit,null)
                builder.setNegativeButton(R.string.v2_cancel, null)
                val dialog = builder.create()
                dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                dialog.setOnShowListener {
                    val button1 = (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    button1.setOnClickListener {
                        val checkNewPasswordEditText =
                            dialogView.findViewById<EditText>(R.id.check_password)
                        // Plain string equality with the constructor password. When password is
                        // null, no typed text can match, so every submit reports the
                        // wrong-password failure. On success the dialog is dismissed before the
                        // listener is notified with null data.
                        if (checkNewPasswordEditText.text.toString() == password) {
                            dialog.dismiss()
                            confirmPasswordListener?.onSuccess(null)
                        } else {
                            confirmPasswordListener?.onFailure(
                                context.getString(
                                    R.string.v2_mg_pw_wrong
                                ))
                        }
                    }

                }
                dialog
            }

            // Set the rest of the dialog styles.
            else -> {
                // A style value other than the three constants gets the same title, layout and
                // local comparison as STYLE_DIALOG_PASSWORD.
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.v2_pw)
                val dialogView =
                    LayoutInflater.from(context).inflate(contentViewLayoutRes, null)
                builder.setView(dialogView)

                builder.setPositiveButton(R.string.v2_submit,null)
                builder.setNegativeButton(R.string.v2_cancel, null)
                val dialog = builder.create()
                dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                dialog.setOnShowListener {
                    val button1 = (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    button1.setOnClickListener {
                        val checkNewPasswordEditText =
                            dialogView.findViewById<EditText>(R.id.check_password)
                        if (checkNewPasswordEditText.text.toString() == password) {
                            dialog.dismiss()
                            confirmPasswordListener?.onSuccess(null)
                        } else {
                            confirmPasswordListener?.onFailure(
                                context.getString(
                                    R.string.v2_mg_pw_wrong
                                ))
                        }
                    }

                }
                dialog
            }
        }
    }

    /**
     * fragment_pin_code wraps the view in an AlertDialog, and fragment_pin_code_1 uses a plain
     * Dialog stretched full screen over a transparent background. fragment_pin_code_2 and _3 use a
     * translucent no-title theme and the wiring in initPinCodeUI2, which adds backspace support.
     * Any other layout leaves dialog null, and the final !! throws.
     */
    private fun createPinCodeUI():Dialog{
        val inflater = LayoutInflater.from(context)
        var dialog: Dialog? = null
        val view = inflater.inflate(contentViewLayoutRes, null)

        when (contentViewLayoutRes) {
            R.layout.fragment_pin_code -> {
                val builder = AlertDialog.Builder(context)
                builder.setView(view)
                dialog = builder.create()
                initPinCodeUI(view, dialog)
            }
            R.layout.fragment_pin_code_1 -> {
                dialog = Dialog(context)
                dialog.setContentView(view)
                dialog.window?.apply {
                    setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                initPinCodeUI(view, dialog)
            }
            R.layout.fragment_pin_code_2,R.layout.fragment_pin_code_3 -> {
                dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(view)
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                initPinCodeUI2(view, dialog)
            }
        }

        // Back press cancels the dialog, but a touch outside the keypad does not close it.
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
        return dialog!!
    }

    /**
     * Wires a ten-digit keypad whose state is the local var code, captured by the shared listener.
     * The EditText only mirrors code and is never read back. buttonC dismisses without calling any
     * listener, and buttonB submits only when the length is between 4 and the flavor maximum.
     */
    private fun initPinCodeUI(dialogView: View, dialog: Dialog) {
        val labelTextView = dialogView.findViewById<TextView>(R.id.pin_code_label)
        // CHECK_TYPE_INSTALLER_MASTER shares the master-code prompt, and unknown values fall back
        // to it as well.
        labelTextView.text = when(checkType){
            CHECK_TYPE_PINCODE -> UIHelper.getResString(R.string.v2_mg_enter_pin)
            CHECK_TYPE_MASTER_CODE, CHECK_TYPE_INSTALLER_MASTER -> UIHelper.getResString(R.string.v2_mg_enter_master_code)
            CHECK_TYPE_INSTALLER -> UIHelper.getResString(R.string.v2_mg_enter_installer_code)
            CHECK_TYPE_USER_CODE -> UIHelper.getResString(R.string.v2_mg_enter_lock_code)
            else -> UIHelper.getResString(R.string.v2_mg_enter_master_code)
        }
        val pinCodeEditText = dialogView.findViewById<EditText>(R.id.pin_code_edit_text)
        // Keeps the system keyboard from opening, so input comes only from the on-screen keys.
        pinCodeEditText.showSoftInputOnFocus = false

        val clearPinCodeImageView =
            dialogView.findViewById<ImageView>(R.id.pin_code_clear_image_view)
        val button1 = dialogView.findViewById<TextView>(R.id.button1)
        val button2 = dialogView.findViewById<TextView>(R.id.button2)
        val button3 = dialogView.findViewById<TextView>(R.id.button3)
        val button4 = dialogView.findViewById<TextView>(R.id.button4)
        val button5 = dialogView.findViewById<TextView>(R.id.button5)
        val button6 = dialogView.findViewById<TextView>(R.id.button6)
        val button7 = dialogView.findViewById<TextView>(R.id.button7)
        val button8 = dialogView.findViewById<TextView>(R.id.button8)
        val button9 = dialogView.findViewById<TextView>(R.id.button9)
        val button0 = dialogView.findViewById<TextView>(R.id.button0)
        val buttonC = dialogView.findViewById<ImageView>(R.id.buttonC)
        val buttonB = dialogView.findViewById<ImageView>(R.id.buttonB)
        // Confirm starts disabled because the empty code is below the 4-digit minimum.
        buttonB.isEnabled = false

        var code = ""
        val codeMinimumLength = 4
        // The upper bound comes from the flavor. With pincodeDigits 6, tapping 1 through 7 leaves
        // code as "123456", because the seventh digit is ignored.
        val codeMaximumLength = FlavorFactory.getFlavorInstance().pincodeDigits()
        val buttonListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view) {
                    button1 -> if (code.length<codeMaximumLength) code += "1"
                    button2 -> if (code.length<codeMaximumLength) code += "2"
                    button3 -> if (code.length<codeMaximumLength) code += "3"
                    button4 -> if (code.length<codeMaximumLength) code += "4"
                    button5 -> if (code.length<codeMaximumLength) code += "5"
                    button6 -> if (code.length<codeMaximumLength) code += "6"
                    button7 -> if (code.length<codeMaximumLength) code += "7"
                    button8 -> if (code.length<codeMaximumLength) code += "8"
                    button9 -> if (code.length<codeMaximumLength) code += "9"
                    button0 -> if (code.length<codeMaximumLength) code += "0"

                    buttonC -> {
                        dialog.dismiss()
                    }

                    buttonB -> {
                        if (code.length>=codeMinimumLength && code.length <= codeMaximumLength){

                            // With no password the digits go unchecked to inputRawDataListener.
                            // Otherwise a one-shot Timer fires after 1 ms on its own thread and
                            // posts to the main looper, where the dialog is dismissed before
                            // doCheckCode sends code to the server. The keypad therefore closes
                            // whatever the server answers.
                            if (password == null){
                                dialog.dismiss()
                                inputRawDataListener?.onInput(code)
                            } else {
                                val timer = Timer(false)
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        // Cancelling inside run ends the timer's non-daemon thread
                                        // after this single run; without it the Timer thread would
                                        // keep running.
                                        timer.cancel()
                                        mHandler.post(object : Runnable {
                                            override fun run() {
                                                dialog.dismiss()
                                                doCheckCode(code)
                                            }
                                        })
                                    }
                                }, 1)
                            }
                        }
                    }
                    // Clearing resets both the shown text and code, and is the only place in this
                    // layout's wiring that disables confirm again.
                    clearPinCodeImageView -> {
                        pinCodeEditText.text.clear()
                        code = ""
                        buttonB.isEnabled = false
                    }
                }

                // Cancel and confirm leave the displayed text as it is. Every other key rewrites
                // the field from code, so after tapping 1 and 2 it shows "12".
                if (view!=buttonC && view!=buttonB) {
                    pinCodeEditText.setText(code)
                }

                val codeLength = code.length
                // This only ever enables the confirm button. With these layouts, confirm stays
                // enabled once 4 digits are reached, until the clear view is tapped.
                if (codeLength in codeMinimumLength..codeMaximumLength){
                    buttonB.isEnabled = true
                }
            }
        }
        // All keys share one listener, which tells them apart by view identity in the when block
        // above.
        val codeButtons = listOf(
            button1, button2, button3,
            button4, button5, button6,
            button7, button8, button9,
            button0, buttonC, buttonB,
            clearPinCodeImageView
        )
        for (button in codeButtons) {
            button.setOnClickListener(buttonListener)
        }
    }

    /**
     * Same keypad rules as initPinCodeUI, applied to the fragment_pin_code_2 and _3 layouts, plus
     * an optional backspace key. Backspace, cancel and confirm are looked up as nullable, and a
     * view missing from the layout simply gets no listener. buttonB must exist, because it is
     * dereferenced with !!.
     */
    private fun initPinCodeUI2(dialogView: View, dialog: Dialog) {
        val labelTextView = dialogView.findViewById<TextView>(R.id.pin_code_label)
        labelTextView.text = when(checkType){
            CHECK_TYPE_PINCODE -> UIHelper.getResString(R.string.v2_mg_enter_pin)
            CHECK_TYPE_MASTER_CODE, CHECK_TYPE_INSTALLER_MASTER -> UIHelper.getResString(R.string.v2_mg_enter_master_code)
            CHECK_TYPE_INSTALLER -> UIHelper.getResString(R.string.v2_mg_enter_installer_code)
            CHECK_TYPE_USER_CODE -> UIHelper.getResString(R.string.v2_mg_enter_lock_code)
            else -> UIHelper.getResString(R.string.v2_mg_enter_master_code)
        }
        val pinCodeEditText = dialogView.findViewById<EditText>(R.id.pin_code_edit_text)
        pinCodeEditText.showSoftInputOnFocus = false

        val clearPinCodeImageView = dialogView.findViewById<ImageView>(R.id.pin_code_clear_image_view)
        val button1 = dialogView.findViewById<TextView>(R.id.button1)
        val button2 = dialogView.findViewById<TextView>(R.id.button2)
        val button3 = dialogView.findViewById<TextView>(R.id.button3)
        val button4 = dialogView.findViewById<TextView>(R.id.button4)
        val button5 = dialogView.findViewById<TextView>(R.id.button5)
        val button6 = dialogView.findViewById<TextView>(R.id.button6)
        val button7 = dialogView.findViewById<TextView>(R.id.button7)
        val button8 = dialogView.findViewById<TextView>(R.id.button8)
        val button9 = dialogView.findViewById<TextView>(R.id.button9)
        val button0 = dialogView.findViewById<TextView>(R.id.button0)
        val backButton = dialogView.findViewById<View?>(R.id.backspace_button)
        val buttonC = dialogView.findViewById<View?>(R.id.buttonC)
        val buttonB = dialogView.findViewById<View?>(R.id.buttonB)
        buttonB!!.isEnabled(false)

        var code = ""
        val codeMinimumLength = 4
        val codeMaximumLength = FlavorFactory.getFlavorInstance().pincodeDigits()
        val buttonListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view) {
                    button1 -> if (code.length<codeMaximumLength) code += "1"
                    button2 -> if (code.length<codeMaximumLength) code += "2"
                    button3 -> if (code.length<codeMaximumLength) code += "3"
                    button4 -> if (code.length<codeMaximumLength) code += "4"
                    button5 -> if (code.length<codeMaximumLength) code += "5"
                    button6 -> if (code.length<codeMaximumLength) code += "6"
                    button7 -> if (code.length<codeMaximumLength) code += "7"
                    button8 -> if (code.length<codeMaximumLength) code += "8"
                    button9 -> if (code.length<codeMaximumLength) code += "9"
                    button0 -> if (code.length<codeMaximumLength) code += "0"

                    // Removes the last digit, so "1234" becomes "123"; an empty code is left
                    // unchanged.
                    backButton -> {
                        if (code.isNotEmpty()){
                            code = code.substring(0, code.lastIndex)
                        }
                    }

                    buttonC -> {
                        dialog.dismiss()
                    }

                    buttonB -> {
                        if (code.length>=codeMinimumLength && code.length <= codeMaximumLength){

                            if (password == null){
                                dialog.dismiss()
                                inputRawDataListener?.onInput(code)
                            } else {
                                val timer = Timer(false)
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        timer.cancel()
                                        mHandler.post(object : Runnable {
                                            override fun run() {
                                                dialog.dismiss()
                                                doCheckCode(code)
                                            }
                                        })
                                    }
                                }, 1)
                            }
                        }
                    }
                    clearPinCodeImageView -> {
                        pinCodeEditText.text.clear()
                        code = ""
                        buttonB!!.isEnabled(false)
                    }
                }

                if (view!=buttonC && view!=buttonB) {
                    pinCodeEditText.setText(code)
                }

                val codeLength = code.length
                // Re-evaluated after every key. Backspacing from "1234" to "123" therefore
                // disables confirm again, unlike the other keypad wiring.
                buttonB!!.isEnabled(codeLength in codeMinimumLength..codeMaximumLength)
            }
        }
        val codeButtons = listOf(
            button1, button2, button3,
            button4, button5, button6,
            button7, button8, button9,
            button0, backButton, buttonC, buttonB,
            clearPinCodeImageView
        )
        // The safe call skips null entries for views missing from the layout.
        for (button in codeButtons) {
            button?.setOnClickListener(buttonListener)
        }
    }

    /**
     * Sends code together with the current GlobalInfo.sInstallerCodeCount, as a string, and
     * handles the callback result. Both the text-field master-code dialog and the keypad with a
     * password reach this method.
     */
    private fun doCheckCode(code: String){
        DefaultServerApiNetworkService.validateCode(
            code,
            GlobalInfo.sInstallerCodeCount.toString()
        ) {
            // The error text is picked by checkType before the result is inspected. A rejected
            // match and a Result.Failure therefore report the same message.
            val errorMessage = when(checkType){
                CHECK_TYPE_PINCODE -> context.getString(R.string.v2_mg_pin_wrong)
                CHECK_TYPE_MASTER_CODE, CHECK_TYPE_INSTALLER_MASTER -> context.getString(R.string.v2_mg_master_code_wrong)
                CHECK_TYPE_INSTALLER -> context.getString(R.string.v2_mg_installer_code_wrong)
                CHECK_TYPE_USER_CODE -> context.getString(R.string.v2_mg_pin_wrong)
                else -> context.getString(R.string.v2_mg_master_code_wrong)
            }

            when (it) {
                is Result.Success -> {
                    val data = it.data
                    var isOk = data.isMatch

                    val isMaster = data.isMaster
                    val isInstaller = data.isInstaller

                    // Narrows the server's isMatch to the roles the check type accepts. For
                    // example, isMatch true, isMaster false and isInstaller true gives false and
                    // onFailure with CHECK_TYPE_MASTER_CODE, but true with
                    // CHECK_TYPE_INSTALLER_MASTER. CHECK_TYPE_USER_CODE and unknown types have no
                    // branch, so isMatch alone decides.
                    when (checkType) {
                        CHECK_TYPE_PINCODE -> {
                            isOk = isOk && !isInstaller && !isMaster
                        }
                        CHECK_TYPE_MASTER_CODE -> {
                            isOk = isOk && isMaster
                        }
                        CHECK_TYPE_INSTALLER_MASTER -> {
                            isOk = isOk && (isInstaller || isMaster)
                        }
                        CHECK_TYPE_INSTALLER -> {
                            isOk = isOk && isInstaller
                        }
                    }

                    if (isOk) {
                        // An accepted installer code increments the shared counter, so the next
                        // validateCode call sends a value one higher.
                        if (isInstaller) {
                            ++GlobalInfo.sInstallerCodeCount
                        }
                        // In the keypad path the dialog was already dismissed before this check
                        // began. This dismiss closes the master-code text dialog.
                        dialog.dismiss()
                        confirmPasswordListener?.onSuccess(data)
                    } else {
                        confirmPasswordListener?.onFailure(errorMessage)
                    }
                }
                is Result.Failure -> {
                    confirmPasswordListener?.onFailure(errorMessage)
                }
            }
        }
    }
}
