/*
 * Builds a dialog that asks for a PIN, master code or password and reports the outcome through the
 * listeners held by the nested Builder. Builder.build() creates a CodeDialog, whose init picks a
 * layout and widgets from the chosen Style, and hands back only the resulting Dialog. Password
 * input is compared locally with builder.password. Master-code and keypad input either goes
 * straight to the input listener or is sent to the server by doCheckCode, which judges the
 * response flags against the ValidateType. GlobalInfo.sInstallerCodeCount is sent with each check
 * and raised after each accepted installer response.
 */
package com.garlenex.fourSecure.ui.builder

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.SingleFragmentActivity.ToolbarButtonType
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.isEnabled
import com.garlenex.fourSecure.helpers.scheduleOnce
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.util.Timer
import java.util.TimerTask

/**
 * The constructor is private, so an instance is only made by Builder.build(), and callers only
 * ever see the Dialog it produced.
 */
class CodeDialog private constructor(internal val builder: Builder) {

    private val context: Context = builder.context
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * PASSWORD and any other style fall to the else branch. The PIN layout comes from the flavor,
     * and createPinCodeUI later branches on exactly which layout that is.
     */
    private val contentViewRes: Int =
        when (builder.style) {
            Builder.Style.PIN_CODE -> {
                FlavorFactory.getFlavorInstance().pinCodeLayoutResourceID()
            }
            Builder.Style.MASTER_CODE -> {
                R.layout.dialog_cofirm_mastercode
            }
            else -> {
                R.layout.dialog_confirm_password
            }
        }
    /**
     * Timer callbacks run off the main thread, so the keypad submit path posts through this
     * handler before touching the dialog.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Property initializers run in declaration order, so context, layoutInflater, contentViewRes
     * and handler are all set before the init block below calls createDialog().
     */
    private val dialog: Dialog

    init {
        dialog = createDialog()
    }

    private fun createDialog(): Dialog {
        return when (builder.style) {
            Builder.Style.PIN_CODE -> {
                createPinCodeUI()
            }
            Builder.Style.MASTER_CODE -> {
                // prepare the dialog builder
                val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(context).apply {
                    setTitle(R.string.v2_mg_enter_master_code)
                }

                val view = layoutInflater.inflate(contentViewRes, null)
                alertBuilder.setView(view)
                // The click handler is passed as null and attached in the show listener instead,
                // because AlertDialog's own button handling would dismiss the dialog after every
                // click, even a failed one.
                alertBuilder.setPositiveButton(R.string.v2_submit, null)
                alertBuilder.setNegativeButton(R.string.v2_cancel, null)

                val alertDialog = alertBuilder.create()
                // Requesting a visible soft input opens the keyboard as soon as the dialog shows,
                // since the user must type into the password field.
                alertDialog.window!!.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                )

                // getButton only returns the real button once the dialog has been shown, which is
                // why the click handler is attached here.
                alertDialog.setOnShowListener {
                    val button = (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    button.setOnClickListener { _ ->
                        val lockCode = view.findViewById<EditText>(R.id.check_password).text.toString()
                        // A blank or whitespace-only entry is rejected before any network call,
                        // and the dialog stays open.
                        if (lockCode.isBlank()) {
                            builder.validateCodeListener?.onFailure(
                                context.getString(R.string.v2_mg_required_master_code)
                            )
                        } else {
                            doCheckCode(lockCode)
                        }
                    }
                }

                alertDialog
            }
            else -> {
                // prepare the dialog builder
                val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(context).apply {
                    setTitle(R.string.v2_pw)
                }

                val view = layoutInflater.inflate(contentViewRes, null)
                alertBuilder.setView(view)
                alertBuilder.setPositiveButton(R.string.v2_submit, null)
                alertBuilder.setNegativeButton(R.string.v2_cancel, null)

                val alertDialog = alertBuilder.create()
                alertDialog.window!!.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                )

                alertDialog.setOnShowListener {
                    val button = (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    button.setOnClickListener { _ ->
                        val lockCode = view.findViewById<EditText>(R.id.check_password).text.toString()
                        // The check is a plain string comparison with builder.password. If no
                        // password was set, this is null, so every entry fails and the dialog
                        // stays open.
                        if (lockCode == builder.password) {
                            alertDialog.dismiss()
                            // onSuccess gets null here because no server response exists on the
                            // local-password path.
                            builder.validateCodeListener?.onSuccess(null)
                        } else {
                            builder.validateCodeListener?.onFailure(
                                context.getString(R.string.v2_mg_pw_wrong)
                            )
                        }
                    }
                }
                alertDialog
            }
        }
    }

