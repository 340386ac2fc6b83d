/*
 * Builds, shows and often returns modal dialogs, each call inflating its own layout or using a
 * platform builder and wiring the caller's callbacks to the buttons. Three variants share the
 * dialog_warning_message layout: they fill its title, message and ActionButtons, and every wired
 * button runs its callback and then dismisses. The other functions wrap date and time pickers, a
 * single-choice list, an item menu, a text editor set up through InputConfigs, and a RecyclerView
 * picker. No state is kept between calls, and each call needs a Context that can show a dialog
 * window.
 */
package com.garlenex.fourSecure.helpers

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.NumberPickAdapter
import com.garlenex.fourSecure.ui.widget.ActionButtons
import java.util.Calendar
import java.util.Date

object DialogUtils {

    /**
     * Shows a title and a message tinted with faultColor, and only the confirm action is wired, to
     * dismiss. Nothing is returned, so the caller cannot close this dialog in code.
     */
    fun showFaultsDialog(context: Context, title: String, message: String) {
        val builder: android.app.AlertDialog.Builder =
            AlertDialog.Builder(context)
        val contentView: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_warning_message, null)
        builder.setView(contentView)
        val actionButtons = contentView.findViewById<ActionButtons>(R.id.action_buttons)
        val text1 = contentView.findViewById<TextView>(R.id.title)
        val text2 = contentView.findViewById<TextView>(R.id.text2)
        text1.text = title
        text2.text = message
        text2.setTextColor(ContextCompat.getColor(context, R.color.faultColor))
        val alertDialog = builder.create()
        // The back key cancels the dialog, but a tap outside it does not.
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(false)
        actionButtons.setOnConfirmClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Message-only variant that hides the title and its separator, then returns the shown dialog.
     */
    fun showCommonDialog(
        context: Context,
        message: String
    ): AlertDialog {
        val builder: android.app.AlertDialog.Builder =
            AlertDialog.Builder(context)
        val contentView: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_warning_message, null)
        builder.setView(contentView)
        val actionButtons = contentView.findViewById<ActionButtons>(R.id.action_buttons)
        val text1 = contentView.findViewById<TextView>(R.id.title)
        val view1 = contentView.findViewById<View>(R.id.separator_title)
        val text2 = contentView.findViewById<TextView>(R.id.text2)

        text1.visibility = View.GONE
        view1.visibility = View.GONE
        text2.text = message

