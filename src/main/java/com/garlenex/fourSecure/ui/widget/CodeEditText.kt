/*
 * Numeric password field for entry codes that can show CODE_MASK as a placeholder value and drops
 * it once the field gains focus, so typing starts from an empty field.
 */
package com.garlenex.fourSecure.ui.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet

class CodeEditText: CompatEditText {
    companion object {
        const val CODE_MASK = "••••"
    }

    constructor(context: Context) : super(context) {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Each constructor repeats this setup. The text is cleared only when it is exactly the
        // mask, so a partly typed code survives refocusing.
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && text?.toString() == CODE_MASK) {
                text?.clear()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && text?.toString() == CODE_MASK) {
                text?.clear()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && text?.toString() == CODE_MASK) {
                text?.clear()
            }
        }
    }

    fun setInputLength(length: Int) {
        // Replaces every existing input filter with a single length limit; for example, 4 caps the
        // code at four digits.
        filters = arrayOf(InputFilter.LengthFilter(length))
    }
}
