/*
 * Bound to one MAC-address field, this watcher moves focus to the next field once that field holds
 * two characters.
 */
package com.garlenex.fourSecure.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class Mac1To6Watcher internal constructor(private val edittext: EditText, private val owner: RegisterUserFragment2?) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Moves focus to the next MAC field once two characters are entered
        override fun afterTextChanged(s: Editable?) {
            // The test is exactly two characters, so pasting longer text does not move focus,
            // while deleting from three characters down to two does.
            if (s?.length == 2) {
                when (edittext) {
                    owner!!.mMac1 -> owner.mMac2.requestFocus()
                    owner.mMac2 -> owner.mMac3.requestFocus()
                    owner.mMac3 -> owner.mMac4.requestFocus()
                    // Any field past the fourth, including mMac6 itself, takes the else branch and
                    // focuses mMac6.
                    owner.mMac4 -> owner.mMac5.requestFocus()
                    else -> owner.mMac6.requestFocus()
                }
            }
        }
}
