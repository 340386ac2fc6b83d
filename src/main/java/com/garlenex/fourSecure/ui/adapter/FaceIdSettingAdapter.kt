/*
 * Shows between one and `maximum` editable face ID rows and copies each row's text into inputList
 * as the user types. Row 0 carries the add button, which is disabled once the count reaches the
 * top of range, and every other row carries a remove button. Adding or removing a row changes
 * itemCount and inputList together and then notifies the RecyclerView. Each row's load button
 * fetches the panel's last face ID behind a spinner dialog and writes it into that row's field,
 * and the text watcher then stores it in inputList. setData replaces the rows, and getInputData
 * hands out inputList itself rather than a copy.
 */
package com.garlenex.fourSecure.ui.adapter

import android.app.ProgressDialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isEnabled
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService

/**
 * @param maximum: The maximum number of entries that can be input.
 */
class FaceIdSettingAdapter(
    val context: Context,
    maximum: Int = 3,
) : RecyclerView.Adapter<FaceIdSettingAdapter.ViewHolder>() {
    private val TAG = javaClass.simpleName

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * range.first is the fewest rows and range.last the most; with the default of 3 this is 1..3.
     */
    private val range = 1..maximum
    /**
     * getItemCount returns this value, not inputList.size, so add, remove and setData must keep
     * the two in step.
     */
    private var itemCount = range.first

    /**
     * Starts with one empty entry to match the single initial row.
     */
    private val inputList: MutableList<String> = MutableList(range.first) { "" }

    /**
     * Holds the dialog that is showing, or null when none is, so dismissLoadingDialog can close it
     * from the network callback.
     */
    private var loadingDialog: ProgressDialog? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            /**
             * Maximum length of a face ID input
             */
            private const val LIMITATION_TEXT_LENGTH_MAX = 19
        }

        val faceIdInputField: EditText = itemView.findViewById<EditText>(R.id.face_id_edit_text)

        val loadButton: Button = itemView.findViewById(R.id.load_button)

        val operationButton: ImageView = itemView.findViewById(R.id.operation_image_view)

        interface OnActionListener {
            /**
             * Called when loading button is click
             */
            fun onItemLoadClick(holder: ViewHolder)

            /**
             * Called when add button is click
             */
            fun onItemAddClick()

            /**
             * Called when remove button is click
             */
            fun onItemRemoveClick(holder: ViewHolder)

            /**
             * Called after the text may have changed
             */
            fun onItemTextChange(holder: ViewHolder, text: String)
        }

        /**
         * Decides the icon and click behaviour of operationButton; Add carries whether the button
         * may be pressed.
         */
        sealed class Operation {
            data class Add(val enableOperationButton: Boolean) : Operation()
            object Remove : Operation()

            fun getIconResId() = when (this) {
                is Add -> R.drawable.icon_list_plus
                is Remove -> R.drawable.icon_list_minus
            }
        }

        /**
         * @param input Init text
         */
        fun bind(input: String, operation: Operation, onActionListener: OnActionListener) {
            /**
             * Set default watcher
             */
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Unused
                }

                // Every edit is forwarded with the holder, so the adapter can look up the row's
                // current layoutPosition instead of the position captured at bind time.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = text?.toString() ?: ""

                    onActionListener.onItemTextChange(this@ViewHolder, text)
                }

                override fun afterTextChanged(s: Editable?) {
                    // Unused
                }
            }

            // The previous watcher is kept in the field's tag so that a recycled holder can detach
            // it. Without this, each rebind would stack another watcher, and setText below would
            // fire the old watchers.
            faceIdInputField.apply {
                // The length filter also applies to setText, so longer bound or loaded text is cut
                // to 19 characters.
                filters = arrayOf(
                    InputFilter.LengthFilter(LIMITATION_TEXT_LENGTH_MAX)
                )

                if (tag is TextWatcher) {
                    removeTextChangedListener(tag as TextWatcher)
                }

                // Runs while no watcher is attached, so binding does not write back into
                // inputList.
                setText(input)

                // Attached only after setText, so it reports user edits and later programmatic
                // changes such as a loaded face ID.
                addTextChangedListener(textWatcher)
                tag = textWatcher
            }

            loadButton.setOnClickListener {
                onActionListener.onItemLoadClick(this)
            }

            operationButton.apply {
                setImageResource(operation.getIconResId())
                when (operation) {
                    is Operation.Add -> {
                        enableOperationButton(operation.enableOperationButton)
                        setOnClickListener {
                            onActionListener.onItemAddClick()
                        }
                    }

                    is Operation.Remove -> {
                        // Remove buttons are always pressable; onItemRemoveClick itself refuses to
                        // drop below range.first.
                        enableOperationButton(true)
                        setOnClickListener {
                            /**
                             * Clean up the watcher in advance to avoid calling onTextChanged when clearing the text
                             */
                            faceIdInputField.removeTextChangedListener(textWatcher)

                            faceIdInputField.text?.clear()

                            onActionListener.onItemRemoveClick(this@ViewHolder)
                        }
                    }
                }
            }
        }

        private fun enableOperationButton(isEnable: Boolean) {
            operationButton.isEnabled(isEnable)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_face_id_setting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull shows an empty field if a position has no stored entry.
        val input = inputList.getOrNull(position) ?: ""
        holder.bind(
            input,
            if (position == 0) {
                // Only row 0 gets Add. With maximum 3, the button is enabled at 1 or 2 rows and
                // disabled at 3.
                ViewHolder.Operation.Add(itemCount < range.last)
            } else {
                ViewHolder.Operation.Remove
            },
            object : ViewHolder.OnActionListener {
                override fun onItemLoadClick(holder: ViewHolder) {
                    getPanelFaceId(holder)
                }

                override fun onItemAddClick() {
                    // Checked again because a click can arrive before the disabled state is
                    // rebound.
                    if (itemCount < range.last) {
                        itemCount++

                        inputList.add("")

                        // For example, itemCount goes from 1 to 2, so position 1 is inserted and
                        // bound. Row 0 is rebound so its add button reflects the new count.
                        notifyItemInserted(itemCount - 1)
                        notifyItemChanged(itemCount - 1)
                        notifyItemChanged(0)
                    }
                }

                override fun onItemRemoveClick(holder: ViewHolder) {
                    // Only rows at position 1 or above have a remove button, so row 0 is never
                    // removed here.
                    if (itemCount > range.first) {
                        itemCount--

                        val currentPosition = holder.layoutPosition

                        inputList.removeAt(currentPosition)

                        notifyItemRemoved(currentPosition)
                        // Rows after the removed one move up a place and are rebound. For example,
                        // with 3 rows and position 1 removed, itemCount becomes 2 and the range
                        // (1, 1) rebinds the row now at 1. Row 0 is rebound so the add button is
                        // enabled again.
                        notifyItemRangeChanged(currentPosition, itemCount - currentPosition)
                        notifyItemChanged(0)
                    }
                }

                override fun onItemTextChange(holder: ViewHolder, text: String) {
                    // Uses the holder's current layoutPosition, so edits land in the right entry
                    // after rows shift.
                    inputList[holder.layoutPosition] = text
                }
            }
        )
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setData(faceIdList: List<String>) {
        // Clamped to the allowed row count; an empty list still gives one row, and the list is
        // padded with empty strings up to that count.
        itemCount = faceIdList.size.coerceIn(range)

        inputList.clear()
        inputList.addAll(faceIdList)
        while (inputList.size < itemCount) {
            inputList.add("")
        }

        notifyDataSetChanged()
    }

    fun getInputData() = inputList

    private fun getPanelFaceId(holder: ViewHolder) {
        showLoadingDialog()
        // The callback always closes the dialog first. On success, setText fires the row's
        // watcher, which stores the value in inputList. On failure, the field is left unchanged
        // and the exception is only logged.
        DefaultServerApiNetworkService.getPanelLastFaceId {
            dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    holder.faceIdInputField.setText(it.data)
                }

                is Result.Failure -> {
                    Log.w(TAG, "", it.exception)
                }
            }
        }
    }

    private fun showLoadingDialog() {
        // Any dialog that is still open is closed first, so at most one shows. It can be cancelled
        // with Back but not by touching outside it.
        loadingDialog?.dismiss()
        val dialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(context.getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
        loadingDialog = dialog
        dialog.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
