/*
 * Encrypts and decrypts strings with AES, and carries the ciphertext as Base64 text. Both
 * directions follow the same path: generateKey turns the text key into a 16-byte key spec, a
 * Cipher is created and initialised for that direction, and doFinal runs over the bytes. decrypt
 * undoes encrypt's Base64 step before it calls doFinal. When no key is passed, both methods read
 * Settings.Secure ANDROID_ID through the application's content resolver. Any failure is logged and
 * returned as null.
 */
package com.garlenex.fourSecure.helpers.Chiper

import android.provider.Settings
import android.util.Base64
import android.util.Log

import com.garlenex.fourSecure.MyApplication

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AES128Chiper {

    companion object {
        private val TAG = AES128Chiper::class.java.simpleName

        private val AES = "AES"

        @JvmOverloads
        fun encrypt(inputString: String, key: String = Settings.Secure.getString(MyApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)): String? {
            try {
                val generateKey = generateKey(key)
                val c = Cipher.getInstance(AES)
                c.init(Cipher.ENCRYPT_MODE, generateKey)
                // Kotlin's toByteArray encodes as UTF-8, and decrypt's String(decValue) also
                // decodes as UTF-8, so text round-trips with the same charset.
                val encVal = c.doFinal(inputString.toByteArray())
                return Base64.encodeToString(encVal, Base64.DEFAULT)
            } catch (e: AESKeyException) {
                Log.d(TAG, "AESKeyException: ${e.message} - ${e.size}")
                return null
            } catch (e: Exception) {
                Log.d(TAG, "Exception: ${e.message}")
                return null
            }
        }

        @JvmOverloads
        fun decrypt(outputString: String, key: String = Settings.Secure.getString(MyApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)): String? {
            try {
                val generateKey = generateKey(key)
                val c = Cipher.getInstance(AES)
                c.init(Cipher.DECRYPT_MODE, generateKey)
                // Decoding happens after init, so malformed Base64 input falls into the generic
                // catch and returns null, the same as a doFinal failure.
                val decodeVal = Base64.decode(outputString, Base64.DEFAULT)
                val decValue = c.doFinal(decodeVal)
                return String(decValue)
            } catch (e: AESKeyException) {
                Log.d(TAG, "AESKeyException: ${e.message} - ${e.size}")
                return null
            } catch (e: Exception) {
                Log.d(TAG, "Exception: ${e.message}")
                return null
            }
        }

        // Truncates or pads the key with "A" to exactly 16 characters
        private fun generateKey(key: String): SecretKeySpec {
            // For example, the key "abc" is padded to "abc" followed by thirteen "A" characters,
            // which gives 16 characters and 16 bytes.
            var modifyKey = key
            if (modifyKey.length > 16) {
                modifyKey = modifyKey.substring(0, 16)
            }
            while (modifyKey.length < 16) {
                modifyKey += "A"
            }

            val keyValue = modifyKey.toByteArray(Charset.forName("UTF-8"))
            // Truncating and padding count characters, but this check counts UTF-8 bytes, so any
            // non-ASCII character among the first 16 makes the key longer than 16 bytes and
            // throws.
            if (keyValue.size != 16) {
                throw AESKeyException("Key length is wrong", keyValue.size)
            }

            return SecretKeySpec(keyValue, AES)
        }
    }
}
