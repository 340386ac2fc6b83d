/*
 * Keeps the fragment's registration model in step with the first page's password, confirmation,
 * email, country code, mobile and landline fields. Each watcher instance is bound to one field,
 * and after every edit it copies that field's whole text into the matching property of
 * fragment.mRegisterUser.
 */
package com.garlenex.fourSecure.register

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PageOneTextWatcher(private val edittext: EditText?, private val fragment: RegisterUserFragment2): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The bound field is compared with each of the fragment's fields in turn. A field not
        // listed here changes nothing, and a null mRegisterUser throws on the !! below.
        when(edittext) {
            fragment.mPasswordEditText -> fragment.mRegisterUser!!.mUserPW = fragment.mPasswordEditText.text.toString()
            fragment.mConfirmPasswordEditText -> fragment.mRegisterUser!!.mUserConfirmPW = fragment.mConfirmPasswordEditText.text.toString()
            fragment.mEmailEditText -> fragment.mRegisterUser!!.mEmail = fragment.mEmailEditText.text.toString()
            fragment.mCountryCodeEditText -> fragment.mRegisterUser!!.mCountryCode = fragment.mCountryCodeEditText.text.toString()
            fragment.mMobilePhoneEditText -> fragment.mRegisterUser!!.mMobile = fragment.mMobilePhoneEditText.text.toString()
            fragment.mLandlineEditText -> fragment.mRegisterUser!!.mLandline = fragment.mLandlineEditText.text.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
