/*
 * Hosts a cancel and a confirm button, inflated from a shared layout, inside a horizontal
 * LinearLayout. The constructor inflates the layout and looks up the views first. It then routes
 * the cancelTitle, confirmTitle and confirmEnabled XML attributes through the same public setters
 * that code calls, so XML and runtime changes behave alike.
 */
package com.garlenex.fourSecure.ui.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isEnabled

class ActionButtons : LinearLayout {
    private val inflater: LayoutInflater
            by lazy { LayoutInflater.from(context) }

    private lateinit var cancelButtonBlock: View
    private lateinit var confirmButton: Button
    private lateinit var cancelButton: Button
    /**
     * Holds the last value passed to setConfirmButtonEnabled, so isConfirmButtonEnabled can answer
     * without asking the button. It starts true, matching the XML default.
     */
    private var isConfirmButtonEnabled: Boolean = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        // The layout is always inflated, and every setter below reads the lateinit views
        // assigned in init.
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        orientation = HORIZONTAL
        // Because the layout is attached to this view, the returned root is this layout, and the
        // lookups below search its inflated children.
        val root: View = inflater.inflate(R.layout.include_action_buttons, this, true)
        cancelButtonBlock = root.findViewById(R.id.cancel_button_block)
        cancelButton = root.findViewById(R.id.cancel_button)
        confirmButton = root.findViewById(R.id.ok_button)
        context.obtainStyledAttributes(attrs, R.styleable.ActionButtons, 0, 0).apply {
            try {
                // A title is applied only when its attribute is present, so an absent cancelTitle
                // leaves the cancel block as the layout defines it.
                getString(R.styleable.ActionButtons_cancelTitle)?.let { setCancelButtonText(it) }
                getString(R.styleable.ActionButtons_confirmTitle)?.let { setConfirmButtonText(it) }
                setConfirmButtonEnabled(getBoolean(R.styleable.ActionButtons_confirmEnabled, true))
            } finally {
                // The TypedArray is recycled even if a setter throws.
                recycle()
            }
        }
    }

    fun isConfirmButtonEnabled() = isConfirmButtonEnabled

    fun setConfirmButtonEnabled(value: Boolean) {
        confirmButton.isEnabled(value)
        isConfirmButtonEnabled = value
    }

    fun setCancelButtonText(text: CharSequence?) {
        cancelButton.text = text
        // A null or empty title hides the whole cancel block instead of leaving an empty button.
        // For example, null gives GONE and "Back" gives VISIBLE.
        cancelButtonBlock.visibility = if (text != "" && text != null) VISIBLE else GONE
    }

    fun setConfirmButtonText(text: CharSequence) {
        confirmButton.text = text
    }

    fun setCancelButtonText(resId: Int) {
        try {
            val text = resources.getString(resId)
            setCancelButtonText(text)
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        }
    }

    fun setConfirmButtonText(resId: Int) {
        try {
            val text = resources.getString(resId)
            setConfirmButtonText(text)
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        }
    }

    fun setOnConfirmClickListener(listener: () -> Unit) {
        // Each call replaces the previous click listener.
        confirmButton.setOnClickListener {
            listener()
        }
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        cancelButton.setOnClickListener {
            listener()
        }
    }

    fun setCancelButtonVisibility(visibility: Int) {
        // This acts on the block around the cancel button, and a later setCancelButtonText call
        // sets the visibility again from the text.
        cancelButtonBlock.visibility = visibility
    }
}
