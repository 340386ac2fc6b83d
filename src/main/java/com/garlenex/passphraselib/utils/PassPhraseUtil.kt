package com.garlenex.passphraselib.utils

import android.util.Log
import com.chilkatsoft.CkCrypt2
import com.garlenex.passphraselib.extensions.toUtf8HexString

object PassPhraseUtil {
    private val TAG = PassPhraseUtil::class.java.simpleName
    init {
        // The native library has to be loaded before the first CkCrypt2 is built.
        System.loadLibrary("chilkat")
        Log.i(TAG, "System load \"libchilkat.so\" library")
    }
    private val crypt: CkCrypt2 by lazy { CkCrypt2() }

    /**
     * This is declared after the init block, so the lazy crypt is first built here, after the
     * library load.
     */
    val version: String = crypt.version()

    fun encrypt(
        ssid: String,
        password: String,
        charset: String = "ansi",
        hashAlg: String = "sha1",
        iterationCount: Int = 4096,
        outputBitLen: Int = 256,     // Example: 64, 128, 192, or 256 bits
        encoding: String = "hex"
    ): String {
        // Handling a non-ASCII SSID:
        // In cases where the SSID is not US-ASCII characters, you should hex-encode the SSID string
        // using UTF-8 as the encoding scheme before calling PBKDF2.
        val ssidHex = ssid.toUtf8HexString()
        Log.d(TAG, "ssid = $ssid, ssid (UTF-8 Hex) = $ssidHex")

        // The defaults of SHA-1, 4096 iterations and 256 bits match the WPA passphrase-to-PSK
        // derivation; with hex output that is 64 characters.
        val key = crypt.pbkdf2(
            password,
            charset,
            hashAlg,
            ssidHex,
            iterationCount,
            outputBitLen,
            encoding
        )
        return key
    }
}
