package com.garlenex.fourSecure.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Stores the device name and the MAC parts on every edit. Focus moves on when a MAC part is complete.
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
                    // once a MAC part has two characters, focus moves to the next part
                    if(s.length == 2) {
                        // At exactly two characters the part is stored and focus may move on.
                        // Any other length is stored below without moving focus.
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
                    } else {
                        when(edittext) {
                            fragment.mMac4 -> fragment.mRegisterUser?.mMac4 = s.toString()
                            fragment.mMac5 -> fragment.mRegisterUser?.mMac5 = s.toString()
                            fragment.mMac6 -> fragment.mRegisterUser?.mMac6 = s.toString()
                        }
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
