/*
 * Adds String extensions that pass the text to AES128Chiper. When no key is given, the device's
 * Settings.Secure ANDROID_ID is used, and @JvmOverloads gives Java callers the no-key form too.
 */
package com.garlenex.fourSecure.helpers

import android.provider.Settings
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper

@JvmOverloads
fun String.encryptedWithAES128(
    key: String = Settings.Secure.getString(MyApplication.instance!!.contentResolver, Settings.Secure.ANDROID_ID),
): String? = AES128Chiper.encrypt(this, key)

@JvmOverloads
fun String.decryptedWithAES128(
    key: String = Settings.Secure.getString(MyApplication.instance!!.contentResolver, Settings.Secure.ANDROID_ID),
): String? = AES128Chiper.decrypt(this, key)
