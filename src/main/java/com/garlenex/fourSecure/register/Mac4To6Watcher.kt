/*
 * Does the same two-character focus hop as the six-field watcher, but covers only the fourth to
 * sixth MAC fields.
 */
package com.garlenex.fourSecure.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class Mac4To6Watcher internal constructor(private val edittext: EditText, private val owner: RegisterUserFragment2?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Moves focus to the next MAC field once two characters are entered
        override fun afterTextChanged(s: Editable?) {
            if (s?.length == 2) {
                when (edittext) {
                    // Any other field, such as mMac5 or mMac6, falls to the else branch and
                    // focuses mMac6.
                    owner!!.mMac4 -> owner.mMac5.requestFocus()
                    else -> owner.mMac6.requestFocus()
                }
            }
        }
}