        val alertDialog = builder.create()
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(false)
        actionButtons.setOnConfirmClickListener { alertDialog.dismiss() }
        alertDialog.show()
        return alertDialog
    }

    /**
     * Each null argument keeps the layout's default for that part. Unlike the other variants, this
     * dialog ignores the back key unless isCancelable is true. A tap outside never closes it.
     */
    fun showCommonDialog(
        context: Context,
        title: String? = null,
        positiveString: String? = null,
        negativeString: String? = null,
        message: CharSequence,
        confirmCallback: (() -> Unit)? = null,
        cancelCallback: (() -> Unit)? = null,
        checkBoxString: String? = null,
        checkBoxCallback: ((Boolean) -> Unit)? = null,
        isCancelable: Boolean? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_warning_message, null)
        builder.setView(contentView)
        val actionButtons = contentView.findViewById<ActionButtons>(R.id.action_buttons)
        if (positiveString != null) {
            actionButtons.setConfirmButtonText(positiveString)
        }
        if (negativeString != null) {
            actionButtons.setCancelButtonText(negativeString)
        }
        val titleTextView = contentView.findViewById<TextView>(R.id.title)
        val view = contentView.findViewById<View>(R.id.separator_title)
        // Both views are hidden first and shown again only for a non-null title, so the separator
        // never appears without a title.
        titleTextView.visibility = View.GONE
        view.visibility = View.GONE
        if (title != null) {
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
        }
        val text2 = contentView.findViewById<TextView>(R.id.text2)
        // Passing the SPANNABLE buffer type keeps the text spannable inside the TextView. Plain
        // strings take the ordinary path.
        if (message is Spannable) {
            text2.setText(message, TextView.BufferType.SPANNABLE)
        } else {
            text2.text = message
        }
        // The checkbox becomes visible and reports changes only when checkBoxString is given. A
        // checkBoxCallback passed without a label is never attached.
        val button = contentView.findViewById<CheckBox>(R.id.check_box)
        if (checkBoxString != null) {
            button.text = checkBoxString
            button.setOnCheckedChangeListener { _, isChecked ->
                checkBoxCallback?.invoke(isChecked)
            }
            button.visibility = View.VISIBLE
        }
        val alertDialog = builder.create()
        // Non-cancelable is the default here, and a non-null isCancelable then replaces it.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        if (isCancelable != null) {
            alertDialog.setCancelable(isCancelable)
        }
        // Each button runs its callback before dismissing. If the callback throws, dismiss is
        // never reached.
        actionButtons.setOnConfirmClickListener {
            confirmCallback?.invoke()
            alertDialog.dismiss()
        }
        actionButtons.setOnCancelClickListener {
            cancelCallback?.invoke()
            alertDialog.dismiss()
        }
        alertDialog.show()
        return alertDialog
    }

    /**
     * Yes/cancel confirmation that the back key can close. Cancel only dismisses, because no
     * cancelCallback is passed.
     */
    fun showConfirmDeleteDialog(context: Context, confirmCallback: () -> Unit): AlertDialog {
        val positiveString: String = context.getString(R.string.v2_yes)
        val negativeString: String = context.getString(R.string.v2_cancel)
        val message: String = context.getString(R.string.v2_mg_confirm_delete)

        return showCommonDialog(context, positiveString = positiveString, negativeString = negativeString, message = message, confirmCallback = confirmCallback, isCancelable = true)
    }

    /**
     * Single-field editor that hands the typed text to confirmCallback. The text is passed as
     * typed, not trimmed, so "  5 " arrives with its spaces.
     */
    fun showCamSettingEditorDialog(
        context: Context,
        title: String? = null,
        description: String? = null,
        inputConfigs: InputConfigs? = null,
        confirmString: String? = null,
        confirmCallback: ((String) -> Unit)? = null,
        cancelString: String? = null,
        cancelCallback: (() -> Unit)? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_cam_setting_editor, null)
        builder.setView(contentView)

        if (title != null) {
            val titleTextView: TextView = contentView.findViewById(R.id.title_text_view)
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
        }

        // With no description, the layout's own text stays in place.
        val descriptionTextView: TextView = contentView.findViewById(R.id.description_text_view)
        if (description != null) {
            descriptionTextView.text = description
        }

        val valueTextView: EditText = contentView.findViewById(R.id.value_text_view)
        // The default value is set after the filters, so TextView.setText runs it through them.
        // For example, a LengthFilter of 3 turns the default "12345" into "123". The cursor is
        // then placed at the end of that filtered text, which keeps setSelection in range.
        inputConfigs?.let { config ->
            if (config.hint != null) {
                valueTextView.hint = config.hint
            }
            if (config.inputType != null) {
                valueTextView.inputType = config.inputType
            }
            if (config.inputFilters != null) {
                valueTextView.filters = config.inputFilters
            }
            if (config.defaultValue != null) {
                valueTextView.setText(config.defaultValue)
                valueTextView.setSelection(valueTextView.text.length)
            }
            // The unit label is shown only when a unit is configured.
            if (config.unit != null) {
                val unitTextView: TextView = contentView.findViewById(R.id.unit_text_view)
                unitTextView.text = config.unit
                unitTextView.visibility = View.VISIBLE
            }
        }

        val confirmButton: Button = contentView.findViewById(R.id.confirm_button)
        if (confirmString != null) {
            confirmButton.text = confirmString
        }
        val cancelButton: Button = contentView.findViewById(R.id.cancel_button)
        if (cancelString != null) {
            cancelButton.text = cancelString
        }

        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        // Blank input keeps the dialog open
        confirmButton.setOnClickListener {
            // A value of "   " fails isNotBlank, so nothing happens and the dialog stays up.
            val valueString = valueTextView.text.toString()
            if (valueString.isNotBlank()) {
                valueTextView.hideKeyboard()
                // Dismissing before the callback lets the callback open another dialog without
                // this one still covering it.
                dialog.dismiss()
                confirmCallback?.invoke(valueString)
            }
        }

        cancelButton.setOnClickListener {
            // Cancel always closes the dialog. The back key also closes it, but that path does not
            // call cancelCallback.
            valueTextView.hideKeyboard()
            dialog.dismiss()
            cancelCallback?.invoke()
        }

        // The keyboard is requested only once the dialog window is showing.
        dialog.setOnShowListener { dialogInterface ->
            valueTextView.showKeyboard()
        }

        dialog.show()
        return dialog
    }

    /**
     * Calendar months are zero-based, as DatePickerDialog expects, so they pass through unchanged.
     * For example, March is 2, and the listener also receives 2.
     */
    fun showDatePickerDialog(
        context: Context,
        specifiedDate: Date,
        minDate: Date? = null,
        maxDate: Date? = null,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        onCancelListener: DialogInterface.OnCancelListener? = null
    ): DatePickerDialog {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.time = specifiedDate

        val datePickerDialog = DatePickerDialog(
            context,
            R.style.EventDatePickerStyle,
            onDateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // minDate and maxDate are applied in epoch milliseconds, and only when the caller gives
        // them.
        datePickerDialog.datePicker.let {
            minDate?.let { min ->
                it.minDate = min.time
            }
            maxDate?.let { max ->
                it.maxDate = max.time
            }
        }
        datePickerDialog.setOnCancelListener(onCancelListener)
        datePickerDialog.show()
        return datePickerDialog
    }

    fun showToDayDatePickerDialog(
        context: Context,
        onDateSetListener: DatePickerDialog.OnDateSetListener,
        onCancelListener: DialogInterface.OnCancelListener? = null
    ): DatePickerDialog {
        // The picker opens at the current date.
        val calendar = Calendar.getInstance()

        val datePickerDialog = DatePickerDialog(
            context,
            R.style.EventDatePickerStyle,
            onDateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // No date after today can be picked
        datePickerDialog.datePicker.let {
            // The limit is the current instant, so today can be picked but tomorrow cannot.
            val currentMaxDate = calendar.timeInMillis
            it.maxDate = currentMaxDate
        }
        datePickerDialog.setOnCancelListener(onCancelListener)
        datePickerDialog.show()
        return datePickerDialog
    }

    fun showTimePickerDialog(
        context: Context,
        calendar: Calendar? = null,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        onCancelListener: DialogInterface.OnCancelListener? = null
    ): TimePickerDialog {
        // The caller's calendar is only read, and without one the current time is used.
        val time = calendar ?: Calendar.getInstance()
        // The last argument selects the 24-hour clock.
        val timePickerDialog = TimePickerDialog(
            context,
            onTimeSetListener,
            time.get(Calendar.HOUR_OF_DAY),
            time.get(Calendar.MINUTE),
            true
        )
        timePickerDialog.setOnCancelListener(onCancelListener)
        timePickerDialog.show()
        return timePickerDialog
    }

    /**
     * Picking an item reports its index but leaves the dialog open. The caller closes it through
     * the returned dialog.
     */
    fun showSingleChoiceDialog(
        context: Context,
        items: Array<out Any>,
        checkedItem: Int,
        choiceCallback: ((Int) -> Unit)? = null,
        customTitleView: View? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(
            context,
            R.style.NotificationAlertDialogStyle_setting
        )
        // items are shown through ArrayAdapter, so each entry's toString() text is displayed.
        val menuAdapter = ArrayAdapter(context, R.layout.selector_dialog_singlechoice, items)

        val wrappedBuilder = if (customTitleView != null) {
            builder.setCustomTitle(customTitleView)
        } else {
            builder
        }
        // checkedItem is the preselected index, and -1 preselects nothing.
        val alertDialog = wrappedBuilder.setSingleChoiceItems(
            menuAdapter, checkedItem
        ) { dialog, i ->
            choiceCallback?.invoke(i)
        }.create()
        // The list view is read after create(), which builds the dialog content.
        val listView = alertDialog.listView
        listView.divider = ColorDrawable(context.getColor(R.color.listSeparatorColor))
        // The divider height is one pixel.
        listView.dividerHeight = 1
        listView.setFooterDividersEnabled(false)
        // The footer divider and overscroll footer are cleared, so no separator shows after the
        // last row.
        listView.overscrollFooter = ColorDrawable(Color.TRANSPARENT)
        alertDialog.show()
        return alertDialog
    }

    /**
     * Shows a list of options. A tap reports the option index and closes the menu. Back or an
     * outside tap also closes it, without calling itemCallback.
     */
    fun showMenuDialog(
        context: Context,
        options: Array<String>,
        itemCallback: ((Int) -> Unit)? = null
    ) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setItems(options) { dialog, which ->
            itemCallback?.invoke(which)
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.setItemDivider(R.color.spr_pop_menu)
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * Scrollable picker in which one tap reports the chosen string and closes the dialog.
     */
    fun showRecycleSingleChoiceDialog(
        context: Context,
        items: List<String>,
        checkedItem: Int,
        onItemClicked: (String) -> Unit,
    ): AlertDialog {
        val contentView: View = LayoutInflater.from(context).inflate(
            R.layout.dialog_number_pick, null
        )

        val builder = AlertDialog.Builder(
            context,
            R.style.NotificationAlertDialogStyle_setting
        )
        builder.setView(contentView)

        // The dialog is created before the adapter so the click lambda can capture it for
        // dismissal.
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)

        val adapter = NumberPickAdapter(
            itemList = items,
            checkedItem = checkedItem
        ) { item ->
            onItemClicked(item as String)
            alertDialog.dismiss()
        }

        val rv: RecyclerView = contentView.findViewById(R.id.number_pick_recyclerview)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        // Scrolls so the preselected row is in view when the dialog opens.
        rv.scrollToPosition(checkedItem)

        alertDialog.show()
        return alertDialog
    }

    /**
     * Settings for the editor's EditText. Each null field leaves the layout's own value for that
     * property.
     */
    data class InputConfigs(
        val hint: String? = null,
        val inputType: Int? = null,
        val inputFilters: Array<InputFilter>? = null,
        val defaultValue: String? = null,
        val unit: String? = null
    )
}
