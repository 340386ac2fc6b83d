package com.garlenex.fourSecure.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Stores the device name on every edit. MAC parts are stored only when complete.
 */
class PageThreeTextWatcher(private val edittext: EditText?, private val fragment: RegisterUserFragment2): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            when(edittext) {
                fragment.mDeviceNameEditText -> {
                    // mRegisterUser must be non-null here, or the !! throws.
                    fragment.mRegisterUser!!.mPanelName = fragment.mDeviceNameEditText.text.toString()
                }
                else -> {
                    // a MAC part is stored once it has two characters, then focus moves to the next part
                    if(s.length == 2) {
                        // Only an exact length of two is stored. After a deletion, mRegisterUser
                        // keeps the previous two-character value.
                        when(edittext) {
                            fragment.mMac4 -> {
                                fragment.mRegisterUser!!.mMac4 = fragment.mMac4.text.toString()
                                fragment.mMac5.requestFocus()
                            }
                            fragment.mMac5 -> {
                                fragment.mRegisterUser!!.mMac5 = fragment.mMac5.text.toString()
                                fragment.mMac6.requestFocus()
                            }
                            // This is the last part, so it is stored but focus stays here.
                            fragment.mMac6 -> fragment.mRegisterUser!!.mMac6 = fragment.mMac6.text.toString()
                        }
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
