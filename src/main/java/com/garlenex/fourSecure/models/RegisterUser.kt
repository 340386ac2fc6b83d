/*
 * Mutable holder for the values collected during user registration; callers set the public fields
 * directly, and toString renders them as a text dump with one line per field.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.register.Language

class RegisterUser {
    var mUserID = ""
    var mUserPW = ""
    var mUserConfirmPW = ""
    var mEmail = ""
    var mCountryCode = ""
    var mMobile = ""
    /**
     * The fields from here through mZipCode start as null rather than empty, so toString prints
     * the text null for any that are still unset.
     */
    var mLandline: String? = null
    var mFirstName: String? = null
    var mLastName: String? = null
    var mStreetAddress: String? = null
    var mState: String? = null
    var mZipCode: String? = null
    var mLanguage = Language.English
    var mMac4 = ""
    var mMac5 = ""
    var mMac6 = ""
    var mPanelName = ""
    /**
     * This is stored as a string, with "0" as its starting value.
     */
    var mNotice = "0"

   override fun toString(): String {
        val sb = StringBuilder()
       sb.append("UserID = $mUserID\n")
       sb.append("UserPassword = $mUserPW\n")
        sb.append("ConfirmPassword = $mUserConfirmPW\n")
       sb.append("Email = $mEmail\n")
        sb.append("CountryCode = $mCountryCode\n")
       sb.append("Mobile = $mMobile\n")
       sb.append("Landline = $mLandline\n")
        sb.append("FirstName = $mFirstName\n")
        sb.append("LastName = $mLastName\n")
        sb.append("StreetAddress = $mStreetAddress\n")
       sb.append("State = $mState\n")
      sb.append("ZipCode = $mZipCode\n")
      // This prints the enum's value property, not its name.
      sb.append("Language = ${mLanguage.value}\n")
      sb.append("Mac 4 = $mMac4\n")
      sb.append("Mac 5 = $mMac5\n")
      sb.append("Mac 6 = $mMac6\n")
      sb.append("Notice = $mNotice\n")
        return sb.toString()
    }
}