    /**
     * contentViewRes must be one of the four keypad layouts matched below, since only those
     * branches create a dialog before it is returned.
     */
    private fun createPinCodeUI(): Dialog {
        val inflater = LayoutInflater.from(context)
        var dialog: Dialog? = null
        val v = inflater.inflate(contentViewRes, null)

        when (contentViewRes) {
            // This branch wraps the keypad in a standard AlertDialog and uses the first keypad
            // variant, which has no backspace key.
            R.layout.fragment_pin_code -> {
                val alertDialogBuilder = AlertDialog.Builder(context)
                alertDialogBuilder.setView(v)
                dialog = alertDialogBuilder.create()
                initPinCodeUI(v, dialog)
            }
            R.layout.fragment_pin_code_1 -> {
                // A plain Dialog with a transparent background stretched to full screen lets the
                // layout draw its own backdrop.
                dialog = Dialog(context)
                dialog.setContentView(v)
                val window = dialog.window
                window?.run {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                }
                initPinCodeUI(v, dialog)
            }
            R.layout.fragment_pin_code_2, R.layout.fragment_pin_code_3 -> {
                // The last two layouts use a translucent, title-less full-screen theme. They get
                // the optional toolbar and the keypad variant that supports backspace.
                dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(v)
                dialog.window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                initToolbar(v, dialog)
                initPinCodeUI2(v, dialog)
            }
        }
        // Back can cancel the dialog, but touching outside it cannot.
        dialog?.run {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
        return dialog!!
    }

    /**
     * Nothing is shown unless the builder carries toolbar info and the layout contains a view with
     * the toolbar id. In either missing case the method returns and the toolbar keeps its layout
     * visibility.
     */
    private fun initToolbar(view: View, dialog: Dialog) {
        val toolbarInfo = builder.toolbarInfo ?: return

        val toolbar = view.findViewById<View?>(R.id.toolbar) ?: return
        toolbar.visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.toolbar_title).run {
            text = toolbarInfo.title
        }

        // Only back and cancel buttons do anything, and both just dismiss. Any other button type
        // is shown but ignores clicks.
        fun performToolbarButtonFunction(buttonType: SingleFragmentActivity.ToolbarButtonType) {
            when (buttonType) {
                SingleFragmentActivity.ToolbarButtonType.TYPE_BACK,
                SingleFragmentActivity.ToolbarButtonType.TYPE_CANCEL -> {
                    dialog.dismiss()
                }
                else -> {}
            }
        }

        // Each side button appears only when its type is non-null. The builder's default shows
        // just a trailing cancel button.
        toolbarInfo.headingButtonType?.let { buttonType ->
            view.findViewById<ImageView>(R.id.heading_image_view).run {
                setImageResource(buttonType.drawableResId)
                setOnClickListener {
                    performToolbarButtonFunction(buttonType)
                }
                visibility = View.VISIBLE
            }
        }

        toolbarInfo.trailingButtonType?.let { buttonType ->
            view.findViewById<ImageView>(R.id.trailing_image_view).run {
                setImageResource(buttonType.drawableResId)
                setOnClickListener {
                    performToolbarButtonFunction(buttonType)
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the prompt text from the validate type and wires the first keypad variant. Digits are
     * collected in the listener's own state rather than read back from the text field.
     */
    private fun initPinCodeUI(view: View, dialog: Dialog) {
        val label = view.findViewById<TextView>(R.id.pin_code_label)
        val label1 = when (builder.validateType) {
            Builder.ValidateType.PIN_CODE -> context.getString(R.string.v2_mg_enter_pin)
            Builder.ValidateType.USER_CODE -> context.getString(R.string.v2_mg_enter_lock_code)
            Builder.ValidateType.INSTALLER_CODE -> context.getString(R.string.v2_mg_enter_installer_code)
            Builder.ValidateType.MASTER_CODE,
            Builder.ValidateType.INSTALLER_MASTER_CODE -> context.getString(R.string.v2_mg_enter_master_code)
            else -> context.getString(R.string.v2_mg_enter_master_code)
        }
        label.text = label1

        val text = view.findViewById<EditText>(R.id.pin_code_edit_text)
        // The field never raises the system keyboard, so digits can only arrive through the
        // on-screen buttons.
        text.showSoftInputOnFocus = false
        val clear = view.findViewById<ImageView>(R.id.pin_code_clear_image_view)
        val digitButton1 = view.findViewById<TextView>(R.id.button1)
        val digitButton2 = view.findViewById<TextView>(R.id.button2)
        val digitButton3 = view.findViewById<TextView>(R.id.button3)
        val digitButton4 = view.findViewById<TextView>(R.id.button4)
        val digitButton5 = view.findViewById<TextView>(R.id.button5)
        val digitButton6 = view.findViewById<TextView>(R.id.button6)
        val digitButton7 = view.findViewById<TextView>(R.id.button7)
        val digitButton8 = view.findViewById<TextView>(R.id.button8)
        val digitButton9 = view.findViewById<TextView>(R.id.button9)
        val digitButton0 = view.findViewById<TextView>(R.id.button0)
        val cancel = view.findViewById<ImageView>(R.id.buttonC)
        val ok = view.findViewById<ImageView>(R.id.buttonB)
        // OK starts disabled and is enabled by the listener once enough digits exist.
        ok.isEnabled = false
        // One listener serves every key and tells them apart by reference identity. The entered
        // code lives only in its private field for the life of this dialog.
        val pinCodeClickListener: View.OnClickListener = object : View.OnClickListener {
            private val pinCodeEditText: EditText = text
            private val clearPinCodeImageView: ImageView = clear
            private var code = ""
            private val pinCodeDigitsMin: Int = 4
            // The upper length limit comes from the flavor, while the lower limit is fixed at
            // four.
            private val pinCodeDigits: Int = FlavorFactory.getFlavorInstance().pincodeDigits()
            override fun onClick(v: View) {
                // A digit is appended only while the code is below the maximum. With a maximum of
                // 6, presses after "123456" are ignored.
                if (v === digitButton1 && code.length < pinCodeDigits) {
                    code += "1"
                }
                if (v === digitButton2 && code.length < pinCodeDigits) {
                    code += "2"
                }
                if (v === digitButton3 && code.length < pinCodeDigits) {
                    code += "3"
                }
                if (v === digitButton4 && code.length < pinCodeDigits) {
                    code += "4"
                }
                if (v === digitButton5 && code.length < pinCodeDigits) {
                    code += "5"
                }
                if (v === digitButton6 && code.length < pinCodeDigits) {
                    code += "6"
                }
                if (v === digitButton7 && code.length < pinCodeDigits) {
                    code += "7"
                }
                if (v === digitButton8 && code.length < pinCodeDigits) {
                    code += "8"
                }
                if (v === digitButton9 && code.length < pinCodeDigits) {
                    code += "9"
                }
                if (v === digitButton0 && code.length < pinCodeDigits) {
                    code += "0"
                }
                // Cancel dismisses without notifying either listener.
                if (v === cancel) {
                    dialog.dismiss()
                }
                // Submission needs a length between the minimum and maximum. With an input
                // listener, the raw code is handed over after dismissal and no server check is
                // made. Without one, the check runs through doCheckCode after a scheduled hop back
                // to the main thread.
                if (v === ok && code.length >= pinCodeDigitsMin && code.length <= pinCodeDigits) {
                    if (builder.inputListener != null) {
                        dialog.dismiss()
                        builder.inputListener!!.onInput(code)
                    } else {
                        // The dialog is dismissed before the server answers, so on this path
                        // onSuccess and onFailure arrive after it has closed.
                        scheduleOnce(object : TimerTask() {
                            override fun run() {
                                handler.post {
                                    dialog.dismiss()
                                    // handle the case without a inputListener
                                    doCheckCode(code)
                                }
                            }
                        }, 1)
                    }
                }
                // Clearing empties both the field and the stored code and disables OK until four
                // digits are entered again.
                if (v == clearPinCodeImageView) {
                    pinCodeEditText.text.clear()
                    code = ""
                    ok.isEnabled = false
                }

                // The field mirrors the stored code after every key except OK and cancel. This
                // also keeps it empty after a clear.
                if (v !== ok && v !== cancel) {
                    pinCodeEditText.setText(code)
                }
                // OK is never disabled here, apart from clear. Since this variant's code only
                // grows otherwise, once enabled OK stays enabled until the next clear.
                if (pinCodeDigitsMin <= code.length && code.length <= pinCodeDigits) {
                    ok.isEnabled = true
                }
            }
        }
        listOf(
            digitButton1, digitButton2, digitButton3,
            digitButton4, digitButton5, digitButton6,
            digitButton7, digitButton8, digitButton9,
            digitButton0, cancel, ok,
            clear
        )
            .forEach { it.setOnClickListener(pinCodeClickListener) }
    }

    /**
     * Works like initPinCodeUI but adds a backspace key. It looks up backspace, cancel and OK as
     * nullable views, so layouts may omit some of them, but OK must exist.
     */
    private fun initPinCodeUI2(view: View, dialog: Dialog) {
        val label = view.findViewById<TextView>(R.id.pin_code_label)
        val label1 = when (builder.validateType) {
            Builder.ValidateType.PIN_CODE -> context.getString(R.string.v2_mg_enter_pin)
            Builder.ValidateType.USER_CODE -> context.getString(R.string.v2_mg_enter_lock_code)
            Builder.ValidateType.INSTALLER_CODE -> context.getString(R.string.v2_mg_enter_installer_code)
            Builder.ValidateType.MASTER_CODE,
            Builder.ValidateType.INSTALLER_MASTER_CODE -> context.getString(R.string.v2_mg_enter_master_code)
            else -> context.getString(R.string.v2_mg_enter_master_code)
        }
        label.text = label1

        val text = view.findViewById<EditText>(R.id.pin_code_edit_text)
        text.showSoftInputOnFocus = false
        val clear = view.findViewById<ImageView>(R.id.pin_code_clear_image_view)
        val digitButton1 = view.findViewById<TextView>(R.id.button1)
        val digitButton2 = view.findViewById<TextView>(R.id.button2)
        val digitButton3 = view.findViewById<TextView>(R.id.button3)
        val digitButton4 = view.findViewById<TextView>(R.id.button4)
        val digitButton5 = view.findViewById<TextView>(R.id.button5)
        val digitButton6 = view.findViewById<TextView>(R.id.button6)
        val digitButton7 = view.findViewById<TextView>(R.id.button7)
        val digitButton8 = view.findViewById<TextView>(R.id.button8)
        val digitButton9 = view.findViewById<TextView>(R.id.button9)
        val digitButton0 = view.findViewById<TextView>(R.id.button0)
        val backspace = view.findViewById<View?>(R.id.backspace_button)
        val cancel = view.findViewById<View?>(R.id.buttonC)
        val ok = view.findViewById<View?>(R.id.buttonB)
        // The OK button is passed through the isEnabled helper rather than the property setter,
        // here and on every later update.
        ok!!.isEnabled(false)
        val pinCodeClickListener: View.OnClickListener = object : View.OnClickListener {
            private val pinCodeEditText: EditText = text
            private val clearPinCodeImageView: ImageView? = clear
            private var code = ""
            private val pinCodeDigitsMin: Int = 4
            private val pinCodeDigits: Int = FlavorFactory.getFlavorInstance().pincodeDigits()
            override fun onClick(v: View) {
                if (v === digitButton1 && code.length < pinCodeDigits) {
                    code += "1"
                }
                if (v === digitButton2 && code.length < pinCodeDigits) {
                    code += "2"
                }
                if (v === digitButton3 && code.length < pinCodeDigits) {
                    code += "3"
                }
                if (v === digitButton4 && code.length < pinCodeDigits) {
                    code += "4"
                }
                if (v === digitButton5 && code.length < pinCodeDigits) {
                    code += "5"
                }
                if (v === digitButton6 && code.length < pinCodeDigits) {
                    code += "6"
                }
                if (v === digitButton7 && code.length < pinCodeDigits) {
                    code += "7"
                }
                if (v === digitButton8 && code.length < pinCodeDigits) {
                    code += "8"
                }
                if (v === digitButton9 && code.length < pinCodeDigits) {
                    code += "9"
                }
                if (v === digitButton0 && code.length < pinCodeDigits) {
                    code += "0"
                }
                // Backspace removes the last digit and does nothing on an empty code. For example,
                // "1234" becomes "123".
                if (v === backspace) {
                    if (code.isNotEmpty()) {
                        code = code.dropLast(1)
                    }
                }
                if (v === cancel) {
                    dialog.dismiss()
                }
                if (v === ok && code.length >= pinCodeDigitsMin && code.length <= pinCodeDigits) {
                    if (builder.inputListener != null) {
                        dialog.dismiss()
                        builder.inputListener!!.onInput(code)
                    } else {
                        scheduleOnce(object : TimerTask() {
                            override fun run() {
                                handler.post {
                                    dialog.dismiss()
                                    // handle the case without a inputListener
                                    doCheckCode(code)
                                }
                            }
                        }, 1)
                    }
                }
                // Clearing resets the stored code and disables OK, the same as in the first keypad
                // variant.
                if (v == clearPinCodeImageView) {
                    pinCodeEditText.text.clear()
                    code = ""
                    ok!!.isEnabled(false)
                }

                if (v !== ok && v !== cancel) {
                    pinCodeEditText.setText(code)
                }
                // OK is recomputed on every click, so a backspace that takes the code below the
                // minimum disables it again. For example, "1234" becomes "123" and OK turns off.
                val isCodeEnabled: Boolean = !(pinCodeDigitsMin > code.length || code.length > pinCodeDigits)
                ok!!.isEnabled(isCodeEnabled)
            }
        }
        // The safe call skips any key the layout does not contain, including a missing backspace
        // or clear view.
        listOf(
            digitButton1, digitButton2, digitButton3,
            digitButton4, digitButton5, digitButton6,
            digitButton7, digitButton8, digitButton9,
            digitButton0, backspace,
            cancel, ok, clear
        )
            .forEach { it?.setOnClickListener(pinCodeClickListener) }
    }

    /**
     * Sends the code with the installer-code count as a string and handles the result in the
     * callback. The failure message is picked from the validate type before the outcome is known,
     * so a transport failure and a rejected code show the same text.
     */
    internal fun doCheckCode(code: String) {
        DefaultServerApiNetworkService.validateCode(
            code,
            GlobalInfo.sInstallerCodeCount.toString()
        ) { result ->
            // by default we use master code, its error msg is the default msg
            val errorMsg =
                when (builder.validateType) {
                    Builder.ValidateType.PIN_CODE -> context.getString(R.string.v2_mg_pin_wrong)
                    Builder.ValidateType.USER_CODE -> context.getString(R.string.v2_mg_pin_wrong)
                    Builder.ValidateType.INSTALLER_CODE -> context.getString(R.string.v2_mg_installer_code_wrong)
                    Builder.ValidateType.MASTER_CODE,
                    Builder.ValidateType.INSTALLER_MASTER_CODE -> context.getString(R.string.v2_mg_master_code_wrong)
                    else -> context.getString(R.string.v2_mg_master_code_wrong)
                }

            when (result) {
                is Result.Success -> {
                    val response = result.data
                    val isMatch = response.isMatch
                    val isMaster = response.isMaster
                    val isInstaller = response.isInstaller
                    // Each type accepts a different set of response flags. For example, PIN_CODE
                    // needs a match that is neither master nor installer, so a matching master
                    // code fails. INSTALLER_MASTER_CODE accepts a match with either flag.
                    // USER_CODE and PASSWORD fall to the else branch and need only a match.
                    val isSuccess = when (builder.validateType) {
                        Builder.ValidateType.PIN_CODE -> isMatch && !isMaster && !isInstaller
                        Builder.ValidateType.INSTALLER_CODE -> isMatch && isInstaller
                        Builder.ValidateType.MASTER_CODE -> isMatch && isMaster
                        Builder.ValidateType.INSTALLER_MASTER_CODE -> isMatch && (isInstaller || isMaster)
                        else -> isMatch
                    }

                    if (isSuccess) {
                        // The counter grows after any accepted response flagged as installer,
                        // whatever the validate type. The next validation request then sends the
                        // raised value.
                        if (isInstaller) {
                            // record the installer code apply times
                            GlobalInfo.sInstallerCodeCount += 1
                        }
                        // This is the only place the master-code dialog closes itself, and it
                        // happens only after acceptance.
                        dialog.dismiss()
                        builder.validateCodeListener?.onSuccess(response)
                    } else {
                        builder.validateCodeListener?.onFailure(errorMsg)
                    }
                }
                is Result.Failure -> {
                    builder.validateCodeListener?.onFailure(errorMsg)
                }
            }
        }
    }

    /**
     * Collects configuration through chained setters that each return the same builder. The
     * properties have private setters, so CodeDialog can read them while callers go through the
     * setters.
     */
    class Builder(val context: Context) {
        enum class Style {
            PIN_CODE, MASTER_CODE, PASSWORD
        }

        enum class ValidateType {
            PIN_CODE, MASTER_CODE, INSTALLER_MASTER_CODE, INSTALLER_CODE, USER_CODE, PASSWORD
        }

        /**
         * Being a fun interface lets callers pass a lambda. It receives the raw keypad code
         * without any server check.
         */
        fun interface OnInputListener {
            fun onInput(value: String)
        }

        /**
         * onSuccess receives the server response after a server check, or null after a local
         * password match. onFailure receives a user-facing message.
         */
        interface OnValidateCodeListener {
            fun onSuccess(response: AuthChangeRolePostResponse?)
            fun onFailure(message: String)
        }

        /**
         * By default the toolbar has no leading button and a trailing cancel button.
         */
        data class ToolbarInfo(
            val title: String,
            val headingButtonType: ToolbarButtonType? = null,
            val trailingButtonType: ToolbarButtonType? = ToolbarButtonType.TYPE_CANCEL
        )

        var inputListener: OnInputListener? = null
            private set

        /**
         * An unconfigured builder yields a keypad dialog that validates as a master code.
         */
        var style = Style.PIN_CODE
            private set
        var validateType: ValidateType = ValidateType.MASTER_CODE
            private set
        var validateCodeListener: OnValidateCodeListener? = null
            private set
        var password: String? = null
            private set

        /**
         * The default title is read once, when the builder is created, from the current panel
         * name, or an empty string if there is none. Setting null through setToolbarInfo leaves
         * the toolbar hidden.
         */
        var toolbarInfo: ToolbarInfo? =
            ToolbarInfo(
                GlobalInfo.sPanelNameLiveData.value ?: "",
                trailingButtonType = ToolbarButtonType.TYPE_CANCEL
            )
            private set

        fun setStyle(style: Style): Builder {
            this.style = style
            return this
        }

        fun setValidateType(validateType: ValidateType): Builder {
            this.validateType = validateType
            return this
        }

        fun setPassword(password: String): Builder {
            this.password = password
            return this
        }

        fun setToolbarInfo(toolbarInfo: ToolbarInfo?): Builder {
            this.toolbarInfo = toolbarInfo
            return this
        }

        fun setOnValidateCodeListener(listener: OnValidateCodeListener): Builder {
            validateCodeListener = listener
            return this
        }

        fun setOnInputListener(listener: OnInputListener): Builder {
            inputListener = listener
            return this
        }

        /**
         * Each call builds a new CodeDialog and returns its Dialog without showing it, so the
         * caller must call show().
         */
        fun build(): Dialog {
            return CodeDialog(this).dialog
        }
    }
}
