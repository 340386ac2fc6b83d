/*
 * Mirrors the second page's name, street address, state and ZIP fields into
 * fragment.mRegisterUser, with one watcher per field, copying the field's full text after every
 * edit.
 */
package com.garlenex.fourSecure.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PageTwoTextWatcher(private val edittext: EditText?, private val fragment: RegisterUserFragment2): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable skips the update entirely. Otherwise the bound field is matched against
        // the fragment's fields, and its text, read from the field rather than from s, overwrites
        // the stored value.
        if (s != null) {
            when(edittext) {
                fragment.mFirstNameEditText -> fragment.mRegisterUser!!.mFirstName = fragment.mFirstNameEditText.text.toString()
                fragment.mLastNameEditText -> fragment.mRegisterUser!!.mLastName = fragment.mLastNameEditText.text.toString()
                fragment.mStreetAddressEditText -> fragment.mRegisterUser!!.mStreetAddress = fragment.mStreetAddressEditText.text.toString()
                fragment.mStateEditText -> fragment.mRegisterUser!!.mState = fragment.mStateEditText.text.toString()
                fragment.mZIPcodeEditText -> fragment.mRegisterUser!!.mZipCode = fragment.mZIPcodeEditText.text.toString()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
